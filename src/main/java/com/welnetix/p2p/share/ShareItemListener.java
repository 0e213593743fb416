/*
 * Receives the share item the user picks from the share dialog's grid.
 */
package com.welnetix.p2p.share;

import hk.taldazo.share.content.ShareBase;

public interface ShareItemListener {
	void onShareSelected(ShareBase shareItem);
}
