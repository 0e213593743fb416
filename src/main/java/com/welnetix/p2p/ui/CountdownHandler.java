/*
 * Drives a one-second captcha countdown by reposting message 1 to itself, and shows the keyboard
 * on message 2. Each tick calls the activity's updateCaptchaButton.
 */
package com.welnetix.p2p.ui;

import android.os.Handler;
import android.os.Message;

import hk.taldazo.common.util.AppUtils;

import java.lang.ref.WeakReference;

/**
 * 处理倒计时的Handler
 * 
 */
public class CountdownHandler extends Handler {

	private WeakReference activityRef;
	
	public CountdownHandler(RegisterAndForgetPasswordBaseActivity activity){
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// arg1 holds the seconds left and arg2 the operation type. Starting from 3, the button
			// is updated at 3, 2 and 1, one second apart, then the zero branch runs.
			final int step = msg.arg1;
			final int operationType = msg.arg2;
			if (step > 0) {
				RegisterAndForgetPasswordBaseActivity activity = 
						(RegisterAndForgetPasswordBaseActivity) activityRef.get();
				if (activity != null) {
					activity.updateCaptchaButton(operationType, step);
				}
				// The next tick is scheduled whether or not the activity is still reachable.
				sendMessageDelayed(obtainMessage(
						1, 
						step - 1, operationType), 1000);
			} else {
				RegisterAndForgetPasswordBaseActivity activity = 
						(RegisterAndForgetPasswordBaseActivity) activityRef.get();
				if (activity != null) {
					// At zero, the button is updated with the fixed type 3 and count 0, and no
					// further tick is posted.
					activity.updateCaptchaButton(
							3, 0);
				}
			}
			break;
		case 2:
			RegisterAndForgetPasswordBaseActivity activity = 
					(RegisterAndForgetPasswordBaseActivity) activityRef.get();
			if (activity != null) {
				AppUtils.showKeyboard(activity);
			}
			break;
		}
	}
}
