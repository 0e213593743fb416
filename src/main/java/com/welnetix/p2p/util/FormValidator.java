/*
 * Static checks for Android form fields. On failure each one shows a field-specific message
 * through AppUtils, moves focus to the offending field and returns false. They return true only
 * when the text passes.
 */
package com.welnetix.p2p.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.welnetix.p2p.R;

import hk.taldazo.common.util.AppUtils;

public class FormValidator {
	public static boolean validateNotEmpty(Context context, EditText editText) {
		String text = editText.getText().toString();
		if (TextUtils.isEmpty(text)) {
			AppUtils.showMessage(context, R.string.tip_input_empty);
			editText.requestFocus();
			return false;
		}
		return true;
	}

	public static boolean validatePasswordLength(Context context, EditText passwordText) {
		String text = passwordText.getText().toString();
		if (TextUtils.isEmpty(text)) {
			AppUtils.showMessage(context, R.string.tip_input_password_empty);
			passwordText.requestFocus();
		}
		else if (text.length() < 6 || text.length() > 12) {
			AppUtils.showMessage(context, R.string.tip_input_password_format);
			passwordText.requestFocus();
		}
		else {
			return true;
		}
		return false;
	}

	public static boolean validateCodeLength(Context context, EditText codeText) {
		String text = codeText.getText().toString();
		if (TextUtils.isEmpty(text)) {
			AppUtils.showMessage(context, R.string.tip_input_code_empty);
			codeText.requestFocus();
		}
		else if (text.length() != 5) {
			AppUtils.showMessage(context, R.string.tip_input_code_format);
			codeText.requestFocus();
		}
		else {
			return true;
		}
		return false;
	}

	public static boolean validateMaxLength(Context context, EditText usernameText) {
		String text = usernameText.getText().toString();
		if (TextUtils.isEmpty(text)) {
			AppUtils.showMessage(context, R.string.tip_input_username_empty);
			usernameText.requestFocus();
		}
		else if (text.length() > 20) {
			AppUtils.showMessage(context, R.string.tip_input_username_format);
			usernameText.requestFocus();
		}
		else {
			return true;
		}
		return false;
	}
}
