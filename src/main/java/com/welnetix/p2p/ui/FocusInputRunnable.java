/*
 * Moves focus to the activity's editText and then shows the soft keyboard, with focus requested
 * before the keyboard call.
 */
package com.welnetix.p2p.ui;

import hk.taldazo.common.util.AppUtils;

class FocusInputRunnable implements Runnable {

	final DetailedInformationActivity activity;

	FocusInputRunnable(DetailedInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.editText.requestFocus();
		AppUtils.showKeyboard(activity);
	}
}
