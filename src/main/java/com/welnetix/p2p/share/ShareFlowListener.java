/*
 * Listener passed to the Tencent weibo handler's init. onSuccess and onError only show fixed
 * login-result toasts. onCancel rebuilds the same space-joined title and summary message that
 * ShareActions sends when the handler is already available, and shares it through the stored
 * handler.
 */
package com.welnetix.p2p.share;

import com.welnetix.p2p.R;
import hk.taldazo.common.util.AppUtils;
import hk.taldazo.share.channel.ShareHandler;
import hk.taldazo.share.channel.ShareListener;
import hk.taldazo.share.channel.TencentShareMessage;
import hk.taldazo.share.content.ShareData;

class ShareFlowListener implements ShareListener {
	final ShareActions owner;
	final ShareData shareData;
	final ShareHandler shareHandle;

	ShareFlowListener(ShareActions shareActions,
			ShareData data, ShareHandler handler) {
		this.owner = shareActions;
		this.shareData = data;
		this.shareHandle = handler;
	}
	
	@Override
	public void onSuccess() {
		AppUtils.showToast(owner.context, R.string.message_sina_login_auth_successfully);					
	}

	@Override
	public void onError(int errorCode, String description) {
		AppUtils.showToast(owner.context, R.string.message_sina_login_auth_failed);					
	}

	/**
	 * This is the only callback that goes on to share; the request type and content format match
	 * the available branch in shareToTencentWeibo.
	 */
	@Override
	public void onCancel() {
		String content = String.format("%1$s %2$s", shareData.title, shareData.summary);
		
	    TencentShareMessage params = new TencentShareMessage();
	    params.requestType = 2;
	    params.content = content;
		shareHandle.share(params);
	}
}
