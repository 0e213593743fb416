/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): a piece of a message for the Weibo client.
 */
package com.sina.weibo.sdk.api;

public class VideoObject {
    public String identify;
    public String title;
    public String description;
}
