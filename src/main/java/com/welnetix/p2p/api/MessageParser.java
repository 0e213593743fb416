/*
 * Turns the obj array of a message list response into MessageRecord objects, stamping each with
 * the user id given at construction and marking it unread.
 */
package com.welnetix.p2p.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welnetix.p2p.model.MessageRecord;
import hk.taldazo.common.http.ResponseParser;
import hk.taldazo.common.util.DateUtils;

final class MessageParser implements ResponseParser {

    /**
     * Owner id written onto every parsed record; fixed for the parser's lifetime.
     */
    final String userId;

    MessageParser(String userId) {
        this.userId = userId;
    }

    public List parseMessages(JSONObject json) throws JSONException {
        List<MessageRecord> records = null;
        // Null when obj is missing; otherwise one record per element, and create_time, content,
        // message_type and message_id are all required, a missing one throwing JSONException for
        // the whole response.
        if (json == null || !json.has("obj")) {
            return records;
        }
        JSONArray array = json.getJSONArray("obj");
        if (array != null) {
            records = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                MessageRecord record = new MessageRecord();
                records.add(record);
                JSONObject item = array.getJSONObject(i);
                record.setOwnerUserId(userId);
                record.setTime(DateUtils.parseTime(item.getString("create_time")));
                record.setContent(item.getString("content"));
                record.setMessageType(item.getString("message_type"));
                // Each record is set unread here; no read state is taken from the item.
                record.setRead(false);
                record.setServerMessageId(item.getLong("message_id"));
            }
        }
        return records;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseMessages(json);
    }
}
