/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android): the app's side of a
 * sign-in.
 */
package com.tencent.weibo.sdk.android.component.sso;

public interface b {
    /** No sign-in app: sign in on the web. */
    void a();

    /** The sign-in failed. */
    void a(int errStatus, String error);

    /** Signed in, with the answer and its token. */
    void a(String jsonString, c token);

    /** The sign-in app is too old: sign in on the web. */
    void b();
}
