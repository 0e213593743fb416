/*
 * After every change it hands the forgotten-password screen's password input and its clear button
 * to toggleClearButton, which decides the button's state.
 */
package com.welnetix.p2p.ui;

import android.text.Editable;

/**
 * Shows the clear button of the new password field while it has focus and text.
 */
class ForgetPasswordPasswordWatcher extends FormWatcher {

	private final ForgetPasswordActivity activity;

	ForgetPasswordPasswordWatcher(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		RegisterAndForgetPasswordBaseActivity.toggleClearButton(activity.passwordInput, activity.clearPasswordButton);
	}
}
