/*
 * Gives every contacts table the same provider authority, read from the contacts_authority string
 * resource.
 */
package com.welnetix.p2p.data.contacts;

import android.content.Context;

import com.welnetix.p2p.R;
import com.welnetix.p2p.data.BaseTable;

/**
 * 联系人表抽像基类
 */
public abstract class ContactsBaseTable extends BaseTable {
	@Override
	public String getAuthority(Context context) {
		return context.getString(R.string.contacts_authority);
	}
}
