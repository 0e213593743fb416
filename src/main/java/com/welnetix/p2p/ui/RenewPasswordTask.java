/*
 * Resets the password for a phone number using a verification code, with a loading indicator
 * shown. On success it marks the activity RESULT_OK, opens MainActivity and finishes. On failure
 * it shows the server text, or a network error when there is no result.
 */
package com.welnetix.p2p.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welnetix.p2p.R;
import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.data.UserInfoSync;

import hk.taldazo.common.http.RequestResult;
import hk.taldazo.common.util.AppUtils;

class RenewPasswordTask extends LoadingAsyncTask {

	final ForgetPasswordActivity activity;

	private String phone;
	private String password;
	private String code;

	public RenewPasswordTask(ForgetPasswordActivity activity, Context context,
			String phone, String password, String code) {
		super(context, true);
		this.activity = activity;
		this.phone = phone;
		this.password = password;
		this.code = code;
	}

	@Override
	protected void onResult(Object data) {
		if (data != null) {
			if (data instanceof RequestResult) {
				RequestResult result = (RequestResult) data;
				if (result.isSuccess()) {
					// RESULT_OK is set before finish so the calling screen receives it.
					activity.setResult(Activity.RESULT_OK);

					Intent intent = new Intent(context, MainActivity.class);
					activity.startActivity(intent);
					activity.finish();
				} else {
					if (!TextUtils.isEmpty(result.getText())) {
						AppUtils.showToast(context, result.getText());
					}
				}
			}
		} else {
			AppUtils.showToast(context, R.string.network_error);
		}
		// The countdown is reset on every outcome, success and failure alike.
		activity.resetCountDown();
	}

	@Override
	protected Object doWork(Object... params) {
		RequestResult result = AccountApi.forgotPasswordDefaultRegion(context,
				phone, password, code, "renew");

		// The raw result is passed to UserInfoSync whatever its outcome, and is then returned
		// unchanged.
		UserInfoSync.syncUserInfo(context, new SharedPrefsConfigStore(context), result);
		return result;
	}
}
