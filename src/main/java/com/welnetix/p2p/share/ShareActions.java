/*
 * Implements every share channel the dispatcher routes to, and also acts as the UI listener that
 * turns share results into toasts. Most channels follow one shape: get a handler from the factory
 * by a numeric type, give it a config map of keys read from string resources, build a
 * channel-specific message from the ShareData, then share. For the two weibo channels, when
 * isAvailable is false, init is called with a helper listener, and that listener's onCancel
 * performs the share. The WeChat channels never call setListener; instead they register this
 * object with WXEntryActivity under the message's transaction.
 */
package com.welnetix.p2p.share;

import android.content.Context;
import android.text.TextUtils;

import com.welnetix.p2p.R;
import com.welnetix.p2p.wxapi.WXEntryActivity;
import com.welnetix.p2p.util.ImageSaver;
import hk.taldazo.common.util.AppUtils;
import hk.taldazo.share.channel.QzoneShareParams;
import hk.taldazo.share.channel.ShareHandler;
import hk.taldazo.share.channel.ShareHandlerFactory;
import hk.taldazo.share.channel.ShareMessage;
import hk.taldazo.share.channel.ShareUiListener;
import hk.taldazo.share.channel.TencentShareMessage;
import hk.taldazo.share.channel.WeChatShareMessage;
import hk.taldazo.share.content.ShareData;
import hk.taldazo.share.content.ShareDispatcher;
import hk.taldazo.share.util.AppConfig;
import hk.taldazo.share.util.ClipboardUtil;

import java.util.HashMap;

public class ShareActions extends ShareDispatcher implements ShareUiListener {
	/**
	 * Package-visible so SinaShareListener and ShareFlowListener can show toasts through it.
	 */
	final Context context;
	public ShareActions(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess() {
		AppUtils.showToast(context, R.string.message_share_success);
	}

	@Override
	public void onError(int errorCode, String description) {
		// A null or empty description falls back to the generic failure text; otherwise the
		// handler's own message is shown as is.
		if (TextUtils.isEmpty(description)) {
			AppUtils.showToast(context, R.string.message_share_failed);	
		} else {
			AppUtils.showToast(context, description);	
		}		
	}

	@Override
	public void onCancel() {
		AppUtils.showToast(context, R.string.message_share_canceled);		
	}

	@Override
	public void onDenied() {
		AppUtils.showToast(context, R.string.message_share_failed);
	}

	@Override
	public void onComplete() {
		AppUtils.showToast(context, R.string.message_share_completed);
	}
	
	@Override
	public void shareToQzone(ShareData data) {
		HashMap<String, String> configs = new HashMap<String, String>();
		configs.put("QZONE_APP_ID", context.getString(R.string.qzone_app_id));
		ShareHandler handler = ShareHandlerFactory.getInstance().createHandler(context, 5);
		handler.setConfig(configs);
		handler.setListener(this);
		
		QzoneShareParams params = new QzoneShareParams();
		params.reqType = 1;
		params.title = data.title;		
	    params.targetUrl = data.targetUrl;
	    // A null target URL becomes a single space, while a non-null empty string passes through
	    // unchanged.
	    if (params.targetUrl == null) {
	    	params.targetUrl = " ";
	    }
	    params.summary = data.summary;
	    // A supplied image URL is used as is. Otherwise the bundled logo is saved to storage and
	    // its returned path is added, and if that path is empty the list stays without an image.
	    if (data.imageUrl != null) {
	    	params.imageUrls.add(data.imageUrl);
	    } else {
			String iconUrl = ImageSaver.saveImageToStorage(context, R.drawable.tencent_share_logo);
			if (!TextUtils.isEmpty(iconUrl)) {
				params.imageUrls.add(iconUrl);
			}	    	
	    }
	    handler.share(params);		
	}

	@Override
	public void shareToSinaWeibo(ShareData data) {
		ShareHandler handler = ShareHandlerFactory.getInstance().createHandler(context, 3);
		ShareMessage params = new ShareMessage();
		params.title = data.title;
		params.summary = data.summary;
		// The target URL travels in description; when it is null or empty, a fixed brand text
		// takes its place.
		params.description = data.targetUrl;
		if (TextUtils.isEmpty(params.description)) {
			params.description = "睿财Ruicai";
		}
		// imagePath holds the drawable resource id written as decimal text, not a file path.
		params.imagePath = String.valueOf(R.drawable.tencent_share_logo);
		
		HashMap<String, String> configs = new HashMap<String, String>();
		configs.put("SINA_WB_APPKEY", context.getString(R.string.sina_weibo_appkey));
		configs.put("SINA_WB_SCOPE", context.getString(R.string.sina_weibo_scope));
		configs.put("SINA_WB_APPREDIRECTURI", context.getString(R.string.sina_weibo_appredirecturi));
		
		handler.setConfig(configs);
		handler.setListener(this);
		
		SinaShareListener listener = new SinaShareListener(this, handler, params);
		AppConfig.getInstance(context).setWeiboAuthListener(listener);

		// One listener instance serves both branches. If the handler is not yet available, init
		// runs, and the listener's onCancel later shares these same params; if it is available,
		// the share happens at once.
		if (!handler.isAvailable()) {
			handler.init(listener);
		} else {
			handler.share(params);
		}
	}

	@Override
	public void shareToTencentWeibo(ShareData data) {
		ShareHandler handler = ShareHandlerFactory.getInstance().createHandler(context, 1);
	
		HashMap<String, String> configs = new HashMap<String, String>();
		configs.put("APP_KEY", context.getString(R.string.tencent_app_key));
		configs.put("APP_KEY_SEC", context.getString(R.string.tencent_app_key_sec));
		configs.put("REDIRECT_URI", context.getString(R.string.tencent_app_redirecturi));
		
		handler.setConfig(configs);
		handler.setListener(this);
		
		// The flow listener keeps the ShareData and the handler so that its onCancel can build the
		// same message as the else branch below.
		ShareFlowListener flowListener = new ShareFlowListener(this, data, handler);
		
		if (!handler.isAvailable()) {
			handler.init(flowListener);
		} else {
			// Title and summary are joined by one space, e.g. "A" and "B" give "A B"; a null part
			// comes out as the text null, per String.format.
			String content = String.format("%1$s %2$s", data.title, data.summary);
			
		    TencentShareMessage params = new TencentShareMessage();
		    params.requestType = 2;
		    params.content = content;
			handler.share(params);
		}
	}

	@Override
	public void shareToWxChat(ShareData data) {
		String content = String.format("%1$s %2$s", data.title, data.summary);

		ShareHandler handler = ShareHandlerFactory.getInstance().createHandler(context, 0);

		HashMap<String, String> configs = new HashMap<String, String>();
		configs.put("WX_APP_ID", context.getString(R.string.wx_appkey));
		handler.setConfig(configs);

		// There is no init path here: an unavailable handler only produces a prerequisite toast,
		// and nothing is shared.
		if (!handler.isAvailable()) {
			AppUtils.showToast(context, R.string.unsatisfied_share_prerequisites);
			return ;
		}
	
		WeChatShareMessage mMessage = new WeChatShareMessage();
		mMessage.shareType = 1;
		// The joined title and summary become the message title, the description is set to empty,
		// and the summary, not targetUrl, is used as the url.
		mMessage.title = content;
		mMessage.description = "";
		mMessage.url = data.summary;
		mMessage.thumbResId = R.drawable.tencent_share_logo;
		mMessage.setTimeline(false);
		// Registration under the message's transaction happens before share.
		WXEntryActivity.register(mMessage.transaction, this);

		handler.share(mMessage);
	}

	@Override
	public void shareToWxMoment(ShareData data) {
		ShareHandler handler = ShareHandlerFactory.getInstance().createHandler(context, 0);

		HashMap<String, String> configs = new HashMap<String, String>();
		configs.put("WX_APP_ID", context.getString(R.string.wx_appkey));
		handler.setConfig(configs);

		if (!handler.isAvailable()) {
			AppUtils.showToast(context, R.string.unsatisfied_share_prerequisites);	
			
		} else {
			WeChatShareMessage mMessage = new WeChatShareMessage();
			mMessage.shareType = 1;
			
			// Unlike the chat variant, this uses the raw title, takes imagePath from imageUrl, and
			// passes true to setTimeline.
			mMessage.imagePath = data.imageUrl;
			mMessage.title = data.title;
			mMessage.url = data.summary;
			mMessage.thumbResId = R.drawable.tencent_share_logo;
			
			mMessage.setTimeline(true);
			WXEntryActivity.register(mMessage.transaction, this);
			handler.share(mMessage);			
		}
	}

	@Override
	public void copyToClipboard(ShareData shareData) {
		// Title and summary are concatenated with no separator, e.g. "Hi" and "there" give
		// "Hithere", and a fixed success toast follows.
		ClipboardUtil.copyText(context, shareData.title + shareData.summary);
		AppUtils.showToast(context, "复制成功");
	}

}
