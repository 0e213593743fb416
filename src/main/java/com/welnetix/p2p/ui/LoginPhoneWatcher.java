/*
 * After every change it hands the login screen's phone input and its clear button to
 * toggleClearButton, which decides the button's state.
 */
package com.welnetix.p2p.ui;

import android.text.Editable;

/**
 * Shows the clear button of the phone field while it has focus and text.
 */
class LoginPhoneWatcher extends FormWatcher {

	private final LoginActivity activity;

	LoginPhoneWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		RegisterAndForgetPasswordBaseActivity.toggleClearButton(activity.phoneInput, activity.clearPhoneButton);
	}
}
