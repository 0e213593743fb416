/*
 * Runs two contact queries off the UI thread for one owner and keyword, and hands each cursor to
 * the callback as a progress update. The first query returns all of the owner's contacts and the
 * second only those with a credit amount; both are ordered by SPELLCHAR. publishProgress moves
 * each result to the UI thread, where onProgressUpdate calls notifyResult and notifyResult calls
 * the callback.
 */
package com.welnetix.p2p.data.contacts;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * 用于查询联系人数据的task，避免阻塞主进程
 */
public class ContactQueryTask extends
		AsyncTask<Void, ContactQueryResult, Void> {
	private static final String OWNER_SELECTION = "OWNER_USER_ID"
			+ "=?";
	private static final String CREDIT_NOT_NULL_SELECTION = "CREDIT_AMOUNT"
			+ " IS NOT NULL ";
	private static final String OWNER_WITH_CREDIT_SELECTION = OWNER_SELECTION
			+ " AND " + CREDIT_NOT_NULL_SELECTION;

	/**
	 * The parentheses keep the owner condition applied to all three LIKE alternatives.
	 */
	private static final String SEARCH_SELECTION = OWNER_SELECTION + " AND ("
			+ "SORT_KEY" + " like ?" + " OR " + "PHONE"
			+ " like ?" + " OR " + "USERNAME" + " like ?" + ")";

	private static final String SEARCH_WITH_CREDIT_SELECTION = SEARCH_SELECTION
			+ " AND " + CREDIT_NOT_NULL_SELECTION;

	private Context context;
	private String keyword;
	private ContactQueryCallback callback;
	private String ownerUserId;

	protected void notifyResult(ContactQueryResult... values) {
		// Only the first published value goes to the callback, and each publishProgress call here
		// passes exactly one.
		if (callback != null)
			callback.onResult(values[0]);

		super.onProgressUpdate(values);
	}

	public ContactQueryTask(Context context, String keyword,
			String ownerUserId, ContactQueryCallback callback) {
		this.context = context;
		this.keyword = keyword;
		this.ownerUserId = ownerUserId;
		this.callback = callback;
	}

	@Override
	protected void onProgressUpdate(ContactQueryResult... values) {
		this.notifyResult(values);
	}

	protected Void doQuery(Void... Params) {
		Cursor cursor = null;
		if (TextUtils.isEmpty(keyword)) {
			cursor = context.getContentResolver().query(
					ContactsHelper.getContentUri(context),
					ContactsHelper.PROJECTION, OWNER_SELECTION,
					new String[] { ownerUserId }, "SPELLCHAR");
		} else {

			// Wraps the keyword for a substring match: li becomes %li%. Any % or _ inside the
			// keyword also acts as a LIKE wildcard.
			String likeKeyword = "%" + keyword + "%";

			cursor = context.getContentResolver().query(
					ContactsHelper.getContentUri(context),
					ContactsHelper.PROJECTION, SEARCH_SELECTION,
					new String[] { ownerUserId, likeKeyword, likeKeyword, likeKeyword },
					"SPELLCHAR");
		}

		// The cursor goes to the callback, and this task does not close it.
		this.publishProgress(new ContactQueryResult(keyword, true, cursor));

		if (TextUtils.isEmpty(keyword)) {
			cursor = context.getContentResolver().query(
					ContactsHelper.getContentUri(context),
					ContactsHelper.PROJECTION, OWNER_WITH_CREDIT_SELECTION,
					new String[] { ownerUserId }, "SPELLCHAR");
		} else {
			String likeKeyword = "%" + keyword + "%";
			cursor = context.getContentResolver().query(
					ContactsHelper.getContentUri(context),
					ContactsHelper.PROJECTION,
					SEARCH_WITH_CREDIT_SELECTION,
					new String[] { ownerUserId, likeKeyword, likeKeyword, likeKeyword },
					"SPELLCHAR");
		}

		this.publishProgress(new ContactQueryResult(keyword, false, cursor));
		return null;
	}

	@Override
	protected Void doInBackground(Void... Params) {
		return doQuery(Params);
	}

}
