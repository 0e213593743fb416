/*
 * Builds, once per process, the ten common headers HttpRequester starts every built request from.
 * They carry the app key, device type, device id and name, MAC, OS and app versions, channel,
 * protocol and language. getHeaders fills the shared array under its lock with a double check, and
 * returns that same array on every call.
 */
package hk.taldazo.common.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import hk.taldazo.common.R$id;
import hk.taldazo.common.R$string;
import hk.taldazo.common.util.AppUtils;
import hk.taldazo.common.util.DeviceUtils;

import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class RequestHeaders {

    private static final BasicHeader[] headers;
    /**
     * Volatile, so a thread that sees true also sees the array slots written before it was set.
     */
    private static volatile boolean initialized;
    private static volatile JSONObject cachedJson = null;

    static {
    	headers = new BasicHeader[10];
        initialized = false;
    }

    public static BasicHeader[] getHeaders(Context context) {    	
        if (!initialized) {
            synchronized (headers) {
                if (!initialized) {
                    String appkey = context.getString(R$id.server_appkey); // 服务器分配的appkey
                    headers[0] = new BasicHeader("appkey", appkey);
                    headers[1] = new BasicHeader("devicetype", "Android"); // 设备类型
                    String mac = DeviceUtils.getMacAddress(context);
                    if (mac != null) {
                        mac = mac.replace(":", "");
                    }
                    String deviceId = DeviceUtils.getDeviceId(context);
                    // The device id falls back to the MAC with colons removed when getDeviceId
                    // gives null or empty; for example, 00:11:22:33:44:55 becomes 001122334455. If
                    // both are missing, the header value is null.
                    headers[2] = new BasicHeader("deviceid", TextUtils.isEmpty(deviceId) ? mac : deviceId);
                    headers[3] = new BasicHeader("devicename", Build.MODEL); // 设备名称
                    // Unlike deviceid, this header is never null: a missing MAC becomes an empty
                    // string.
                    headers[4] = new BasicHeader("mac", TextUtils.isEmpty(mac) ? "" : mac); // mac地址
                    headers[5] = new BasicHeader("osversion", Build.VERSION.RELEASE); // 操作系统版本
                    headers[6] = new BasicHeader("appversion", AppUtils.getVersionName(context));
                    headers[7] = new BasicHeader("marketid", context.getString(R$string.app_channel_code)); // 渠道号
                    headers[8] = new BasicHeader("protocol", "1");
                    headers[9] = new BasicHeader("language", context.getString(R$string.app_default_language));
                    // Set last, after all ten slots, so the unlocked check never returns a partly
                    // filled array.
                    initialized = true;
                }
            }
        }
        return headers;
    }
}
