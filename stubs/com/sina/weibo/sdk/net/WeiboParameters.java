/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the parameters of a REST call.
 */
package com.sina.weibo.sdk.net;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named texts and pictures, in the order they were put. */
public class WeiboParameters {
    public final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, Bitmap value) {
        values.put(key, value);
    }
}
