/*
 * Shows the soft keyboard for the login activity on message code 1. Nothing happens if the weakly
 * held activity has been collected, and other codes are ignored.
 */
package com.welnetix.p2p.ui;

import android.os.Handler;
import android.os.Message;

import hk.taldazo.common.util.AppUtils;

import java.lang.ref.WeakReference;

/**
 * 处理登录的Handler
 * 
 */
class LoginHandler extends Handler {

	private WeakReference activityRef;

	public LoginHandler(LoginActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			LoginActivity activity = (LoginActivity) activityRef.get();
			if (activity != null) {
				AppUtils.showKeyboard(activity);
			}
			break;
		}
	}
}
