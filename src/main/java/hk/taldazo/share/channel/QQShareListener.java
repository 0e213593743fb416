/*
 * Relays the three com.tencent.tauth.b callbacks to the QQShareHandler's listener. a(d) becomes
 * error 0 with err.b as the message, a(Object) becomes success, and a() becomes cancel.
 * handler.listener is read at each call.
 */
package hk.taldazo.share.channel;

import android.app.Activity;
import android.widget.Toast;

class QQShareListener implements com.tencent.tauth.b {
	final QQShareHandler handler;
	final Activity activity;

	QQShareListener(QQShareHandler handler, Activity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void a(com.tencent.tauth.d err) {
		if (handler.listener != null) {
			handler.listener.onError(0, err.b);
		} else {
			// With no listener set, only errors show up, as a short toast.
			Toast.makeText(activity, "error: " + err.b, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void a(Object resp) {
		if (handler.listener != null) {
			handler.listener.onSuccess();
		}
	}

	@Override
	public void a() {
		if (handler.listener != null) {
			handler.listener.onCancel();
		}
	}
}
