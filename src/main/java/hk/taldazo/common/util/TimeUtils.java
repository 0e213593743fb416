/*
 * Wraps DateUtils.parseTime, so an unreadable text and the epoch instant itself both give 0.
 */
package hk.taldazo.common.util;

import java.util.Date;

public class TimeUtils {

    /** Epoch millis of a server time, 0 when it cannot be read. */
    public static long parseTime(String text) {
        Date date = DateUtils.parseTime(text);
        return date == null ? 0 : date.getTime();
    }
}
