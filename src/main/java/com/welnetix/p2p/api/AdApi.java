/*
 * Requests the ad list for a phone number from the API host, optionally with a location, and hands
 * the response to AdParser. The host comes from ServerUrls.getApiUrl, the ad path is appended to
 * it, and the arguments travel as a JSON body. A null context, an empty mobile, an empty host or
 * any exception that is printed and swallowed all give a null result.
 */
package com.welnetix.p2p.api;

import android.content.Context;
import android.text.TextUtils;

import com.welnetix.p2p.prefs.ServerUrls;

import org.json.JSONObject;

import hk.taldazo.common.http.HttpRequest;
import hk.taldazo.common.http.HttpRequester;
import hk.taldazo.common.http.RequestResult;

/**
 * 拉取广告的办法
 */
public class AdApi {

    /**
     * 拉取广告的请求
     */
    private static final String fetchAdsUrl = "/ad/getAds.do";

    /**
     * 从服务器获取广告
     *
     * @param context
     * @param mobile      电话号码
     * @param longitude   经度
     * @param latitude    纬度
     */
    public static RequestResult fetchAds(Context context, String mobile,String longitude, String latitude) {
        RequestResult result = null;
        if (context == null || TextUtils.isEmpty(mobile))
            return result;
        try {
            //1：获取到项目的主要信息
            String api_url = ServerUrls.getApiUrl(context);
            if (!TextUtils.isEmpty(api_url)) {
                //2：拼接请求地址
                String requestUrl = api_url.concat(fetchAdsUrl);
                //3.构造json数据请求
                JSONObject json = new JSONObject();
                json.put("mobile", mobile);
                // Location fields go in only as a pair: if either coordinate is empty, the body
                // holds only the mobile number, and agentName is sent only alongside the
                // coordinates.
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    json.put("latitude", latitude);
                    json.put("longtitude", longitude);
                    json.put("agentName", "");
                }
                // The JSON object is the request body and the parameter map is null, the reverse
                // of the other API calls in this package, which send form parameters and no body.
                HttpRequest request = new HttpRequest(requestUrl, json, null);
                result = HttpRequester.request(context, request, null, new AdParser());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
