/*
 * Turns a tap in the media chooser popup into a number for the SelectionListener and then closes
 * the popup.
 */
package com.welnetix.p2p.util;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.welnetix.p2p.R;

final class PopupClickListener implements OnClickListener {
	final SelectionListener callback;
	final PopupWindow popupWindow;
	PopupClickListener(SelectionListener callback, PopupWindow popupWindow) {
		super();
		this.callback = callback;
		this.popupWindow = popupWindow;
	}
	@Override
	public void onClick(View v) {
		if (callback != null) {
			int which = 0;
			if (v.getId()==R.id.photo) {
				// The photo button gives 2 and the video button gives 1. Every other button that
				// shares this listener gives 0.
				which = 2;
			}else if (v.getId()==R.id.video) {
				which = 1;
			}
			callback.onItemSelected(which);
		}
		// The popup is dismissed even when no callback was given.
		popupWindow.dismiss();
	}
}
