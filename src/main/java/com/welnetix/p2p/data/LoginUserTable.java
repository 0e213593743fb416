package com.welnetix.p2p.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

import com.welnetix.p2p.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class LoginUserTable extends BaseTable {

	static Map buildProjectionMap() {
		Map projecationMap = new HashMap();

		projecationMap.put(BaseColumns._ID, BaseColumns._ID);

		projecationMap.put("PHONE", "PHONE");

		projecationMap.put("USER_ID", "USER_ID");

		projecationMap.put("USERDATA", "USERDATA");

		return projecationMap;
	}

	private static Map projectionMap = buildProjectionMap();

	private static AtomicReference<Uri> uriCache = new AtomicReference<Uri>();

	/**
	 * A new matcher is built on every call. Code 1 is the whole table and code 2 is one row by
	 * numeric id.
	 */
	protected UriMatcher createMatcher(Context ctx) {
		String auth = getAuthority(ctx);
		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		matcher.addURI(auth, "users", 1);
		matcher.addURI(auth, "users/#", 2);
		return matcher;
	}

	@Override
	protected boolean matches(Context ctx, Uri uri) {
		// Only the directory form matches, so ".../users/5" gives false here.
		int matchcode = createMatcher(ctx).match(uri);
		if (matchcode == 1) {
			return true;
		}
		return false;
	}

	@Override
	public Uri getContentUri(Context ctx) {
		// Checked once without the lock and again inside it, so the URI is built only once even
		// when threads race. The authority comes from the first context passed in.
		Uri contentUri = uriCache.get();
		if (contentUri == null) {
			synchronized (uriCache) {
				contentUri = uriCache.get();
				if (contentUri == null) {
					contentUri = Uri.parse("content://"
							+ getAuthority(ctx)
							+ "/users");
					uriCache.set(contentUri);
				}
			}
		}
		return contentUri;
	}

	@Override
	public String getTableName() {
		return "TB_LOGIN_USER";
	}

	@Override
	protected Map getProjectionMap() {

		return projectionMap;
	}

	@Override
	public String getAuthority(Context ctx) {
		return ctx.getString(R.string.history_provider);
	}
}
