/*
 * Fetches messages newer than lastId for the activity's user and saves any that arrive through
 * MessageDao. It then asks the activity to reload them and, on the main thread, dismisses the
 * loading dialog and reports failures.
 */
package com.welnetix.p2p.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welnetix.p2p.R;
import com.welnetix.p2p.api.MessageApi;
import com.welnetix.p2p.data.MessageDao;

import hk.taldazo.common.http.RequestResult;
import hk.taldazo.common.util.AppUtils;

import java.util.List;

class MessageLoadTask extends AsyncTask<Void, Void, RequestResult> {

	final MessageListActivity activity;
	private Context context;
	private long lastId;

	public MessageLoadTask(MessageListActivity activity, Context context, long lastId) {
		this.activity = activity;
		this.context = context;
		this.lastId = lastId;
	}

	protected RequestResult loadMessages(Void... params) {
		RequestResult result = MessageApi.getMessages(context, activity.userId,
				lastId > 0 ? String.valueOf(lastId) : null);
		if (result != null && result.isSuccess()) {
			List messages = (List) result.getData();
			// The activity reloads only when at least one message was saved.
			if (messages != null && messages.size() > 0) {
				MessageDao.saveMessages(context, activity.userId, messages);
				activity.reloadMessages();
			}
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected RequestResult doInBackground(Void... params) {
		return loadMessages(params);
	}

	@Override
	protected void onPostExecute(RequestResult result) {
		// The dialog is dismissed on every outcome, before the result is checked.
		activity.loadingDialog.dismissDialog();
		if (result != null) {
			// A success shows nothing. A failure shows the server text when it has some, and a
			// null result shows the network error.
			if (!result.isSuccess() && !TextUtils.isEmpty(result.getText())) {
				AppUtils.showToast(context, result.getText());
			}
		} else {
			AppUtils.showToast(context, R.string.network_error);
		}
		super.onPostExecute(result);
	}
}
