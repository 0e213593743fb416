/*
 * Loads messages for a user from the server, starting after the last server message id stored
 * locally, and saves them through MessageDao. Nothing is saved when the request fails or returns
 * no list.
 */
package com.welnetix.p2p.data;

import android.content.Context;

import com.welnetix.p2p.api.MessageApi;

import hk.taldazo.common.http.RequestResult;

import java.util.List;

final class RecordSyncTask implements Runnable {
	final Context context;
	final String userId;

	RecordSyncTask(Context context, String userId) {
		this.context = context;
		this.userId = userId;
	}

	@Override
	public void run() {
		long lastServerMsgId = MessageDao.getLastServerMessageId(context, userId);
		String lastServerMsgIdString = null;
		// An id of 0 or less is sent as null. A stored id of 42 is sent as "42".
		if (lastServerMsgId > 0) {
			lastServerMsgIdString = lastServerMsgId + "";
		}
		RequestResult result = MessageApi
				.getMessages(context, userId, lastServerMsgIdString);
		if (result != null && result.isSuccess()) {
			List messages = (List) result.getData();
			if (messages != null) {
				MessageDao.saveMessages(context, userId, messages);
			}
		}

	}

}
