/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the sign-in.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Signs in at once: the listener gets a token made from the app key, valid for a day. The
 * settings handed over are kept in {@link #lastAuth}.
 */
public class SsoHandler {
    public static WeiboAuth lastAuth;

    private final WeiboAuth auth;

    public SsoHandler(Activity activity, WeiboAuth auth) {
        this.auth = auth;
    }

    public void authorize(WeiboAuthListener listener) {
        lastAuth = auth;
        // onCancel and onWeiboException are never called here, unlike the SDK, whose sign-in can
        // be cancelled or fail.
        Bundle values = new Bundle();
        values.putString("access_token", "token-" + auth.appKey);
        values.putString("expires_in", "86400");
        listener.onComplete(values);
    }

    /** Sign-in ends in authorize, so no activity result comes back to it. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
