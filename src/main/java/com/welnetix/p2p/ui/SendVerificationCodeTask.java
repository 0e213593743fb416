/*
 * Requests a verification code for a phone number and reason string from AccountApi in the
 * background. Before starting it calls the activity's resetCaptchaHook. Afterwards a success calls
 * startCountDown(59) on the activity. A null result or a failure calls updateCaptchaButton(3, 0)
 * and shows a toast.
 */
package com.welnetix.p2p.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welnetix.p2p.R;
import com.welnetix.p2p.api.AccountApi;

import hk.taldazo.common.util.AppUtils;
import hk.taldazo.common.http.RequestResult;

public class SendVerificationCodeTask extends AsyncTask {
	private Context context;
	final RegisterAndForgetPasswordBaseActivity activity;
	private String reason;
	private String phone;

	public SendVerificationCodeTask(RegisterAndForgetPasswordBaseActivity activity, Context context, String phone, String reason) {
		super();
		this.activity = activity;
		this.phone = phone;
		this.context = context;
		this.reason = reason;
	}

	protected RequestResult requestCode(Void... params) {
		return AccountApi.getAuthCodeDefaultRegion(context, phone, reason);
	}

	protected void onCodeResult(RequestResult result) {
		if (result == null) {
			AppUtils.showToast(context, R.string.request_error_failed);
			activity.updateCaptchaButton(3, 0);
		} else if (result.isSuccess()) {
			activity.startCountDown(59);
		} else {
			// Unlike the null case, a failure with empty server text resets the button without any
			// toast.
			activity.updateCaptchaButton(3, 0);
			if (!TextUtils.isEmpty(result.getText())) {
				AppUtils.showToast(context, result.getText());
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestCode();
	}

	@Override
	protected void onPostExecute(Object result) {
		onCodeResult((RequestResult) result);
	}

	@Override
	protected void onPreExecute() {
		activity.resetCaptchaHook();
		super.onPreExecute();
	}

}
