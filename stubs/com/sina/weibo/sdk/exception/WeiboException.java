/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): an error of the service.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
