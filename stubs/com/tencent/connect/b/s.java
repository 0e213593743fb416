/*
 * Stand-in for the QQ connect SDK (com.tencent.connect): the app's sign-in to QQ.
 */
package com.tencent.connect.b;

import android.app.Activity;

/** Holds the app id; its token is made from it. */
public class s {
    private final String appId;

    private s(String appId) {
        this.appId = appId;
    }

    public static s a(String appId, Activity activity) {
        return new s(appId);
    }

    /** The token. */
    public String a() {
        return "token-" + appId;
    }
}
