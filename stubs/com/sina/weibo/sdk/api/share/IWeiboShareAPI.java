/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the API to the Weibo client.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();

    boolean registerApp();

    boolean isWeiboAppSupportAPI();

    int getWeiboAppSupportAPI();

    /** Takes a SendMessageToWeiboRequest or a SendMultiMessageToWeiboRequest. */
    boolean sendRequest(Object request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
