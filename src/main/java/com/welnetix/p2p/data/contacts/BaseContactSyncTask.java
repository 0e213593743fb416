/*
 * doInBackground runs its steps in order on a worker thread: read the account, optionally read and
 * upload the phone book, then download the friend list and write it with ContactsHelper. A missing
 * account, an empty phone book or any exception ends the task with null. A failed upload ends it
 * before the download. onPostExecute and onCancelled both hand the outcome to the subclass's
 * onSyncFinished on the main thread.
 */
package com.welnetix.p2p.data.contacts;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.api.CreditApi;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.util.ContactUtils;

import hk.taldazo.common.http.RequestResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Syncs the contacts: uploads the phone's address book (when forceSync), downloads the friend
 * list built from it and stores it in the contacts provider. onSyncFinished hears the result (the
 * failed upload, the download, or null) on every path.
 */
abstract class BaseContactSyncTask extends AsyncTask<Void, Void, Object> {

	protected final Context context;
	/**
	 * When false, the upload is skipped and only the server's friend list is downloaded.
	 */
	private final boolean forceSync;

	/** The sync needs the account's ids, so it never skips the login check. */
	BaseContactSyncTask(Context context, boolean forceSync, boolean skipLoggedInChk) {
		this.context = context;
		this.forceSync = forceSync;
	}

	protected abstract void onSyncFinished(Object result);

	@Override
	protected Object doInBackground(Void... params) {
		try {
			UserAccount account = AccountCache.getAccount(new SharedPrefsConfigStore(context));
			if (account == null) {
				return null;
			}
			if (forceSync) {
				List<Contact> contacts = readPhoneBook();
				if (contacts.isEmpty()) {
					return null;
				}
				RequestResult upload = AccountApi.uploadContacts(context, account.getUserId(), account.getPhone(), contacts, false);
				if (upload == null || !upload.isSuccess()) {
					return upload;
				}
			}
			RequestResult download = CreditApi.getDownloads(context, account.getUserId(), 1);
			// The friend list is stored only when the download succeeded and its data is a List;
			// in every other case the download result is still returned as it came.
			if (download != null && download.isSuccess() && download.getData() instanceof List) {
				List friends = (List) download.getData();
				// Every friend's phone numbers are gathered into one list, which is passed to
				// insertContacts alongside the friends.
				List allPhones = new ArrayList();
				for (Object friend : friends) {
					// Each item is cast to Contact, so a list of any other type throws, and the
					// catch below returns null.
					List phones = ((Contact) friend).getFriends();
					if (phones != null) {
						allPhones.addAll(phones);
					}
				}
				ContactsHelper.insertContacts(context, account.getUserId(), friends, allPhones);
			}
			return download;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private List<Contact> readPhoneBook() {
		List<Contact> contacts = new ArrayList<Contact>();
		Cursor cursor = ContactUtils.queryPhoneContacts(context);
		// A null cursor gives an empty list, which doInBackground treats as nothing to upload.
		if (cursor == null) {
			return contacts;
		}
		try {
			while (cursor.moveToNext()) {
				Contact contact = new Contact();
				contact.setUsername(cursor.getString(cursor.getColumnIndex("display_name")));
				contact.setPhone(ContactUtils.stripSymbols(cursor.getString(cursor.getColumnIndex("data1"))));
				contact.setSortIndex(cursor.getInt(cursor.getColumnIndex("data2")));
				contact.setType(cursor.getInt(cursor.getColumnIndex("contact_id")));
				contacts.add(contact);
			}
		} finally {
			// Closing in finally releases the cursor even when a column read throws.
			cursor.close();
		}
		return contacts;
	}

	@Override
	protected void onPostExecute(Object result) {
		onSyncFinished(result);
	}

	@Override
	protected void onCancelled() {
		// A cancelled task reports null, the same as a missing account.
		onSyncFinished(null);
	}
}
