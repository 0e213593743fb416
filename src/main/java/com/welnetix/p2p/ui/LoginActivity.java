/*
 * Signs in with phone and password. On success it sets RESULT_OK, finishes and opens MainActivity;
 * on failure it shows a dialog or toast chosen from the result. The fields start from the saved
 * bundle, or else from stored user info. checkInputs then focuses the first empty field and posts
 * message 1 to a new LoginHandler after 800 ms. UserInfoLoadTask receives the config store created
 * in onCreate and reports back through onUserInfoLoaded. Child results with RESULT_OK and request
 * code 1 or 2 also close this screen.
 */
package com.welnetix.p2p.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

import com.welnetix.p2p.R;
import com.welnetix.p2p.data.UserInfoLoadTask;
import com.welnetix.p2p.data.UserInfoStore;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.ui.base.BaseActivity;
import com.welnetix.p2p.util.FormValidator;

import hk.taldazo.common.http.RequestResult;
import hk.taldazo.common.util.AppUtils;

public class LoginActivity extends BaseActivity implements OnClickListener, OnFocusChangeListener, com.welnetix.p2p.data.UserInfoCallback {
	EditText phoneInput;
	EditText passwordInput;
	View clearPhoneButton;
	View clearPasswordButton;
	private View phoneLine;
	private View passwordLine;
	private LoginHandler handler;
	/**
	 * Created in onCreate before initViews and handed to every UserInfoLoadTask.
	 */
	private com.welnetix.p2p.prefs.ConfigStore configStore;

	private void initViews(Bundle savedInstanceState) {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
		this.clearPhoneButton = findViewById(R.id.clear_phone);
		this.clearPhoneButton.setOnClickListener(this);
		this.clearPasswordButton = findViewById(R.id.clear_password);
		this.clearPasswordButton.setOnClickListener(this);
		this.phoneLine = findViewById(R.id.phone_line);
		this.phoneInput = (EditText) findViewById(R.id.phone);
		this.phoneInput.setOnFocusChangeListener(this);
		this.phoneInput.addTextChangedListener(new LoginPhoneWatcher(this));
		this.passwordLine = findViewById(R.id.password_line);
		this.passwordInput = (EditText) findViewById(R.id.password);
		this.passwordInput.setOnFocusChangeListener(this);
		this.passwordInput.addTextChangedListener(new LoginPasswordWatcher(this));
		if (null != savedInstanceState) {
			phoneInput.setText(savedInstanceState.getString("phone"));
			passwordInput.setText(savedInstanceState.getString("password"));
		} else {
			// With no saved state, the phone and password come from UserInfoStore; a null value
			// leaves that field empty.
			com.welnetix.p2p.model.UserAccount userAccountInfo = UserInfoStore.loadUserInfo(this, null);
			if (null != userAccountInfo) {
				if (null != userAccountInfo.getPhone()) {
					this.phoneInput.setText(userAccountInfo.getPhone());
				}
				if (null != userAccountInfo.getPassword()) {
					this.passwordInput.setText(userAccountInfo.getPassword());
				}
			}
		}
	}

	/**
	 * 检查输入参数是否非法
	 * 
	 * @return
	 */
	private boolean inputsValid() {
		// Stops at the first failing validator, so the password length is checked only once the
		// phone is non-empty.
		if (!FormValidator.validateNotEmpty(this, phoneInput)) {
			return false;
		}
		if (!FormValidator.validatePasswordLength(this, passwordInput)) {
			return false;
		}
		return true;
	}

	/**
	 * 检查输入参数，如果为空显示校验消息
	 */
	public void checkInputs() {
		// Same first-empty-field scan as on the forgot-password screen. The handler is created
		// only when a field is empty, so it stays null when both are filled.
		boolean shouldCheck = false;
		do {
			String username = phoneInput.getText().toString();
			if (TextUtils.isEmpty(username)) {
				phoneInput.requestFocus();
				shouldCheck = true;
				break;
			}

			String password = passwordInput.getText().toString();
			if (TextUtils.isEmpty(password)) {
				passwordInput.requestFocus();
				shouldCheck = true;
				break;
			}
		} while (false);

		if (shouldCheck) {
			this.handler = new LoginHandler(this);
			handler.sendEmptyMessageDelayed(1, 800);
		}
	}

	@Override
	public void onUserInfoLoaded(RequestResult result) {
		// A null result shows data_loading_failed. Error number -909 opens a dialog with
		// user_not_exist_err and a register button; -431 opens one with wrong_password_err and a
		// button for the forgot-password screen. Any other failure shows the result text as a
		// toast only when that text is non-empty, and otherwise shows nothing.
		if (null == result) {
			AppUtils.showToast(this, R.string.data_loading_failed);
		} else if (!result.isSuccess()) {
			String error = result.getText();
			if (-909 == result.getErrorNo()) {
				String message = this.getString(R.string.user_not_exist_err);
				new AlertDialog.Builder(this).setTitle(R.string.login_failed_reason_title).setMessage(message).setPositiveButton(R.string.I_know, null)
						.setNegativeButton(R.string.register_now, new OpenRegisterListener(this)).show();
			} else if (-431 == result.getErrorNo()) {
				String message = this.getString(R.string.wrong_password_err);
				new AlertDialog.Builder(this).setTitle(R.string.login_failed_reason_title).setMessage(message).setPositiveButton(R.string.change_password_now, new OpenForgetPasswordListener(this))
						.setNegativeButton(R.string.cancel, null).show();
			} else if (!TextUtils.isEmpty(error)) {
				AppUtils.showToast(this, error);
			}
		} else {
			// RESULT_OK is set before finish, so the entry screen waiting on request code 2 also
			// closes; MainActivity is started from here.
			this.setResult(Activity.RESULT_OK);
			finish();
			Intent it = new Intent(this, MainActivity.class);
			startActivity(it);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from a child started with request code 1 or 2 is passed up as RESULT_OK, and
		// this screen closes.
		if (resultCode == RESULT_OK && (1 == requestCode || 2 == requestCode)) {
			this.setResult(Activity.RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		AppUtils.hideKeyboard(this);
		this.setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.clear_password == id) {
			this.passwordInput.setText("");
			this.passwordInput.requestFocus();
		} else if (R.id.clear_phone == id) {
			this.phoneInput.setText("");
			phoneInput.requestFocus();
		} else if (R.id.back == id) {
			this.setResult(Activity.RESULT_CANCELED);
			AppUtils.hideKeyboard(this);
			finish();
		} else if (R.id.login == id) {
			// The keyboard is hidden before validation, so it closes even when the input is
			// rejected.
			AppUtils.hideKeyboard(this);
			if (inputsValid()) {
				if (!AppUtils.isNetworkAvailable(this)) {
					AppUtils.showToast(this, R.string.weak_network_tips);
				} else {
					UserInfoLoadTask task = new UserInfoLoadTask(this, configStore, this.phoneInput.getText().toString(), this.passwordInput.getText().toString(), this);
					task.execute((Void[]) null);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		configStore = new SharedPrefsConfigStore(this);
		initViews(savedInstanceState);
		checkInputs();
	}
	
	@Override
	protected void onDestroy() {
		// The handler is non-null only when checkInputs found an empty field; any pending message
		// 1 is removed before teardown.
		if (null != handler) {
			if (this.handler.hasMessages(1)) {
				this.handler.removeMessages(1);
			}
			handler = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (this.phoneInput == v) {
			this.phoneLine.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
			RegisterAndForgetPasswordBaseActivity.toggleClearButton(this.phoneInput, clearPhoneButton);
		} else if (this.passwordInput == v) {
			this.passwordLine.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
			RegisterAndForgetPasswordBaseActivity.toggleClearButton(this.passwordInput, clearPasswordButton);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys are read back in initViews.
		outState.putString("phone", phoneInput.getText().toString());
		outState.putString("password", passwordInput.getText().toString());
	}
}
