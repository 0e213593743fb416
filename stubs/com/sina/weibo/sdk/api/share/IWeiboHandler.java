/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the app's side of a reply from the Weibo client.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
