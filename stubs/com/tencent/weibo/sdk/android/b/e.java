/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android): the answer to a post.
 */
package com.tencent.weibo.sdk.android.b;

/** The answer's body and its code (0 is success). */
public class e {
    public final String body;
    private final int ret;

    public e(String body, int ret) {
        this.body = body;
        this.ret = ret;
    }

    /** Whether the post succeeded. */
    public boolean c() {
        return ret == 0;
    }
}
