/*
 * Runnable that calls UserInfoSync.fetchUserInfo with null phone and password, so the credentials
 * come from the cached account.
 */
package com.welnetix.p2p.data;

import android.content.Context;

import com.welnetix.p2p.prefs.ConfigStore;

final class FetchUserInfoTask implements Runnable {

	final Context context;
	final ConfigStore account;

	FetchUserInfoTask(Context context, ConfigStore account) {
		this.context = context;
		this.account = account;
	}

	@Override
	public void run() {
		UserInfoSync.fetchUserInfo(context, account, null, null);
	}

}
