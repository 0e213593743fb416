/*
 * Ranking screen with two tabs, friends (type 1) and whole-site (type 2), sharing one
 * pull-to-refresh list whose adapter is swapped on each tab change. switchTab keeps each tab's
 * first visible position so that returning to a tab restores its scroll. It also starts
 * FriendsRankTask or ServerRankTask when that tab's adapter has no rows yet, and pull-to-refresh
 * reruns the task for the current tab. The share button and the empty-list invite button open a
 * ShareMenu, and the chosen platform receives text built from credit and rank values in the
 * default SharedPreferences. The current type and both positions survive recreation through the
 * saved state bundle.
 */
package com.welnetix.p2p.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.welnetix.p2p.R;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.adapter.RankCursorAdapter;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.share.ShareActions;
import com.welnetix.p2p.share.ShareItemListener;
import com.welnetix.p2p.share.ShareMenu;
import com.welnetix.p2p.share.ShareTextProvider;
import com.welnetix.p2p.ui.base.BaseActivity;
import com.welnetix.p2p.view.QLXListView;
import com.welnetix.p2p.view.XListViewListener;

import hk.taldazo.share.content.ShareBase;
import hk.taldazo.share.content.ShareData;
import hk.taldazo.share.content.ShareDispatcher;
import hk.taldazo.share.content.ShareType;

/**
 * U钱排行榜<br>
 * <font color="#999900">好友排行榜、全站用户排行榜</font>
 */
public class UMoneyRankActivity extends BaseActivity implements View.OnClickListener, ShareItemListener, XListViewListener {

	UserAccount currentUser;
	SharedPreferences preferences;
	QLXListView listView;
	private View friendsTab, countryTab;
	private View friendsIndicator, countryIndicator;
	private ShareDispatcher shareController;
	private ShareMenu shareHelper;

	private String shareContent;
	private String shareTitle;
	//保存好友和全站列表的选中项位置
	private int currentType, friendsSelection = 0, countrySelection = 0;
	RankCursorAdapter friendsAdapter, countryAdapter;
	boolean isRefreshing = false;
	/**
	 * Set by the invite button so the next share uses the invite text; onShareSelected clears it
	 * after dispatching.
	 */
	private boolean isInviteShare = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		currentUser = AccountCache.getAccount(new SharedPrefsConfigStore(this));
		setContentView(R.layout.activity_umoney_rank);
		initViews(savedInstanceState);
	}

	private void initViews(Bundle savedInstanceState) {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		friendsTab = findViewById(R.id.friends_tab);
		friendsTab.setOnClickListener(this);
		friendsIndicator = friendsTab.findViewById(R.id.friends_indicator);
		countryTab = findViewById(R.id.country_tab);
		countryTab.setOnClickListener(this);
		countryIndicator = countryTab.findViewById(R.id.country_indicator);

		listView = (QLXListView) findViewById(R.id.listview);
		listView.setCacheColorHint(0);
		listView.setXListViewListener(this);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		View emptyView = findViewById(R.id.no_messages);
		emptyView.findViewById(R.id.btn_tips_invite_friends).setOnClickListener(this);//邀请好友
		listView.setEmptyView(emptyView);
		listView.getmHeaderTimeView().setVisibility(View.GONE);

		// Both adapters start without a cursor, which switchTab treats as needing a load.
		friendsAdapter = new RankCursorAdapter(this, null);
		countryAdapter = new RankCursorAdapter(this, null);

		// When restoring, the bundle overrides this friends default inside switchTab.
		switchTab(savedInstanceState, R.id.friends_tab);
	}

	private void switchTab(Bundle savedInstanceState, int tabId) {
		// The tab on the list now, whose position is kept below; none when starting or restoring.
		int leftType = (savedInstanceState == null) ? currentType : 0;
		// Restoring picks the tab from the saved type, so a saved 2 opens the whole-site tab even
		// though initViews asked for friends.
		if (savedInstanceState != null) {
			currentType = savedInstanceState.getInt("current_type");
			tabId = (1 == currentType) ? R.id.friends_tab : R.id.country_tab;
			friendsSelection = savedInstanceState.getInt("selectionForFriends");
			countrySelection = savedInstanceState.getInt("selectionForCountry");
		}
		if (R.id.friends_tab == tabId) {
			currentType = 1;
			friendsIndicator.setVisibility(View.VISIBLE);
			countryIndicator.setVisibility(View.INVISIBLE);

			//记录列表的位置
			if (2 == leftType) {
				// Example: leaving the whole-site tab scrolled to row 40 stores 40 here, and
				// switching back later calls setSelection(40).
				countrySelection = listView.getFirstVisiblePosition();
			}

			listView.setPullRefreshEnable(true);
			listView.updatePullLoad(false, true);
			listView.setAdapter(friendsAdapter);
			listView.setSelection(friendsSelection);

			// A tab that already has rows keeps them, so switching back and forth does not
			// refetch; only a pull-to-refresh does.
			if (friendsAdapter.getCursor() == null || friendsAdapter.getCount() < 1) {
				new FriendsRankTask(this, this, false, true).execute();
			}
		} else {
			currentType = 2;
			countryIndicator.setVisibility(View.VISIBLE);
			friendsIndicator.setVisibility(View.INVISIBLE);

			//记录列表的位置
			if (1 == leftType) {
				friendsSelection = listView.getFirstVisiblePosition();
			}

			listView.setPullRefreshEnable(true);
			listView.updatePullLoad(false, true);
			listView.setAdapter(countryAdapter);
			listView.setSelection(countrySelection);

			if (countryAdapter.getCursor() == null || countryAdapter.getCount() < 1) {
				new ServerRankTask(this, this, false, true).execute();
			}

		}
	}

	//选中分享平台
	@Override
	public void onShareSelected(ShareBase shareTo) {
		// Credit below 1, including the 0 default when nothing is stored, always uses a random
		// share phrase, even for the invite button; -1 is passed as the gender when the user has
		// no info.
		long credit = preferences.getLong("pref_peoples_credit_me", 0);//获取信用度
		if (credit < 1l) {//不足1分
			shareContent = ShareTextProvider.pickShareText(this, currentUser.getUserInfo() == null ? -1 : currentUser.getUserInfo().getGender());//随机选取一段分享语
		} else if (isInviteShare) {//点击了邀请好友
			shareContent = getString(R.string.share_invite_friends, credit + "", preferences.getLong("perf_amount_credit_me", 0) + "",
					preferences.getLong("pref_rank_in_friends", 1) + "");

		} else if (1 == currentType) {//好友排行榜
			shareContent = getString(R.string.share_friend_rank, credit + "", preferences.getLong("perf_amount_credit_me", 0) + "",
					preferences.getLong("pref_rank_in_friends", 1) + "");
		} else {//全站排行榜
			shareContent = getString(R.string.share_server_rank, credit + "", preferences.getLong("perf_amount_credit_me", 0) + "",
					preferences.getLong("pref_rank_in_server", 1) + "");
		}
		shareTitle = getString(R.string.title_share);
		// shareController is created in onClick before the menu is first shown, so it exists when
		// a platform is picked.
		shareController.dispatch(new ShareData(ShareType.fromValue(shareTo.getTypeValue()), shareTitle, shareContent, null, null));
		// Cleared here so that a later share from the top button goes back to the tab's text.
		isInviteShare = false;
	}

	//列表开始刷新
	@Override
	public void onRefresh() {
		// Which task runs depends on the tab shown when the pull starts.
		isRefreshing = true;
		if (1 == currentType) {
			new FriendsRankTask(this, this, true, false).execute();//查询好友排行列表
		} else {
			new ServerRankTask(this, this, true, false).execute();//查询全站排行列表
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.back == id) {
			finish();
		} else if (R.id.share == id || R.id.btn_tips_invite_friends == id) {
			//邀请好友button
			if (R.id.btn_tips_invite_friends == id) {//邀请好友
				isInviteShare = true;
			}
			//分享
			if (shareController == null) {
				shareController = new ShareActions(this);
			}
			if (shareHelper == null) {
				shareHelper = new ShareMenu(this, this);
			}
			shareHelper.show();
		} else if (R.id.friends_tab == id) {//好友排行
			// Passing null marks a user tab switch, so switchTab records the position of the tab
			// being left.
			switchTab(null, R.id.friends_tab);//切换到好友tab
		} else if (R.id.country_tab == id) {//全站用户排行
			switchTab(null, R.id.country_tab);//切换到全站用户tab
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("current_type", currentType);
		outState.putInt("selectionForCountry", countrySelection);
		outState.putInt("selectionForFriends", friendsSelection);
	}

}
