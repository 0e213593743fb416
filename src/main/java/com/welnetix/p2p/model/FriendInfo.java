/*
 * Holds one ranked friend entry: who the friend is, their credited totals, which list it belongs
 * to and its position in that list. readJson fills the friend fields from a server object.
 * sortOrder, friendType, ownerUserId and rowId are set by callers such as RankingLoader, which
 * reuses instances and calls reset between uses.
 */
package com.welnetix.p2p.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendInfo implements JsonSerializable, Serializable {
	private String rowId;
	/**
	 * Which list this entry was loaded for; set by the caller, never read from JSON.
	 */
	private FriendListType friendType;
	/**
	 * Rank within the list, where ties share a value; assigned by RankingLoader.
	 */
	private long sortOrder;
	
	private String friendUserId;
	private String friendName;
	private String friendPhoneId;
	private String friendIconUrl;
	private long totalCreditedMoney;
	private long totalCreditedNum;
	private String ownerUserId;
	
	public FriendInfo() {		
	}
	
	public FriendInfo(JSONObject json) throws JSONException {
		readJson(json);
	}
	
	public long getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(long sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setFriendType(FriendListType friendType) {
		this.friendType = friendType;
	}

	public void setOwnerUserId(String ownerUserId) {
		this.ownerUserId = ownerUserId;
	}

	@Override
	public void readJson(JSONObject json) throws JSONException {
		// Each key is read only when present and not JSON null, so missing keys keep whatever the
		// object already held, and a reused instance needs reset first. A null object is ignored.
		if (json != null) {
			// The id is read as a number and stored as its decimal text, so 42 becomes "42"; a
			// non-numeric value throws JSONException.
			if (json.has("friend_user_id") && !json.isNull("friend_user_id"))
				friendUserId = String.valueOf(json.getLong("friend_user_id"));
			if (json.has("friend_name") && !json.isNull("friend_name"))
				friendName = json.getString("friend_name");;
			if (json.has("friend_phone_id") && !json.isNull("friend_phone_id"))
				friendPhoneId = json.getString("friend_phone_id");
			if (json.has("friend_icon_url") && !json.isNull("friend_icon_url"))
				friendIconUrl = json.getString("friend_icon_url");
			if (json.has("total_credited_num") && !json.isNull("total_credited_num"))
				totalCreditedNum = json.getLong("total_credited_num");
			if (json.has("total_credited_money") && !json.isNull("total_credited_money"))
				totalCreditedMoney = json.getLong("total_credited_money");
		}
	}
	
	public String getOwnerUserId() {
		return ownerUserId;
	}

	public void setTotalCreditedNum(long totalCreditedNum) {
		this.totalCreditedNum = totalCreditedNum;
	}

	public void setFriendPhoneId(String friendPhoneId) {
		this.friendPhoneId = friendPhoneId;
	}

	@Override
	public void writeJson(JSONObject json){
	}

	public String getFriendPhoneId() {
		return friendPhoneId;
	}

	public void setTotalCreditedMoney(long totalCreditedMoney) {
		this.totalCreditedMoney = totalCreditedMoney;
	}

	public void setFriendUserId(String friendUserId) {
		this.friendUserId = friendUserId;
	}

	public FriendListType getFriendType() {
		return friendType;
	}

	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public String getFriendUserId() {
		return friendUserId;
	}

	public void setFriendIconUrl(String friendIconUrl) {
		this.friendIconUrl = friendIconUrl;
	}

	public String getFriendIconUrl() {
		return friendIconUrl;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFriendName() {
		return friendName;
	}

	public long getTotalCreditedNum() {
		return totalCreditedNum;
	}
	
	public long getTotalCreditedMoney() {
		return totalCreditedMoney;
	}

	/**
	 * Returns every field to its default so a pooled instance carries nothing from its previous
	 * entry. ownerUserId is cleared too and must be set again where it is needed.
	 */
	public void reset() {
		rowId = null;
		friendUserId = ownerUserId = friendUserId = friendName = friendPhoneId = friendIconUrl = null;
		totalCreditedMoney = totalCreditedNum = 0L;
		friendType = null;
		sortOrder = 0L;
	}

}
