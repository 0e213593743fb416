/*
 * Shares content to QQ Zone. setConfig stores the map, takes QZONE_APP_ID from it and builds
 * tencent through com.tencent.tauth.c.a; isAvailable reports whether tencent exists. share copies
 * the QzoneShareParams fields into a Bundle. doShare passes that bundle to tencent.a with a
 * QzoneShareListener. If tencent is missing, it reports error 0 with the message inValid.
 */
package hk.taldazo.share.channel;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

public class QzoneShareHandler extends ShareHandler {

	private com.tencent.tauth.c tencent;
	private String appId;
	private final Activity activity;
	

    public QzoneShareHandler(Activity context) {
        activity = context;
    }

    private void initApi() {
		if (appId != null) {
			tencent = com.tencent.tauth.c.a(appId, activity);
		}
	}

    private void doShare(Bundle params) {
    	if (!isAvailable()){
			if (listener != null) {
				listener.onError(0, "inValid");
			}
			return;
		}
        // The listener gets this handler so that it reads the handler's current listener field.
        tencent.a(activity, params, new QzoneShareListener(this, activity));
    }

    /**
     * 分享到QQ空间
     * @param bundle
     */
    public void sendToQzone(Bundle bundle) {
    	doShare(bundle);
    }

	@Override
	public void init(ShareListener listener) {
	}

	@Override
	public void share(ShareParams params) {
		// Other ShareParams subtypes are dropped silently.
		if (params instanceof QzoneShareParams) {
			Bundle mBundle = new Bundle();
			QzoneShareParams p = (QzoneShareParams) params;
			mBundle.putInt("req_type", p.reqType);
			mBundle.putString("title", p.title);
			mBundle.putString("summary", p.summary);
			mBundle.putString("targetUrl", p.targetUrl);
			// The whole imageUrls list goes under the imageUrl key, unlike the single string used
			// for QQ.
			mBundle.putStringArrayList("imageUrl", p.imageUrls);
			sendToQzone(mBundle);
		}
	}

	@Override
	public void setConfig(HashMap config) {
		super.setConfig(config);
		// As in the QQ handler, a config without this key keeps the previous appId.
		if (config.containsKey("QZONE_APP_ID")) {
			appId = (String) config.get("QZONE_APP_ID");
		}
		initApi();
	}

	@Override
	public boolean isAvailable() {
		return tencent != null;
	}

}
