/*
 * Resets a password using the phone number, a new password and an SMS verification code; the phone
 * and captcha fields, handler and countdown state come from the shared register/forgot-password
 * base. The captcha button registers an SMS receiver once, at the highest priority, that feeds
 * received codes into onCodeReceived, then runs SendVerificationCodeTask with "renew". The login
 * button validates all three fields and runs RenewPasswordTask. Each field shows its underline
 * only while focused and toggles its clear button on focus changes. Input comes from the saved
 * bundle, or on first start the phone comes from the "phone" intent extra.
 */
package com.welnetix.p2p.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.receiver.RegisterSMSReceiver;
import com.welnetix.p2p.receiver.SmsCodeListener;
import com.welnetix.p2p.util.FormValidator;

import hk.taldazo.common.util.AppUtils;

public class ForgetPasswordActivity extends RegisterAndForgetPasswordBaseActivity implements OnClickListener, OnFocusChangeListener, SmsCodeListener {
	EditText passwordInput;
	View clearPasswordButton;
	View clearCaptchaButton;
	private View phoneLine;
	private View passwordLine;
	private View captchaLine;
	private IntentFilter smsFilter;
	private RegisterSMSReceiver smsReceiver;

	/**
	 * Focuses the first empty field in the order phone, password, code; the do-while(false) lets
	 * each check break out once one is found. If any field is empty, message 2 is posted to the
	 * base handler after 800 ms; with all three filled, nothing is posted.
	 */
	private void validateInputs() {
		boolean shouldCheck = false;
		do {
			String phone = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				phoneEdit.requestFocus();
				shouldCheck = true;
				break;
			}

			String password = passwordInput.getText().toString();
			if (TextUtils.isEmpty(password)) {
				passwordInput.requestFocus();
				shouldCheck = true;
				break;
			}

			String captcha = captchaEdit.getText().toString();
			if (TextUtils.isEmpty(captcha)) {
				captchaEdit.requestFocus();
				shouldCheck = true;
				break;
			}

		} while (false);

		if (shouldCheck) {
			handler.sendEmptyMessageDelayed(2, 800);
		}
	}

	/**
	 * 初始化输入界面
	 * 
	 * @param savedInstanceState
	 */
	private void initViews(Bundle savedInstanceState) {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);

		phoneClearButton = findViewById(R.id.clear_phone);
		phoneClearButton.setOnClickListener(this);
		this.clearPasswordButton = findViewById(R.id.clear_password);
		clearPasswordButton.setOnClickListener(this);
		phoneLine = findViewById(R.id.phone_line);
		phoneEdit = (EditText) findViewById(R.id.phone);
		phoneEdit.setOnFocusChangeListener(this);
		phoneEdit.addTextChangedListener(new ForgetPasswordPhoneWatcher(this));
		passwordLine = findViewById(R.id.password_line);
		passwordInput = (EditText) findViewById(R.id.password);
		passwordInput.setOnFocusChangeListener(this);
		passwordInput.addTextChangedListener(new ForgetPasswordPasswordWatcher(this));

		captchaLine = findViewById(R.id.captchaLine);
		captchaEdit = (EditText) findViewById(R.id.captcha);
		captchaEdit.setOnFocusChangeListener(this);
		captchaEdit.addTextChangedListener(new ForgetPasswordCaptchaWatcher(this));
		clearCaptchaButton = findViewById(R.id.clearCaptchaView);
		clearCaptchaButton.setOnClickListener(this);
		captchaButton = (TextView) findViewById(R.id.captchaButton);
		captchaButton.setOnClickListener(this);
		// The countdown status starts at 1 every time the views are built, before any saved
		// captcha state is restored below.
		this.countDownStatus = 1;

		if (null != savedInstanceState) {
			phoneEdit.setText(savedInstanceState.getString("phone"));
			// Only phone and password are written by onSaveInstanceState here; captcha-related
			// state is left to restoreCaptchaState.
			passwordInput.setText(savedInstanceState.getString("password"));
			restoreCaptchaState(savedInstanceState);
		} else {
			String phone = this.getIntent().getStringExtra("phone");
			phoneEdit.setText(phone);
		}
	}

	@Override
	protected void resetCaptchaHook() {
		// Besides the base reset, this empties the code field.
		super.resetCaptchaHook();
		this.captchaEdit.setText("");
	}

	@Override
	public void onCodeReceived(String value) {
		this.captchaEdit.setText(value);
	}
	
	@Override
	public void onBackPressed() {
		AppUtils.hideKeyboard(this);
		// Back reports RESULT_CANCELED, so the entry screen that started this one stays open.
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.clear_password == id) {
			this.passwordInput.setText("");
		} else if (R.id.clear_phone == id) {
			this.phoneEdit.setText("");
		} else if (R.id.clearCaptchaView == id) {
			this.captchaEdit.setText("");
		} else if (R.id.back == id) {
			setResult(Activity.RESULT_CANCELED);
			AppUtils.hideKeyboard(this);
			finish();
		} else if (R.id.captchaButton == id) {
			// Network first, then a non-empty phone; the button is disabled only after both pass,
			// so a failed check leaves it tappable.
			if (!AppUtils.isNetworkAvailable(this)) {
				AppUtils.showToast(this, R.string.weak_network_tips);
			} else if (!FormValidator.validateNotEmpty(this, this.phoneEdit)) {
				return;
			} else {
				captchaButton.setEnabled(false);
				// Registered at most once per activity; later taps reuse the same receiver, and
				// onDestroy unregisters it.
				if (null == this.smsReceiver) {
					this.smsReceiver = new RegisterSMSReceiver(this);
					smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
					smsFilter.setPriority(Integer.MAX_VALUE);
					this.registerReceiver(this.smsReceiver, this.smsFilter);
				}
				SendVerificationCodeTask task = new SendVerificationCodeTask(this, this, this.phoneEdit.getText().toString(), "renew");
				task.execute((Void[]) null);
			}
		} else if (R.id.login == id) {
			// Short-circuit order means only the first failing validator runs (phone, then
			// password length, then code length), and all of them run before the network check.
			if (!FormValidator.validateNotEmpty(this, this.phoneEdit) 
					|| !FormValidator.validatePasswordLength(this, this.passwordInput) 
					|| !FormValidator.validateCodeLength(this, this.captchaEdit)) {
				return;
			} else if (!AppUtils.isNetworkAvailable(this)) {
				AppUtils.showToast(this, R.string.weak_network_tips);
			} else {
				RenewPasswordTask task = new RenewPasswordTask(this, this, this.phoneEdit.getText().toString(), this.passwordInput.getText().toString(), 
						this.captchaEdit.getText().toString());
				task.execute((Void[]) null);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		initViews(savedInstanceState);
		validateInputs();
	}

	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears pending message 1 and then drops the handler reference.
		if (null != handler) {
			if (handler.hasMessages(1)) {
				handler.removeMessages(1);
			}
		}
		handler = null;
		// Any exception while unregistering is swallowed, so teardown always reaches the end.
		try {
			if (this.smsReceiver != null) {
				this.unregisterReceiver(this.smsReceiver);
			}
			this.smsReceiver = null;
			this.smsFilter = null;
		} catch (Exception e) {
			// ignore
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (this.phoneEdit == v) {
			// The underline is visible only while the field has focus. INVISIBLE rather than GONE
			// keeps its space, so the layout does not shift.
			this.phoneLine.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
			RegisterAndForgetPasswordBaseActivity.toggleClearButton(this.phoneEdit, phoneClearButton);
		} else if (this.captchaEdit == v) {
			this.captchaLine.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
			RegisterAndForgetPasswordBaseActivity.toggleClearButton(this.captchaEdit, this.clearCaptchaButton);
		} else if (this.passwordInput == v) {
			this.passwordLine.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
			RegisterAndForgetPasswordBaseActivity.toggleClearButton(this.passwordInput, clearPasswordButton);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("phone", phoneEdit.getText().toString());
		outState.putString("password", passwordInput.getText().toString());
	}
}
