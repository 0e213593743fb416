/*
 * Saves profile changes with the loading dialog shown. In the background it sends the UserInfo and
 * optional photo file through AccountApi.updateUserInfo and passes the response to UserInfoSync.
 * On the UI thread, success puts the returned UserInfo into the BadgeManager singleton and closes
 * PersonalInformationActivity. A null response or a failure carrying text shows a toast and keeps
 * the screen open.
 */
package com.welnetix.p2p.ui;

import android.content.Context;
import android.text.TextUtils;

import com.welnetix.p2p.BadgeManager;
import com.welnetix.p2p.R;
import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.data.UserInfoSync;
import com.welnetix.p2p.model.UserInfo;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import hk.taldazo.common.util.AppUtils;
import hk.taldazo.common.http.RequestResult;

import java.io.File;

//保存用户头像、用户昵称等
class SavePersonalInfoTask extends LoadingAsyncTask {

	final PersonalInformationActivity activity;

	private UserInfo personalInfo;
	private File photoFile;

	public SavePersonalInfoTask(PersonalInformationActivity activity, Context context, UserInfo info, File photoFile) {
		super(context, true);
		this.activity = activity;
		this.personalInfo = info;
		this.photoFile = photoFile;
	}

	@Override
	protected void onResult(Object result) {
		if (result == null) {
			AppUtils.showToast(context, R.string.request_error_failed);
		} else if (result instanceof RequestResult) {
			RequestResult req = (RequestResult) result;
			if (req.isSuccess()) {
				// On success, getData must hold a UserInfo for this cast to succeed.
				UserInfo info = (UserInfo) req.getData();
				BadgeManager.getInstance().setUserInfo(info);
				activity.finish();
			} else if (!TextUtils.isEmpty(req.getText())) {
				AppUtils.showToast(context, req.getText());
			}
		}
	}

	@Override
	protected Object doWork(Object... args) {
		RequestResult result = AccountApi.updateUserInfo(context, personalInfo, photoFile);
		UserInfoSync.syncUserInfo(context, new SharedPrefsConfigStore(context), result);
		return result;
	}

}
