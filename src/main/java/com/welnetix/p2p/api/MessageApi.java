/*
 * Fetches a user's messages from the base server and reports messages as read. getMessages sends
 * user_id and, when given, message_id, and parses the reply with a MessageParser bound to the same
 * user id, so every record carries its owner; markAsRead sends all ids as one JSON array string.
 * Both go through HttpRequester.requestDefault and return null on rejected input, an empty base
 * URL or any exception.
 */
package com.welnetix.p2p.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import com.welnetix.p2p.prefs.ServerUrls;
import hk.taldazo.common.http.HttpRequest;
import hk.taldazo.common.http.HttpRequester;
import hk.taldazo.common.http.RequestResult;

/**
 * 消息的拉取
 * 1.通过userid来拉取消息
 * 2. 设置消息对自己的已读的效果
 */
public class MessageApi {

    /**
     * 从服务器中拉取消息
     */
    private static final String getMessagesUrl = "/api/v1/message/list";

    /**
     * 从服务器中拉取消息
     * <p/>
     * messageid 可以为空，此时不带 message_id 参数
     *
     * @param context
     * @param userId
     * @param messageid 向前追溯的消息id
     */
    public static RequestResult getMessages(Context context, String userId, String messageid) {
        RequestResult result = null;
        // messageid is optional; only the context and user id are required.
        if (context == null
                || TextUtils.isEmpty(userId))
            return result;
        try {
            //1：获取到项目的主要信息
            String base_url = ServerUrls.getBaseUrl(context);
            if (!TextUtils.isEmpty(base_url)) {
                //2:获取到消息的url
                String requestURL = base_url.concat(getMessagesUrl);
                //3：构造请求参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                // An empty messageid leaves the parameter out entirely rather than sending an
                // empty value, so the request then carries only user_id.
                if (!TextUtils.isEmpty(messageid)) {
                    params.put("message_id", messageid);
                }
                //4.创建请求
                HttpRequest request = new HttpRequest(requestURL, null, params);
                //5：创建解析器
                MessageParser parser = new MessageParser(userId);
                //6:获取结果
                result = HttpRequester.requestDefault(context,
                        request, null, parser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static final String setMessagesReadUrl = "/api/v1/message/read";

    /**
     * 设置消息为已读
     *
     * @param context
     * @param userId
     * @param messages
     */
    public static RequestResult markAsRead(Context context, String userId, List messages) {
        RequestResult result = null;
        // A null or empty list returns null without contacting the server.
        if (context == null
                || TextUtils.isEmpty(userId)
                || messages == null || messages.size() <= 0)
            return result;
        try {
            //1：获取到项目的主要信息
            String base_url = ServerUrls.getBaseUrl(context);
            if (!TextUtils.isEmpty(base_url)) {
                //2:获取到已读的url
                String requestURL = base_url.concat(setMessagesReadUrl);
                //3：构造请求参数
                Map<String, String> params = new HashMap<String, String>();
                // Elements go into the array in list order through JSONArray.put, so numbers stay
                // numbers and strings are quoted: a list of 12 and 15 gives [12,15], while the
                // string "12" gives ["12"].
                JSONArray array = new JSONArray();
                for (int i = 0; i < messages.size(); i++) {
                    array.put(messages.get(i));
                }
                params.put("user_id", userId);
                // The whole array travels as a single string parameter, because the parameter map
                // holds only strings.
                params.put("message_ids", array.toString());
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
