/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the app hands it share requests and reads
 * its reply in wxapi.WXEntryActivity. No WeChat app is involved.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** Reads WeChat's reply out of the intent that started the app's entry activity. */
public interface IWXAPI {
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
