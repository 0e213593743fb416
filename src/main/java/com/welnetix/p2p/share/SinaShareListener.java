/*
 * Listener given to the Sina weibo handler's init and also stored in AppConfig. onSuccess and
 * onError only show fixed toasts, while onCancel shares the params that ShareActions built,
 * through the same handler.
 */
package com.welnetix.p2p.share;

import com.welnetix.p2p.R;
import hk.taldazo.common.util.AppUtils;
import hk.taldazo.share.channel.ShareHandler;
import hk.taldazo.share.channel.ShareListener;
import hk.taldazo.share.channel.ShareMessage;

class SinaShareListener implements ShareListener {
	final ShareActions owner;
	final ShareHandler shareHandle;
	final ShareMessage shareParams;

	SinaShareListener(ShareActions shareActions, ShareHandler shareHandle,
			ShareMessage params) {
		this.owner = shareActions;
		this.shareHandle = shareHandle;
		this.shareParams = params;
	}
	
	@Override
	public void onSuccess() {
		AppUtils.showToast(owner.context, R.string.message_sina_login_auth_successfully);					
	}

	@Override
	public void onError(int errorCode, String description) {
		AppUtils.showToast(owner.context, R.string.message_sina_login_auth_failed);					
	}

	@Override
	public void onCancel() {
		// The message is shared exactly as ShareActions prepared it; unlike ShareFlowListener,
		// nothing is rebuilt here.
		shareHandle.share(shareParams);
	}
}
