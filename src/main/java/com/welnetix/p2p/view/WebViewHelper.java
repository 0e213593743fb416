/*
 * Sets up a WebView with JavaScript, zoom and automatic image loading, and attaches a download
 * listener. It then wires in the progress client and the page client. Both clients share this
 * helper's single progress dialog through showDialog and dismissDialog.
 */
package com.welnetix.p2p.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebViewHelper {

	/**
	 * Null whenever no dialog is up. showDialog creates it on first use and dismissDialog clears
	 * it, so repeated progress updates reuse one dialog.
	 */
	private ProgressDialog progressDialog = null;

	final void dismissDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	final void showDialog(Context context, String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		// Exceptions from setMessage or show are only logged, so a progress update never throws
		// back into the WebView client.
		try {
			progressDialog.setMessage(message);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 初始化WebView, 并设置回调接口
	public void setupWebView(Context context, WebView webView, ProgressBar progressBar, WebViewCallback webViewCallback) {
		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setAppCacheEnabled(false);
		webSettings.setBlockNetworkImage(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 自动打开窗口（不忽略）
		webView.setDownloadListener(new WebDownloadListener(context)); // 下载监听
		webView.setWebChromeClient(new ProgressChromeClient(this, progressBar, context));
		webView.setWebViewClient(new WebPageClient(this, context, webViewCallback, progressBar));
	}
}
