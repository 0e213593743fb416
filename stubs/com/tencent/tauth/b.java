/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth): the app's side of a share.
 */
package com.tencent.tauth;

public interface b {
    /** The share failed. */
    void a(d error);

    /** The share is done. */
    void a(Object response);

    /** The user cancelled. */
    void a();
}
