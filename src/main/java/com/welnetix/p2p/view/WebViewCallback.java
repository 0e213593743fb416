/*
 * Lets the page host decide URL loading and learn of load errors and finished pages.
 */
package com.welnetix.p2p.view;

public interface WebViewCallback {
	
	boolean shouldOverrideUrl(String url);
	
	void onError(String url);
	
	void onPageFinished(String url);
}
