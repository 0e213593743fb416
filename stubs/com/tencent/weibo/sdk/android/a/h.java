/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android): the posting API.
 */
package com.tencent.weibo.sdk.android.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.sdk.android.b.e;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Posts a text, with a picture or a picture link or alone. Goes to no server: it keeps the post in
 * {@link #lastContent} and {@link #lastPicture} and answers at once, as the service does on success,
 * with the posted text.
 */
public class h {
    public static String lastContent;
    public static Object lastPicture;

    public h(com.tencent.weibo.sdk.android.b.a_2 token) {
    }

    /**
     * Of the arguments, these posts use only the content, the picture and the listener, and ignore
     * the format, position, flags, extra and option, while the Tencent Weibo SDK sends them to the
     * service with the post.
     */
    public void a(Context context, String content, String format, double latitude, double longitude, Bitmap picture,
            int flag1, int flag2, com.tencent.weibo.sdk.android.c.a_2 listener, Object extra, int option) {
        post(content, picture, listener);
    }

    public void a(Context context, String content, String format, double latitude, double longitude, String pictureUrl,
            int flag1, int flag2, com.tencent.weibo.sdk.android.c.a_2 listener, Object extra, int option) {
        post(content, pictureUrl, listener);
    }

    public void a(Context context, String content, String format, double latitude, double longitude,
            int flag1, int flag2, com.tencent.weibo.sdk.android.c.a_2 listener, Object extra, int option) {
        post(content, null, listener);
    }

    private static void post(String content, Object picture, com.tencent.weibo.sdk.android.c.a_2 listener) {
        lastContent = content;
        lastPicture = picture;
        listener.a(new e(new JSONObject(Collections.singletonMap("text", content)).toString(), 0));
    }
}
