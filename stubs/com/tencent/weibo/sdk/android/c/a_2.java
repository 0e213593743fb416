/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android): the app's side of a post.
 */
package com.tencent.weibo.sdk.android.c;

public interface a_2 {
    /** The answer (a b.e). */
    void a(Object response);
}
