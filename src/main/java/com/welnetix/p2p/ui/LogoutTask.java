/*
 * Clears the stored account in the background while a loading indicator shows. It then finishes
 * the top tracked activity, opens the login and register entry screen, and finishes the settings
 * activity.
 */
package com.welnetix.p2p.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welnetix.p2p.ActivityTracker;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

class LogoutTask extends LoadingAsyncTask {

	final SettingsActivity activity;

	public LogoutTask(SettingsActivity activity, Context context) {
		super(context, true);
		this.activity = activity;
	}

	@Override
	protected Object doWork(Object... params) {
		AccountCache.clearAccount(new SharedPrefsConfigStore(context));
		return null;
	}

	@Override
	protected void onResult(Object data) {
		super.onResult(data);

		// The top activity tracked by ActivityTracker is finished first, so the entry screen is
		// not opened on top of it.
		Activity top = ActivityTracker.getCurrentActivity();
		if (top != null) {
			top.finish();
		}

		Intent intent = new Intent(activity, EntryForLoginAndRegisterActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
