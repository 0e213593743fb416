/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): makes the API to the Weibo client.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

/**
 * The API to the Weibo client. No client is installed here, so the app posts through its own
 * REST calls, unless a test sets {@link #clientInstalled}: the client then takes multi-messages.
 * A request sent is only kept in {@link #lastRequest}. A reply handed to the app carries its code
 * in the extra {@link #EXTRA_ERR_CODE}.
 */
public class WeiboShareSDK implements IWeiboShareAPI {
    public static final String EXTRA_ERR_CODE = "weibo_err_code";
    public static Object lastRequest;
    public static boolean clientInstalled;

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareSDK();
    }

    @Override
    public boolean isWeiboAppInstalled() {
        return clientInstalled;
    }

    @Override
    public boolean registerApp() {
        return true;
    }

    @Override
    public boolean isWeiboAppSupportAPI() {
        return clientInstalled;
    }

    @Override
    public int getWeiboAppSupportAPI() {
        return clientInstalled ? 10351 : 0;
    }

    @Override
    public boolean sendRequest(Object request) {
        lastRequest = request;
        // This stub always reports failure, where the SDK returns true once the request is handed
        // to the Weibo app.
        return false;
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        handler.onResponse(response);
        return true;
    }
}
