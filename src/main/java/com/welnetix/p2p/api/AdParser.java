/*
 * Turns an ad response into an AdData holding an optional time string and a list of AdDetailData,
 * one built from each element of the ads array; HttpRequester reaches it through parse.
 */
package com.welnetix.p2p.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welnetix.p2p.ad.AdData;
import com.welnetix.p2p.ad.AdDetailData;
import hk.taldazo.common.http.ResponseParser;

final class AdParser implements ResponseParser {

    /**
     * Returns null only for a null input; otherwise an AdData whose time and ads stay unset when
     * their keys are absent or JSON null. Each array element must be an object, or getJSONObject
     * throws JSONException and the whole parse fails.
     */
    public AdData parseAds(JSONObject json) throws JSONException {
        AdData adData = null;
        if (json != null) {
            adData = new AdData();
            //1:获取时间
            if (json.has("time") && !json.isNull("time")) {
                adData.setTime(json.getString("time"));
            }
            //2:获取广告列表
            if (json.has("ads") && !json.isNull("ads")) {
                JSONArray ads = json.getJSONArray("ads");
                if (ads != null) {
                    // The list is attached to the AdData before it is filled, so every entry added
                    // below is visible through the AdData; its capacity is the array length.
                    List<AdDetailData> listData = new ArrayList<AdDetailData>(ads.length());
                    adData.setAds(listData);
                    for (int i = 0; i < ads.length(); i++) {
                        JSONObject jsonObject = ads.getJSONObject(i);
                        AdDetailData detaildata = new AdDetailData(jsonObject);
                        listData.add(detaildata);
                    }
                }
            }
        }
        return adData;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseAds(json);
    }
}
