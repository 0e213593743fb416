/*
 * Binds the credits table TABLE_MY_WORTH to the content uri for the credits path under the
 * R.string.authority authority. Its projection map maps _id and the CreditColumns names to
 * themselves. Only the collection uri matches, not credits/<id>.
 */
package com.welnetix.p2p.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import com.welnetix.p2p.R;
import com.welnetix.p2p.model.CreditColumns;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class CreditsTableHandler extends BaseTable {

	private static AtomicReference uriCache = new AtomicReference();
	private static Map projectionMap = buildProjectionMap();

	static Map buildProjectionMap() {
		Map map = new HashMap();
		map.put("_id", "_id");
		map.put(CreditColumns.creditedMoneyColumn,
				CreditColumns.creditedMoneyColumn);
		map.put(CreditColumns.ownerUserIdColumn,
				CreditColumns.ownerUserIdColumn);
		map.put(CreditColumns.timeColumn, CreditColumns.timeColumn);
		return map;
	}

	protected UriMatcher buildUriMatcher(Context context) {
		final String authority = getAuthority(context);
		final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

		matcher.addURI(authority, "credits", 1);
		matcher.addURI(authority, "credits/#", 2);
		return matcher;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean matches(Context context, Uri uri) {
		UriMatcher matcher = buildUriMatcher(context);
		return matcher.match(uri) == 1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Uri getContentUri(Context context) {
		Uri uri = (Uri) uriCache.get();
		if (uri == null) {
			// The uri is cached in a static field after the first call, so later calls ignore
			// their context. The second read inside the lock stops racing threads from storing two
			// uris.
			synchronized (uriCache) {
				uri = (Uri) uriCache.get();
				if (uri == null) {
					uri = Uri.parse("content://" + getAuthority(context)
							+ "/" + "credits");
					uriCache.set(uri);
				}
			}
		}
		return uri;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTableName() {
		return "TABLE_MY_WORTH";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getAuthority(Context context) {
		return context.getString(R.string.authority);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Map getProjectionMap() {
		return projectionMap;
	}

}
