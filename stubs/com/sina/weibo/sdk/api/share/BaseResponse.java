/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the Weibo client's reply to a share.
 */
package com.sina.weibo.sdk.api.share;

/** The result code: 0 shared, 1 cancelled, 2 failed. */
public class BaseResponse {
    public int errCode;
}
