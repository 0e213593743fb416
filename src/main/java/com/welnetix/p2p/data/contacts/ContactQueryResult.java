/*
 * Carries one query's cursor with its keyword. isAppContact is true for the full owner list and
 * false for the credit-filtered list.
 */
package com.welnetix.p2p.data.contacts;

import android.database.Cursor;

/**
 * 表示联系人查询结果的模型
 */
public class ContactQueryResult {
	public final String keyword;
	public final Cursor cursor;
	public boolean isAppContact;

	public ContactQueryResult(String keyword, boolean isAppContact, Cursor c) {
		this.keyword = keyword;
		this.isAppContact = isAppContact;
		this.cursor = c;
	}
}
