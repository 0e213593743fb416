/*
 * Start screen that opens register, login or forgot-password with request codes 1, 2 and 3. It
 * closes itself when any of them returns RESULT_OK, so the user does not come back here after
 * succeeding; cancelled or other results leave it open.
 */
package com.welnetix.p2p.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.ui.base.BaseActivity;

public class EntryForLoginAndRegisterActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request codes must match those used in onClick. Any other code, or a result other
		// than RESULT_OK, keeps this screen open.
		if (resultCode == RESULT_OK && (1 == requestCode || 2 == requestCode || 3 == requestCode)) {
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (R.id.register == viewID) {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivityForResult(intent, 1);
		} else if (R.id.login == viewID) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 2);
		} else if (R.id.forgetPassword == viewID) {
			Intent intent = new Intent(this, ForgetPasswordActivity.class);
			startActivityForResult(intent, 3);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entry_for_login_and_register);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
		((TextView) findViewById(R.id.forgetPassword)).setOnClickListener(this);
	}
}
