/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the app hands it share requests and reads
 * its reply in wxapi.WXEntryActivity. No WeChat app is involved.
 */
package com.tencent.mm.sdk.openapi;

public class WXImageObject {
    public String imagePath;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
