/*
 * Shares to Tencent Weibo in two stages. init keeps the listener as authListener and starts
 * authorization with authCallback, and both that callback and isAvailable end in loadAccessToken,
 * which builds weiboApi from the ACCESS_TOKEN lookup. share then casts the params to
 * TencentShareMessage and picks a local-image, image-URL or text post by requestType. Each post
 * sends content in json format with responseCallback, which reports to the inherited listener.
 * setConfig must run before init, because authorization parses appKey as a number.
 */
package hk.taldazo.share.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * 腾讯微博
 *
 */
public class TencentShare extends ShareHandler {
	// 获取数据类型
	private final String responseFormat = "json";

	/**
	 * Latitude and longitude are both passed as 0.0 with every post.
	 */
	private final double latitude = 0.0;

	private final double longitude = 0.0;

	final Context context;
	private final TencentResponseListener responseCallback;
	/**
	 * Built at field initialization with a reference to this instance, so the callback can reach
	 * appKey, redirectUri and authListener.
	 */
	com.tencent.weibo.sdk.android.component.sso.b authCallback = new TencentAuthCallback(this);

	/**
	 * Null until loadAccessToken runs, and the three post methods call it directly.
	 */
	private com.tencent.weibo.sdk.android.a.h weiboApi;

	/**
	 * 授权后，才能调用后续其他接口
	 */
	private String accessToken;
	// 申请的应用APPKEY
	String appKey;
	// 回调页面redirect_uri
	String redirectUri;

	private String appKeySecret;
	ShareListener authListener;

	public TencentShare(Context context) {

		this.context = context;
		this.responseCallback = new TencentResponseListener(this);
	}

	@Override
	public void setConfig(HashMap config) {
		super.setConfig(config);
		// Missing keys become "", so later reads never see null, although startAuthorize still
		// needs APP_KEY to be numeric.
		if (this.config != null) {
			this.appKey = (String) config.get("APP_KEY");
			if (appKey == null) {
				appKey = "";
			}
			this.appKeySecret = (String) config.get("APP_KEY_SEC");
			if (appKeySecret == null) {
				appKeySecret = "";
			}

			this.redirectUri = (String) config.get("REDIRECT_URI");
			if (redirectUri == null) {
				redirectUri = "";
			}
		}
	}

	/**
	 * Besides checking, this loads the token and builds weiboApi. share() relies on that or on a
	 * completed authorization, since weiboApi stays null until then.
	 */
	@Override
	public boolean isAvailable() {
		// 判断是否已经登陆成功
		if (this.isSessionValid()) {
			// 获取accessToken并初始化接口
			this.loadAccessToken();
			return true;
		}
		return false;
	}

	public void startAuthorize() {
		// Long.valueOf throws NumberFormatException when appKey is empty or non-numeric, or still
		// null because setConfig never ran.
		com.tencent.weibo.sdk.android.component.sso.a_2.a(this.context, Long.valueOf(this.appKey), appKeySecret, this.authCallback);
		com.tencent.weibo.sdk.android.component.sso.a_2.a(context, "");
	}

	public boolean isSessionValid() {
		accessToken = com.tencent.weibo.sdk.android.a.b.j.a(context, "ACCESS_TOKEN");
		// A null or empty token counts as no session, and the lookup also overwrites the
		// accessToken field.
		return accessToken != null && !"".equals(accessToken);
	}

	final void loadAccessToken() {
		accessToken = com.tencent.weibo.sdk.android.a.b.j.a(context, "ACCESS_TOKEN");
		// 授权成功后，用获得的accessToken 初始化接口类，调用各个接口
		com.tencent.weibo.sdk.android.b.a_2 mAccessToken = new com.tencent.weibo.sdk.android.b.a_2(accessToken);
		// Each call replaces weiboApi with a new instance built on the current token.
		weiboApi = new com.tencent.weibo.sdk.android.a.h(mAccessToken);
	}

	@Override
	public void init(ShareListener listener) {
		this.authListener = listener;
		this.startAuthorize();
	}

	@Override
	public void share(ShareParams shareParams) {
		TencentShareMessage message = (TencentShareMessage) shareParams;
		// Any requestType other than 0, 1 or 2 sends nothing and never notifies the listener, and
		// params that are not a TencentShareMessage throw ClassCastException.
		switch (message.requestType) {
			case 0:
				this.shareLocalImage(message);
				break;
			case 1:
				this.shareImageUrl(message);
				break;
			case 2:
				this.shareText(message);
				break;
		}
	}

	private void shareLocalImage(TencentShareMessage message) {
		String content = message.content;
		String picPath = message.imagePath;

		// Decode or send failures are printed and reported to the listener as an error.
		try {
			Bitmap bmp = BitmapFactory.decodeFile(picPath);
			this.weiboApi.a(this.context, content, this.responseFormat, this.latitude, this.longitude, bmp, 0, 0, this.responseCallback, null, 4);
		} catch (Exception e) {
			e.printStackTrace();
			if (this.listener != null) {
				this.listener.onError(0, e.getMessage());
			}
		}
	}

	private void shareImageUrl(TencentShareMessage message) {
		String content = message.content;
		String imageUrl = message.picUrl;

		// Unlike the local-image path, exceptions here are not caught, so they reach the caller of
		// share.
		this.weiboApi.a(this.context, content, this.responseFormat, this.latitude, this.longitude, imageUrl, 0, 0, this.responseCallback, null, 4);
	}

	private void shareText(TencentShareMessage message) {
		String content = message.content;
		// Text posts use the same call shape without an image argument.
		this.weiboApi.a(this.context, content, this.responseFormat, this.latitude, this.longitude, 0, 0, this.responseCallback, null, 4);
	}
}
