/*
 * Shows the media chooser as a full-screen popup anchored at the bottom. Its five buttons all
 * share one PopupClickListener, which reports the choice and closes the popup.
 */
package com.welnetix.p2p.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.welnetix.p2p.R;

import hk.taldazo.common.util.AppUtils;

public class PopupHelper {

	public static void showPopup(Activity activity, View parent,
			SelectionListener listener) {
		
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		View popupView = layoutInflater.inflate( R.layout.popup_media_chooser, null);
		PopupWindow popupWindow = new PopupWindow( popupView,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Focusable and outside-touchable, together with the non-null background set below, let
		// the popup take key events and close on an outside touch.
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.getContentView().setFocusableInTouchMode(true);
		popupWindow.getContentView().setFocusable(true);
		// Video, photo, record, cancel and selfie all go to the same listener, and it tells them
		// apart by view id.
		OnClickListener click = new PopupClickListener(listener, popupWindow);
		popupView.findViewById(R.id.video).setOnClickListener(click);
		popupView.findViewById(R.id.photo).setOnClickListener(click);
		popupView.findViewById(R.id.record).setOnClickListener(click);
		popupView.findViewById(R.id.cancel_btn).setOnClickListener(click);
		popupView.findViewById(R.id.selfie).setOnClickListener(click);
		// The soft keyboard is hidden first so that it does not cover the popup.
		AppUtils.HideInput(activity);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	}
}
