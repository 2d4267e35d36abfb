/*
 * Formats timestamps for the chat. getTimeShowStringNew compares a time with now in the default
 * time zone through isSameDay. It then picks a clock time, a yesterday label, or a date with or
 * without the year.
 */
package com.mivonor.moyu.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time texts of the chat.
 */
public class TimeUtil {
    public static String getDateTimeString(long milliseconds, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }

    public static boolean isSameDay(long time1, long time2, TimeZone timeZone) {
        Calendar c1 = Calendar.getInstance(timeZone);
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance(timeZone);
        c2.setTimeInMillis(time2);
        // Year and day-of-year together identify a calendar day, so 31 December and 1 January of
        // the next year count as different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The time of a message line: "HH:mm" today, "昨天 HH:mm" yesterday, else the date
     * (abbreviated: without the time).
     */
    public static String getTimeShowStringNew(long milliseconds, boolean abbreviate) {
        long now = System.currentTimeMillis();
        TimeZone tz = TimeZone.getDefault();
        String time = getDateTimeString(milliseconds, "HH:mm");
        if (isSameDay(now, milliseconds, tz)) {
            return time;
        }
        // Yesterday is tested as the day containing the instant exactly 24 hours before now.
        if (isSameDay(now - 24L * 3600 * 1000, milliseconds, tz)) {
            return abbreviate ? "昨天" : "昨天 " + time;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milliseconds);
        // The year is left out only for times in the current year of the default calendar.
        String date = c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
            ? getDateTimeString(milliseconds, "M月d日") : getDateTimeString(milliseconds, "yyyy年M月d日");
        return abbreviate ? date : date + " " + time;
    }

    /** seconds as "mm:ss", or "hh:mm:ss" from one hour on */
    public static String secToTime(int seconds) {
        // For 3725 seconds, h=1, m=2 and s=5, giving "01:02:05"; 125 seconds gives "02:05".
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
