/*
 * Holds one integer resource identifier in the Android id resource class.
 */
package hk.taldazo.http;

public final class R$id {
	public static final int server_appkey = 2131230720;
}
