/*
 * Static pass-throughs to android.util.Log at error and warning level, with the caller's tag and
 * message.
 */
package hk.taldazo.common.log;

import android.util.Log;

public class Logger {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
