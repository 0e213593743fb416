/*
 * Looks up friend phones for the current user and the contact's row id, then posts the list to the
 * activity's handler as message 1. ContactsHandler then turns that message into a list refresh.
 */
package com.welnetix.p2p.ui;

import android.os.Message;

import com.welnetix.p2p.data.contacts.FriendPhone;
import com.welnetix.p2p.data.contacts.FriendPhoneStore;

import java.util.List;

class ContactsLoader implements Runnable {

	final DetailedInformationActivity activity;

	ContactsLoader(DetailedInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<FriendPhone> contacts = FriendPhoneStore.findFriendPhones(
				activity.getApplicationContext(),
				activity.accountInfo.getUserId(), 
				String.valueOf(activity.contact.getRowId()));
		// A null or empty lookup sends nothing, so the list keeps what it shows.
		if (contacts != null && contacts.size() > 0){
			Message msg = activity.handler.obtainMessage(1);
			msg.obj = contacts;
			activity.handler.sendMessage(msg);
		}
	}
}
