/*
 * Reads and writes phone rows of PhoneNumberTable through the content resolver. Every query and
 * delete is scoped by OWNER_USER_ID. buildContentValues maps a FriendPhone to the columns, and
 * findFriendPhones maps them back for one app contact.
 */
package com.welnetix.p2p.data.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone numbers of the app's contacts, with their server ids and registration.
 */
public class FriendPhoneStore {

	public static Uri getUri(Context context) {
		return new PhoneNumberTable().getContentUri(context);
	}

	public static boolean deleteByOwner(Context context, String ownerUserId) {
		// Deletes every phone row of the owner; the deleted row count is dropped, and true is
		// returned whatever it is.
		context.getContentResolver().delete(getUri(context), "OWNER_USER_ID=?", new String[] {ownerUserId});
		return true;
	}

	public static ContentValues buildContentValues(String ownerUserId, FriendPhone phone) {
		ContentValues values = new ContentValues();
		values.put("OWNER_USER_ID", ownerUserId);
		values.put("PHONE_NUMBER", phone.getFriendPhone());
		values.put("SERVER_PHONE_ID", phone.getFriendPhoneId());
		values.put("FRIEND_USERID", phone.getFriendUserId());
		// Registration is stored as 1 or 0; findFriendPhones reads only 1 as registered.
		values.put("IS_REGISTERED", phone.isRegistered() ? 1 : 0);
		return values;
	}

	/** The phones of one app contact, or null when the query fails. */
	public static List<FriendPhone> findFriendPhones(Context context, String ownerUserId, String appContactRowId) {
		// The projection order fixes the column indexes 0 to 3 read below.
		Cursor cursor = context.getContentResolver().query(getUri(context),
				new String[] {"PHONE_NUMBER", "SERVER_PHONE_ID", "FRIEND_USERID", "IS_REGISTERED"},
				"OWNER_USER_ID=? AND APP_CONTACT_ID=?", new String[] {ownerUserId, appContactRowId}, null);
		if (cursor == null) {
			return null;
		}
		try {
			List<FriendPhone> phones = new ArrayList<FriendPhone>();
			while (cursor.moveToNext()) {
				FriendPhone phone = new FriendPhone();
				phone.setFriendPhone(cursor.getString(0));
				phone.setFriendPhoneId(cursor.getString(1));
				phone.setFriendUserId(cursor.getString(2));
				phone.setRegistered(cursor.getInt(3) == 1);
				phones.add(phone);
			}
			return phones;
		} finally {
			// The cursor is closed after the list is built, and also when a read throws.
			cursor.close();
		}
	}
}
