/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): runs a REST call.
 */
package com.sina.weibo.sdk.net;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Goes to no server: it keeps the call in {@link #lastUrl} and {@link #lastParams} and answers
 * at once, as the service does on success, with the text parameters posted as a JSON object.
 */
public class AsyncWeiboRunner {
    public static String lastUrl;
    public static WeiboParameters lastParams;

    public static void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // httpMethod is ignored, and the listener runs on the caller's thread, where the SDK runs
        // the call in the background.
        lastUrl = url;
        lastParams = params;
        Map<String, Object> posted = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : params.values.entrySet()) {
            if (entry.getValue() instanceof String) {
                posted.put(entry.getKey(), entry.getValue());
            }
        }
        listener.onComplete(new JSONObject(posted).toString());
    }
}
