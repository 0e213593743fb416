package com.welnetix.p2p.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import com.welnetix.p2p.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class RankTable extends BaseTable {
	/**
	 * Process-wide cache, so the authority seen on the first getContentUri call sticks.
	 */
	private static AtomicReference<Uri> uriCache = new AtomicReference<Uri>();
	/**
	 * Identity mapping from requested column to stored column, handed out through
	 * getProjectionMap.
	 */
	private static Map<String, String> projectionMap = createProjectionMap();
	public static final String TABLE_NAME = "TB_RANK";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_OWNER_USER_ID = "OWNER_USER_ID";
	public static final String COLUMN_USER_ID = "USER_ID";
	public static final String COLUMN_NAME = "NAME";
	public static final String COLUMN_PORTRAIT_URL = "PORTRAIT_URL";
	public static final String COLUMN_SERVER_PHONE_ID = "SERVER_PHONE_ID";
	public static final String COLUMN_RANK_STATUS = "RANK_STATUS";
	public static final String COLUMN_RANK_RANGE_VALUE = "RANK_RANGE_VALUE";
	public static final String COLUMN_TOTAL_CREDITED_MONEY = "TOTAL_CREDITED_MONEY";
	public static final String COLUMN_TOTAL_CREDITED_NUM = "TOTAL_CREDITED_NUM";
	public static final String COLUMN_RANK_TYPE = "RANK_TYPE";
	public static final String COLUMN_RANK_VALUE = "RANK_VALUE";
	static Map<String, String> createProjectionMap(){
		Map<String, String> map = new HashMap<String, String>();
		map.put(COLUMN_ID, COLUMN_ID);
		map.put(COLUMN_OWNER_USER_ID, COLUMN_OWNER_USER_ID);
		map.put(COLUMN_USER_ID, COLUMN_USER_ID);
		map.put(COLUMN_NAME, COLUMN_NAME);
		map.put(COLUMN_PORTRAIT_URL, COLUMN_PORTRAIT_URL);
		map.put(COLUMN_SERVER_PHONE_ID, COLUMN_SERVER_PHONE_ID);
		map.put(COLUMN_RANK_STATUS, COLUMN_RANK_STATUS);
		map.put(COLUMN_RANK_RANGE_VALUE, COLUMN_RANK_RANGE_VALUE);
		map.put(COLUMN_TOTAL_CREDITED_MONEY, COLUMN_TOTAL_CREDITED_MONEY);
		map.put(COLUMN_TOTAL_CREDITED_NUM, COLUMN_TOTAL_CREDITED_NUM);
		map.put(COLUMN_RANK_TYPE, COLUMN_RANK_TYPE);
		map.put(COLUMN_RANK_VALUE, COLUMN_RANK_VALUE);
		return map;
	}
	/**
	 * Rebuilt on every matches call; registration order does not matter, because the two patterns
	 * differ in segment count.
	 */
	protected UriMatcher buildUriMatcher(Context context) {
		String authority = getAuthority(context);
		UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "ranks", 1);
		uriMatcher.addURI(authority, "ranks/#", 2);
		return uriMatcher;
	}
	@Override
	protected boolean matches(Context context, Uri uri){
		// True only for the bare "ranks" path. "ranks/12" yields code 2 and is rejected here.
		return buildUriMatcher(context).match(uri) == 1;
	}
	@Override
	public Uri getContentUri(Context context) {
		// A lock-free read covers the common case; the synchronized block re-checks, so the URI is
		// set only once.
		Uri uri = uriCache.get();
		if(uri == null){
			synchronized(uriCache){
				uri = uriCache.get();
				if(uri == null){
					uri = Uri.parse("content://" + getAuthority(context) + "/ranks");
					uriCache.set(uri);
				}
			}
		}
		return uri;
	}
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	@Override
	public String getAuthority(Context context) {
		// The authority is read from a resource on each call; only getContentUri caches a result.
		return context.getString(R.string.resolver_authority);
	}
	@Override
	protected Map<String, String> getProjectionMap() {
		return projectionMap;
	}
}
