/*
 * Runs a two-step sign-up screen. Step 1 takes a phone number and an SMS code and submits them
 * with RegisterTask. Step 2 takes a nickname, a password and an optional portrait and submits
 * everything with CompleteRegisterTask. The step field decides which layout is visible and which
 * validation and task the submit button uses; switchToStep2 moves forward, and backToStep1 (from
 * the back button or back key) moves back. The code button and countdown come from the base class,
 * and onSaveInstanceState with initViews and updateStep carry all fields across recreation.
 */
package com.welnetix.p2p.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.receiver.SmsCodeListener;
import com.welnetix.p2p.receiver.RegisterSMSReceiver;
import com.welnetix.p2p.util.FormValidator;
import com.welnetix.p2p.util.ImageLoaderHelper;

import hk.taldazo.common.util.AppUtils;

import java.io.File;

public class RegisterActivity extends RegisterAndForgetPasswordBaseActivity implements
		OnClickListener, OnFocusChangeListener, SmsCodeListener {
	private TextView titleText;

	private TextView submitButton;

	EditText nicknameEdit;

	EditText passwordEdit;

	View clearNicknameButton;

	View clearPasswordButton;

	View clearCaptchaButton;

	private ImageView portraitImage;

	private View step1Layout;

	private View step2Layout;

	private RegisterSMSReceiver smsReceiver;

	private IntentFilter smsFilter;

	/**
	 * Follows the phone field's focus in onFocusChange, separately from phoneClearButton, which
	 * toggleClearButton manages.
	 */
	private View clearPhoneButton;

	private View clearCaptchaEditButton;

	private View clearPasswordEditButton;

	private View clearNicknameEditButton;

	/**
	 * Absolute path of the chosen portrait, or null until one is picked. It is turned into a File
	 * only when non-empty.
	 */
	private String portraitPath;

	/**
	 * Either 1 or 2. Any value other than 1 shows step 2.
	 */
	private int step = 1;

	private void initViews(Bundle savedInstanceState) {
		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title_text);

		submitButton = (TextView) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);

		// =============
		// step 1 layout
		// =============
		step1Layout = findViewById(R.id.step1_layout);

		clearPhoneButton = findViewById(R.id.clear_phone_edit_button);

		// phoneEdit and captchaEdit are inherited fields the base class reads, so they must be
		// assigned before any captcha state is restored below.
		phoneEdit = (EditText) step1Layout.findViewById(R.id.mobile_phone_edit);
		phoneEdit.setOnFocusChangeListener(this);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

		phoneClearButton = findViewById(R.id.clear_phone_button);
		phoneClearButton.setOnClickListener(this);

		clearCaptchaEditButton = findViewById(R.id.clear_captcha_edit_button);

		captchaEdit = (EditText) step1Layout
				.findViewById(R.id.verification_code_edit);
		captchaEdit.addTextChangedListener(new CaptchaTextWatcher(this));
		captchaEdit.setOnFocusChangeListener(this);

		captchaButton = (TextView) findViewById(R.id.get_verification_code_button);
		captchaButton.setOnClickListener(this);

		clearCaptchaButton = findViewById(R.id.clear_verification_code_button);
		clearCaptchaButton.setOnClickListener(this);

		// =============
		// step 2 layout
		// =============
		step2Layout = findViewById(R.id.step2_layout);

		portraitImage = (ImageView) findViewById(R.id.portrait_image);
		portraitImage.setOnClickListener(this);

		clearNicknameEditButton = step2Layout
				.findViewById(R.id.clear_nickname_edit_button);

		nicknameEdit = (EditText) step2Layout.findViewById(R.id.nickname_edit);
		nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
		nicknameEdit.setOnFocusChangeListener(this);

		clearNicknameButton = findViewById(R.id.clear_nickname_button);
		clearNicknameButton.setOnClickListener(this);

		clearPasswordEditButton = step2Layout
				.findViewById(R.id.clear_password_edit_button);

		passwordEdit = (EditText) step2Layout
				.findViewById(R.id.password_edit_2);
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
		passwordEdit.setOnFocusChangeListener(this);

		clearPasswordButton = findViewById(R.id.clear_password_button);
		clearPasswordButton.setOnClickListener(this);

		if (savedInstanceState != null) {
			// getInt returns 0 when the key is absent, and updateStep treats any value other than
			// 1 as step 2.
			step = savedInstanceState.getInt("step_for_registation");

			updateStep(savedInstanceState);
		} else {
			// set the view to step1
			step = 1;
			updateStep(null);

			// A phone number passed by the caller pre-fills step 1 only on a fresh start.
			String phone = getIntent().getStringExtra("in_param_phone");
			if (!TextUtils.isEmpty(phone)) {
				phoneEdit.setText(phone);
			}
		}

		// Runs after restoring or pre-filling, so only fields that are still empty get focus.
		focusEmptyField();
	}

	private void loadPortrait(String uri) {
		ImageLoaderHelper.displayImage(this, portraitImage, uri, null);
	}

	private void updateStep(Bundle savedInstanceState) {
		if (1 == step) {
			step1Layout.setVisibility(View.VISIBLE);
			step2Layout.setVisibility(View.GONE);
			titleText.setText(R.string.text_register);
			submitButton.setText(R.string.text_next_step);

			// Phone and captcha state are restored only on step 1. restoreCaptchaState may resume
			// a running countdown.
			if (savedInstanceState != null) {
				phoneEdit.setText(savedInstanceState.getString("phone"));
				restoreCaptchaState(savedInstanceState);
			}
		} else {
			step1Layout.setVisibility(View.GONE);
			step2Layout.setVisibility(View.VISIBLE);
			titleText.setText(R.string.text_set_profile);
			submitButton.setText(R.string.text_complete);

			if (savedInstanceState != null) {
				portraitPath = savedInstanceState.getString("portrait_uri");
				loadPortrait("file://" + portraitPath);

				nicknameEdit.setText(savedInstanceState.getString("nickname"));

				passwordEdit.setText(savedInstanceState.getString("password"));
			}
		}
	}

	private boolean validateStep2() {
		// Returns false at the first failed check, in this order: nickname length, password
		// length, then network. Only the network failure shows a toast here.
		if (!FormValidator.validateMaxLength(this, nicknameEdit)) {
			return false;
		}

		if (!FormValidator.validatePasswordLength(this, passwordEdit)) {
			return false;
		}

		if (AppUtils.isNetworkAvailable(RegisterActivity.this)) {
			return true;
		} else {
			AppUtils.showToast(RegisterActivity.this, R.string.error_network);
			return false;
		}
	}

	private boolean validateStep1() {
		// Same order as step 2: phone not empty, code length, then network.
		if (!FormValidator.validateNotEmpty(this, phoneEdit)) {
			return false;
		}

		if (!FormValidator.validateCodeLength(this, captchaEdit)) {
			return false;
		}

		if (AppUtils.isNetworkAvailable(RegisterActivity.this)) {
			return true;
		}

		AppUtils.showToast(RegisterActivity.this, R.string.error_network);
		return false;
	}

	private void focusEmptyField() {
		// Focuses the first empty field of the current step. Only when a field was focused is a
		// message with what=2 sent to the shared handler, 800 ms later.
		boolean shouldAutoShowKeyboard = false;

		if (1 == step) {
			if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				phoneEdit.requestFocus();
				shouldAutoShowKeyboard = true;
			} else if (TextUtils.isEmpty(captchaEdit.getText().toString())) {
				captchaEdit.requestFocus();
				shouldAutoShowKeyboard = true;
			}
		} else {
			if (TextUtils.isEmpty(nicknameEdit.getText().toString())) {
				nicknameEdit.requestFocus();
				shouldAutoShowKeyboard = true;
			} else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
				passwordEdit.requestFocus();
				shouldAutoShowKeyboard = true;
			}
		}

		if (shouldAutoShowKeyboard) {
			handler.sendEmptyMessageDelayed(2, 800);
		}
	}

	private boolean backToStep1() {
		// Returns true only when it actually stepped back, so callers treat the back action as
		// consumed. The code is cleared, so validateStep1 needs a new one.
		if (2 == step) {
			step = 1;
			captchaEdit.setText("");
			titleText.setText(R.string.text_register);
			submitButton.setText(R.string.text_next_step);
			step1Layout.setVisibility(View.VISIBLE);
			step2Layout.setVisibility(View.GONE);

			AppUtils.hideSoftKeyboard(this);
			return true;
		}

		return false;
	}

	@Override
	protected void resetCaptchaHook() {
		super.resetCaptchaHook();

		captchaEdit.setText("");
	}

	@Override
	public void onCodeReceived(String code) {
		captchaEdit.setText(code);
	}

	/**
	 * Besides switching layouts, this drops pending countdown ticks and sets the code button back
	 * to its get-code state.
	 */
	public void switchToStep2() {
		step = 2;
		step1Layout.setVisibility(View.GONE);
		titleText.setText(R.string.text_set_profile);
		submitButton.setText(R.string.text_complete);
		step2Layout.setVisibility(View.VISIBLE);

		AppUtils.showSoftKeyboard(RegisterActivity.this);

		// stop the captcha count down
		resetCountDown();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 1 matches the SelectPicActivity launch in onClick. Its crop branch returns
		// the saved file under PORTRAIT_FILE_PATH.
		if (RESULT_OK == resultCode && 1 == requestCode) {
			if (intent != null) {
				portraitPath = intent.getStringExtra("PORTRAIT_FILE_PATH");
				loadPortrait("file://" + portraitPath);
			}
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// This chain handles back, portrait and submit; the second chain below handles the code
		// and clear buttons. No id matches both.
		if (R.id.back_button == viewId) {
			// On step 2, back only returns to step 1. On step 1 it hides the keyboard and closes
			// the screen.
			if (!backToStep1()) {
				AppUtils.hideSoftKeyboard(RegisterActivity.this);
				finish();
			} else {
				return;
			}
		} else if (R.id.portrait_image == viewId) {
			Intent intent = new Intent(this, SelectPicActivity.class);
			// SelectPicActivity switches to its camera-or-gallery-then-crop flow when this extra
			// equals SET_PORTRAIT.
			intent.putExtra("SET_PORTRAIT", "SET_PORTRAIT");
			startActivityForResult(intent, 1);
		} else if (R.id.submit_button == viewId) {
			if (1 == step) {
				// make the soft-keyboard go away
				AppUtils.hideSoftKeyboard(RegisterActivity.this);
				if (validateStep1()) {
					new RegisterTask(RegisterActivity.this, this,
							phoneEdit.getText().toString(), captchaEdit.getText().toString())
							.execute();
				}
			} else {
				if (validateStep2()) {
					// The portrait is optional: with no path, null is passed as the file.
					File portraitFile = null;
					if (!TextUtils.isEmpty(portraitPath)) {
						portraitFile = new File(portraitPath);
					}

					new CompleteRegisterTask(RegisterActivity.this,
							phoneEdit.getText().toString(), passwordEdit.getText()
									.toString(), nicknameEdit.getText().toString(),
							portraitFile, this).execute();
				}
			}
		}

		if (R.id.get_verification_code_button == viewId) {
			if (!AppUtils.isNetworkAvailable(RegisterActivity.this)) {
				AppUtils.showToast(RegisterActivity.this, R.string.error_network);
				return;
			}

			if (!FormValidator.validateNotEmpty(RegisterActivity.this, phoneEdit)) {
				return;
			}

			// Disabled at once, so further taps cannot start more requests.
			captchaButton.setEnabled(false);

			// Registered once per activity, with this activity as its SmsCodeListener. The highest
			// priority puts it first in line for the ordered SMS broadcast.
			if (smsReceiver == null) {
				smsReceiver = new RegisterSMSReceiver(this);
				smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
				smsFilter.setPriority(Integer.MAX_VALUE);
				registerReceiver(smsReceiver, smsFilter);
			}

			// Clears any code from an earlier request before asking for a new one.
			captchaEdit.setText("");

			new SendVerificationCodeTask(this, this, phoneEdit.getText().toString(),
					"register").execute((Void[]) null);
		} else if (R.id.clear_phone_button == viewId) {
			phoneEdit.setText("");
		} else if (R.id.clear_verification_code_button == viewId) {
			captchaEdit.setText("");
		} else if (R.id.clear_nickname_button == viewId) {
			nicknameEdit.setText("");
		} else if (R.id.clear_password_button == viewId) {
			passwordEdit.setText("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		initViews(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// unregisterReceiver throws if the receiver is not registered, so any failure here is
		// ignored.
		try {
			if (smsReceiver != null) {
				unregisterReceiver(smsReceiver);
			}

			smsReceiver = null;
			smsFilter = null;
		} catch (Exception e) {
			// ignore
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (phoneEdit == view) {
			// The *_edit_button views follow focus only, and INVISIBLE keeps their space. The
			// clear buttons also depend on the text, through toggleClearButton.
			clearPhoneButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
			toggleClearButton(phoneEdit, phoneClearButton);
		} else if (captchaEdit == view) {
			clearCaptchaEditButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
			toggleClearButton(captchaEdit, clearCaptchaButton);
		} else if (nicknameEdit == view) {
			clearNicknameEditButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
			toggleClearButton(nicknameEdit, clearNicknameButton);
		} else if (passwordEdit == view) {
			clearPasswordEditButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
			toggleClearButton(passwordEdit, clearPasswordButton);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On step 2, back is consumed by stepping back. On step 1 the keyboard is hidden and
			// default handling closes the activity.
			if (backToStep1()) {
				return true;
			} else {
				AppUtils.hideSoftKeyboard(this);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Keys match those read in initViews and updateStep. The captcha field and button state
		// were already saved by super.
		outState.putInt("step_for_registation", step);
		outState.putString("phone", phoneEdit.getText().toString());

		// The portrait key is written only once a path exists.
		if (portraitPath != null) {
			outState.putString("portrait_uri", portraitPath.toString());
		}

		outState.putString("nickname", nicknameEdit.getText().toString());
		outState.putString("password", passwordEdit.getText().toString());
	}
}
