/*
 * Static helpers used from both activities and background code: toasts that move to the main
 * thread when needed, showing and hiding the keyboard, a connectivity check, dp and screen sizes,
 * and the installed version name. showMessage, showSoftKeyboard, hideSoftKeyboard, HideInput,
 * dipToPx and getAppVersion only call another method and add nothing.
 */
package hk.taldazo.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Toasts, the soft keyboard, the network state, sizes and the app's version.
 */
public class AppUtils {

    public static void showToast(final Context context, final String text) {
        // Toasts are shown from the main looper. From any other thread, even one with a looper of
        // its own, the toast is posted there and shown later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(Context context, int resId) {
        // The string is resolved on the calling thread, before any posting.
        showToast(context, context.getString(resId));
    }

    public static void showMessage(Context context, int resId) {
        showToast(context, resId);
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static void showKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view the keyboard has nothing to attach to, so nothing happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftKeyboard(Activity activity) {
        showKeyboard(activity);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // Falls back to the decor view's window token, so hiding works even when nothing has
            // focus.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void HideInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel. At density 1.5, 10 dp gives 15 px, and 3 dp gives 4.5,
        // which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dipToPx(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // Pixel width for the current orientation, so the value changes when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The installed version name, "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none. That case and a missing package
            // both give "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }
}
