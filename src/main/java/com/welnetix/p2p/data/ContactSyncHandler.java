/*
 * Handler that starts a contact sync through ContactSyncStarter on every message it receives,
 * using the application context, on whatever looper it was built with.
 */
package com.welnetix.p2p.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welnetix.p2p.data.contacts.ContactSyncStarter;

final class ContactSyncHandler extends Handler {

	final Context context;

	ContactSyncHandler(Looper looper, Context ctx) {
		super(looper);
		this.context = ctx;
	}

	@Override
	public void handleMessage(Message msg) {
		ContactSyncStarter syncStarter = new ContactSyncStarter(
		        context.getApplicationContext());
		syncStarter.startSync(true, false);
		super.handleMessage(msg);
	}
}
