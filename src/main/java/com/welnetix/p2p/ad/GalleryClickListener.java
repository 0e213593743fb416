/*
 * Receives taps on the gallery as an index into the ad list.
 */
package com.welnetix.p2p.ad;

public interface GalleryClickListener {
	public void onGalleryClick(int index);
}
