/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the app's sign-in settings.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    public final String appKey;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        // Only appKey is kept here, where the SDK's WeiboAuth also keeps redirectUrl and scope for
        // the sign-in.
        this.appKey = appKey;
    }
}
