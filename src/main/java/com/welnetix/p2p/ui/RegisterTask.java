/*
 * First registration step: in the background it asks AccountApi to verify the phone number and
 * authentication code for the "register" purpose, with the loading dialog shown. On the UI thread
 * a success moves RegisterActivity to its second step. A null result, the already-registered
 * error, or a failure carrying server text each produce a toast.
 */
package com.welnetix.p2p.ui;

import android.content.Context;
import android.text.TextUtils;

import com.welnetix.p2p.R;
import com.welnetix.p2p.api.AccountApi;

import hk.taldazo.common.util.AppUtils;
import hk.taldazo.common.http.RequestResult;

//注册第一步，验证有效验证码
public class RegisterTask extends LoadingAsyncTask {

	private String phone;
	private String authCode;
	final RegisterActivity activity;

	public RegisterTask(RegisterActivity activity, Context context, String phone, String authCode) {
		super(context, true);
		this.activity = activity;
		this.context = context;
		this.phone = phone;
		this.authCode = authCode;
	}

	@Override
	protected void onResult(Object result) {
		if (result == null) {
			AppUtils.showToast(activity, R.string.request_error_failed);
		} else if (result instanceof RequestResult) {
			RequestResult req = (RequestResult) result;
			if (req.isSuccess()) {
				activity.switchToStep2();
			} else {
				if (req.getErrorNo() == -905) {//用户已注册
					AppUtils.showToast(activity, R.string.validation_phone_registered);
				} else if (!TextUtils.isEmpty(req.getText())) {
					AppUtils.showToast(activity, req.getText());
				}
			}
		}
	}

	@Override
	protected Object doWork(Object... args) {
		// The purpose "register" is sent with the phone and authCode fields.
		return AccountApi.verifyAuthCodeDefaultRegion(context, phone, authCode, "register");
	}

}
