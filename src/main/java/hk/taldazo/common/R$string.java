/*
 * Resource ids for the channel code and default language sent as request headers.
 */
package hk.taldazo.common;

public final class R$string {

	public static final int app_channel_code = 0x7f06000e;

	public static final int app_default_language = 0x7f06000f;
}
