/*
 * Hosts the "umoney" tab as a WebView that loads a home URL built from the app name and user id.
 * Navigation to that URL or to two alternate internal URLs stays in place, while any other URL
 * opens WebActivity. A loadFailed flag set by onError decides in onPageFinished whether the page
 * or the error view is shown; tapping the error view or reselecting the tab clears it and reloads.
 * Page script calls onShare through the "share" bridge, which stores the title and content and
 * opens a ShareMenu whose choice dispatches them.
 */
package com.welnetix.p2p.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welnetix.p2p.BadgeManager;
import com.welnetix.p2p.R;
import com.welnetix.p2p.WebEventListener;
import com.welnetix.p2p.prefs.ConfigStore;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.share.JsShareCallBack;
import com.welnetix.p2p.share.ShareActions;
import com.welnetix.p2p.share.ShareItemListener;
import com.welnetix.p2p.share.ShareMenu;
import com.welnetix.p2p.ui.WebActivity;
import com.welnetix.p2p.ui.base.BaseFragment;
import com.welnetix.p2p.view.WebViewCallback;
import com.welnetix.p2p.view.WebViewHelper;

import hk.taldazo.share.content.ShareBase;
import hk.taldazo.share.content.ShareData;
import hk.taldazo.share.content.ShareDispatcher;
import hk.taldazo.share.content.ShareType;

public class WebViewFragment extends BaseFragment implements View.OnClickListener,
        WebEventListener, JsShareCallBack, ShareItemListener, WebViewCallback {

    /**
     * Last values passed in by page script through onShare; read by onShareSelected.
     */
    private String shareTitle;
    private String shareContent;

    private String appName;
    private String userId;
    private WebView webView;
    /**
     * Set by onError and cleared before each reload or navigation; read when a page finishes.
     */
    private boolean loadFailed = false;
    private String homeUrl; //优先级 1
    /**
     * Both alternates stay null until isInternalUrl first needs them and formats them.
     */
    private String alternateUrl1; //优先级 2
    private String alternateUrl2; //优先级 3
    private ProgressBar progressBar;
    private View errorView;

    private ConfigStore userStore;

    public static BaseFragment newInstance(Bundle bundle) {
        WebViewFragment fragment = new WebViewFragment();
        if (bundle != null) fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("JavascriptInterface")
    private void initViews(View view, Bundle sis) {
        webView = (WebView) view.findViewById(R.id.wv_content);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_progress_bar);
        WebViewHelper helper = new WebViewHelper();
        helper.setupWebView(getActivity(), webView, progressBar, this);
        // Exposes this object to page script under the name "share", so the page can reach
        // onShare.
        webView.addJavascriptInterface(this, "share");


        // userStore must already be set, which onCreateView does just before calling initViews.
        userId = userStore.getLastLoginUser().getUserId();
        appName = getString(R.string.app_name);
        homeUrl = getString(R.string.url_zs, appName, userId);


        webView.loadUrl(homeUrl);

        errorView = view.findViewById(R.id.rl_error_view);
        errorView.setOnClickListener(this);
    }

    /**
     * Compares url to the three internal URLs in priority order, formatting each alternate only
     * when first needed; a url equal to homeUrl returns true without building either alternate,
     * and null returns false.
     */
    private boolean isInternalUrl(String url) {
        if (url != null){
            if(url.equals(homeUrl)) {
                return true;
            }else {
                if(TextUtils.isEmpty(alternateUrl1)) {
                    alternateUrl1 = getString(R.string.url_jgpt, appName, userId);
                }
                if(url.equals(alternateUrl1)) {
                    return true;
                }else {
                    if(TextUtils.isEmpty(alternateUrl2)) {
                        alternateUrl2 = getString(R.string.url_dh, appName, userId);
                    }
                    if(url.equals(alternateUrl2)) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    @Override //选中umoney tab 时重新加载
    public void onTabSelected(final int tabId) {
        // Looks up the tab id stored under the "umoney" title in TabFactory and reloads only for
        // that tab.
        if(tabId == TabFactory.tabTitles.keyAt(TabFactory.tabTitles.indexOfValue("umoney"))) {
            loadFailed = false;
            webView.reload();
        }
    }

    @Override
    public void onShareSelected(ShareBase shareBase) {
        // shareSender is created in onShare before the menu appears, so it exists when the menu
        // calls back here.
        shareSender.dispatch(new ShareData(ShareType.fromValue(shareBase.getTypeValue()),
                shareTitle, shareContent, null, null));
    }

    @Override
    public void onError(String errorCode) {
        loadFailed = true;

        // Hides the page at once; onPageFinished keeps the error view shown while the flag stays
        // set.
        if(webView != null) webView.setVisibility(View.GONE);
        if(errorView != null) errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // Clears the failure flag for each navigation; returns true after handing an external URL
        // to WebActivity and false so internal URLs load in this WebView.
        loadFailed = false;
        if (!isInternalUrl(url)){
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("show_navigation", false);
            intent.putExtra("url", url);
            startActivity(intent);
            return true;
        }

        return false;
    }

    @Override
    public void onPageFinished(String url) {
        if(loadFailed) {
            if(webView != null) webView.setVisibility(View.GONE);
            if(errorView != null)errorView.setVisibility(View.VISIBLE);
        }else {
            if(webView != null) webView.setVisibility(View.VISIBLE);
            if(errorView != null)errorView.setVisibility(View.GONE);
        }
    }

    public void loadUrl(String url) {
        // The null check lets callers use this before onCreateView has built the WebView.
        if(webView != null)
            webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Only the error view is registered with this listener, so a tap retries the current page.
        loadFailed = false;
        webView.reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sis) {
        // Undone in onDestroyView, tying registration to the view's lifetime.
        BadgeManager.getInstance().register(this);

        View contentView = inflater.inflate(R.layout.fragment_tab_web, null);
        userStore = new SharedPrefsConfigStore(getActivity());
        initViews(contentView, sis);
        return contentView;
    }



    @Override
    public void onDestroyView() {
        BadgeManager.getInstance().unregister(this);
        super.onDestroyView();
    }

    private ShareDispatcher shareSender;
    private ShareMenu shareDialog;
    @Override
    @JavascriptInterface
    public void onShare(String shareTitle, String shareContent) {
        // Stored before the menu is shown so the later onShareSelected callback shares these
        // values.
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;

        // Page script calls in on the WebView's bridge thread; the menu is shown on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(shareSender == null) shareSender = new ShareActions(getActivity());
                if(shareDialog == null) shareDialog = new ShareMenu(getActivity(), WebViewFragment.this);
                shareDialog.show();
            }
        });
    }


}
