/*
 * Receives share replies for the IWXAPI handler. onCreate and onNewIntent pass the launching
 * intent to the API. onResp looks up the listener stored by register under the reply's
 * transaction, maps the error code to one listener call, and finishes the activity after every
 * reply.
 */
package com.welnetix.p2p.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welnetix.p2p.R;

import hk.taldazo.share.channel.ShareUiListener;

import java.util.HashMap;

// 微信
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Listeners keyed by transaction string. An entry is removed once its reply arrives, so each
	 * registration is answered at most once.
	 */
	private static final HashMap pendingCallbacks = new HashMap();
	private IWXAPI api;

	/**
	 * Call before sending a request, with its transaction, so its reply reaches the listener.
	 */
	public static void register(String transaction, ShareUiListener listener) {
		pendingCallbacks.put(transaction, listener);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		ShareUiListener shareCallback = (ShareUiListener) pendingCallbacks.get(resp.transaction);
		if (shareCallback != null) {
			// Codes other than 0, -2 and -4 all reach onError with -3 and a null message.
			switch (resp.errCode) {
			case 0:
				shareCallback.onSuccess();
				break;
			case -2:
				shareCallback.onCancel();
				break;
			case -4:
				shareCallback.onDenied();
				break;
			default:
				shareCallback.onError(-3, null);
				break;
			}
			pendingCallbacks.remove(resp.transaction);
		}

		// Runs even when no listener matched, so a reply always closes this activity.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current, so later reads see the newest reply intent rather than the
		// launching one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
}
