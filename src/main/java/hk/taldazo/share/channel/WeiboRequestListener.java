/*
 * Reports Weibo REST results from WeiboShare to the owner's listener.
 */
package hk.taldazo.share.channel;

import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import hk.taldazo.share.weibo.WeiboError;

/**
 * 微博请求监听器
 *
 *
 */
class WeiboRequestListener implements RequestListener {

	final WeiboShare owner;

	WeiboRequestListener(WeiboShare owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onComplete(String response) {
		// A null or empty response reports nothing, neither success nor error.
		if (!TextUtils.isEmpty(response) && this.owner.listener != null) {
			this.owner.listener.onSuccess();
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		// The exception message is parsed even when no listener is set, and the code passed on is
		// always 0.
		WeiboError error = WeiboError.parse(e.getMessage());
		if (this.owner.listener != null) {
			this.owner.listener.onError(0, error.toString());
		}
	}
}
