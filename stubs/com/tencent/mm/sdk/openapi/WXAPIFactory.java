/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the app hands it share requests and reads
 * its reply in wxapi.WXEntryActivity. No WeChat app is involved.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    /**
     * The checkSignature flag is ignored here, while the WeChat SDK uses it to decide whether to
     * check the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new e(context, appId);
    }
}
