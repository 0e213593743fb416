/*
 * Screen hosting a WebView for the "url" extra, with a navigation bar shown or hidden by the
 * "show_navigation" extra and a refresh button when the bar is hidden. The WebViewCallback methods
 * onError, shouldOverrideUrl and onPageFinished share the hasError flag. An error hides the page,
 * shows the error view and forces the navigation bar visible. Page script can call onShare through
 * the "share" JavaScript object to open the share menu, and the chosen platform receives the title
 * and text that script supplied. Navigating to the home URL while MainActivity is the tracked
 * current activity closes this screen and opens the URL there instead.
 */
package com.welnetix.p2p.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnetix.p2p.ActivityTracker;
import com.welnetix.p2p.R;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.share.ShareActions;
import com.welnetix.p2p.share.ShareItemListener;
import com.welnetix.p2p.share.JsShareCallBack;
import com.welnetix.p2p.share.ShareMenu;
import com.welnetix.p2p.ui.base.BaseActivity;
import com.welnetix.p2p.view.WebViewCallback;
import com.welnetix.p2p.view.WebViewHelper;

import hk.taldazo.share.content.ShareBase;
import hk.taldazo.share.content.ShareData;
import hk.taldazo.share.content.ShareDispatcher;
import hk.taldazo.share.content.ShareType;

public class WebActivity extends BaseActivity implements View.OnClickListener, JsShareCallBack, ShareItemListener, WebViewCallback {

	boolean showNavigation;
	private WebView webView;
	private View errorView;
	private View navigationBar;
	private ProgressBar progressBar;
	private boolean hasError = false;
	private ShareMenu shareHelper;
	private ShareDispatcher shareController;
	private String homeUrl;
	private String shareTitle, shareContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initViews();
	}

	//网页加载错误
	@Override
	public void onError(String error) {
		// The flag stays set until a redirect or a manual reload clears it, so onPageFinished for
		// the failed load keeps the error view instead of the page.
		hasError = true;
		if (webView != null) {
			webView.setVisibility(View.GONE);
		}
		if (errorView != null) {
			errorView.setVisibility(View.VISIBLE);
		}
		if (navigationBar.getVisibility() != View.VISIBLE) {
			navigationBar.setVisibility(View.VISIBLE);
		}
	}

	//网页重定向
	@Override
	public boolean shouldOverrideUrl(String url) {
		// Every navigation starts with a cleared flag, so an error on one page does not carry over
		// to the next.
		hasError = false;

		// The home URL is built once, from the channel string and the last login user's id, and
		// then reused for later redirects.
		if (TextUtils.isEmpty(homeUrl)) {
			homeUrl = getString(R.string.url_home,
					getString(R.string.channel),
					new SharedPrefsConfigStore(this).getLastLoginUser().getUserId());
		}
		// Only an exact string match counts; a home URL with any extra query text loads here
		// normally.
		if (homeUrl.equals(url)) {
			// If MainActivity is not the tracked current activity, returning false lets the home
			// page load in this WebView.
			Activity currentActivity = ActivityTracker.getCurrentActivity();
			if (currentActivity != null && (currentActivity instanceof MainActivity)) {
				finish();
				((MainActivity) currentActivity).openUrl(url);
				return true;
			}
		}

		return false;
	}

	//网页加载完成
	@Override
	public void onPageFinished(String url) {
		if (hasError) {
			if (webView != null) {
				webView.setVisibility(View.GONE);
			}
			if (errorView != null) {
				errorView.setVisibility(View.VISIBLE);
			}
			if (navigationBar.getVisibility() != View.VISIBLE) {
				navigationBar.setVisibility(View.VISIBLE);
			}
		} else {
			// Without an error, the bar follows the intent's show_navigation choice again, undoing
			// the forced display from an earlier error.
			if (showNavigation) {
				navigationBar.setVisibility(View.VISIBLE);
			} else {
				navigationBar.setVisibility(View.GONE);
			}
			if (webView != null) {
				webView.setVisibility(View.VISIBLE);
			}
			if (errorView != null) {
				errorView.setVisibility(View.GONE);
			}
		}
	}

	@SuppressLint("JavascriptInterface")
	private void initViews() {
		navigationBar = findViewById(R.id.navigationbar);
		showNavigation = getIntent().getBooleanExtra("show_navigation", false);
		if (showNavigation) {
			navigationBar.setVisibility(View.VISIBLE);
			findViewById(R.id.btnRefresh).setVisibility(View.GONE);
		} else {
			navigationBar.setVisibility(View.GONE);
			findViewById(R.id.btnRefresh).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back_bottom).setOnClickListener(this);
		findViewById(R.id.btnRefresh).setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progress);

		webView = (WebView) findViewById(R.id.webview);
		new WebViewHelper().setupWebView(this, webView, progressBar, this);
		// Exposes this activity to page script as "share"; on API 17 and above, only methods
		// marked @JavascriptInterface are callable from script, and here that is onShare alone.
		webView.addJavascriptInterface(this, "share");

		String url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			finish();
		}
		String title = getIntent().getStringExtra("title");
		TextView titleView = (TextView) findViewById(R.id.title);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		webView.loadUrl(url);

		errorView = findViewById(R.id.error);
		errorView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (R.id.back == v.getId() || R.id.back_bottom == v.getId()) {
			// After an error the back buttons leave the screen rather than stepping back through
			// the WebView history.
			if (hasError) {
				finish();
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		} else if (R.id.error == v.getId() || R.id.btnRefresh == v.getId()) {
			// Tapping the error view or the refresh button clears the flag and reloads the page.
			hasError = false;
			webView.reload();
		}
	}

	@JavascriptInterface
	@Override
	public void onShare(String title, String content) {
		// These are set on the bridge thread and read later in onShareSelected, once the user
		// picks a platform.
		shareTitle = title;
		shareContent = content;
		// Page script calls in on the WebView's bridge thread; the menu is shown on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (shareController == null) {
					shareController = new ShareActions(WebActivity.this);
				}
				if (shareHelper == null) {
					shareHelper = new ShareMenu(WebActivity.this, WebActivity.this);
				}
				shareHelper.show();
			}
		});
	}

	//分享选中 
	@Override
	public void onShareSelected(ShareBase shareTo) {
		ShareData shareData = new ShareData(ShareType.fromValue(shareTo.getTypeValue()), shareTitle, shareContent, null, null);
		shareController.dispatch(shareData);
	}

}
