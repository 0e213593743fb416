/*
 * Holds one app contact as stored in TB_APP_CONTACT. ContactsHelper fills it from a cursor row and
 * turns it back into insert values, and insertContacts derives its pinyin, sort fields and joined
 * phone text before saving. Identity rests on the phone text alone: equals, hashCode and compareTo
 * read only the phone field, so two contacts with the same phone are equal and sort together.
 */
package com.welnetix.p2p.data.contacts;

import java.util.List;

/**
 * 联系人实体类
 */
public class Contact extends SpellableEntity implements Comparable {

	/**
	 * Orders by phone text only. A null argument sorts before this contact, and a null phone
	 * sorts before any phone; two null phones are equal.
	 */
	public int compareContacts(Contact contact) { // 对联系人排序的策略

		if (this == contact)
			return 0;
		if (contact == null)
			return 1;

		if (phone == null)
			return contact.phone == null ? 0 : -1;
		if (contact.phone == null)
			return 1;

		return phone.compareTo(contact.phone);
	}

	/**
	 * 联系人类别
	 */
	private int type;
	/**
	 * 联系人名字
	 */
	private String username;
	/**
	 * 联系人电话号码
	 */
	private String phone;
	/**
	 * 联系人头像地址
	 */
	private String portraitUrl;

	private String contactLookupKey;

	/**
	 * 排序号
	 */
	private int sortIndex;
	/**
	 * 拼音首字母
	 */
	private String spellIndex;
	/**
	 * 拼音
	 */
	private String spellCode;

	private String pinYin;
	private String sortKey;

	/**
	 * Holds the row's _id column as text. updateCreditAmount uses it as the selection argument.
	 */
	private String rowId;

	/**
	 * Stored in the IS_REGISTERED column as 1 or 0, and only the value 1 reads back as true.
	 */
	private boolean registered;
	/**
	 * Kept as text. A null or empty value is written as SQL NULL, which the credit-filtered
	 * queries in ContactQueryTask leave out.
	 */
	private String creditAmount;
	private String ownerUserId;
	/**
	 * Elements are FriendPhone objects. insertContacts joins their numbers into phone and inserts
	 * one phone-number row for each.
	 */
	private List friends;
	private String friendUserId;
	private String nickname;

	public String getPinYin() {
		return pinYin;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public void setFriends(List friends) {
		this.friends = friends;

	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public List getFriends() {
		return this.friends;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public int compareTo(Object obj) {
		// Casts without checking, so an argument that is not a Contact throws ClassCastException.
		return compareContacts((Contact) obj);
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setOwnerUserId(String ownerUserId) {
		this.ownerUserId = ownerUserId;
	}

	public void setSpellIndex(String spellIndex) {
		this.spellIndex = spellIndex;
	}

	public boolean isRegistered() {
		return this.registered;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		// A contact with a null phone equals only itself, even against another contact whose phone
		// is also null.
		if (this.phone != null && o != null && o instanceof Contact) {
			Contact otherContact = (Contact) o;
			return this.phone.equals(otherContact.phone);
		}

		return false;
	}

	/**
	 * @return the rowId
	 */
	public String getRowId() {
		return rowId;
	}

	public void setFriendUserId(String friendUserId) {
		this.friendUserId = friendUserId;
	}

	public String getOwnerUserId() {
		return ownerUserId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSpellCode() {
		return spellCode;
	}

	public void setCreditAmount(String creditAmount) {
		this.creditAmount = creditAmount;
	}

	public String getSpellIndex() {
		return spellIndex;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFriendUserId() {
		return this.friendUserId;
	}

	public void setPhone(String phoneNumber) {
		this.phone = phoneNumber;
	}

	public String getNickname() {
		return nickname;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getCreditAmount() {
		return this.creditAmount;
	}

	public String getUsername() {
		return this.username;
	}

	public String getPhone() {
		return this.phone;
	}

	public int getType() {
		return this.type;
	}

	public String getSortKey() {
		return sortKey;
	}

	@Override
	public String toString() {
		// Lists username, phone and lookup key, then appends the SpellableEntity text.
		StringBuilder s = new StringBuilder();
		s.append(";username=");
		s.append(username);
		s.append(";phonenumber=");
		s.append(phone);
		s.append(";contactLookupKey=");
		s.append(contactLookupKey);
		s.append(";");
		s.append(super.toString());
		return s.toString();
	}

	public int hashCode() {
		// Returns 0 for a null phone. Otherwise it agrees with equals, since both use only the
		// phone string.
		if (phone == null)
			return 0;
		return phone.hashCode();
	}
}
