/*
 * Asks the base server for the latest version with a request that has no body and no parameters,
 * and parses the reply with VersionParser into an UpdateVersionInfo. Only a null context is
 * rejected up front; an empty base URL or any exception also yields null.
 */
package com.welnetix.p2p.api;

import android.content.Context;
import android.text.TextUtils;

import com.welnetix.p2p.prefs.ServerUrls;
import hk.taldazo.common.http.HttpRequest;
import hk.taldazo.common.http.HttpRequester;
import hk.taldazo.common.http.RequestResult;

/**
 * 检查更新
 */
public class UpdateApi {

    /**
     * 获取最新版本信息
     */
    private static final String getLatestVersionUrl = "/api/v1/update/getlatestversion";

    /**
     * 从服务器中获取最新的版本信息
     *
     * @param context
     */
    public static RequestResult getLatestVersion(Context context) {
        RequestResult result = null;
        if (context == null)
            return result;
        try {
            //1：获取到项目的主要信息
            String service_url = ServerUrls.getBaseUrl(context);
            if (!TextUtils.isEmpty(service_url)) {
                //2：拼接请求地址
                String requestUrl = service_url.concat(getLatestVersionUrl);
                //3.创建请求
                HttpRequest request = new HttpRequest(requestUrl, null, null);
                //4.获取结果
                VersionParser parser = new VersionParser();
                result = HttpRequester.request(context, request, null, parser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
