/*
 * Receives the ad list index each time the gallery selection changes.
 */
package com.welnetix.p2p.ad;

interface GallerySwitchListener {
	public void onGallerySwitch(int index);
}
