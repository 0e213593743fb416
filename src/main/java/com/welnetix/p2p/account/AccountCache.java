/*
 * Keeps the logged-in account in a process-wide cache backed by the ConfigStore's last-login user.
 * Reads fill the cache lazily from the store, while set and clear write both cache and store.
 * Every method is synchronized on the class, so the check-then-load in getAccount cannot
 * interleave with a set or clear.
 */
package com.welnetix.p2p.account;

import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.prefs.ConfigStore;

import java.util.concurrent.atomic.AtomicReference;

public class AccountCache {
	private static final AtomicReference<UserAccount> cachedAccount = new AtomicReference<UserAccount>();

	public synchronized static UserAccount getAccount(ConfigStore store) {
		UserAccount account = cachedAccount.get();
		if (account == null) {
			// A null store, or a store with no saved user, returns null without caching, so a
			// later call asks the store again.
			account = store == null ? null : store.getLastLoginUser();
			if (account != null) {
				cachedAccount.set(account);
			}
		}
		return account;
	}

	public synchronized static void setAccount(ConfigStore store, UserAccount account) {
		cachedAccount.set(account);
		store.setLastLoginUser(account);
	}

	public synchronized static String getAccountId(ConfigStore store) {
		UserAccount account = getAccount(store);
		return account == null ? null : account.getPhone();
	}

	public synchronized static boolean hasAccount(ConfigStore store) {
		return getAccount(store) != null;
	}

	public synchronized static void clearAccount(ConfigStore store) {
		cachedAccount.set(null);
		store.setLastLoginUser(null);
	}
}
