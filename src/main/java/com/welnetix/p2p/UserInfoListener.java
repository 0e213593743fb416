/*
 * BadgeManager calls onUserInfoChanged on the main thread with its last stored profile.
 */
package com.welnetix.p2p;

import com.welnetix.p2p.model.UserInfo;

/**
 * Hears changes of the user's profile and credit totals.
 */
public interface UserInfoListener {
	void onUserInfoChanged(UserInfo userInfo);
}
