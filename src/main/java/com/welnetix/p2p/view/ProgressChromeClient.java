/*
 * Shows page-load progress from the WebView, either on the given progress bar or, when no bar was
 * given, through the helper's shared progress dialog. Both are hidden once progress reaches 100.
 */
package com.welnetix.p2p.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welnetix.p2p.R;

class ProgressChromeClient extends WebChromeClient {

	final WebViewHelper webViewHelper;
	final ProgressBar progressBar;
	final Context context;
	
	ProgressChromeClient(WebViewHelper webViewHelper, ProgressBar progressBar, Context context) {
		this.webViewHelper = webViewHelper;
		this.progressBar = progressBar;
		this.context = context;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (progressBar != null) {
			if (newProgress < 100) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			} else {
				progressBar.setVisibility(View.GONE);
			}
		} else {
			// Without a bar, each update below 100 reuses the helper's dialog with
			// webview_progress filled in, so 40 shows that string with 40. Reaching 100 dismisses
			// the dialog and clears it.
			if (newProgress < 100) {
				webViewHelper.showDialog(context, context.getResources().getString(R.string.webview_progress, newProgress));
			} else {
				webViewHelper.dismissDialog();
			}
		}
	}
}
