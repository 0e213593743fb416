package com.welnetix.p2p.ui;

class ShowTabRunnable implements Runnable {

	final MainActivity activity;

	ShowTabRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tabHost.showTab(2131230760,
				activity.pendingTab.get());
	}
}
