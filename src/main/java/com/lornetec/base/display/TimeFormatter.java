/*
 * Formats message timestamps with the default locale and time zone; formatTime compares the time
 * with now to pick a time-only or a full date-and-time pattern.
 */
package com.lornetec.base.display;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息时间的格式化
 */
public class TimeFormatter {

    /**
     * 完整的日期和时间，如 2024/05/01 13:05
     */
    public static String format(long time) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 当天的时间只显示时分，如 13:05；其他日期显示日期和时间，如 2024/05/01 13:05
     */
    public static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Same day means equal year and equal day-of-year in the default time zone, so 23:59
        // yesterday and 00:01 today, two minutes apart, still get the full date.
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        String pattern = today ? "HH:mm" : "yyyy/MM/dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
