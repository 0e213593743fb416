/*
 * Reads and replaces one user's credit rows through the content resolver, at the URI and authority
 * that CreditsTableHandler supplies. Each row maps to a TimedNote: the owner id goes in note, the
 * credited money in text, and the time in epoch milliseconds. queryAll filters by owner, sorts
 * newest first and builds the list through readEntries. replaceAll deletes the owner's rows and
 * then inserts the new ones in a single applyBatch call.
 */
package com.welnetix.p2p.data;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.welnetix.p2p.model.CreditColumns;
import com.welnetix.p2p.model.TimedNote;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryStore {

	/**
	 * Columns that queryAll reads. readEntries looks them up by name, so their order does not
	 * matter.
	 */
	public static String[] projection = new String[] { BaseColumns._ID, CreditColumns.creditedMoneyColumn,
	        CreditColumns.ownerUserIdColumn, CreditColumns.timeColumn};
	/**
	 * Largest timestamp first, so the newest entry comes first in the list.
	 */
	public static String sortOrder = CreditColumns.timeColumn + " DESC";

	/**
	 * Returns null for a null note. A missing time is replaced by the current time, so every row
	 * gets a timestamp.
	 */
	public static ContentValues toContentValues(TimedNote timeline) {
		if (timeline == null) {
			return null;
		}
		ContentValues content = new ContentValues();
		content.put(CreditColumns.ownerUserIdColumn, timeline.getNote());
		content.put(CreditColumns.creditedMoneyColumn, timeline.getText());
		if (timeline.getTime() != null) {
			content.put(CreditColumns.timeColumn, timeline.getTime().getTime());
		} else {
			content.put(CreditColumns.timeColumn, Calendar.getInstance().getTime().getTime());
		}

		return content;
	}

	/**
	 * Returns null when ctx is null, userId is empty, the query throws, or no row matches. It
	 * never returns an empty list.
	 */
	public static List queryAll(Context ctx, String userId) {

		if (ctx == null || TextUtils.isEmpty(userId)) {
			return null;
		}

		BaseTable table = new CreditsTableHandler();

		Uri uri = table.getContentUri(ctx);
		// Gives "owner=?", and userId is passed as a bound argument rather than placed in the SQL
		// text.
		StringBuilder selection = new StringBuilder(CreditColumns.ownerUserIdColumn);
		selection.append("=?");

		Cursor c = null;
		try {
			c = ctx.getContentResolver().query(uri, projection, selection.toString(),
			        new String[] { userId }, sortOrder);
			if (c != null) {
				return readEntries(c);
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// The cursor is closed even after a successful return, which is fine because
			// readEntries has already copied every row into objects.
			if (c != null)
				c.close();
		}
		return null;
	}

	/**
	 * Returns null for a null or empty cursor; otherwise it walks every row from the first one.
	 */
	private static List readEntries(Cursor c) {
		if (c == null || c.getCount() <= 0) {
			return null;

		}
		if (!c.moveToFirst()) {
			return null;
		}

		List timelines = new ArrayList();
		// Column indexes are looked up once, before the loop, rather than on every row.
		int userIdInd = c.getColumnIndex(CreditColumns.ownerUserIdColumn);
		int moneyInd = c.getColumnIndex(CreditColumns.creditedMoneyColumn);
		int timeInd = c.getColumnIndex(CreditColumns.timeColumn);
		do {
			TimedNote note = new TimedNote();
			note.setText(c.getString(moneyInd));
			note.setNote(c.getString(userIdInd));
			// A null time cell is read as 0, which becomes the epoch start.
			note.setTime(new Date(c.getLong(timeInd)));
			timelines.add(note);
		} while (c.moveToNext());
		return timelines;
	}

	/**
	 * Does nothing on a null or empty list, so an empty list never clears the user's stored rows.
	 */
	public static void replaceAll(Context ctx, String userId, List timelines) {
		if (ctx == null || TextUtils.isEmpty(userId) || timelines == null || timelines.size() <= 0) {
			return;
		}
		BaseTable table = new CreditsTableHandler();

		Uri uri = table.getContentUri(ctx);
		StringBuilder selection = new StringBuilder(CreditColumns.ownerUserIdColumn);
		selection.append("=?");

		// If the delete throws, the error is printed and the inserts still go ahead.
		try {
			ctx.getContentResolver()
			        .delete(uri, selection.toString(), new String[] { userId });
		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(timelines.size());
		ContentProviderOperation.Builder builder;
		ContentValues values;
		for (int i = 0; i < timelines.size(); i++) {
			values = toContentValues((TimedNote) timelines.get(i));
			// Null entries give null values and are skipped. Each row is stored for its owner.
			if (values != null) {
				values.put(CreditColumns.ownerUserIdColumn, userId);
				builder = ContentProviderOperation.newInsert(uri).withValues(values);
				operations.add(builder.build());
			}
		}
		try {
			// The batch is sent to the authority the table reports. Any failure in it is printed
			// and not passed on to the caller.
			ctx.getContentResolver().applyBatch(table.getAuthority(ctx), operations);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
