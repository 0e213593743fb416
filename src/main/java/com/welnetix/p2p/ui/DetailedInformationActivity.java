/*
 * Displays one contact passed in the intent as a serializable extra under "in_param_contact":
 * avatar, name, nickname line and credit amount in a header above a list, with in-place editing of
 * the credit amount. On creation it registers with BadgeManager as a ContactsListener and queues a
 * ContactsLoader on the serial executor. When the contact has a friend user id and a user is
 * logged in, it also runs a UserInfoSyncTask for that id. onContactsLoaded finds the matching user
 * and posts an ApplyDetailsRunnable to the UI thread. Edit mode and the typed value survive
 * recreation through the saved-instance bundle, and the listener is removed in onDestroy.
 */
package com.welnetix.p2p.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnetix.p2p.BadgeManager;
import com.welnetix.p2p.ContactsListener;
import com.welnetix.p2p.R;
import com.welnetix.p2p.adapter.ContactListAdapter;
import com.welnetix.p2p.data.UserInfoSyncTask;
import com.welnetix.p2p.model.UserInfo;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.ui.base.BaseActivity;
import com.welnetix.p2p.util.ImageLoaderHelper;
import com.welnetix.p2p.view.QLXListView;

import hk.taldazo.common.executor.AsyncExecutor;
import hk.taldazo.common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailedInformationActivity extends BaseActivity implements OnClickListener, ContactsListener{
	protected QLXListView listView;
	private BaseAdapter adapter;
	/**
	 * Raw list shared with ContactListAdapter; refreshList replaces its contents in place, so the
	 * adapter always reads this same list object.
	 */
	List items = new ArrayList();
	com.welnetix.p2p.data.contacts.Contact contact;
	com.welnetix.p2p.model.UserAccount accountInfo;
	private ImageView avatarView;
	private TextView remarkView;
	private TextView tagView;
	private TextView addressView;
	private TextView valueView;
	Handler handler;
	EditText editText;
	View saveButton;
	private ImageView editButton;
	/**
	 * True while the credit input replaces the value text; it is saved under "is_in_edit_mode" and
	 * read back in initViews.
	 */
	private boolean inEditMode = false;
	private View headerView;

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (R.id.back == viewID) {
			finish();
		} else if (R.id.editButton == viewID) {
			// Switches the header to edit mode: the value text and edit icon hide, the input and
			// save button appear, and the keyboard opens on the input.
			inEditMode = true;
			valueView.setVisibility(View.GONE);
			editButton.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
			editText.requestFocus();
			AppUtils.showKeyboard(this);
		} else if (R.id.save == viewID) {
			String value = editText.getText().toString();
			if (TextUtils.isEmpty(value)) {
				AppUtils.showToast(this, R.string.credit_limit_input_tip);
			} else {
				try {
					// The accepted range is 0 to 10000 inclusive after trimming. For example, "
					// 250 " passes, while "-1", "10001" or "abc" show the bound tip and return
					// before any network check.
					int real = Integer.parseInt(value.trim());
					if (real < 0 || real > 10000) {
						AppUtils.showToast(this, R.string.credit_limit_input_bound_tip);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.showToast(this, R.string.credit_limit_input_bound_tip);
					return;
				}
				if (AppUtils.isNetworkAvailable(this)) {
					try {
						value = String.valueOf(Long.parseLong(value));
					}catch(Exception e) {
						
					}
					SaveContactTask task = new SaveContactTask(this, this, contact, value);
					task.execute((Void[]) null);
				} else {
					AppUtils.showToast(this, R.string.weak_network_tips);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the null-contact check, so when the activity finishes early, onDestroy
		// still has a matching registration to remove.
		BadgeManager.getInstance().addListener(this);
		this.contact = (com.welnetix.p2p.data.contacts.Contact) this.getIntent().getSerializableExtra("in_param_contact");
		// With no contact there is nothing to show; the return also skips setContentView, so none
		// of the view code below runs.
		if (null == this.contact) {
			finish();
			return;
		}
		handler = new ContactsHandler(this);
		SharedPrefsConfigStore configStore = new SharedPrefsConfigStore(this);
		accountInfo = configStore.getLastLoginUser();

		AsyncExecutor.executeSerial(new ContactsLoader(this));
		
		setContentView(R.layout.detailed_information);
		initViews(savedInstanceState);
	}


	@Override
	protected void onDestroy() {
		BadgeManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	private void initViews(Bundle savedInstanceState) {
		this.inEditMode = false;
		findViewById(R.id.back).setOnClickListener(this);
		saveButton = findViewById(R.id.save);
		saveButton.setOnClickListener(this);

		headerView = View.inflate(this, R.layout.detailed_information_header, null);
		this.avatarView = (ImageView) headerView.findViewById(R.id.avatar);
		this.remarkView = (TextView) headerView.findViewById(R.id.name);
		this.tagView = (TextView) headerView.findViewById(R.id.phone);
		this.addressView = (TextView) headerView.findViewById(R.id.address);
		this.valueView = (TextView) headerView.findViewById(R.id.value);
		this.editText = (EditText) headerView.findViewById(R.id.valueInput);
		this.editText.addTextChangedListener(new CreditAmountWatcher(this));
		this.editButton = (ImageView) headerView.findViewById(R.id.editButton);
		this.editButton.setOnClickListener(this);
		listView = (QLXListView) findViewById(R.id.listViewItem);
		listView.addHeaderView(headerView);
		listView.setCacheColorHint(0);
		listView.updatePullLoad(false, true);
		listView.setPullRefreshEnable(false);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.getmHeaderTimeView().setVisibility(View.GONE);
		adapter = new ContactListAdapter(this, items);
		listView.setAdapter(adapter);

		loadAvatar(contact);

		// The sync is requested only when the contact has a friend user id and the last logged-in
		// user has a non-empty user id; it is sent as a one-item list.
		if (!TextUtils.isEmpty(contact.getFriendUserId())) {
			SharedPrefsConfigStore configStore = new SharedPrefsConfigStore(this);
			accountInfo = configStore.getLastLoginUser();
			if (null != accountInfo && !TextUtils.isEmpty(accountInfo.getUserId())) {
				List<String> users = new ArrayList<String>();
				users.add(contact.getFriendUserId());
				UserInfoSyncTask t = new UserInfoSyncTask(this.getApplicationContext(), accountInfo.getUserId(), users);
				t.execute();
			}
		}

		if (TextUtils.isEmpty(contact.getUsername())) {
			remarkView.setVisibility(View.GONE);
		} else {
			remarkView.setVisibility(View.VISIBLE);
			remarkView.setText(contact.getUsername());
		}
		bindAddress(contact);
		this.editText.setVisibility(View.GONE);
		// Restored state overrides the default set above. The saved input text is put back even
		// when the screen was not in edit mode.
		if (null != savedInstanceState) {
			inEditMode = savedInstanceState.getBoolean("is_in_edit_mode");
			editText.setText(savedInstanceState.getString("input_value"));
		}
		if (inEditMode) {
			// In edit mode a FocusInputRunnable is posted on the input with an 800 ms delay,
			// instead of requesting focus at once.
			this.editText.postDelayed(new FocusInputRunnable(this), 800);
			valueView.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
		} else {
			// An empty credit amount shows credit_limit_no_tip; otherwise the amount is formatted
			// into credit_limit_desc.
			if (TextUtils.isEmpty(contact.getCreditAmount())) {
				valueView.setVisibility(View.VISIBLE);
				valueView.setText(R.string.credit_limit_no_tip);
			} else {
				valueView.setVisibility(View.VISIBLE);
				valueView.setText(this.getString(R.string.credit_limit_desc,contact.getCreditAmount()));
			}
			this.editButton.setVisibility(View.VISIBLE);
			this.editText.setVisibility(View.GONE);
			this.saveButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示用户头像
	 * 
	 * @param info
	 */
	void loadAvatar(com.welnetix.p2p.data.contacts.Contact info) {
		ImageLoaderHelper.displayImage(this, avatarView, info.getPortraitUrl(), null);
	}

	void bindAddress(com.welnetix.p2p.data.contacts.Contact info) {
		// The nickname line is hidden when the nickname is empty; otherwise the nickname is
		// formatted through fake_address_desc.
		if (TextUtils.isEmpty(info.getNickname())) {
			addressView.setVisibility(View.GONE);
		} else {
			addressView.setVisibility(View.VISIBLE);
			addressView.setText(getString(R.string.fake_address_desc,info.getNickname()));
		}
	}

	@Override
	public void onContactsLoaded(List<UserInfo> items) {
		// A null list is ignored and null entries are skipped. Only the first entry whose user id
		// equals the contact's friend user id is used, and its nickname and icon URL are applied
		// through runOnUiThread so the views are touched only on the UI thread.
		if (null == items) {
			return;
		}
		for (UserInfo content : items) {
			if (null == content) {
				continue;
			}
			if (contact.getFriendUserId() != null && contact.getFriendUserId().equals(content.getUserId())) {
				String newIconUrl = content.getIconUrl();
				String newNickname = content.getNickname();
				Runnable r = new ApplyDetailsRunnable(this, newNickname, newIconUrl);
				runOnUiThread(r);
				break;
			}
		}
	}

	/**
	 * Clears and refills the shared list, then notifies the adapter. addAll copies the element
	 * references, so later changes to the passed list do not reach the screen until the next call.
	 */
	public void refreshList(List items) {
		this.items.clear();
		this.items.addAll(items);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in initViews.
		outState.putBoolean("is_in_edit_mode", this.inEditMode);
		outState.putString("input_value", this.editText.getText().toString());
	}
}
