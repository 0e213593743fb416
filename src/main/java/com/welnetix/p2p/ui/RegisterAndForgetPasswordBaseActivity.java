/*
 * Base for phone-number screens that need an SMS code. It holds the phone and code fields, the
 * code button and a Handler-driven countdown that subclasses start and stop. Ticks are Messages
 * with what=1, arg1 as the next value and arg2 as status 2, sent one second apart. Subclasses must
 * assign phoneEdit, captchaEdit and captchaButton before the countdown, restore or save methods
 * run; handler exists only between onCreate and onDestroy.
 */
package com.welnetix.p2p.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.ui.base.BaseActivity;

public class RegisterAndForgetPasswordBaseActivity extends BaseActivity {
	protected int countDownStatus;

	protected int countDownValue;

	protected EditText phoneEdit;

	protected EditText captchaEdit;

	protected Handler handler;

	View phoneClearButton;

	protected TextView captchaButton;
	
	/**
	 * Shows clearButton only when the field is focused and has text, otherwise sets it GONE.
	 */
	public static void toggleClearButton(EditText editText, View clearButton) {
        if (!editText.hasFocus()) {
            clearButton.setVisibility(View.GONE);
        } else {
            String text = editText.getText().toString();

            if (TextUtils.isEmpty(text) || 0 == text.length()) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

	protected void resetCaptchaHook() {
	}

	protected void startCountDown(int startValue) {
		countDownValue = startValue;
		updateCaptchaButton(2, countDownValue);
		// Example: startCountDown(60) shows 60 now and queues 59 for one second later.
		Message message = handler.obtainMessage(1, countDownValue - 1, 2);
		handler.sendMessageDelayed(message, 1000);
	}

	/**
	 * Status 2 shows the remaining seconds and disables the button. Status 1 and every other value
	 * enable it, with the resend or get-code label.
	 */
	public void updateCaptchaButton(int status, int countValue) {
		countDownStatus = status;

		// status 2: counting down, 1: resend, otherwise: get code
		if (countDownStatus == 2) {
			countDownValue = countValue;
			captchaButton.setText(getString(R.string.prompt_resend_code, countDownValue));
			captchaButton.setEnabled(false);
		} else {
			captchaButton.setEnabled(true);

			if (countDownStatus == 1) {
				captchaButton.setText(getString(R.string.hint_resend_code));
			} else {
				captchaButton.setText(getString(R.string.hint_get_code));
			}
		}
	}

	protected void restoreCaptchaState(Bundle savedInstanceState) {
		// restore visual state of captcha button
		captchaEdit.setText(savedInstanceState.getString("captcha"));

		countDownStatus = savedInstanceState.getInt("status");

		// A running countdown resumes from the saved value, with the next tick one second later.
		if (2 == countDownStatus) {
			countDownValue = savedInstanceState.getInt("current_count_down_value");
			Message message = handler.obtainMessage(1, countDownValue - 1, 2);
			handler.sendMessageDelayed(message, 1000);
		} else {
			captchaButton.setText(savedInstanceState.getString("text"));
		}

		updateCaptchaButton(countDownStatus, countDownValue);
	}

	protected void resetCountDown() {
		if (handler != null) {
			handler.removeMessages(1);
		}

		// Status 3 is neither 1 nor 2, so the button is enabled with the get-code label.
		updateCaptchaButton(3, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new CountdownHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (handler != null) {
			if (handler.hasMessages(1)) {
				handler.removeMessages(1);
			}

			// Nulled after pending ticks are removed, so resetCountDown skips the handler after
			// this.
			handler = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// save visual state of captcha button
		super.onSaveInstanceState(outState);

		outState.putString("captcha", captchaEdit.getText().toString());

		outState.putInt("status", countDownStatus);
		// Saves the countdown value only while counting and the button text otherwise, matching
		// restoreCaptchaState.
		if (countDownStatus == 2) {
			outState.putInt("current_count_down_value", countDownValue);
		} else {
			outState.putString("text", captchaButton.getText().toString());
		}
	}
}
