/*
 * Runs one auto-scroll step per message and reposts itself after switchTime, so the loop continues
 * until AdGallery removes message 1.
 */
package com.welnetix.p2p.ad;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

class GalleryHandler extends Handler {
	final AdGallery gallery;

	GalleryHandler(AdGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// At the last position it jumps to 1 and steps left to 0. With two or fewer items it
		// selects the middle before stepping left.
		if (gallery.getSelectedItemPosition() >= gallery.getCount() - 1) {
			if (gallery.getCount() > 2) {
				gallery.setSelection(1);
				gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			} else {
				gallery.setSelection(gallery.getCount() / 2, true);
				gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			}
		} else {
			gallery.setSelection(gallery.getSelectedItemPosition() + 1, true);
		}

		sendEmptyMessageDelayed(1, gallery.switchTime);
	}
}
