/*
 * Grants a credit amount to a contact through CreditApi. The target is the contact's first friend
 * phone, or its spell code when it has none. On success it queues a contact-book update and
 * returns the contact to the caller as the activity result.
 */
package com.welnetix.p2p.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welnetix.p2p.R;
import com.welnetix.p2p.api.CreditApi;
import com.welnetix.p2p.data.contacts.Contact;
import com.welnetix.p2p.data.contacts.FriendPhone;
import com.welnetix.p2p.data.contacts.FriendPhoneStore;

import hk.taldazo.common.executor.AsyncExecutor;
import hk.taldazo.common.http.RequestResult;
import hk.taldazo.common.util.AppUtils;

import java.util.List;

class SaveContactTask extends LoadingAsyncTask {

	final DetailedInformationActivity activity;
	/**
	 * The contact is read by ContactRefreshRunnable through this task, so it is shared with the
	 * serial executor.
	 */
	final Contact contact;
	private String creditAmount;

	public SaveContactTask(DetailedInformationActivity activity, Context context,
			Contact contact, String creditAmount) {
		super(context, true);
		this.activity = activity;
		this.context = context;
		this.contact = contact;
		this.creditAmount = creditAmount;
	}

	@Override
	protected void onResult(Object data) {
		if (data == null) {
			AppUtils.showToast(context, R.string.network_error);
		} else if (data instanceof RequestResult) {
			RequestResult result = (RequestResult) data;
			if (result.isSuccess()) {
				Intent intent = new Intent();
				// The amount written here is reread from editText, not taken from the creditAmount
				// that was sent.
				contact.setCreditAmount(activity.editText.getText().toString());
				intent.putExtra("out_param_contact",
						contact);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				if (!TextUtils.isEmpty(result.getText())) {
					AppUtils.showToast(context, result.getText());
				}
			}
		}
	}

	@Override
	protected Object doWork(Object... params) {
		FriendPhone friendPhone = null;
		// If the activity has not loaded any phones yet, they are looked up directly, and the
		// first match is used.
		if (activity.items.size() < 1) {
			List<FriendPhone> contacts = FriendPhoneStore
					.findFriendPhones(activity.getApplicationContext(),
							activity.accountInfo.getUserId(), String
									.valueOf(contact.getRowId()));
			if (contacts != null && contacts.size() > 0) {
				friendPhone = contacts.get(0);
			}
		} else {
			friendPhone = (FriendPhone) activity.items.get(0);
		}

		// With no friend phone found, the contact's spell code is sent in its place.
		RequestResult result = CreditApi.giveCredit(context,
				contact.getOwnerUserId(), friendPhone != null ? friendPhone
						.getFriendPhoneId() : contact.getSpellCode(),
				creditAmount);
		
		// 如果给予积分成功，则更新通讯录里面的积分余额
		if (result != null && result.isSuccess()) {
			// The contact is updated before the refresh is queued, so ContactsHelper sees the new
			// amount.
			contact.setCreditAmount(creditAmount);
			AsyncExecutor.executeSerial(new ContactRefreshRunnable(this));
		}
		return result;
	}
}
