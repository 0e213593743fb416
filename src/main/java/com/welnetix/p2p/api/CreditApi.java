/*
 * Static calls to the credit endpoints on the base server: friend ranking, the caller's own credit
 * summary, the full-server ranking, granting credit to a phone number, and a status-filtered
 * record list. Each call validates its arguments, reads the base URL from ServerUrls, appends its
 * endpoint path, puts the arguments into a string parameter map, and runs HttpRequester.request
 * with a response parser chosen for that endpoint. A null result covers a rejected argument, an
 * empty base URL and a printed, swallowed exception alike, so callers cannot tell these cases
 * apart.
 */
package com.welnetix.p2p.api;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import com.welnetix.p2p.model.FriendListType;
import com.welnetix.p2p.model.RankingLoader;
import com.welnetix.p2p.prefs.ServerUrls;
import hk.taldazo.common.http.HttpRequest;
import hk.taldazo.common.http.HttpRequester;
import hk.taldazo.common.http.RequestResult;
import hk.taldazo.common.http.ResponseParser;

/**
 * 信誉的队列
 * 1:/api/v1/credit/topFriends 获取好友的排行
 */
public class CreditApi {

    private static ResponseParser rankingParser = new RankingParser();

    /**
     * 信用记录的时间格式
     */
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * 通过用户的账号从服务器获取信用的排行
     */
    private static final String getRankingsUrl = "/api/v1/credit/topFriends";

    /**
     * 通过用户的账号从服务器获取信用的排行
     */
    public static RequestResult getTopFriends(Context context, String userid) {
        RequestResult result = null;
        if (context == null || TextUtils.isEmpty(userid))
            return result;
        try {
            //1：获取到项目的主要信息
            String service_url = ServerUrls.getBaseUrl(context);
            if (!TextUtils.isEmpty(service_url)) {
                //2：拼接请求地址
                String requestUrl = service_url.concat(getRankingsUrl);
                //3.构造请求参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userid);
                //创建请求
                HttpRequest request = new HttpRequest(requestUrl, null, params);
                // RankingLoader gets the context, the FRIENDS list type and this user's id; the
                // full-server call builds it with FULL_SERVER and a null id instead.
                RankingLoader parser = new RankingLoader(context, FriendListType.FRIENDS, userid);
                //4:发送请求
                result = HttpRequester.request(context, request, null,
                        parser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 从服务器获取我的信用概况
     */
    private static final String getMyWorthUrl = "/api/v1/credit/myWorth";

    /**
     * 从服务器获取我的信用概况
     */
    public static RequestResult getMyWorth(Context context, String userid, int pageno) {
        RequestResult result = null;
        // Page numbers start at 1: zero or a negative pageno returns null before any request, and
        // the number is sent as decimal text, e.g. 3 becomes "3".
        if (context == null || TextUtils.isEmpty(userid) || pageno <= 0)
            return result;
        try {
            //1：获取到项目的主要信息
            String service_url = ServerUrls.getBaseUrl(context);
            if (!TextUtils.isEmpty(service_url)) {
                //2：拼接请求地址
                String requestUrl = service_url.concat(getMyWorthUrl);
                //3.构造请求参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userid);
                params.put("page_no", String.valueOf(pageno));
                //创建请求
                HttpRequest request = new HttpRequest(requestUrl, null, params);
                //获取结果
                CreditSummaryParser parser = new CreditSummaryParser();
                result = HttpRequester.request(context, request, null, parser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 全服的排行
     */
    private static final String getFullServiceRankingsUrl = "/api/v1/credit/fullServiceRankings";

    /**
     * 分页获取全服排行的队列信息
     *
     * @param context
     * @param pageNum 第几页
     */
    public static RequestResult getFullServiceRankings(Context context, String userid, String pageNum) {
        RequestResult result = null;
        // pageNum is passed through as text with no numeric check, unlike getMyWorth; only an
        // empty value is rejected.
        if (context == null || TextUtils.isEmpty(pageNum) || TextUtils.isEmpty(userid))
            return result;
        try {
            //1：获取到项目的主要信息
            String service_url = ServerUrls.getBaseUrl(context);
            if (!TextUtils.isEmpty(service_url)) {
                //2：拼接请求地址
                String requestUrl = service_url.concat(getFullServiceRankingsUrl);
                //3.构造请求参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("page_no", pageNum);
                params.put("user_id", userid);
                //4.创建请求
                HttpRequest request = new HttpRequest(requestUrl, null, params);
                //5.获取结果
                RankingLoader parser = new RankingLoader(context, FriendListType.FULL_SERVER, null);
                result = HttpRequester.request(context, request, null, parser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 给好友发信用
     */
    private static final String giveCreditToFriendURL = "/api/v1/credit/credit";

    /**
     * 给好友发信用
     *
     * @param context
     * @param userid
     * @param target_phone_id 给信用的电话号码
     * @param credit_amount   信用的积分
     */
    public static RequestResult giveCredit(Context context, String userid, String target_phone_id,
                                           String credit_amount) {
        RequestResult result = null;
        // All three strings must be non-empty; credit_amount is forwarded as given, with no
        // numeric check made here.
        if (context == null || TextUtils.isEmpty(userid) || TextUtils.isEmpty(target_phone_id)
                || TextUtils.isEmpty(credit_amount))
            return result;
        try {
            //1：获取到项目的主要信息
            String service_url = ServerUrls.getBaseUrl(context);
            if (!TextUtils.isEmpty(service_url)) {
                //2：拼接请求地址
                String requestUrl = service_url.concat(giveCreditToFriendURL);
                //3.构造请求参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userid);
                params.put("target_phone_id", target_phone_id);
                params.put("credit_amount", credit_amount);
                //4.创建请求
                HttpRequest request = new HttpRequest(requestUrl, null, params);
                //5.获取结果
                result = HttpRequester.request(context, request, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 我的下载
     */
    private static final String getRecordListUrl = "/api/v1/credit/download";

    /**
     * 我发布的记录
     *
     * @param context
     * @param userid
     * @param downloadOrArtial 1 或 2
     */
    public static RequestResult getDownloads(Context context, String userid, int downloadOrArtial) {
        RequestResult result = null;
        // downloadOrArtial must be exactly 1 or 2; any other value, e.g. 0 or 3, returns null
        // before a request. It is sent as the status parameter.
        if (context == null || TextUtils.isEmpty(userid) ||
                (1 != downloadOrArtial && 2 != downloadOrArtial))
            return result;
        try {
            //1：获取到项目的主要信息
            String service_url = ServerUrls.getBaseUrl(context);
            if (!TextUtils.isEmpty(service_url)) {
                //2：拼接请求地址
                String requestUrl = service_url.concat(getRecordListUrl);
                //3.构造请求参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userid);
                params.put("status", String.valueOf(downloadOrArtial));
                //4.创建请求
                HttpRequest request = new HttpRequest(requestUrl, null, params);
                //5.获取结果
                FriendListParser parser = new FriendListParser();
                result = HttpRequester.request(context, request, null, parser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
