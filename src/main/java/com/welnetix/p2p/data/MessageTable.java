package com.welnetix.p2p.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import com.welnetix.p2p.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class MessageTable extends BaseTable {
	/**
	 * Static, so the URI built from the first caller's context is shared by every instance for the
	 * life of the process.
	 */
	private static AtomicReference<Uri> uriCache = new AtomicReference<Uri>();
	private static Map<String, String> projectionMap = createProjectionMap();
	public static final String TABLE_NAME = "TABLE_MESSAGES";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TIME = "TIME";
	public static final String COLUMN_CONTENT = "CONTENT";
	public static final String COLUMN_READED = "READED";
	public static final String COLUMN_READ_TIME = "READ_TIME";
	public static final String COLUMN_OWNER_USER_ID = "OWNER_USER_ID";
	public static final String COLUMN_MESSAGE_TYPE = "MESSAGE_TYPE";
	public static final String COLUMN_SERVER_MESSAGE_ID = "SERVER_MESSAGE_ID";
	static Map<String, String> createProjectionMap(){
		Map<String, String> map = new HashMap<String, String>();
		map.put(COLUMN_ID, COLUMN_ID);
		map.put(COLUMN_TIME, COLUMN_TIME);
		map.put(COLUMN_CONTENT, COLUMN_CONTENT);
		map.put(COLUMN_READED, COLUMN_READED);
		map.put(COLUMN_READ_TIME, COLUMN_READ_TIME);
		map.put(COLUMN_OWNER_USER_ID, COLUMN_OWNER_USER_ID);
		map.put(COLUMN_MESSAGE_TYPE, COLUMN_MESSAGE_TYPE);
		map.put(COLUMN_SERVER_MESSAGE_ID, COLUMN_SERVER_MESSAGE_ID);
		return map;
	}
	/**
	 * A new matcher is built on each call; nothing caches it.
	 */
	protected UriMatcher buildUriMatcher(Context context) {
		String authority = getAuthority(context);
		UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "messages", 1);
		uriMatcher.addURI(authority, "messages/#", 2);
		return uriMatcher;
	}
	@Override
	protected boolean matches(Context context, Uri uri){
		// Only the collection path counts as a match. "messages/5" maps to code 2 and returns
		// false.
		return buildUriMatcher(context).match(uri) == 1;
	}
	@Override
	public Uri getContentUri(Context context) {
		// Double-checked: the lock is taken only while the cache is still empty, and the second
		// read stops two threads from both building the URI.
		Uri uri = uriCache.get();
		if(uri == null){
			synchronized(uriCache){
				uri = uriCache.get();
				if(uri == null){
					uri = Uri.parse("content://" + getAuthority(context) + "/messages");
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
		// Same resource as every other table here, so all tables share one provider authority.
		return context.getString(R.string.resolver_authority);
	}
	@Override
	protected Map<String, String> getProjectionMap() {
		return projectionMap;
	}
	
}
