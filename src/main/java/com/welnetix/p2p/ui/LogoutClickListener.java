/*
 * Starts a LogoutTask for the settings activity, passing the activity as both owner and context,
 * whichever dialog button was pressed.
 */
package com.welnetix.p2p.ui;

import android.content.DialogInterface;

class LogoutClickListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;

	LogoutClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LogoutTask task = new LogoutTask(activity, activity);
		task.execute();
	}
}
