/*
 * Handles WebView navigation events. When a page finishes or fails, it hides the optional progress
 * bar and passes the URL to the optional WebViewCallback. An error also shows the net_error
 * message. An SSL error cancels the load. Whether a URL is overridden is left to the callback when
 * one is set.
 */
package com.welnetix.p2p.view;

import android.content.Context;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welnetix.p2p.R;

import hk.taldazo.common.util.AppUtils;

class WebPageClient extends WebViewClient {
	
	final WebViewHelper webViewHelper;
	final Context context;
	final WebViewCallback callback;
	final ProgressBar progressBar;
	
	WebPageClient(WebViewHelper webViewHelper, Context context, WebViewCallback webViewCallback, ProgressBar progressBar) {
		this.webViewHelper = webViewHelper;
		this.context = context;
		this.callback = webViewCallback;
		this.progressBar = progressBar;
	}

    // 网页加载完成
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        
        if (progressBar != null) {
        	progressBar.setVisibility(View.GONE);
        }
        
        if (callback != null) {
        	callback.onPageFinished(url);
        }
    }
    
    // 显示错误
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	// The message is shown even when a callback exists, so a host that reacts in onError
    	// should not show its own duplicate.
    	AppUtils.showMessage(context, R.string.net_error);
    	
    	if (callback != null) {
    		callback.onError(failingUrl);
    	}
    	
    	if (progressBar != null) {
    		progressBar.setVisibility(View.GONE);
    	}
    }
    
    // 证书校验失败时取消加载
    @Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling stops the load over the failed certificate. The super call is reached only
		// when no handler was passed.
		if (handler != null) {
			handler.cancel();
		} else {
			super.onReceivedSslError(view, handler, error);
		}
	}
    
    // 操作callback
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	// When the callback returns true, the WebView does not load the URL itself, and navigation
    	// is left to the callback.
    	if (callback != null) {
    		return callback.shouldOverrideUrl(url);
    	} else {
    		return super.shouldOverrideUrlLoading(view, url);
    	}
    }	
}
