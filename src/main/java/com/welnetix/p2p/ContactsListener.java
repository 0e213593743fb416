/*
 * BadgeManager.updateUserInfos hands each loaded profile list to onContactsLoaded, on the main
 * thread.
 */
package com.welnetix.p2p;

import com.welnetix.p2p.model.UserInfo;

import java.util.List;

/**
 * Hears the friend profiles loaded from the server.
 */
public interface ContactsListener {
	void onContactsLoaded(List<UserInfo> items);
}
