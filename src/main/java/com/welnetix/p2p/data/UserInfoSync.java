/*
 * Logs in with a phone and password and spreads the returned user info across local storage.
 * fetchUserInfo falls back to the cached account's phone and password when the given ones are
 * empty, then passes the login result to syncUserInfo. On success, syncUserInfo writes the credit
 * totals to default preferences and starts a serial message sync. It also updates the cached login
 * account, posts a contact sync to the main looper on the first run, and saves the info through
 * UserInfoStore and UserInfoDao. The result is returned unchanged whether or not it succeeded.
 */
package com.welnetix.p2p.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.model.UserInfo;
import com.welnetix.p2p.prefs.ConfigStore;

import hk.taldazo.common.executor.AsyncExecutor;
import hk.taldazo.common.http.RequestResult;

public class UserInfoSync {

	public static RequestResult syncUserInfo(Context ctx, ConfigStore account,
	        RequestResult result) {
		if (result != null && result.isSuccess()) {
			UserInfo userInfo = (UserInfo) result.getData();
			if (userInfo != null) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
				SharedPreferences.Editor editor = sp.edit();
				// A negative total is not written, so the stored value stays as it was.
				if (userInfo.getTotalCreditedMoney() >= 0) {
					editor.putLong(
					        "perf_amount_credit_me",
					        userInfo.getTotalCreditedMoney());
				}
				if (userInfo.getTotalCreditedNum() >= 0) {
					editor.putLong("pref_peoples_credit_me", userInfo.getTotalCreditedNum());
				}
				// commit writes synchronously on the calling thread.
				editor.commit();
				UserAccount loginAccount = account.getLastLoginUser();
				if (loginAccount == null) {
					loginAccount = new UserAccount();
				}
				syncRecords(ctx.getApplicationContext(), userInfo.getUserId());
				userInfo.applyToAccount(loginAccount);
				AccountCache.setAccount(account, loginAccount);
				// Defaults to true, so a contact sync runs until something stores false under this
				// key.
				boolean flag = sp.getBoolean("pref_first_sync_contact", true);
				if (flag) {
					// Bound to the main looper, so the contact sync starts on the main thread
					// whatever thread runs this.
					ContactSyncHandler handler = new ContactSyncHandler(
					        Looper.getMainLooper(), ctx);
					handler.sendEmptyMessage(0);
				}
				UserInfoStore.saveUserInfo(ctx.getApplicationContext(), loginAccount,
				        true);
				UserInfoDao.saveUserInfo(userInfo, ctx.getApplicationContext());
			}
		}
		return result;
	}

	/**
	 * A null context or account starts nothing.
	 */
	public static void syncInBackground(Context ctx, ConfigStore account) {
		if (ctx == null || account == null) {
			return;
		}
		AsyncExecutor.executeParallel(new FetchUserInfoTask(ctx, account));
	}

	public static void syncRecords(Context ctx, String userId) {
		AsyncExecutor.executeSerial(new RecordSyncTask(ctx, userId));
	}

	static RequestResult fetchUserInfo(Context ctx, ConfigStore account, String phone,
	        String password) {
		RequestResult result = null;
		try {
		    String myPhone = phone;
		    String myPassword = password;
			UserAccount lastAccount = AccountCache.getAccount(account);
			// An empty phone or password is replaced by the cached account's value. With no cached
			// account it stays empty.
			if (TextUtils.isEmpty(myPhone) && lastAccount != null) {
				myPhone = lastAccount.getPhone();
			}
			if (TextUtils.isEmpty(myPassword) && lastAccount != null) {
				myPassword = lastAccount.getPassword();
			}
			result = AccountApi.login(ctx.getApplicationContext(), "86",
			        myPhone, myPassword, true);
			return syncUserInfo(ctx, account, result);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
