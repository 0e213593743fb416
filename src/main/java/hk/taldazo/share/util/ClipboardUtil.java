/*
 * Copies plain text to the system clipboard, choosing the clipboard class by the running API
 * level.
 */
package hk.taldazo.share.util;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipboardUtil {
    
    public static void copyText(Context context, String text) {
        // HONEYCOMB (API 11) and later use android.content.ClipboardManager, while older devices
        // fall back to the deprecated android.text class, so each branch casts the service to the
        // type it uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            copyTextModern(context, text);
        } else {
            copyTextLegacy(context, text);
        }
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void copyTextModern(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }

    @SuppressWarnings("deprecation")
    private static void copyTextLegacy(Context context, String text) {
        android.text.ClipboardManager cm = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }
}
