/*
 * Lets the menu key close the share dialog owned by the given ShareMenu.
 */
package com.welnetix.p2p.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ShareMenuKeyListener implements DialogInterface.OnKeyListener {
	final ShareMenu owner;


	ShareMenuKeyListener(ShareMenu shareMenu) {
		owner = shareMenu;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// Dismissal happens on the non-down event, but the down event is also reported as
			// handled, so the menu key never passes through; other keys return false.
			if (event.getAction() != KeyEvent.ACTION_DOWN) {	
				if (owner.dialog.isShowing()) {
					owner.dialog.dismiss();	
				}

			}
			handled = true;
			break;
		default:
			break;
		}
		return handled;
	}

}
