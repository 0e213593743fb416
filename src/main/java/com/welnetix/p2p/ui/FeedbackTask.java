/*
 * Submits a user's feedback text through FeedbackApi while a loading indicator shows, then reacts
 * to the outcome. On success it toasts and closes the activity. A null outcome is reported as a
 * network error.
 */
package com.welnetix.p2p.ui;

import android.content.Context;
import android.text.TextUtils;

import com.welnetix.p2p.R;
import com.welnetix.p2p.api.FeedbackApi;

import hk.taldazo.common.http.RequestResult;
import hk.taldazo.common.util.AppUtils;

class FeedbackTask extends LoadingAsyncTask {

	final FeedbackActivity activity;

	private String content;
	private String userId;

	public FeedbackTask(FeedbackActivity activity, Context context, String content, String userId) {
		super(context, true);
		this.activity = activity;
		this.content = content;
		this.userId = userId;
	}

	@Override
	protected void onResult(Object data) {
		if (data == null) {
			AppUtils.showToast(context, R.string.network_error);
		}
		else if (data instanceof RequestResult) {
			RequestResult result = (RequestResult) data;
			if (result.isSuccess()) {
				AppUtils.showToast(context, R.string.feedback_successfully);
				activity.finish();
			}
			else {
				// A failed result with empty text shows no toast, so the user sees nothing.
				if (!TextUtils.isEmpty(result.getText())) {
					AppUtils.showToast(context, result.getText());
				}
			}
		}
	}

	@Override
	protected Object doWork(Object ... params) {
		return FeedbackApi.submitFeedback(context, userId, content);
	}
}
