/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android): its stored settings.
 */
package com.tencent.weibo.sdk.android.a.b;

import android.content.Context;

/** Keeps named values in the app's preferences. */
public class j {
    private static final String PREFERENCES = "tencent_weibo_sdk";

    public static void a(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String a(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
    }
}
