/*
 * Defines a callback that page script can invoke through the @JavascriptInterface annotation to
 * pass a share title and content.
 */
package com.welnetix.p2p.share;

import android.webkit.JavascriptInterface;

/**
 * @ClassName: JsShareCallBack 
 * @Description: 获取Js层分享的文本内容
 *
 */
public interface JsShareCallBack {
	final static String JS_OBJECT_SHARE = "share";
	
	@JavascriptInterface
	void onShare(String title, String content);
}
