/*
 * Opens ForgetPasswordActivity with the typed phone in the "phone" extra. It uses request code 1,
 * which keeps its reply apart from the register screen's code 2.
 */
package com.welnetix.p2p.ui;

import android.content.DialogInterface;
import android.content.Intent;

class OpenForgetPasswordListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	OpenForgetPasswordListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, ForgetPasswordActivity.class);
		intent.putExtra("phone",
				activity.phoneInput.getText().toString());
		activity.startActivityForResult(intent, 1);
	}
}
