/*
 * Holds one phone entry of a contact, built from a JSON object or through setters. insertContacts
 * joins these numbers into the contact's phone and stores one phone row for each.
 */
package com.welnetix.p2p.data.contacts;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendPhone implements Serializable {
	private String displayName;
	private String friendPhoneId;
	private String friendPhone;
	private String friendUserId;
	private boolean registered;

	/**
	 * A null object leaves every field at its default. Each key is read only when it is present
	 * and not JSON null.
	 */
	public FriendPhone(JSONObject item) throws JSONException {
		if (item != null) {

			if (item.has("friend_phone_id")
					&& !item.isNull("friend_phone_id")) {
				// Numeric ids are read as long and kept as decimal text, so 42 becomes "42".
				this.friendPhoneId = String.valueOf(item
						.getLong("friend_phone_id"));
			}

			if (item.has("friend_phone") && !item.isNull("friend_phone")) {
				this.friendPhone = item.getString("friend_phone");
			}

			if (item.has("friend_user_id") && !item.isNull("friend_user_id")) {
				this.friendUserId = String.valueOf(item.getLong("friend_user_id"));
			}

			if (item.has("is_register") && !item.isNull("is_register")) {
				// registered stays false when is_register is absent or null.
				this.registered = item.getBoolean("is_register");
			}
		}
	}

	public FriendPhone() {

	}

	public String getFriendPhoneId() {
		return friendPhoneId;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public String getFriendPhone() {
		return friendPhone;
	}

	public void setFriendPhoneId(String friendPhoneId) {
		this.friendPhoneId = friendPhoneId;
	}

	public void setFriendPhone(String friendPhone) {
		this.friendPhone = friendPhone;
	}

	public boolean isRegistered() {
		return registered;
	}

	public String getFriendUserId() {
		return friendUserId;
	}

	public void setFriendUserId(String friendUserId) {
		this.friendUserId = friendUserId;
	}

}
