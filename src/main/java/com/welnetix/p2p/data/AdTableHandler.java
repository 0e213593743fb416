/*
 * Binds the ad table TB_ADV_DOWNLOAD to the content uri for the advinfo path under the
 * R.string.authority authority. Its projection map maps every column, _id included, to itself, and
 * BaseContentProvider hands it to SQLiteQueryBuilder for its default query.
 */
package com.welnetix.p2p.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import com.welnetix.p2p.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Uri handler for the advertisement download table.
 * See {@link BaseTable} for detailed usage information.
 */
public class AdTableHandler extends BaseTable {

	private static AtomicReference uriCache = new AtomicReference();
	private static Map projectionMap = buildProjectionMap();

	static Map buildProjectionMap() {
		Map map = new HashMap();
		map.put("_id", "_id");

		map.put("adtxt", "adtxt");
		map.put("advid", "advid");
		map.put("clickAction",
				"clickAction");
		map.put("clickurl", "clickurl");
		map.put("endtime", "endtime");
		map.put("image", "image");
		map.put("myindex", "myindex");
		map.put("ring", "ring");
		map.put("type", "type");
		map.put("updatetime",
				"updatetime");
		map.put("video", "video");
		map.put("imagefilename",
				"imagefilename");
		map.put("videofilename",
				"videofilename");
		map.put("ringfilename",
				"ringfilename");
		map.put("name",
				"name");
		map.put("daySegments",
				"daySegments");
		return map;

	}

	protected UriMatcher buildUriMatcher(Context context) {
		final String authority = getAuthority(context);
		final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

		matcher.addURI(authority, "advinfo", 1);
		matcher.addURI(authority, "advinfo/#", 2);
		return matcher;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean matches(Context context, Uri uri) {
		UriMatcher matcher = buildUriMatcher(context);
		// Only the collection path advinfo counts as a match, so advinfo/<id> returns false.
		// BaseContentProvider.insert rejects any uri for which this returns false.
		return matcher.match(uri) == 1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Uri getContentUri(Context context) {
		Uri uri = (Uri) uriCache.get();
		if (uri == null) {
			// The uri is built once and held in a static field, so later calls ignore their
			// context. Checking again inside the lock stops two threads from each building and
			// storing a uri.
			synchronized (uriCache) {
				uri = (Uri) uriCache.get();
				if (uri == null) {
					uri = Uri.parse("content://" + getAuthority(context)
							+ "/" + "advinfo");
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
		return "TB_ADV_DOWNLOAD";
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
