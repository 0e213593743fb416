/*
 * Builds Weibo status parameters and sends them as POSTs through WeiboBaseApi.request. update
 * sends text only to update.json, while upload adds a picture and sends to upload.json. Both use
 * buildParams, so status and location are handled the same way.
 */
package hk.taldazo.share.content.weibo;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import hk.taldazo.share.weibo.WeiboBaseApi;

/**
 * Posts a Weibo status, text alone or with a picture. Latitude and longitude are sent only when
 * given.
 */
public class StatusesApi extends WeiboBaseApi {
	private static final String STATUSES_URL = "https://api.weibo.com/2/statuses";

	public StatusesApi(Oauth2AccessToken token) {
		super(token);
	}

	public void update(String status, String lat, String lon, RequestListener listener) {
		request(STATUSES_URL + "/update.json", buildParams(status, lat, lon), "POST", listener);
	}

	public void upload(String status, Bitmap pic, String lat, String lon, RequestListener listener) {
		WeiboParameters params = buildParams(status, lat, lon);
		params.put("pic", pic);
		request(STATUSES_URL + "/upload.json", params, "POST", listener);
	}

	private WeiboParameters buildParams(String status, String lat, String lon) {
		WeiboParameters params = new WeiboParameters();
		params.put("status", status);
		// TextUtils.isEmpty is true for both null and "", and either one leaves the coordinate
		// out. Each coordinate is checked on its own, so one can be sent without the other.
		if (!TextUtils.isEmpty(lat)) {
			params.put("lat", lat);
		}
		if (!TextUtils.isEmpty(lon)) {
			params.put("long", lon);
		}
		return params;
	}
}
