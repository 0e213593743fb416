/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the app hands it share requests and reads
 * its reply in wxapi.WXEntryActivity. No WeChat app is involved.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Makes the API object. */
public class n {
    public static e a(Context context, String appId) {
        return new e(context, appId);
    }
}
