/*
 * Starts a contact sync unless one is already running. The static syncing flag is set here and
 * cleared by ContactSyncTask when the sync finishes.
 */
package com.welnetix.p2p.data.contacts;

import android.content.Context;

public class ContactSyncStarter {
	static volatile boolean syncing = false;
	private Context context;

	public ContactSyncStarter(Context context) {
		this.context = context;
	}

	public void startSync(boolean syncSysContact, boolean updateStatus) {
		if (syncing) {
			return;
		}
		syncing = true;
		new ContactSyncTask(this, context, syncSysContact, false, updateStatus)
				.execute();
	}
}
