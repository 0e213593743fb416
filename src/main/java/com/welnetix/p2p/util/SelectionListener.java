/*
 * Gets the index chosen in the media chooser popup.
 */
package com.welnetix.p2p.util;

public interface SelectionListener {
	void onItemSelected(int which);
}
