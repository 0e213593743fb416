/*
 * Shows the newly selected ad's caption, if it has one, and checks the radio indicator at the same
 * index in the banner.
 */
package com.welnetix.p2p.ad;

class RadioSwitchListener implements GallerySwitchListener {
	final AdBanner banner;

	RadioSwitchListener(AdBanner banner) {
		this.banner = banner;
	}

	@Override
	public void onGallerySwitch(int index) {
		String caption = ((AdItem) banner.items.get(index)).getCaption();
		if (caption != null)
			banner.captionView.setText(caption);

		if (banner.indicatorGroup != null) {
			banner.indicatorGroup.check(banner.indicatorGroup.getChildAt(index)
					.getId());
		}
	}

}
