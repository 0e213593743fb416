/*
 * After every change it hands the forgotten-password screen's phone field and its clear button to
 * toggleClearButton, which decides the button's state.
 */
package com.welnetix.p2p.ui;

import android.text.Editable;

/**
 * Shows the clear button of the phone field while it has focus and text.
 */
class ForgetPasswordPhoneWatcher extends FormWatcher {

	private final ForgetPasswordActivity activity;

	ForgetPasswordPhoneWatcher(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		RegisterAndForgetPasswordBaseActivity.toggleClearButton(activity.phoneEdit, activity.phoneClearButton);
	}
}
