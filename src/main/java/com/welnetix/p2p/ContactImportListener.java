/*
 * BadgeManager.setSyncSuccess calls onImportFinished on the main thread with the sync's outcome.
 */
package com.welnetix.p2p;

/**
 * Hears the end of a contact sync.
 */
public interface ContactImportListener {
	void onImportFinished(boolean success);
}
