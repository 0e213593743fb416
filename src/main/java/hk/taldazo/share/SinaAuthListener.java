/*
 * Receives Weibo authorization results for SinaWBAuthActivity and relays them to that activity's
 * ShareListener. The token parsed from the bundle is written back into the activity. A valid token
 * is also saved through SessionStore. An invalid one is passed on with error code 0. Each callback
 * finishes the activity only when a listener is set; otherwise the activity stays open.
 */
package hk.taldazo.share;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import hk.taldazo.share.util.SessionStore;

class SinaAuthListener implements WeiboAuthListener {
	/**
	 * Owning activity, whose package-visible accessToken and shareListener fields are read and
	 * written here.
	 */
	final SinaWBAuthActivity activity;

	SinaAuthListener(SinaWBAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		if (activity.shareListener != null) {
			activity.shareListener.onSuccess();
			activity.finish();
		}
	}

	@Override
	public void onComplete(Bundle values) {
		// 从 Bundle 中解析 Token
		activity.accessToken = Oauth2AccessToken.parseAccessToken(values);
		// The parsed token is stored on the activity before validity is checked, so the activity
		// holds it even when it is invalid.
		if (activity.accessToken.isSessionValid()) {
			// 保存 Token
			SessionStore.saveAccessToken(activity, activity.accessToken);
			if (activity.shareListener != null) {
				activity.shareListener.onCancel();
				activity.finish();
			}
		} else {
			// With an invalid token, the bundle's code entry becomes the error message, which may
			// be null.
			String code = values.getString("code");
			if (activity.shareListener != null) {
				activity.shareListener.onError(0, code);
				activity.finish();
			}
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {

		if (activity.shareListener != null) {
			activity.shareListener.onError(0, e.getMessage());
			activity.finish();
		}
	}

}
