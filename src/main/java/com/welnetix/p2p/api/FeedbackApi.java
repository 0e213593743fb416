/*
 * Posts a user's feedback text to the base server's feedback endpoint as user_id and content form
 * parameters, using HttpRequester.requestDefault with no response parser. A null context, an empty
 * user id or feedback, an empty base URL, or any exception gives a null result.
 */
package com.welnetix.p2p.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.welnetix.p2p.prefs.ServerUrls;
import hk.taldazo.common.http.HttpRequest;
import hk.taldazo.common.http.HttpRequester;
import hk.taldazo.common.http.RequestResult;

/**
 * 反馈的api
 */
public class FeedbackApi {

    private static final String submitFeedbackUrl = "/api/v1/feedback/create";

    /**
     * 发布反馈的接口
     */
    public static RequestResult submitFeedback(Context context, String userId, String feedback) {
        RequestResult result = null;
        if (context == null
                || TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(feedback))
            return result;
        try {
            //1：获取到项目的主要信息
            String base_url = ServerUrls.getBaseUrl(context);
            if (!TextUtils.isEmpty(base_url)) {
                //2:获取到反馈的url
                String requestURL = base_url.concat(submitFeedbackUrl);
                //3：构造请求参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                params.put("content", feedback);
                //4.创建请求
                HttpRequest request = new HttpRequest(requestURL, null, params);
                //5.获取请求结果
                result = HttpRequester.requestDefault(context,
                        request, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
