/*
 * Re-checks the nickname field's clear button after every edit, through
 * RegisterAndForgetPasswordBaseActivity.toggleClearButton.
 */
package com.welnetix.p2p.ui;

import android.text.Editable;

/**
 * Shows the clear button of the nickname field while it has focus and text.
 */
class NicknameTextWatcher extends FormWatcher {

	private final RegisterActivity activity;

	NicknameTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both views are read from the activity on each call, not cached.
		RegisterAndForgetPasswordBaseActivity.toggleClearButton(activity.nicknameEdit, activity.clearNicknameButton);
	}
}
