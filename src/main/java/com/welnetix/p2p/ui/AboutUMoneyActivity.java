package com.welnetix.p2p.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.welnetix.p2p.BadgeManager;
import com.welnetix.p2p.R;
import com.welnetix.p2p.ui.base.BaseActivity;
import com.welnetix.p2p.util.UpdateCheckTask;
import com.welnetix.p2p.view.DialogCallback;

import hk.taldazo.common.util.AppUtils;

import java.util.Calendar;

public class AboutUMoneyActivity extends BaseActivity implements OnClickListener, DialogCallback {

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (R.id.back == viewID) {
			finish();
		} else if (R.id.checkUpdateLayout == viewID) {
			// The check comes before the task is built, so an offline tap only shows the
			// weak-network toast and never starts an update check.
			if (AppUtils.isNetworkAvailable(AboutUMoneyActivity.this)) {
				UpdateCheckTask task = new UpdateCheckTask(AboutUMoneyActivity.this, true, this, true);
				task.execute();
			} else {
				AppUtils.showToast(AboutUMoneyActivity.this, R.string.weak_network_tips);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_u_money);
		findViewById(R.id.back).setOnClickListener(this);
		View viewCheckUpdate = findViewById(R.id.checkUpdateLayout);
		viewCheckUpdate.setOnClickListener(this);
		TextView version = (TextView) viewCheckUpdate.findViewById(R.id.currentVersion);
		version.setText(getString(R.string.cur_version, AppUtils.getAppVersion(this)));
		
		TextView copyright = (TextView) findViewById(R.id.copyright);
		// The year is read from the device clock when the screen is created, so the text stays as
		// built until the activity is recreated.
		Calendar calendar = Calendar.getInstance();
		copyright.setText(getString(R.string.copyright,String.valueOf(calendar.get(Calendar.YEAR))));
	}

	@Override
	public void onCancel() {
		// do nothing
	}

	@Override
	public void onSuccess(long downloadId) {
		// Only the id is kept here; what happens with it afterwards is up to BadgeManager.
		BadgeManager.getInstance().setDownloadId(downloadId);
	}

}
