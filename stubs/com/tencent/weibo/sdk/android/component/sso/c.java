/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android): a sign-in token.
 */
package com.tencent.weibo.sdk.android.component.sso;

public class c {
    /** The access token. */
    public String a;
    /** Seconds until it expires. */
    public long b;
    /** The open id. */
    public String d;
}
