/*
 * After each change it enables the save button for a non-empty amount; clearing the text to length
 * 0 disables it again.
 */
package com.welnetix.p2p.ui;

import android.text.Editable;

/**
 * Lets the credit amount be saved only while one is typed.
 */
class CreditAmountWatcher extends FormWatcher {

	private final DetailedInformationActivity activity;

	CreditAmountWatcher(DetailedInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.saveButton.setEnabled(s.length() > 0);
	}
}
