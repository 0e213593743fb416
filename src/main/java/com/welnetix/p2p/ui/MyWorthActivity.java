/*
 * Shows two credit totals, read from the default SharedPreferences, in a list header, then fills
 * the list below through MyWorthLoadTask, which gets this activity as both its context and its
 * listener. The first load starts in onCreate and is the only one that passes false; pull to
 * refresh resets page to 1 and loads again, and load more starts another task with page unchanged.
 * The refreshing and loadingMore flags are set before each task starts, and nothing in this class
 * clears them.
 */
package com.welnetix.p2p.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.adapter.PhoneRecordAdapter;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.ui.base.BaseActivity;
import com.welnetix.p2p.view.QLXListView;
import com.welnetix.p2p.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * My worth: the credit totals and the paged credits the user received, with pull to refresh and
 * load more.
 */
public class MyWorthActivity extends BaseActivity implements XListViewListener, View.OnClickListener {

	boolean refreshing;
	boolean loadingMore;
	QLXListView listView;
	int page = 1;
	int loadedPage;
	SharedPreferences preferences;
	TextView amountView;
	TextView peopleCountView;
	/**
	 * The same list instance goes to PhoneRecordAdapter, so rows added to it show in the list once
	 * the adapter is notified.
	 */
	List credits = new ArrayList();
	BaseAdapter adapter;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_worth);
		findViewById(R.id.back).setOnClickListener(this);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The user id is read once here and reused by every later load.
		userId = AccountCache.getAccount(new SharedPrefsConfigStore(this)).getUserId();

		View header = View.inflate(this, R.layout.my_worth_header, null);
		amountView = (TextView) header.findViewById(R.id.left_number);
		peopleCountView = (TextView) header.findViewById(R.id.right_number);
		// Both totals show 0 when their keys were never stored, and they are not read again after
		// a refresh.
		amountView.setText(String.valueOf(preferences.getLong("perf_amount_credit_me", 0)));
		peopleCountView.setText(String.valueOf(preferences.getLong("pref_peoples_credit_me", 0)));

		listView = (QLXListView) findViewById(R.id.listview);
		listView.addHeaderView(header);
		adapter = new PhoneRecordAdapter(credits, this);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		new MyWorthLoadTask(this, this, false, userId).execute();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		page = 1;
		new MyWorthLoadTask(this, this, true, userId).execute();
	}

	@Override
	public void onLoadMore() {
		loadingMore = true;
		new MyWorthLoadTask(this, this, true, userId).execute();
	}
}
