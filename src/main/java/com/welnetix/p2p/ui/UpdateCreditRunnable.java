/*
 * Counts the unread messages of the last logged-in user through MessageDao and sets the badge
 * count to that number.
 */
package com.welnetix.p2p.ui;

import com.welnetix.p2p.BadgeManager;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.data.MessageDao;
import com.welnetix.p2p.model.UserAccount;

class UpdateCreditRunnable implements Runnable {

	final MainActivity activity;

	UpdateCreditRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UserAccount account = new SharedPrefsConfigStore(activity
				.getApplicationContext()).getLastLoginUser();
		// With no stored user, the badge keeps its previous count.
		if (account != null) {
			int amount = MessageDao.countUnreadMessages(activity
					.getApplicationContext(), account.getUserId());
			BadgeManager.getInstance().setUnreadCount(amount);
		}
	}
}
