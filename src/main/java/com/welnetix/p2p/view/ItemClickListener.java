package com.welnetix.p2p.view;

public interface ItemClickListener {
	/**
	 * Receives the HomeGridItem whose badge view was tapped.
	 */
	void onItemClick(HomeGridItem item);
}
