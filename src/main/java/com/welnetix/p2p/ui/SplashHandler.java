/*
 * Sends the splash activity to login on message code 1 or to the main screen on code 2. Messages
 * that arrive after the weakly held activity is collected are ignored.
 */
package com.welnetix.p2p.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SplashHandler extends Handler {

	private final WeakReference activityRef;

	public SplashHandler(SplashActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		SplashActivity activity = (SplashActivity) activityRef.get();
		if (activity != null) {
			switch (msg.what) {
			case 1:
				activity.goToLogin();
				break;
			case 2:
				activity.goToMain();
				break;
			}
		}
	}
}
