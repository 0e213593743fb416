/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): a message for the Weibo client.
 */
package com.sina.weibo.sdk.api;

/** A message of a text, an image and a media object. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    /**
     * Any object is taken here, where the SDK's field is a BaseMediaObject.
     */
    public Object mediaObject;
}
