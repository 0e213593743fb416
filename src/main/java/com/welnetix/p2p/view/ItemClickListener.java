package com.welnetix.p2p.view;

public interface ItemClickListener {
	/**
	 * Receives the MenuEntry whose badge view was tapped.
	 */
	void onItemClick(MenuEntry item);
}
