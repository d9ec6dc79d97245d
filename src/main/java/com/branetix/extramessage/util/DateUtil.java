/*
 * Chooses a pattern by comparing the timestamp with today, yesterday and the current year, then
 * formats with that pattern. Both the calendars and the formatter use the device's time zone.
 */
package com.branetix.extramessage.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 把时间戳（毫秒）描述成聊天里的时间提示：今天只显示时分，昨天为“昨天 HH:mm”，
     * 今年内为“M月d日 HH:mm”，更早为“yyyy年M月d日 HH:mm”
     */
    public static String getDescriptionTimeFromTimestamp(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timestamp);
        String pattern;
        // Same day means same year and day of year, so midnight is the boundary, not a 24-hour
        // window.
        if (isSameDay(now, time)) {
            pattern = "HH:mm";
        } else {
            Calendar yesterday = Calendar.getInstance();
            // Calendar.add carries across month and year ends, so on a year's first day, yesterday
            // falls in the prior year and still matches.
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (isSameDay(yesterday, time)) {
                pattern = "昨天 HH:mm";
            } else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
                pattern = "M月d日 HH:mm";
            } else {
                pattern = "yyyy年M月d日 HH:mm";
            }
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
