/*
 * Turns a reply whose "obj" member is a JSON array into a list of UserInfo, one per element, in
 * array order.
 */
package com.welnetix.p2p.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welnetix.p2p.model.UserInfo;
import hk.taldazo.common.http.ResponseParser;

final class UserListParser implements ResponseParser {

	UserListParser() {
	}
	
	/**
	 * Returns null when "obj" is missing; an empty array gives an empty list, and a non-array
	 * "obj" or a non-object element throws JSONException.
	 */
	public List<UserInfo> parseUserList(JSONObject jsonObj) throws JSONException {
		if(null != jsonObj && jsonObj.has("obj")) {
			JSONArray usersJson = jsonObj.getJSONArray("obj");
			if(null != usersJson) {
				int count = usersJson.length();
				List<UserInfo> users = new ArrayList<UserInfo>(count);

				for(int i = 0; i < count; i++) {
					jsonObj = usersJson.getJSONObject(i);
					users.add(new UserInfo(jsonObj));
				}
				return users;
			}
		}
		return null;
	}

	@Override
	public Object parse(JSONObject jsonObj) throws JSONException {
		return parseUserList(jsonObj);
	}

}
