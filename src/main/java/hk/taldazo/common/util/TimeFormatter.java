/*
 * Formats in the device's default time zone, with a new SimpleDateFormat on each call so that
 * calls share no state.
 */
package hk.taldazo.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    /** "yyyy-MM-dd HH:mm" of the date, "" for none. */
    public static String format(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }
}
