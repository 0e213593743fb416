/*
 * Integer string-resource identifiers for the share module: the app name, a label for each share
 * target, and keys and settings for the Sina Weibo, Tencent Weibo, QQ Zone and WeChat
 * integrations.
 */
package hk.taldazo.share;

public final class R$string {
	public static final int app_name = 2131099661;
	public static final int qzone_app_id = 2131099651;
	/**
	 * Labels for the share targets, one per platform.
	 */
	public static final int share_qzone = 2131099658;
	public static final int share_sinaweibo = 2131099656;
	public static final int share_tencentweibo = 2131099657;
	public static final int share_wxchat = 2131099659;
	public static final int share_wxmoment = 2131099660;

	/**
	 * sina_weibo_app_key is read by SinaShareCallbackActivity to create the Weibo share API.
	 */
	public static final int sina_weibo_app_key = 2131099648;
	public static final int sina_weibo_redirect_url = 2131099649;
	public static final int sina_weibo_scope = 2131099650;

	public static final int tencent_weibo_appkey = 2131099653;
	public static final int tencent_weibo_appsecrect = 2131099654;
	public static final int tencent_weibo_recredit_url = 2131099655;
	public static final int weixin_app_id = 2131099652;
}
