/*
 * Builds a CreditSummary from the obj member of a response: total credited money and count, an
 * optional ranking, and a list of TimedNote entries. Each note's text is the credit amount and its
 * time is create_time parsed with CreditApi.DATE_FORMAT.
 */
package com.welnetix.p2p.api;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welnetix.p2p.model.CreditSummary;
import com.welnetix.p2p.model.TimedNote;
import hk.taldazo.common.http.ResponseParser;

final class CreditSummaryParser implements ResponseParser {

    public CreditSummary parseSummary(JSONObject json) throws JSONException {
        CreditSummary summary = null;
        // Returns null when obj is missing; after that, total_credited_money, total_credited_num
        // and credit_list are required, and getLong or getJSONArray throws JSONException if any of
        // them is absent.
        if (json == null || !json.has("obj")) {
            return summary;
        }
        JSONObject object = json.getJSONObject("obj");
        summary = new CreditSummary();
        summary.setTotalCreditedMoney(object.getLong("total_credited_money"));
        summary.setTotalCreditedNum(object.getLong("total_credited_num"));
        if (object.has("ranking") && !object.isNull("ranking")) {
            summary.setRanking(object.getLong("ranking"));
        }
        JSONArray credits = object.getJSONArray("credit_list");
        if (credits != null && credits != JSONObject.NULL) {
            List<TimedNote> creditList = new ArrayList<>();
            summary.setCredits(creditList);
            for (int i = 0; i < credits.length(); i++) {
                TimedNote note = new TimedNote();
                creditList.add(note);
                // The amount is read as a long and turned into text, e.g. 150 becomes "150".
                note.setText(String.valueOf(credits.getJSONObject(i).getLong("credit_amount")));
                // A create_time that fails to parse only leaves this note's time unset; the note
                // is already in the list, so it still appears.
                try {
                    note.setTime(CreditApi.DATE_FORMAT.parse(credits.getJSONObject(i).getString("create_time")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return summary;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseSummary(json);
    }
}
