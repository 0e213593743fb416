package com.welnetix.p2p.data;

import android.content.ContentProvider;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Content provider backed by a {@link SQLiteOpenHelper}; the table for each
 * uri is looked up through a {@link TableResolver}.
 */
public abstract class BaseContentProvider extends ContentProvider {

	/**
	 * True when the last path segment is all digits, such as ".../advinfo/42". Callers then read
	 * the id from path segment 1, so id uris are expected in the form <table>/<digits>.
	 */
	protected final boolean isIdUri(Uri uri) {
		String segment = uri.getLastPathSegment();
		return TextUtils.isDigitsOnly(segment);
	}

	private SQLiteOpenHelper dbHelper;

	/**
	 * Runs every operation inside one transaction. If any operation throws,
	 * setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList operations)
			throws OperationApplicationException {
		SQLiteDatabase writeDatabase = dbHelper.getWritableDatabase();
		writeDatabase.beginTransaction();
		try {
			ContentProviderResult[] result = super.applyBatch(operations);
			writeDatabase.setTransactionSuccessful();
			return result;

		} finally {
			writeDatabase.endTransaction();
		}
	}

	/**
	 * Called once from onCreate; the helper is kept for the provider's lifetime.
	 */
	protected abstract SQLiteOpenHelper createDbHelper();

	/** set at onCreate, and not null from that point on */
	private TableResolver router = null;

	/**
	 * {@link TableResolver} will be used during the lifetime of this content
	 * provider for table resolution before returning the {@link BaseTable}
	 * instance
	 */
	protected abstract TableResolver createRouter();

	/**
	 * The table handler gets the first try. A negative count means it did not handle the uri, and
	 * the default delete runs instead.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		BaseTable table = router.resolveTable(getContext(), uri);
		int count = table.delete(getContext(), db, uri, selection,
				selectionArgs);

		if (count >= 0) {
			// do nothing if the handler tells us that it's done
		} else if (isIdUri(uri)) {
			// try id uri
			String id = uri.getPathSegments().get(1);
			// The row id is ANDed with the caller's selection, so ".../5" with "type=?" becomes
			// "ROWID=5 AND (type=?)".
			count = db.delete(
					table.getTableName(),
					"ROWID="
							+ id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
		} else {
			// try non-id uri
			count = db.delete(table.getTableName(), selection,
					selectionArgs);
		}

		// Notify change on the uri
		getContext().getContentResolver().notifyChange(uri, null);
		if (count > 0) {
			// only call onDeleted if we deleted at least one record
			table.onDeleted(getContext(), db, uri);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// The MIME type comes entirely from the resolved table.
		return router.resolveTable(getContext(), uri).getType(getContext(), uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		if (initialValues == null) {
			throw new IllegalArgumentException("initialValues can not be null");
		}

		BaseTable table = router.resolveTable(getContext(), uri);

		// Only collection uris that the table matches accept inserts; an id uri is rejected.
		if (isIdUri(uri) || !table.matches(getContext(), uri)) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// A non-null uri from the handler means the handler did the insert itself. This path sends
		// no change notification from here.
		Uri handlerResult = table.insert(getContext(), db, uri, initialValues);
		if (handlerResult != null) {
			table.onInserted(getContext(), db, handlerResult, initialValues);
			return handlerResult;
		}

		ContentValues values = new ContentValues(initialValues);

		Uri result = null;
		try {
			// Only a positive row id builds a result uri; rowId 7 gives ".../advinfo/7". Any
			// exception is printed and null is returned.
			long rowId = db.insert(table.getTableName(), null, values);

			if (rowId > 0) {
				result = ContentUris.withAppendedId(uri, rowId);
				getContext().getContentResolver().notifyChange(result, null);
				table.onInserted(getContext(), db, result, initialValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Both fields are set here, before any other call, and are non-null afterwards.
	 */
	@Override
	public boolean onCreate() {
		dbHelper = createDbHelper();
		router = createRouter();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// A null cursor from the handler falls back to the default query below.
		BaseTable handler = router.resolveTable(getContext(), uri);
		Cursor cursor = handler.query(getContext(), dbHelper, uri, projection,
				selection, selectionArgs, sortOrder);
		if (cursor == null) {
			// if the handler didn't handle the supplied uri, construct the
			// default cursor
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(handler.getTableName());
			qb.setProjectionMap(handler.getProjectionMap());

			if (isIdUri(uri)) {
				String segment = uri.getPathSegments().get(1);
				qb.appendWhere("ROWID=" + segment);
			}

			// The group-by column only sets the default order; no GROUP BY clause is passed to the
			// query.
			if (TextUtils.isEmpty(sortOrder)) {
				if (TextUtils.isEmpty(handler.getGroupBy())) {
					sortOrder = "_id";
				} else {
					sortOrder = handler.getGroupBy();
				}
			}

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = qb.query(db, projection, selection, selectionArgs, null,
					null, sortOrder);

			// Observers of this uri also see the notifications that insert sends on the child id
			// uris.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		// Same handler-first pattern as delete. A negative count selects the default update, which
		// is limited by ROWID for id uris.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		BaseTable table = router.resolveTable(getContext(), uri);
		int count = table.update(getContext(), db, uri, values, selection,
				selectionArgs);

		if (count >= 0) {
			// do nothing if the handler tells us that it's done
		} else if (isIdUri(uri)) {
			// try id uri
			String id = uri.getPathSegments().get(1);
			count = db.update(
					table.getTableName(),
					values,
					"ROWID="
							+ id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
		} else {
			// try non-id uri
			count = db.update(table.getTableName(), values, selection,
					selectionArgs);
		}

		// Notify change on the uri
		getContext().getContentResolver().notifyChange(uri, null);
		if (count > 0) {
			// only call onUpdated if we updated at least one record
			table.onUpdated(getContext(), db, uri, values);
		}
		return count;
	}
}
