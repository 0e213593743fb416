/*
 * After every change it hands the login screen's password input and its clear button to
 * toggleClearButton, which decides the button's state.
 */
package com.welnetix.p2p.ui;

import android.text.Editable;

/**
 * Shows the clear button of the password field while it has focus and text.
 */
class LoginPasswordWatcher extends FormWatcher {

	private final LoginActivity activity;

	LoginPasswordWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		RegisterAndForgetPasswordBaseActivity.toggleClearButton(activity.passwordInput, activity.clearPasswordButton);
	}
}
