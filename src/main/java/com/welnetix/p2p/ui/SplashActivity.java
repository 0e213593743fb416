/*
 * Launch screen: it posts one of two delayed messages to a SplashHandler, 2 when AccountCache
 * finds a saved account and 1 otherwise. In the account case it first starts a background user
 * info sync. goToMain and goToLogin are the two ways onward from here. A home-screen shortcut is
 * created once on first run, and the installed version code is stored on every start. The
 * register, login and forgot-password buttons open those screens for result, and a RESULT_OK from
 * any of the three closes this screen.
 */
package com.welnetix.p2p.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.welnetix.p2p.R;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.data.UserInfoStore;
import com.welnetix.p2p.data.UserInfoSync;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.prefs.ConfigStore;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.ui.base.BaseActivity;
import com.welnetix.p2p.util.ShortcutHelper;

/**
 * 启动widnow，<font color="#999900">第一次运行时——登录或者注册</font>
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		handler = new SplashHandler(this);
		ConfigStore config = new SharedPrefsConfigStore(getApplicationContext());
		if (AccountCache.hasAccount(config)) {
			//检测是否有已登录账号
			UserInfoSync.syncInBackground(this, config);
			handler.sendEmptyMessageDelayed(2, 1000);
		} else {
			handler.sendEmptyMessageDelayed(1, 1000);
		}
		if (config.isFirstRun()) {
			//创建快捷方式
			ShortcutHelper.createShortcut(this);
			// Marking only after the shortcut is created keeps it from being created again on
			// later launches.
			config.markNotFirstRun();
		}
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			config.setVersionCode(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Leaving within the first second opens neither the main nor the login screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void goToMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	public void goToLogin() {
		//跳转到登录界面
		startActivity(new Intent(this, EntryForLoginAndRegisterActivity.class));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1, 2 and 3 are the register, login and forgot-password launches in onClick; other
		// codes or a cancelled result leave the splash open.
		if (resultCode == RESULT_OK && (1 == requestCode || 2 == requestCode || 3 == requestCode)) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.btn_register == id) {//注册按钮
			startActivityForResult(new Intent(this, RegisterActivity.class), 1);
		} else if (R.id.login == id) {//登录按钮
			startActivityForResult(new Intent(this, LoginActivity.class), 2);
		} else if (R.id.btn_forget_password == id) {//忘记密码按钮
			Intent intent = new Intent(this, ForgetPasswordActivity.class);
			// The stored phone is passed as the "phone" extra; with no stored account or an empty
			// phone, the extra is left out.
			UserAccount account = UserInfoStore.loadUserInfo(this, null);
			if (account != null && !TextUtils.isEmpty(account.getPhone())) {
				intent.putExtra("phone", account.getPhone());
			}
			startActivityForResult(intent, 3);
		}

	}

}
