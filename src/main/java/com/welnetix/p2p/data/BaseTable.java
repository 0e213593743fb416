/*
 * Base class for one table behind a content provider. Subclasses must supply the table name,
 * authority, content URI, projection map and URI matching. Insert, query, update and delete
 * default to returning null or -1, and the inserted, updated and deleted hooks do nothing until a
 * subclass overrides them. getType picks a MIME type from the URI's shape alone.
 */
package com.welnetix.p2p.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Map;

public abstract class BaseTable {

	protected abstract boolean matches(Context ctx, Uri uri);

	public abstract Uri getContentUri(Context ctx);

	/**
	 * A URI counts as one item when its last path segment parses to a non-negative id. With no
	 * path, parseId gives -1, and a segment that is no number (the table's name) throws; both
	 * count as a directory.
	 */
	protected boolean isItemUri(Uri uri) {
		long id;
		try {
			id = ContentUris.parseId(uri);
		} catch (NumberFormatException e) {
			return false;
		}
		if (id >= 0) {
			return true;
		}
		return false;
	}

	public abstract String getTableName();

	protected Uri insert(Context ctx, SQLiteDatabase db, Uri uri, ContentValues values) {
		return null;
	}

	protected int delete(Context ctx, SQLiteDatabase db, Uri uri, String where, String[] selectionArgs) {
		// Returns -1 unless a subclass overrides it, and update below does the same.
		return -1;
	}

	protected Cursor query(Context ctx, SQLiteOpenHelper helper, Uri uri, String[] projection, String selection,
	        String[] selectionArgs, String sortOrder) {
		return null;

	}

	public String getType(Context ctx, Uri uri) {

		// Only the URI's last segment decides the type: ".../users/5" gives the item type and
		// ".../users" the directory type, whatever table the URI names.
		if (isItemUri(uri)) {
			return "vnd.android.cursor.item/vnd.google.note";
		} else {
			return "vnd.android.cursor.dir/vnd.google.note";
		}

	}

	protected int update(Context ctx, SQLiteDatabase db, Uri uri, ContentValues values, String selection,
	        String[] selectionArgs) {
		return -1;
	}

	protected void onInserted(Context ctx, SQLiteDatabase db, Uri uri, ContentValues values) {

	}

	protected void onUpdated(Context ctx, SQLiteDatabase db, Uri uri, ContentValues values) {

	}

	protected void onDeleted(Context ctx, SQLiteDatabase db, Uri uri) {

	}

	protected String getGroupBy() {
		return null;
	}

	protected abstract Map getProjectionMap();

	public abstract String getAuthority(Context ctx);
}
