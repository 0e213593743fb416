/*
 * Holds the integer drawable-resource identifier for the launcher icon.
 */
package hk.taldazo.share;

public final class R$drawable {
	public static final int ic_launcher = 2130837551;
}
