/*
 * Reads server time strings, first as epoch millis and then against three patterns in turn; it
 * also formats and compares Dates. Every parse and format uses a new SimpleDateFormat in the
 * default time zone.
 */
package hk.taldazo.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Longest pattern first: parse stops at the end of a match and ignores any trailing text, so
     * trying the date-only pattern first would drop the time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** True when more than the given minutes have passed since the date. */
    public static boolean isExpired(Date date, int minutes) {
        // The L makes the product a long, so large minute counts do not overflow int. A date in
        // the future never counts as expired.
        return System.currentTimeMillis() - date.getTime() > minutes * 60000L;
    }

    /** A server time: "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or epoch millis; null otherwise. */
    public static Date parseTime(String text) {
        return parseDate(text);
    }

    /** As parseTime, and "yyyy-MM-dd" too; null when the text is none of them. */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        // Ten or more digits are read as millis. More than nineteen digits overflow long, and
        // Long.parseLong throws NumberFormatException.
        if (text.matches("\\d{10,}")) {
            return new Date(Long.parseLong(text));
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Non-lenient, so an out-of-range field such as month 13 fails this pattern instead of
            // rolling over.
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /** "HH:mm" of the date, the form of an ad's day segments. */
    public static String formatTimeOfDay(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(date);
    }
}
