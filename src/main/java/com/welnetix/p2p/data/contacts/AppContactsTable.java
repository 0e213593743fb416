/*
 * Describes the app contact table behind the contacts provider: the path it answers to, its table
 * name, its column map and its content Uri. The authority comes from ContactsBaseTable, so the
 * matcher and the Uri both use the same string resource.
 */
package com.welnetix.p2p.data.contacts;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class AppContactsTable extends ContactsBaseTable {

	protected UriMatcher createUriMatcher(Context context) {
		String authority = getAuthority(context);
		// A fresh matcher is built on each call. Code 1 is the whole table and code 2 is one row,
		// where # matches a numeric id.
		UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "appcontacts", 1);
		uriMatcher.addURI(authority, "appcontacts/#", 2);
		return uriMatcher;
	}

	static Map buildProjectionMap() {
		// Each column maps to itself, so requested names pass through unchanged.
		Map projectionMap = new HashMap();
		projectionMap.put(BaseColumns._ID, BaseColumns._ID);
		projectionMap.put("USERNAME", "USERNAME");
		projectionMap.put("PHONE", "PHONE");
		projectionMap.put("SPELLCHAR", "SPELLCHAR");
		projectionMap.put("CREDIT_AMOUNT", "CREDIT_AMOUNT");
		projectionMap.put("NICKNAME", "NICKNAME");
		projectionMap.put("FRIEND_USERID", "FRIEND_USERID");
		projectionMap.put("SORT_KEY", "SORT_KEY");
		projectionMap.put("OWNER_USER_ID", "OWNER_USER_ID");
		projectionMap.put("IS_REGISTERED", "IS_REGISTERED");
		projectionMap.put("PORTRAIT_URL", "PORTRAIT_URL");
		projectionMap.put("PIN_YIN", "PIN_YIN");
		return projectionMap;
	}

	private static Map projectionMap = AppContactsTable.buildProjectionMap();

	@Override
	protected boolean matches(Context context, Uri uri) {
		UriMatcher uriMatcher = createUriMatcher(context);
		int code = uriMatcher.match(uri);
		// Only the table path counts: appcontacts/5 matches with code 2 and so returns false here.
		return code == 1;
	}

	private static AtomicReference cachedUri = new AtomicReference();

	@Override
	public Uri getContentUri(Context context) {
		// The value is read again under the lock so that only one Uri is stored. The cache is
		// static, so later context arguments are not used.
		Uri uri = (Uri) cachedUri.get();
		if (uri == null) {
			synchronized (cachedUri) {
				uri = (Uri) cachedUri.get();
				if (uri == null) {
					uri = Uri.parse("content://" + getAuthority(context)
							+ "/appcontacts");
					cachedUri.set(uri);
				}
			}
		}
		return uri;
	}

	@Override
	public String getTableName() {
		return ContactsDatabaseHelper.TABLE_APP_CONTACT;
	}

	@Override
	protected Map getProjectionMap() {
		return AppContactsTable.projectionMap;
	}
}
