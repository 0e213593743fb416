/*
 * Runs the second registration step, with the loading dialog from LoadingAsyncTask shown while it
 * works. In the background it submits the phone, password, nickname and optional photo file
 * through AccountApi.setPassword with purpose "register". A successful response is then stored
 * through UserInfoSync before it is handed back. On the UI thread, success opens MainActivity and
 * closes the registration screen with RESULT_OK. A null result or a failed request that carries
 * text shows a toast instead.
 */
package com.welnetix.p2p.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welnetix.p2p.R;
import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.data.UserInfoSync;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import hk.taldazo.common.util.AppUtils;
import hk.taldazo.common.http.RequestResult;

import java.io.File;

//第二步 完成注册
class CompleteRegisterTask extends LoadingAsyncTask {
	private File photoFile;
	final RegisterActivity activity;
	private String password;
	private String phone;
	private String nickname;

	public CompleteRegisterTask(RegisterActivity activity, String phone, String password, String nickname, File photoFile, Context context) {
		super(context, true);
		this.activity = activity;
		this.phone = phone;
		this.password = password;
		this.nickname = nickname;
		this.photoFile = photoFile;
	}

	@Override
	protected void onResult(Object result) {
		super.onResult(result);
		if (result == null) {
			AppUtils.showToast(activity, R.string.request_error_failed);
		} else if (result instanceof RequestResult) {
			RequestResult req = (RequestResult) result;
			if (req.isSuccess()) {
				// SplashActivity, which starts registration with request
				// code 1, closes when it gets it.
				activity.setResult(Activity.RESULT_OK);
				activity.startActivity(new Intent(activity, MainActivity.class));
				activity.finish();
			} else if (!TextUtils.isEmpty(req.getText())) {
				AppUtils.showToast(activity, req.getText());
			}
		}
	}

	@Override
	protected Object doWork(Object... args) {
		// A null response skips the sync and reaches onResult as null, which shows the generic
		// failure toast; a failure with empty text shows nothing.
		RequestResult req = AccountApi.setPassword(context, "86", phone, password, nickname, "register", this.photoFile);
		if (req != null && req.isSuccess()) {
			try {
				UserInfoSync.syncUserInfo(activity, new SharedPrefsConfigStore(context), req);
			} catch (Exception e) {
			}
		}
		return req;
	}
}
