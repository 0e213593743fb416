/*
 * Turns a tap on the list footer into QLXListView.startLoadMore, which ignores taps while loading.
 */
package com.welnetix.p2p.view;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
	final QLXListView listView;

	FooterClickListener(QLXListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		this.listView.startLoadMore();
	}
}
