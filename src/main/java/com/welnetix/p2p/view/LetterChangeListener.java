/*
 * Receives the letter under the finger whenever LetterListView's selection changes.
 */
package com.welnetix.p2p.view;

public interface LetterChangeListener {
	public void onLetterChanged(char letter);
}
