/*
 * Shares content to QQ friends. setConfig stores the config map and takes QQ_APP_ID from it. When
 * an id is known, it builds tencentApi and qqShareUi, so setConfig must run before share. share
 * turns QQShareParams into a Bundle, and doShare passes that bundle to qqShareUi.a along with a
 * QQShareListener. That listener reports back through the inherited listener. Before sending,
 * doShare checks that com.tencent.mobileqq is installed and that qqShareUi exists. If either check
 * fails, it reports error code 0 and sends nothing.
 */
package hk.taldazo.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;

public class QQShareHandler extends ShareHandler {

	private com.tencent.connect.b.s tencentApi;
	private com.tencent.connect.c.a_2 qqShareUi;
	private String appId;
	private final Activity activity;

	public QQShareHandler(Activity context) {
		activity = context;
	}

	/**
	 * Walks the full list of installed packages and returns true at the first exact name match. An
	 * empty list gives false.
	 */
	private boolean isAppInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if (packageInfo.packageName.equals(packageName)) {
				installed = true;
				break;
			}
		}
		return installed;
	}

	private void initApi() {
		// With no id known, nothing is built, and isAvailable stays false unless an earlier config
		// already built the fields.
		if (appId != null) {
			tencentApi = com.tencent.connect.b.s.a(appId, activity);
			qqShareUi = new com.tencent.connect.c.a_2(activity, tencentApi.a());
		}
	}

	private void doShare(Bundle params) {
		// The install check comes first, so a missing QQ client is reported even when no config
		// was given.
		if (!isAppInstalled(activity, "com.tencent.mobileqq")) {
			if (listener != null) {
				listener.onError(0, "未安装QQ客户端");
			}
			return;
		}
		
		if (!isAvailable()){
			if (listener != null) {
				listener.onError(0, "inValid");
			}
			return;
		}
		qqShareUi.a(activity, params, new QQShareListener(this, activity));
	}

	/**
	 * 分享到QQ好友
	 * 
	 * @param bundle
	 */
	public void sendToQQ(Bundle bundle) {
		doShare(bundle);
	}

	@Override
	public void init(ShareListener listener) {
	}

	@Override
	public void share(ShareParams params) {
		// Any other ShareParams subtype is ignored, with no listener call.
		if (params instanceof QQShareParams) {
			Bundle mBundle = new Bundle();
			QQShareParams p = (QQShareParams) params;
			// With the default reqType 1, the bundle gets title, targetUrl, summary, imageUrl,
			// req_type=1 and cflag=0. With reqType 2, audio_url is added as well.
			int req = p.reqType;
			// type 5 shares a local image only
			if (req != 5) {
				mBundle.putString("title",p.title);
				mBundle.putString("targetUrl",p.targetUrl);
				mBundle.putString("summary",p.summary);
			}
			if (req == 5) {
				mBundle.putString("imageLocalUrl", p.imageUrl);
			} else {
				mBundle.putString("imageUrl", p.imageUrl);
			}
			mBundle.putInt("req_type", req);
			mBundle.putInt("cflag", 0);
			if (req == 2) {
				mBundle.putString("audio_url", p.audioUrl);
			}
			sendToQQ(mBundle);
		}
	}

	@Override
	public void setConfig(HashMap config) {
		super.setConfig(config);
		// appId changes only when the key is present, so a later config without it keeps the
		// previous id.
		if (config.containsKey("QQ_APP_ID")) {
			appId = (String) config.get("QQ_APP_ID");
		}
		initApi();
	}

	@Override
	public boolean isAvailable() {
		return qqShareUi != null;
	}
}
