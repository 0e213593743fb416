/*
 * Reads two device identifiers and returns null, rather than throwing, when either one cannot be
 * read.
 */
package hk.taldazo.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class DeviceUtils {

    /** The Wi-Fi MAC address ("AA:BB:..."), or null when it cannot be read. */
    public static String getMacAddress(Context context) {
        try {
            // Uses the application context because a WifiManager taken from an Activity context
            // can keep that Activity alive.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /** The device's Android id, or null when it has none. */
    public static String getDeviceId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }
}
