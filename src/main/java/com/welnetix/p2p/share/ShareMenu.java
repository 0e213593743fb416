/*
 * Wraps a ShareDialog that is created on the first show call and reused afterwards, so the key
 * listener is attached only once.
 */
package com.welnetix.p2p.share;

import android.app.Activity;

public class ShareMenu {
	private Activity activity;
	private ShareItemListener callback;
	/**
	 * Package-visible so ShareMenuKeyListener can check and dismiss it.
	 */
	ShareDialog dialog;
	public ShareMenu(Activity activity, ShareItemListener callback) {
		this.activity = activity;
		this.callback = callback;
	}
	
	public void show() {
		if (dialog == null) {
			dialog = new ShareDialog(activity, callback);
			dialog.setOnKeyListener(new ShareMenuKeyListener(this));
		}
		dialog.show();
	}

	
}
