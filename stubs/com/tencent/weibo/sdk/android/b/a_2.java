/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android): an access token.
 */
package com.tencent.weibo.sdk.android.b;

public class a_2 {
    public final String token;

    public a_2(String token) {
        this.token = token;
    }
}
