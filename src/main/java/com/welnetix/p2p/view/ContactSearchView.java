/*
 * Wraps an inflated search box and hands the full text to a SearchTextListener after every edit.
 * setup must run once before getSearchText, because it inflates the layout, finds the EditText and
 * attaches the watcher. The hint from the two-argument constructor is applied there only when it
 * is non-empty; the other constructors leave it unset.
 */
package com.welnetix.p2p.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welnetix.p2p.R;

public class ContactSearchView extends LinearLayout {

	private String hint;
	private EditText searchEditText;
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after each edit completes, so the listener gets the whole current text rather
			// than the changed range; before setup assigns a listener nothing is reported.
			if (listener != null) {
				listener.onTextChanged(getSearchText());
			}
		}
	};

	public ContactSearchView(Context context, String hint) {
		super(context);
		this.hint = hint;
	}

	public ContactSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactSearchView(Context context) {
		super(context);
	}

	public void setup(SearchTextListener listener) {
		View.inflate(getContext(), R.layout.search_box, this);
		searchEditText = (EditText) findViewById(R.id.editText_search);
		searchEditText.addTextChangedListener(textWatcher);
		if (!TextUtils.isEmpty(hint)) {
			searchEditText.setHint(hint);
		}
		this.listener = listener;
	}

	public String getSearchText() {
		Editable text = searchEditText.getEditableText();
		return text.toString();
	}

	SearchTextListener listener;
}
