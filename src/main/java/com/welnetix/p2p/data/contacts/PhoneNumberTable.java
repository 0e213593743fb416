/*
 * Describes TB_PHONE_NUMBER to ContactsBaseTable: a pass-through column map built once, a content
 * URI cached on first use, and a matcher that accepts only the collection path.
 */
package com.welnetix.p2p.data.contacts;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The phone numbers of the app's contacts (TB_PHONE_NUMBER).
 */
class PhoneNumberTable extends ContactsBaseTable {

	private static final Map projectionMap = new HashMap();

	static {
		for (String column : new String[] {BaseColumns._ID, "APP_CONTACT_ID", "FRIEND_USERID", "IS_REGISTERED",
				"PHONE_NUMBER", "PHONE_TYPE", "OWNER_USER_ID", "SERVER_PHONE_ID"}) {
			projectionMap.put(column, column);
		}
	}

	private static AtomicReference<Uri> cachedUri = new AtomicReference<Uri>();

	@Override
	protected boolean matches(Context context, Uri uri) {
		UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(getAuthority(context), "phonenumbers", 1);
		uriMatcher.addURI(getAuthority(context), "phonenumbers/#", 2);
		// Code 2, a single row by numeric id, is registered but gives false, the same as any
		// unknown path.
		return uriMatcher.match(uri) == 1;
	}

	@Override
	public Uri getContentUri(Context context) {
		if (cachedUri.get() == null) {
			// compareAndSet keeps the first URI stored; two threads racing here may both parse
			// one, but both return the single stored value.
			cachedUri.compareAndSet(null, Uri.parse("content://" + getAuthority(context) + "/phonenumbers"));
		}
		return cachedUri.get();
	}

	@Override
	public String getTableName() {
		return ContactsDatabaseHelper.TABLE_PHONE_NUMBER;
	}

	@Override
	protected Map getProjectionMap() {
		return projectionMap;
	}
}
