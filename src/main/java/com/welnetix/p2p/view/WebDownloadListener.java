/*
 * Turns each download a web page starts into an ACTION_VIEW intent for its URL. The user agent,
 * disposition, type and length are ignored.
 */
package com.welnetix.p2p.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a file link of a web page to the system, which downloads it.
 */
class WebDownloadListener implements DownloadListener {

	private final Context context;

	WebDownloadListener(Context context) {
		this.context = context;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Needed when context is not an Activity, because starting an activity from another
		// context without this flag throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
