/*
 * Lazily resolves the base and API server addresses from string resources and caches each in a
 * static AtomicReference, so calls after the first need no Context.
 */
package com.welnetix.p2p.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.welnetix.p2p.R;

import java.util.concurrent.atomic.AtomicReference;

public class ServerUrls {

    private static final AtomicReference baseUrlCache = new AtomicReference();
    private static final AtomicReference altUrlCache = new AtomicReference();
    private static final AtomicReference apiUrlCache = new AtomicReference();

    public static String getBaseUrl(Context context) {
        String url = null;
        url = (String) baseUrlCache.get();
        // An empty cached value counts as missing and the resource is read again; with nothing
        // cached and a null context the result is null.
        if (TextUtils.isEmpty(url)) {
            if (context == null) {
                return null;
            }

            url = context.getString(R.string.service_url);

            // Two first calls running at once may both read the resource; each stores the value it
            // read, and set simply overwrites.
            baseUrlCache.set(url);
        }
        return url;
    }

    public static String getApiUrl(Context context) {
        String url = null;
        url = (String) apiUrlCache.get();
        if (TextUtils.isEmpty(url)) {
            if (context == null) {
                return null;
            }

            url = context.getString(R.string.api_url);

            apiUrlCache.set(url);
        }
        return url;
    }
}
