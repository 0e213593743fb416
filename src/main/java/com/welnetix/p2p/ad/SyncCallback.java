/*
 * Callback that receives the AdIndex whose ad rows a sync has just written.
 */
package com.welnetix.p2p.ad;

public interface SyncCallback {
	void onSyncComplete(AdIndex position);
}
