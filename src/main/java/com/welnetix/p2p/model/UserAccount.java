/*
 * Account record for the signed-in user, serialized with upper-case keys. The nested user info
 * travels as a JSON string inside that object rather than as a nested object.
 */
package com.welnetix.p2p.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount implements JsonSerializable {
	private String accountId;	
	private String phone;
	private String password;
	private String userId;
	private UserInfo userInfo;
	
	public UserAccount() {
	}
	
	public UserAccount(JSONObject json) throws JSONException {	
		readJson(json);
	}
	
	public UserInfo getUserInfo() {

		return userInfo;
	}
	
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public void readJson(JSONObject json) throws JSONException {
		// Every field is reassigned, so a key absent from the input becomes null. A USER_INFO that
		// is absent, empty or fails to parse leaves userInfo unchanged, and the parse error is
		// dropped.
		accountId = json.has("ID") ? json.getString("ID") : null;
		phone = json.has("PHONE") ? json.getString("PHONE") : null;
		password = json.has("PASSWORD") ? json.getString("PASSWORD") : null;
		userId = json.has("USERID") ? json.getString("USERID") : null;
		String jsonOfUserInfo = json.has("USER_INFO") ? json.getString("USER_INFO") : null;
		if (!TextUtils.isEmpty(jsonOfUserInfo)) {
			try {
				userInfo = new UserInfo(new JSONObject(jsonOfUserInfo));
			} catch (Exception e) {
			}
		}
	}

	public String getUserId() {
		return userId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	@Override
	public void writeJson(JSONObject json) throws JSONException {
		// ID is always written; String.valueOf turns a null id into the text null.
		json.put("ID", String.valueOf(accountId));
		// Empty values remove the key, so writing into a reused object drops stale entries.
		if (TextUtils.isEmpty(phone)) {
			json.remove("PHONE");
		} else
			json.put("PHONE", phone);
		
		if (TextUtils.isEmpty(password)) {
			json.remove("PASSWORD");
		} else
			json.put("PASSWORD", password);

		if (TextUtils.isEmpty(userId)) {
			json.remove("USERID");
		} else
			json.put("USERID", userId);

		// The user info is written as its JSON text, matching the string that readJson parses
		// back.
		if (userInfo != null) {
			JSONObject userInfoJson = new JSONObject();
			userInfo.writeJson(userInfoJson);
			json.put("USER_INFO", userInfoJson.toString());
		}
	}


	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
}
