package com.welnetix.p2p.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Lets the credit amount be saved only while one is typed.
 */
class RemarkWatcher implements TextWatcher {

	private final DetailedInformationActivity activity;

	RemarkWatcher(DetailedInformationActivity activity) {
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
		activity.saveButton.setEnabled(s.length() > 0);
	}
}
