package com.welnetix.p2p.ui;

class ApplyDetailsRunnable implements Runnable {

	final DetailedInformationActivity activity;
	final String value;
	final String extra;

	ApplyDetailsRunnable(DetailedInformationActivity activity,
			String value, String extra) {
		this.activity = activity;
		this.value = value;
		this.extra = extra;
	}

	@Override
	public void run() {
		activity.contact.setNickname(value);
		activity.contact.setPortraitUrl(extra);

		activity.loadAvatar(activity.contact);
		activity.bindAddress(activity.contact);
	}
}
