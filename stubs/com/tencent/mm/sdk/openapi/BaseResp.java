/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the app hands it share requests and reads
 * its reply in wxapi.WXEntryActivity. No WeChat app is involved.
 */
package com.tencent.mm.sdk.openapi;

/** WeChat's reply to a request: its transaction and result code (0 ok, -2 cancelled, -4 denied). */
public class BaseResp {
    public String transaction;
    public int errCode;
}
