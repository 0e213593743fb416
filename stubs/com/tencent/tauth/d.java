/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth): an error of a share.
 */
package com.tencent.tauth;

public class d {
    /** The error message. */
    public String b;
}
