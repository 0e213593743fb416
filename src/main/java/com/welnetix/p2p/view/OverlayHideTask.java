/*
 * Hides the overlay's letter view when the delay posted by LetterOverlay.showLetter runs out.
 */
package com.welnetix.p2p.view;

import android.view.View;

class OverlayHideTask implements Runnable {
	final LetterOverlay overlay;

	OverlayHideTask(LetterOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		this.overlay.letterView.setVisibility(View.GONE);
	}
}
