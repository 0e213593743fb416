/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the app hands it share requests and reads
 * its reply in wxapi.WXEntryActivity. No WeChat app is involved.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * The API object. Sending keeps the request in {@link #lastRequest} and answers as WeChat does:
 * it starts the app's wxapi.WXEntryActivity with the reply, which {@link #handleIntent} reads.
 * The reply's code is {@link #nextErrCode} (0, success, unless a test sets another for the next
 * reply).
 */
public class e implements IWXAPI {
    public static j lastRequest;
    public static int nextErrCode = 0;

    private static final String EXTRA_TRANSACTION = "wx_transaction";
    private static final String EXTRA_ERR_CODE = "wx_err_code";

    private final Context context;

    e(Context context, String appId) {
        this.context = context;
    }

    /** Registers the app id. */
    public boolean a(String appId) {
        return true;
    }

    /** Whether WeChat can take a share: always here. */
    public boolean a() {
        return true;
    }

    /** Sends a request. */
    public boolean a(j req) {
        lastRequest = req;
        Intent reply = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtra(EXTRA_TRANSACTION, req.a)
                .putExtra(EXTRA_ERR_CODE, nextErrCode)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        nextErrCode = 0;
        context.startActivity(reply);
        return true;
    }

    /**
     * Always builds a reply, passes it to onResp and returns true, while the WeChat SDK returns
     * false for an intent that WeChat did not send and passes WeChat's requests to onReq.
     */
    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        BaseResp resp = new BaseResp();
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        handler.onResp(resp);
        return true;
    }
}
