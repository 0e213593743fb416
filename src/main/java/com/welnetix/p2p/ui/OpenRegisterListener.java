/*
 * Opens RegisterActivity with the typed phone in the "in_param_phone" extra. It uses request code
 * 2, which keeps its reply apart from the forgot-password screen's code 1.
 */
package com.welnetix.p2p.ui;

import android.content.DialogInterface;
import android.content.Intent;

class OpenRegisterListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	OpenRegisterListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, RegisterActivity.class);
		intent.putExtra("in_param_phone",
				activity.phoneInput.getText().toString());
		activity.startActivityForResult(intent, 2);
	}
}
