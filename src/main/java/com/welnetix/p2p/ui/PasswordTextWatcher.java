/*
 * Re-checks the password field's clear button after every edit, through
 * RegisterAndForgetPasswordBaseActivity.toggleClearButton.
 */
package com.welnetix.p2p.ui;

import android.text.Editable;

/**
 * Shows the clear button of the password field while it has focus and text.
 */
class PasswordTextWatcher extends FormWatcher {

	private final RegisterActivity activity;

	PasswordTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both views are read from the activity on each call, not cached.
		RegisterAndForgetPasswordBaseActivity.toggleClearButton(activity.passwordEdit, activity.clearPasswordButton);
	}
}
