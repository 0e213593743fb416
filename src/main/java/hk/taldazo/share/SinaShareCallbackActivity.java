/*
 * Handles the result the Weibo client sends back after a share. The share API is created with the
 * app key from resources and given the launching intent. A toast is shown for response codes 0, 1
 * and 2, and the activity then finishes. Any other code finishes the activity with no toast.
 */
package hk.taldazo.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class SinaShareCallbackActivity extends Activity implements
		IWeiboHandler.Response {

	IWeiboShareAPI shareApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareApi = WeiboShareSDK.createWeiboAPI(this,
				getString(R$string.sina_weibo_app_key));
		shareApi.handleWeiboResponse(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest result intent.
		setIntent(intent);
		// Relies on shareApi having been created in onCreate, which runs before any onNewIntent.
		shareApi.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {

		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;

		case 1:
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
			break;

		case 2:
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		}
		finish();
	}
}
