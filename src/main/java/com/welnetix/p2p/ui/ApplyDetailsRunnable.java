/*
 * Writes a fetched nickname and portrait URL into the activity's contact, then reloads the avatar
 * and rebinds the address from that contact.
 */
package com.welnetix.p2p.ui;

class ApplyDetailsRunnable implements Runnable {

	final DetailedInformationActivity activity;
	final String nickname;
	final String portraitUrl;

	ApplyDetailsRunnable(DetailedInformationActivity activity,
			String nickname, String portraitUrl) {
		this.activity = activity;
		this.nickname = nickname;
		this.portraitUrl = portraitUrl;
	}

	@Override
	public void run() {
		activity.contact.setNickname(nickname);
		activity.contact.setPortraitUrl(portraitUrl);

		// The setters run first, so loadAvatar and bindAddress read the new values.
		activity.loadAvatar(activity.contact);
		activity.bindAddress(activity.contact);
	}
}
