package com.welnetix.p2p.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear button of the code field while it has focus and text.
 */
class ForgetPasswordCaptchaWatcher implements TextWatcher {

	private final ForgetPasswordActivity activity;

	ForgetPasswordCaptchaWatcher(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		RegisterAndForgetPasswordBaseActivity.toggleClearButton(activity.captchaEdit, activity.clearConfirmButton);
	}
}
