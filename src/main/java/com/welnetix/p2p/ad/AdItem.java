/*
 * Gives the ad gallery each item's image URL and caption text.
 */
package com.welnetix.p2p.ad;

public interface AdItem {
	public String getImageUrl();
	public String getCaption();
}
