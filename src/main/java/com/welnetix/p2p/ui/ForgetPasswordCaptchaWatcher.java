/*
 * After every change it hands the forgotten-password screen's captcha field and its clear button
 * to toggleClearButton, which decides the button's state.
 */
package com.welnetix.p2p.ui;

import android.text.Editable;

/**
 * Shows the clear button of the code field while it has focus and text.
 */
class ForgetPasswordCaptchaWatcher extends FormWatcher {

	private final ForgetPasswordActivity activity;

	ForgetPasswordCaptchaWatcher(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		RegisterAndForgetPasswordBaseActivity.toggleClearButton(activity.captchaEdit, activity.clearCaptchaButton);
	}
}
