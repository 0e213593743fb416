/*
 * Settings screen whose rows open the about and feedback screens or, for logout, a confirmation
 * dialog; the back button closes it. Only the positive button of that dialog acts, through
 * LogoutClickListener. The neutral cancel button has no listener and just dismisses the dialog.
 */
package com.welnetix.p2p.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welnetix.p2p.R;
import com.welnetix.p2p.ui.base.BaseActivity;

/**
 * 设置<br>
 * <font color="#999900">退出登录、意见反馈、关于u钱</font>
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.about_item).setOnClickListener(this);
		findViewById(R.id.feedback_item).setOnClickListener(this);
		findViewById(R.id.logout_item).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (R.id.back == id) {
			finish();

		} else if (R.id.about_item == id) {
			startActivity(new Intent(this, AboutUMoneyActivity.class));

		} else if (R.id.feedback_item == id) {
			startActivity(new Intent(this, FeedbackActivity.class));

		} else if (R.id.logout_item == id) {
			showLogoutDialog();

		}

	}

	private void showLogoutDialog() {
		// The dialog is built fresh on each logout tap, so no dialog state is kept between taps.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.menu_settings_logout_title).setMessage(R.string.menu_settings_logout_warn)
				.setPositiveButton(R.string.btn_ok, new LogoutClickListener(this))
				.setNeutralButton(R.string.btn_cancel, null).create().show();
	}

}
