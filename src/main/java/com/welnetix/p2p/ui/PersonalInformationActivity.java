/*
 * Loads the last logged-in user's UserInfo from SharedPrefsConfigStore and fills the form from it.
 * On save it copies the trimmed fields back into that same object and hands it, with any newly
 * picked portrait file, to SavePersonalInfoTask. A portrait is picked in SelectPicActivity and
 * comes back through onActivityResult; gender is picked from a dialog over the genders string
 * array. Back, from the toolbar or the device, goes through onBackPressed, which compares the form
 * with UserInfo and asks before leaving when they differ.
 */
package com.welnetix.p2p.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.model.UserInfo;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.ui.base.BaseActivity;
import com.welnetix.p2p.util.FormValidator;
import com.welnetix.p2p.util.ImageLoaderHelper;

import java.io.File;

/**
 * Edits the user's portrait, nickname, gender, birthday and industry; leaving with unsaved edits
 * asks first.
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {

	private UserInfo userInfo;
	private ImageView portraitView;
	private EditText nicknameEdit;
	private TextView sexView;
	private EditText birthdayEdit;
	private EditText industryEdit;
	private File portraitFile;
	/**
	 * Gender code held by the form: 1 and 2 stand for the first two array entries, and any other
	 * value stands for the third.
	 */
	private int gender;
	private String[] genders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_information);
		userInfo = new SharedPrefsConfigStore(this).getLastLoginUser().getUserInfo();
		genders = getResources().getStringArray(R.array.genders);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		portraitView = (ImageView) findViewById(R.id.portrait);
		portraitView.setOnClickListener(this);
		nicknameEdit = (EditText) findViewById(R.id.nickname);
		sexView = (TextView) findViewById(R.id.sex);
		sexView.setOnClickListener(this);
		birthdayEdit = (EditText) findViewById(R.id.birthday);
		industryEdit = (EditText) findViewById(R.id.industry);

		ImageLoaderHelper.displayImage(this, portraitView, userInfo.getIconUrl(), null);
		nicknameEdit.setText(userInfo.getNickname());
		showGender(userInfo.getGender());
		birthdayEdit.setText(userInfo.getBirthday());
		industryEdit.setText(userInfo.getIndustry());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			onBackPressed();
		} else if (id == R.id.portrait) {
			Intent intent = new Intent(this, SelectPicActivity.class);
			intent.putExtra("SET_PORTRAIT", "SET_PORTRAIT");
			// Request code 1 is the one onActivityResult checks for.
			startActivityForResult(intent, 1);
		} else if (id == R.id.sex) {
			new AlertDialog.Builder(this).setItems(genders, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Dialog index to code: 0 gives 1, 1 gives 2 and 2 gives -1. showGender maps
					// the code back to an index.
					showGender(which == 2 ? -1 : which + 1);
				}
			}).show();
		} else if (id == R.id.save && FormValidator.validateMaxLength(this, nicknameEdit)) {
			// These setters change the UserInfo read in onCreate in place, so from here on
			// isChanged compares the form against the new values.
			userInfo.setNickname(nicknameEdit.getText().toString().trim());
			userInfo.setGender(gender);
			userInfo.setBirthday(birthdayEdit.getText().toString().trim());
			userInfo.setIndustry(industryEdit.getText().toString().trim());
			new SavePersonalInfoTask(this, this, userInfo, portraitFile).execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.hasExtra("PORTRAIT_FILE_PATH")) {
			portraitFile = new File(data.getStringExtra("PORTRAIT_FILE_PATH"));
			ImageLoaderHelper.displayImage(this, portraitView, "file://" + portraitFile.getPath(), null);
		}
	}

	@Override
	public void onBackPressed() {
		if (isChanged()) {
			new AlertDialog.Builder(this).setMessage(R.string.personal_information_is_not_saved_yet)
					.setPositiveButton(R.string.btn_ok, new FinishDialogListener(this))
					.setNegativeButton(R.string.btn_cancel, null).show();
		} else {
			finish();
		}
	}

	private boolean isChanged() {
		// A stored null birthday or industry counts as equal to an empty field, because both sides
		// become "". Field text is trimmed before the compare.
		return portraitFile != null || gender != userInfo.getGender()
				|| !nicknameEdit.getText().toString().trim().equals(String.valueOf(userInfo.getNickname()))
				|| !TextUtils.equals(birthdayEdit.getText().toString().trim(), emptyIfNull(userInfo.getBirthday()))
				|| !TextUtils.equals(industryEdit.getText().toString().trim(), emptyIfNull(userInfo.getIndustry()));
	}

	private void showGender(int value) {
		gender = value;
		// Example: value 2 shows genders[1], and value -1 or 0 shows genders[2], so the array
		// needs at least three entries.
		sexView.setText(genders[value == 1 || value == 2 ? value - 1 : 2]);
	}

	private static String emptyIfNull(String text) {
		return text == null ? "" : text;
	}
}
