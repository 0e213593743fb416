/*
 * Background task that fetches the user's info with a given phone and code and hands the result to
 * a callback. doWork calls loadUserInfo, which runs the fetch through UserInfoSync and then pads
 * the time to the minimum. onResult passes the RequestResult, or null, to the callback.
 */
package com.welnetix.p2p.data;

import android.content.Context;

import com.welnetix.p2p.prefs.ConfigStore;
import com.welnetix.p2p.ui.LoadingAsyncTask;

import hk.taldazo.common.http.RequestResult;

public class UserInfoLoadTask extends LoadingAsyncTask {

	private String phone;
	private String code;
	private ConfigStore account;
	private UserInfoCallback callback;

	public UserInfoLoadTask(Context context, ConfigStore account, String phone,
			String code, UserInfoCallback callback) {
		super(context, true);
		this.phone = phone;
		this.code = code;
		this.account = account;
		this.callback = callback;
	}

	protected RequestResult loadUserInfo(Object... params) {
		long startTime = System.currentTimeMillis();
		RequestResult result = UserInfoSync.fetchUserInfo(context, account, phone,
				code);
		long endTime = System.currentTimeMillis();
		// the load always takes at least two seconds
		if (endTime - startTime <= 2000L) {
			try {
				Thread.sleep(startTime + 2000L - endTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onResult(Object result) {
		// Nothing happens without a callback. A non-null result of another type is ignored.
		if (callback != null) {
			if (result == null) {
				this.callback.onUserInfoLoaded(null);
			} else if (result instanceof RequestResult) {
				this.callback.onUserInfoLoaded((RequestResult) result);
			}
		}
	}

	@Override
	protected Object doWork(Object... params) {
		return loadUserInfo(params);
	}

}
