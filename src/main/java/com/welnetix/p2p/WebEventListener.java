/*
 * BadgeManager.notifyTabSelected passes the shown tab's view id here, on the main thread.
 */
package com.welnetix.p2p;

/**
 * Hears the main screen's tab selections.
 */
public interface WebEventListener {
	void onTabSelected(int tabId);
}
