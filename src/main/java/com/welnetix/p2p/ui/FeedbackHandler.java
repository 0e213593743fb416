/*
 * Shows the soft keyboard for the feedback activity when message code 1 arrives. It does nothing
 * once the weakly held activity is gone, and still calls the base handler.
 */
package com.welnetix.p2p.ui;

import android.os.Handler;
import android.os.Message;

import hk.taldazo.common.util.AppUtils;

import java.lang.ref.WeakReference;

class FeedbackHandler extends Handler {

	private WeakReference activityRef;

	public FeedbackHandler(FeedbackActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		FeedbackActivity activity = (FeedbackActivity) activityRef.get();
		if (activity != null) {
			switch (msg.what) {
			case 1:
				AppUtils.showKeyboard(activity);
				break;
			}
		}
		super.handleMessage(msg);
	}
}
