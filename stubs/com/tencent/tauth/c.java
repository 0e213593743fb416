/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth): the API to Qzone.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Shares to Qzone at once: keeps the bundle handed over in {@link #lastShare} and answers as the
 * service does on success, with a JSON object naming the link it shared.
 */
public class c {
    public static Bundle lastShare;

    private c() {
    }

    public static c a(String appId, Context context) {
        return new c();
    }

    public void a(Activity activity, Bundle params, b listener) {
        lastShare = params;
        listener.a(new JSONObject(Collections.singletonMap("targetUrl", params.getString("targetUrl"))));
    }
}
