/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): a piece of a message for the Weibo client.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap image;

    /**
     * Keeps the bitmap itself here, where the SDK compresses it into imageData bytes.
     */
    public void setImageObject(Bitmap image) {
        this.image = image;
    }
}
