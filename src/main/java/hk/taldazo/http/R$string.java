/*
 * Holds two integer string-resource identifiers, looked up with getString and similar calls.
 */
package hk.taldazo.http;

public final class R$string {
	public static final int app_channel_code = 2131099662;
	public static final int app_default_language = 2131099663;
}
