/*
 * Collects free-text feedback, shows a live character count, and shows the submit button only
 * while the text is non-empty. The activity is its own TextWatcher. Submission sends the text,
 * with the user id from the cached account, to a FeedbackTask when the network is available. A
 * FeedbackHandler receives message 1 800 ms after creation, and that message is removed on
 * destroy. The draft is kept across recreation under "tag_content".
 */
package com.welnetix.p2p.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.ui.base.BaseActivity;

import hk.taldazo.common.util.AppUtils;

public class FeedbackActivity extends BaseActivity implements TextWatcher, OnClickListener {
	private Handler handler;
	private EditText contentInput;
	private View submitButton;
	private TextView countView;
	private UserAccount accountInfo;

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field rather than s, so the count and button reflect the whole current text.
		// For example, "abc" shows the button and a count of 3, and clearing the text hides the
		// button and shows 0.
		String content = contentInput.getText().toString();
		if (TextUtils.isEmpty(content)) {
			submitButton.setVisibility(View.GONE);
			countView.setText(getString(R.string.feedback_count_limit, 0));
		} else {
			submitButton.setVisibility(View.VISIBLE);
			countView.setText(getString(R.string.feedback_count_limit, content.length()));
		}
	}
	
	private void submitFeedback() {
		String content = contentInput.getText().toString();
		// Checked again here even though the submit button is hidden while the text is empty.
		if (TextUtils.isEmpty(content)) {
			AppUtils.showToast(this, R.string.feedback_commit_error_tip);
		} else {
			if (AppUtils.isNetworkAvailable(this)) {
				FeedbackTask task = new FeedbackTask(this, this, content, accountInfo.getUserId());
				task.execute();
			} else {
				AppUtils.showToast(this, R.string.weak_network_tips);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// do nothing
	}

	private void initViews(Bundle savedInstanceState) {
		SharedPrefsConfigStore configStore = new SharedPrefsConfigStore(this);
		// The account read here is used later by submitFeedback for the user id.
		accountInfo = AccountCache.getAccount(configStore);
		if (null == accountInfo) {
			finish();
		}
		findViewById(R.id.back).setOnClickListener(this);
		submitButton = findViewById(R.id.commit);
		submitButton.setOnClickListener(this);
		submitButton.setVisibility(View.GONE);
		contentInput = (EditText) findViewById(R.id.feedback);
		contentInput.addTextChangedListener(this);
		countView = (TextView) findViewById(R.id.word_count_limit);
		// The watcher is already attached, so setting the restored text fires afterTextChanged,
		// which brings the count and submit button in line with it.
		if (null != savedInstanceState) {
			contentInput.setText(savedInstanceState.getString("tag_content"));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.back == id) {
			finish();
		} else if (R.id.commit == id) {
			submitFeedback();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		handler = new FeedbackHandler(this);
		initViews(savedInstanceState);
		handler.sendEmptyMessageDelayed(1, 800);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending message 1 is dropped so it is not delivered after the screen is gone.
		if (null != handler) {
			handler.removeMessages(1);
		}
		handler = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tag_content", contentInput.getText().toString());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// do nothing
	}
}
