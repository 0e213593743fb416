/*
 * Lazily created singleton that maps an integer type to a new ShareHandler. The mapping is 0 to
 * WeChatShare, 1 to TencentShare, 3 to WeiboShare, 4 to QQShareHandler and 5 to QzoneShareHandler.
 * Types 4 and 5 need an Activity context. Without one, and for 2 or any other value, null is
 * returned.
 */
package hk.taldazo.share.channel;

import android.app.Activity;
import android.content.Context;

public class ShareHandlerFactory {
	private ShareHandlerFactory() {
	}

	private static ShareHandlerFactory instance = null;
	private static Object lock = new Object();

	public static ShareHandlerFactory getInstance() {
		// The lock makes concurrent first calls create a single instance.
		synchronized (lock) {
			if (instance == null) {
				instance = new ShareHandlerFactory();
			}
		}
		return instance;
	}

	public ShareHandler createHandler(Context context, int type) {
		switch (type) {
		case 0:
			return new WeChatShare(context);
		case 1:
			return new TencentShare(context);
		case 3:
			return new WeiboShare(context);
		case 4:
			// For example, an application Context falls through to the break and yields null.
			if (context instanceof Activity) {
				return new QQShareHandler((Activity) context);
			}
			break;
		case 5:
			if (context instanceof Activity) {
				return new QzoneShareHandler((Activity) context);
			}
			break;
		}
		return null;
	}

}
