/*
 * Picks the contacts table for a Uri by its path text, testing app contacts first, then phone
 * numbers, then system contacts.
 */
package com.welnetix.p2p.data.contacts;

import android.content.Context;
import android.net.Uri;

import com.welnetix.p2p.data.BaseTable;
import com.welnetix.p2p.data.TableResolver;

/**
 * 联系人URI解析类
 */
class ContactsUriRouter implements TableResolver {

	@Override
	public BaseTable resolveTable(Context context, Uri uri) {
		BaseTable table = null;
		String lastSegment = uri.getLastPathSegment();
		String rawPath = uri.getPath();

		// A row Uri such as /appcontacts/5 has last segment 5 but still matches through the path
		// test. Any other path throws IllegalArgumentException.
		if (lastSegment.equals("appcontacts")
				|| rawPath.contains("/appcontacts")) {
			table = new AppContactsTable();
		} else if (lastSegment.equals("phonenumbers")
				|| rawPath.contains("/phonenumbers")) {
			table = new PhoneNumberTable();
		} else if (lastSegment.equals("systemcontacts")
				|| rawPath.contains("/systemcontacts")) {
			table = new SystemContactTable();
		} else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return table;
	}
}
