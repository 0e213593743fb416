/*
 * Reads the obj array of a response into a list of Contact objects, each with a name, a
 * registration flag, an optional credit amount and an optional list of FriendPhone entries built
 * from phone_list.
 */
package com.welnetix.p2p.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welnetix.p2p.data.contacts.Contact;
import com.welnetix.p2p.data.contacts.FriendPhone;
import hk.taldazo.common.http.ResponseParser;

final class FriendListParser implements ResponseParser {

    /**
     * Returns null both when obj is missing and when the array is empty, so callers never get an
     * empty list. friend_name and is_register are required in every item; a missing one throws
     * JSONException and loses the whole list.
     */
    public List parseFriends(JSONObject json) throws JSONException {
        if (json == null || !json.has("obj")) {
            return null;
        }
        JSONArray obj = json.getJSONArray("obj");
        List<Contact> contacts = null;
        if (obj != null && obj.length() > 0) {
            contacts = new ArrayList<>();
            for (int i = 0; i < obj.length(); i++) {
                Contact contact = new Contact();
                contacts.add(contact);
                JSONObject item = obj.getJSONObject(i);
                contact.setUsername(item.getString("friend_name"));
                contact.setRegistered(item.getBoolean("is_register"));
                if (item.has("credit_amount") && !item.isNull("credit_amount")) {
                    // Stored as the text of the long value, e.g. 20 becomes "20"; when the key is
                    // absent or JSON null the contact's credit amount is not set.
                    contact.setCreditAmount(String.valueOf(item.getLong("credit_amount")));
                }
                if (item.has("phone_list") && !item.isNull("phone_list")) {
                    JSONArray phoneList = item.getJSONArray("phone_list");
                    if (phoneList != null && phoneList.length() > 0) {
                        // The phone list is attached before it is filled; an empty phone_list
                        // leaves the contact's phones unset rather than empty.
                        List<FriendPhone> phones = new ArrayList<>(phoneList.length());
                        contact.setFriends(phones);
                        for (int j = 0; j < phoneList.length(); j++) {
                            JSONObject jsonObject = phoneList.getJSONObject(j);
                            if (jsonObject != null) {
                                FriendPhone phone = new FriendPhone(jsonObject);
                                phones.add(phone);
                            }
                        }
                    }
                }
            }
        }
        return contacts;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseFriends(json);
    }
}
