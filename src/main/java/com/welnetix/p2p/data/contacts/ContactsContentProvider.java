/*
 * Supplies BaseContentProvider with the contacts database helper and with ContactsUriRouter, which
 * picks a table for each incoming Uri.
 */
package com.welnetix.p2p.data.contacts;

import android.database.sqlite.SQLiteOpenHelper;

import com.welnetix.p2p.data.BaseContentProvider;
import com.welnetix.p2p.data.TableResolver;

/**
 * 联系人的ContentProvider类
 */

public class ContactsContentProvider extends BaseContentProvider {

	@Override
	protected SQLiteOpenHelper createDbHelper() {
		return new ContactsDatabaseHelper(getContext());
	}

	@Override
	protected TableResolver createRouter() {
		return new ContactsUriRouter();
	}

}
