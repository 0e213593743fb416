/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android): the sign-in.
 */
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Keeps what the app hands it ({@link #appId}, {@link #callback}); starting the sign-in answers at
 * once with a token made from the app id, valid for a week.
 */
public class a_2 {
    public static long appId;
    public static b callback;

    /** Takes the app's id, secret and sign-in callback. */
    public static void a(Context context, long appId, String secret, b callback) {
        a_2.appId = appId;
        a_2.callback = callback;
    }

    /** Starts the sign-in. */
    public static boolean a(Context context, String extra) {
        c token = new c();
        token.a = "token-" + appId;
        token.b = 7 * 24 * 3600L;
        token.d = "openid-" + appId;
        callback.a(new JSONObject(Collections.singletonMap("access_token", token.a)).toString(), token);
        return true;
    }

    /** Ends the sign-in; nothing is held open here. */
    public static void a(Context context) {
    }
}
