/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the app hands it share requests and reads
 * its reply in wxapi.WXEntryActivity. No WeChat app is involved.
 */
package com.tencent.mm.sdk.openapi;

/** The app's side of a WeChat exchange. */
public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
