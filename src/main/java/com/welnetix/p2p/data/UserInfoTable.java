/*
 * Describes the TB_USERINFO table to BaseTable: its name, its content authority from resources, a
 * cached content URI and a column map that passes every column through unchanged. The URI matcher
 * knows both the collection path and the single-row path, but matches accepts only the collection.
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
 * Table description for TB_USERINFO, reached through the user-info content authority.
 */
public class UserInfoTable extends BaseTable {

    private static AtomicReference<Uri> cachedUri = new AtomicReference<Uri>();
    /**
     * Built once in the static block; the same map is returned to every caller of
     * getProjectionMap.
     */
    private static Map projectionMap;

    static {
        projectionMap = buildColumnMap();
    }

    /**
     * Each column maps to itself; the keys match the columns UserInfoDao reads and writes.
     */
    static Map buildColumnMap() {
        Map map = new HashMap();
        map.put("_id", "_id");
        map.put("user_id", "user_id");
        map.put("phone", "phone");
        map.put("nickname", "nickname");
        map.put("gender", "gender");
        map.put("birthday", "birthday");
        map.put("industry", "industry");
        map.put("icon_url", "icon_url");
        map.put("integration", "integration");
        map.put("total_credited_num", "total_credited_num");
        map.put("total_credited_money", "total_credited_money");
        return map;
    }

    protected UriMatcher buildUriMatcher(Context context) {
        // A new matcher is built on every call, because the authority is read through a Context.
        String authority = getAuthority(context);
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 1 is the whole collection; code 2 is one row, by numeric id.
        matcher.addURI(authority, "userinfos", 1);
        matcher.addURI(authority, "userinfos" + "/#", 2);
        return matcher;
    }

    @Override
    protected boolean matches(Context context, Uri uri) {
        UriMatcher matcher = buildUriMatcher(context);
        int match = matcher.match(uri);
        // Only the collection URI counts as a match; "userinfos/<id>" gives false.
        return match == 1;
    }

    @Override
    public Uri getContentUri(Context context) {
        // Cached in a static field, so the authority read on the first call is reused by every
        // instance.
        Uri uri = cachedUri.get();
        if (uri == null) {
            synchronized (cachedUri) { //- Double Locking in Java
                // The value is read again inside the lock, so a thread that waited while another
                // set the URI returns that URI and does not parse a second one.
                uri = cachedUri.get();
                if (uri == null) {
                    uri = Uri.parse("content://" + getAuthority(context)
                            + "/" + "userinfos");
                    cachedUri.set(uri);
                }
            }
        }
        return uri;
    }

    @Override
    public String getTableName() {
        return "TB_USERINFO";
    }

    @Override
    public String getAuthority(Context context) {
        return context.getString(R.string.userinfo_authority);
    }

    @Override
    protected Map getProjectionMap() {
        return projectionMap;
    }
}
