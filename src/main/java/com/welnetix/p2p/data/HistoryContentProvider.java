/*
 * Sets up BaseContentProvider with a HistoryDbHelper database and a UriTableResolver that picks
 * the table handlers.
 */
package com.welnetix.p2p.data;

import android.database.sqlite.SQLiteOpenHelper;

public final class HistoryContentProvider extends BaseContentProvider {

	@Override
	protected SQLiteOpenHelper createDbHelper() {
		return new HistoryDbHelper(getContext());
	}

	@Override
	protected TableResolver createRouter() {
		return new UriTableResolver();
	}

}
