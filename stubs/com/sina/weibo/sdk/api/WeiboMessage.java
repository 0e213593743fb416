/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): a message for the Weibo client.
 */
package com.sina.weibo.sdk.api;

/** A message of one media object. */
public class WeiboMessage {
    public Object mediaObject;
}
