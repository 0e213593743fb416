/*
 * Copies the header content height into QLXListView.headerContentHeight on a global layout pass,
 * then removes itself from the list's tree observer; before that the field is 0.
 */
package com.welnetix.p2p.view;

import android.view.ViewTreeObserver;

class HeaderLayoutMeasurer implements ViewTreeObserver.OnGlobalLayoutListener {
	final QLXListView listView;

	HeaderLayoutMeasurer(QLXListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.headerContentHeight = this.listView.headerContentLayout
				.getHeight();
		this.listView.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
	}
}
