/*
 * Turns a login reply into a UserInfo built from its "obj" member, setting on it the phone and
 * password given to the constructor.
 */
package com.welnetix.p2p.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.welnetix.p2p.model.UserInfo;
import hk.taldazo.common.http.ResponseParser;

final class LoginParser implements ResponseParser {
	
	final String phone;
	final String password;

	LoginParser(String phone, String password) {
		this.phone = phone;
		this.password = password;
	}
	
	/**
	 * Null is returned for a null reply or one without "obj"; a non-object "obj" throws
	 * JSONException.
	 */
	public UserInfo parseUser(JSONObject jsonObj) throws JSONException {
		if(null != jsonObj && jsonObj.has("obj")) {
			jsonObj = jsonObj.getJSONObject("obj");
			if(null != jsonObj) {
				UserInfo user = new UserInfo(jsonObj);
				user.setPhone(phone);
				user.setPassword(password);
				return user;
			}
		}
		return null;
	}

	@Override
	public Object parse(JSONObject jsonObj) throws JSONException {
		return parseUser(jsonObj);
	}

}
