/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): a piece of a message for the Weibo client.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    public Bitmap thumbImage;

    /**
     * Keeps the bitmap itself here, where the SDK compresses it into thumbData bytes.
     */
    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }
}
