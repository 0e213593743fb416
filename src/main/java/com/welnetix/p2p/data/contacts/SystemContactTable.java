/*
 * Serves the phone's address book under the contacts provider's URI scheme without a table of its
 * own. query ignores its selection, projection and order and returns
 * ContactUtils.queryPhoneContacts. update and delete change nothing and report 0 rows, and matches
 * never claims a URI.
 */
package com.welnetix.p2p.data.contacts;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.welnetix.p2p.util.ContactUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A read-only view of the phone's address book; contacts.db holds no table for it.
 */
class SystemContactTable extends ContactsBaseTable {

	@Override
	protected boolean matches(Context context, Uri uri) {
		return false;
	}

	@Override
	public Uri getContentUri(Context context) {
		return Uri.parse("content://" + getAuthority(context) + "/systemcontacts");
	}

	@Override
	public String getTableName() {
		return "systemcontacts";
	}

	@Override
	protected Map getProjectionMap() {
		// Returns a fresh empty map on each call; no columns are declared.
		return new HashMap();
	}

	@Override
	protected Cursor query(Context context, SQLiteOpenHelper helper, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = ContactUtils.queryPhoneContacts(context);
		// When the address book query gives null, an empty cursor with one _id column is returned,
		// so callers never get null.
		return cursor != null ? cursor : new MatrixCursor(new String[] {"_id"});
	}

	@Override
	protected int update(Context context, SQLiteDatabase db, Uri uri, android.content.ContentValues values,
			String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	protected int delete(Context context, SQLiteDatabase db, Uri uri, String where, String[] selectionArgs) {
		return 0;
	}
}
