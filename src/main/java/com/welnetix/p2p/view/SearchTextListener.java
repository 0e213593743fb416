/*
 * Receives the whole search box text after each edit in ContactSearchView.
 */
package com.welnetix.p2p.view;

public interface SearchTextListener {
	void onTextChanged(String text);
}
