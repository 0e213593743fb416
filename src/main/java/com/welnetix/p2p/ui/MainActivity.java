/*
 * onCreate wires every tab button in TabFactory.tabTitles to onClick and runs ShowTabRunnable at
 * once. Each click goes to MainTabHost.showTab, which adds a tab's fragment on first use and hides
 * or shows it afterwards. onStart picks up a new update download id from BadgeManager and
 * registers one completion receiver, which onDestroy unregisters. onResume queues
 * UpdateCreditRunnable and the red-dot check on the serial executor.
 */
package com.welnetix.p2p.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;

import com.welnetix.p2p.BadgeManager;
import com.welnetix.p2p.R;
import com.welnetix.p2p.ui.base.BaseActivity;
import com.welnetix.p2p.ui.base.BaseFragment;
import com.welnetix.p2p.ui.fragment.TabFactory;
import com.welnetix.p2p.ui.fragment.WebViewFragment;

import hk.taldazo.common.executor.AsyncExecutor;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The main screen: the four tabs of TabFactory, the red dot of unread messages on the find tab,
 * and the install of a finished update download.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	final MainTabHost tabHost = new MainTabHost();
	/** The arguments of the tab shown at start. */
	final AtomicReference<Bundle> pendingTab = new AtomicReference<Bundle>();
	/**
	 * The download id this screen last picked up; -1 until it picks one up.
	 */
	long downloadId = -1;
	BroadcastReceiver downloadReceiver;
	Object pendingDownload;
	private View findRedPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		for (int i = 0; i < TabFactory.tabTitles.size(); i++) {
			findViewById(TabFactory.tabTitles.keyAt(i)).setOnClickListener(this);
		}
		findRedPoint = findViewById(R.id.tab_tv_find_redpoint);
		new ShowTabRunnable(this).run();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// An update download started from the About screen is installed when it completes.
		long id = BadgeManager.getInstance().getDownloadId();
		// A negative id from BadgeManager means there is no download. An id equal to downloadId
		// was already picked up, so a restart registers nothing new. For example, getDownloadId 42
		// with downloadId -1 stores 42.
		if (id >= 0 && id != downloadId) {
			downloadId = id;
			pendingDownload = id;
			// Only one receiver is registered for the life of the screen, even when a newer id
			// arrives later.
			if (downloadReceiver == null) {
				downloadReceiver = new DownloadCompleteReceiver(this);
				registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AsyncExecutor.executeSerial(new UpdateCreditRunnable(this));
		// The check is queued behind UpdateCreditRunnable on the serial executor, then the view
		// change is posted to the UI thread, the only thread that may touch views.
		AsyncExecutor.executeSerial(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						findRedPoint.setVisibility(hasUnreadMessage() ? View.VISIBLE : View.GONE);
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (downloadReceiver != null) {
			// The field is cleared after unregistering, so a later check finds no receiver.
			unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The clicked view's id is the tab id, the same key used by TabFactory.tabTitles and the
		// fragments array.
		tabHost.showTab(v.getId(), null);
	}

	/** Shows the web tab and loads the url in it. */
	public void openUrl(String url) {
		// showTab runs pending transactions before it returns, so the web fragment is added when
		// loadUrl is called.
		tabHost.showTab(R.id.umoney, null);
		((WebViewFragment) tabHost.fragments.get(R.id.umoney)).loadUrl(url);
	}

	public boolean hasUnreadMessage() {
		return BadgeManager.getInstance().getUnreadCount() > 0;
	}

	/**
	 * Keeps one fragment per tab in the content area and shows the selected one.
	 */
	final class MainTabHost {
		final SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();
		private int currentTab;

		void showTab(int tabId, Bundle args) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// currentTab starts at 0, which keys no stored fragment, so the first call hides
			// nothing.
			BaseFragment current = fragments.get(currentTab);
			BaseFragment target = fragments.get(tabId);
			// Hiding is skipped when the same tab is selected again, so the shown fragment stays
			// shown.
			if (current != null && current != target) {
				transaction.hide(current);
			}
			if (target == null) {
				target = TabFactory.getTabFragment(tabId);
				// Arguments reach only a newly made fragment; for an existing tab, args are
				// ignored.
				if (args != null) {
					target.setArguments(args);
				}
				fragments.put(tabId, target);
				transaction.add(R.id.main_activity_content, target);
			} else {
				transaction.show(target);
			}
			transaction.commit();
			// The commit is carried out now rather than later, so the fragment is in place before
			// the buttons and listeners are updated.
			getSupportFragmentManager().executePendingTransactions();
			for (int i = 0; i < TabFactory.tabTitles.size(); i++) {
				int id = TabFactory.tabTitles.keyAt(i);
				// Only the button whose id equals tabId ends up selected.
				findViewById(id).setSelected(id == tabId);
			}
			currentTab = tabId;
			// Listeners hear the selection only after the fragment has been shown.
			BadgeManager.getInstance().notifyTabSelected(tabId);
		}
	}
}
