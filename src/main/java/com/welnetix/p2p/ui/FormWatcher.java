/*
 * The empty before and on-change callbacks let subclasses override only afterTextChanged.
 */
package com.welnetix.p2p.ui;

import android.text.TextWatcher;

/**
 * The base of the form watchers: they act once the text has changed.
 */
abstract class FormWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
