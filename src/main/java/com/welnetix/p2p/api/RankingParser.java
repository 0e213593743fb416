/*
 * Builds a CreditRanking from a response's obj: the rank, total credited money and count, and an
 * optional list of FriendInfo entries, one per element of credit_list.
 */
package com.welnetix.p2p.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welnetix.p2p.model.CreditRanking;
import com.welnetix.p2p.model.FriendInfo;
import hk.taldazo.common.http.ResponseParser;

final class RankingParser implements ResponseParser {

    public CreditRanking parseRanking(JSONObject json) throws JSONException {
        // Null when obj is missing; ranking, total_credited_money and total_credited_num are
        // required, while a credit_list that is absent, JSON null or empty leaves the credits
        // unset.
        if (json == null || !json.has("obj")) {
            return null;
        }
        JSONObject obj = json.getJSONObject("obj");
        CreditRanking ranking = null;
        if (obj != null) {
            ranking = new CreditRanking();
            ranking.setRanking(obj.getLong("ranking"));
            ranking.setTotalCreditedMoney(obj.getLong("total_credited_money"));
            ranking.setTotalCreditedNum(obj.getLong("total_credited_num"));

            if (obj.has("credit_list") && !obj.isNull("credit_list")) {
                JSONArray credits = obj.getJSONArray("credit_list");
                if (credits != null && credits.length() > 0) {
                    List<FriendInfo> friendList = new ArrayList<>(credits
                            .length());
                    ranking.setCredits(friendList);
                    for (int i = 0; i < credits.length(); i++) {
                        // Each element must be an object; FriendInfo reads its own fields from it.
                        friendList.add(new FriendInfo(credits.getJSONObject(i)));
                    }
                }
            }
        }
        return ranking;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseRanking(json);
    }
}
