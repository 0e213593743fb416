/*
 * Finishes a contact sync: it marks the first sync as done, optionally reports success to the
 * badge manager, and clears the starter's syncing flag.
 */
package com.welnetix.p2p.data.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welnetix.p2p.BadgeManager;

import hk.taldazo.common.http.RequestResult;

class ContactSyncTask extends BaseContactSyncTask {

	final ContactSyncStarter starter;
	final boolean updateStatus;

	ContactSyncTask(ContactSyncStarter starter, Context context,
			boolean forceSync, boolean skipLoggedInChk, boolean updateStatus) {
		super(context, forceSync, skipLoggedInChk);
		this.starter = starter;
		this.updateStatus = updateStatus;
	}

	@Override
	protected void onSyncFinished(Object result) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		pref.edit().putBoolean("pref_first_sync_contact", false).commit();

		if (updateStatus) {
			// Counts as success only for a RequestResult whose isSuccess is true. A null result or
			// any other type reports failure.
			if (result != null && result instanceof RequestResult) {
				RequestResult r = (RequestResult) result;
				if (r.isSuccess()) {
					BadgeManager.getInstance().setSyncSuccess(true);
				} else {
					BadgeManager.getInstance().setSyncSuccess(false);
				}
			} else {
				BadgeManager.getInstance().setSyncSuccess(false);
			}
		}

		// Cleared last, so startSync refuses new syncs until this point.
		starter.syncing = false;
	}

}
