/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the app hands it share requests and reads
 * its reply in wxapi.WXEntryActivity. No WeChat app is involved.
 */
package com.tencent.mm.sdk.openapi;

/** A request to send a message: a transaction, the message and the scene (0 chat, 1 timeline). */
public class j {
    public String a;
    public WXMediaMessage b;
    public int c_3;
}
