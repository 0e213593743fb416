/*
 * onCreate shows the signed-in user's stored messages from the message provider, newest first. It
 * then starts MessageLoadTask from the last server message id behind a loading dialog.
 * reloadMessages swaps a fresh cursor into the adapter on the UI thread, and onPause queues
 * MessageSyncRunnable on the serial executor. onDestroy hands the adapter a null cursor.
 */
package com.welnetix.p2p.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.adapter.DateCursorAdapter;
import com.welnetix.p2p.data.MessageDao;
import com.welnetix.p2p.data.MessageTable;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.ui.base.BaseActivity;
import com.welnetix.p2p.util.LoadingDialog;

import hk.taldazo.common.executor.AsyncExecutor;

/**
 * The user's messages, newest first. Newer ones are fetched on entry; leaving marks them read.
 */
public class MessageListActivity extends BaseActivity implements View.OnClickListener {

	String userId;
	LoadingDialog loadingDialog;
	private DateCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		findViewById(R.id.back).setOnClickListener(this);
		// userId must be set before queryMessages runs, because that query is scoped by
		// OWNER_USER_ID.
		userId = AccountCache.getAccount(new SharedPrefsConfigStore(this)).getUserId();

		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setEmptyView(findViewById(R.id.emptyView));
		adapter = new DateCursorAdapter(this, queryMessages(), false);
		listView.setAdapter(adapter);

		loadingDialog = new LoadingDialog(this);
		loadingDialog.showDialog(getString(R.string.msg_loading));
		// The last stored server id is passed so the task can ask from that message on.
		new MessageLoadTask(this, this, MessageDao.getLastServerMessageId(this, userId)).execute();
	}

	@Override
	protected void onPause() {
		AsyncExecutor.executeSerial(new MessageSyncRunnable(this));
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// changeCursor closes the cursor it replaces, so passing null releases the last one as the
		// screen goes.
		adapter.changeCursor(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/** Shows the stored messages again; may be called from any thread. */
	void reloadMessages() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The query itself runs on the UI thread, inside this runnable.
				adapter.changeCursor(queryMessages());
			}
		});
	}

	private Cursor queryMessages() {
		return getContentResolver().query(new MessageTable().getContentUri(this), MessageDao.PROJECTION,
				"OWNER_USER_ID=?", new String[] {userId}, "TIME DESC");
	}
}
