/*
 * Formats a millisecond timestamp for display: as a time with a 今天 or 明天 prefix when it falls on
 * today or tomorrow in the device's time zone, and with month and day otherwise.
 */
package com.qztaxi.taxicommon.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

    /**
     * 今天 14:30 / 明天 09:00 / 05月20日 08:10
     */
    public static String formatTime(long time) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Whole days since local midnight, floored so that earlier today gives 0 and yesterday
        // gives -1. For example, midnight plus 30 hours gives 1, which prints as 明天 06:00.
        long day = Math.floorDiv(time - today.getTimeInMillis(), 24 * 3600 * 1000L);
        if (day == 0 || day == 1) {
            return (day == 0 ? "今天 " : "明天 ") + format("HH:mm", time);
        }
        return format("MM月dd日 HH:mm", time);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time);
    }
}
