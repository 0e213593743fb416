/*
 * Takes the friend-phone lists that ContactsLoader posts under message code 1 and passes non-empty
 * ones to the activity's refreshList. The activity is held through a WeakReference, so a queued
 * message does not keep it in memory.
 */
package com.welnetix.p2p.ui;

import android.os.Handler;
import android.os.Message;

import com.welnetix.p2p.data.contacts.FriendPhone;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 处理从数据库获取联系人信息的Handler
 * 
 */
class ContactsHandler extends Handler {

	private WeakReference activityRef;

	public ContactsHandler(DetailedInformationActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		DetailedInformationActivity activity = (DetailedInformationActivity) activityRef
				.get();
		// If the activity has been collected, the message is dropped, but the base handler is
		// still called.
		if (activity != null) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<FriendPhone> contacts = (List<FriendPhone>) msg.obj;
				if (contacts != null && contacts.size() > 0) {
					activity.refreshList(contacts);
				}
				break;
			}
		}
		super.handleMessage(msg);
	}
}
