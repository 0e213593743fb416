package hk.taldazo.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import hk.taldazo.share.channel.ShareListener;
import hk.taldazo.share.util.AppConfig;

/**
 * Runs Weibo single sign-on inside an activity with an empty, transparent layout. onCreate builds
 * a WeiboAuth from the SINA_WB_APPKEY, SINA_WB_APPREDIRECTURI and SINA_WB_SCOPE values in
 * AppConfig and wraps it in an SsoHandler. It then takes the ShareListener from AppConfig and
 * starts authorization with a SinaAuthListener. The Weibo client's answer returns through
 * onActivityResult and is handed to the SsoHandler, which then calls the listener.
 */
public class SinaWBAuthActivity extends Activity {
	private WeiboAuth weiboAuth;
	private SsoHandler ssoHandler;
	/**
	 * Written by SinaAuthListener when it parses the authorization bundle.
	 */
	Oauth2AccessToken accessToken;
	/**
	 * Read by SinaAuthListener for each callback. A null value means results are dropped and the
	 * activity is not finished.
	 */
	ShareListener shareListener;
	WeiboAuthListener authListener = new SinaAuthListener(this);

	public void setupLayout() {

		FrameLayout view = new FrameLayout(this);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The transparent, full-size frame keeps this activity visually empty while authorization
		// runs.
		view.setBackgroundResource(android.R.color.transparent);
		setContentView(view, params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		if (ssoHandler != null) {
			// Without this forward, the result of single sign-on would never reach authListener.
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout();
		weiboAuth = new WeiboAuth(this, AppConfig.getInstance(this)
				.getConfigValue("SINA_WB_APPKEY"), AppConfig.getInstance(this)
				.getConfigValue("SINA_WB_APPREDIRECTURI"), AppConfig
				.getInstance(this).getConfigValue("SINA_WB_SCOPE"));
		ssoHandler = new SsoHandler(this, weiboAuth);
		// Assigned before authorize, so the listener is already in place when a callback arrives.
		shareListener = AppConfig.getInstance(this).getWeiboAuthListener();
		ssoHandler.authorize(authListener);
	}
}
