/*
 * Stand-in for the QQ connect SDK (com.tencent.connect): the API to QQ friends.
 */
package com.tencent.connect.c;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.b;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Shares to QQ at once: keeps the bundle handed over in {@link #lastShare} and answers as the
 * service does on success, with a JSON object naming the link it shared.
 */
public class a_2 {
    public static Bundle lastShare;

    public a_2(Activity activity, String token) {
    }

    public void a(Activity activity, Bundle params, b listener) {
        lastShare = params;
        listener.a(new JSONObject(Collections.singletonMap("targetUrl", params.getString("targetUrl"))));
    }
}
