/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): a sign-in token.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/** A token and the time it expires (ms). */
public class Oauth2AccessToken {
    private final String token;
    private final long expiresTime;

    public Oauth2AccessToken(String token, long expiresTime) {
        this.token = token;
        this.expiresTime = expiresTime;
    }

    /** Reads "access_token" and "expires_in" (seconds from now) of a sign-in answer. */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        long expiresIn = Long.parseLong(values.getString("expires_in", "0"));
        return new Oauth2AccessToken(values.getString("access_token"),
                System.currentTimeMillis() + expiresIn * 1000L);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getToken() {
        return token;
    }
}
