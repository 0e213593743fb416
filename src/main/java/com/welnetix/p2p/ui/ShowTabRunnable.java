/*
 * Shows the tab for R.id.banks on the activity's tabHost, passing the value pendingTab holds at
 * the moment the runnable runs.
 */
package com.welnetix.p2p.ui;

import com.welnetix.p2p.R;

class ShowTabRunnable implements Runnable {

	final MainActivity activity;

	ShowTabRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tabHost.showTab(R.id.banks,
				activity.pendingTab.get());
	}
}
