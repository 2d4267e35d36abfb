/*
 * Date and time helpers: formatting and parsing with SimpleDateFormat patterns, day, hour and
 * month boundaries computed with Calendar, and spans between two dates broken into days, hours,
 * minutes and seconds with Joda-Time. A server clock offset is kept in AppCache under
 * differenceServerTime. syncServerTime and syncServerTimeFromText store it, getServerTimeMillis
 * adds it to the device clock, and isToday and isTomorrow judge against that adjusted time. Most
 * methods create a fresh SimpleDateFormat on each call, so they can be called from any thread.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.teldano.module.zhefengle.app.R;

import app.share.AppCache;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Seconds;

public class DateFormatter {

    private static final String TAG = "DateUtil";
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = 60000;

    /**
     * Durations in milliseconds. Each product fits in an int before widening; the largest, three
     * days, is 259,200,000.
     */
    public static final long MILLIS_PER_5_MINUTES = 5 * 60000;
    public static final int MILLIS_PER_HALF_HOUR = 30 * 60000;
    public static final long MILLIS_PER_HOUR = 60 * 60000;
    public static final long MILLIS_PER_DAY = 24 * 60 * 60000;
    public static final long MILLIS_PER_3_DAYS = 3 * 24 * 60 * 60000;


    /**
     * 格式：年-月-日 小时:分钟:秒
     */
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 格式：月/日
     */
    public static final String SHORT_DATE_PATTERN = "MM/dd";

    /**
     * 时间格式，中文
     */
    public static final String TIME_PATTERN_CN = "HH点mm分";
    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance. getDayDifference
     * reads it.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_TIME_FORMATTER = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_TIME_PATTERN);
        }
    };

    private static final ThreadLocal<SimpleDateFormat> DATE_FORMATTER = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * 获取相差分钟数
     */
    public static int getMinutesComponent(Date startDate, Date endDate) {
        // Whole days, then whole hours, are moved off the start, so what remains is the minute
        // part of the span. 10:00 to 12:30 the next day gives 1 day, then 2 hours, then 30. Only
        // positive counts move the start, so when end precedes start the result is the whole span
        // in minutes: -150 for 12:30 back to 10:00.
        DateTime dateTime1 = new DateTime(startDate);
        DateTime dateTime2 = new DateTime(endDate);
        Days days = Days.daysBetween(dateTime1, dateTime2);
        int dayNum = days.getDays();
        if (dayNum > 0) {
            dateTime1 = dateTime1.plusDays(dayNum);
        }
        dateTime1.plusDays(dayNum);

        Hours hours = Hours.hoursBetween(dateTime1, dateTime2);
        int hourNum = hours.getHours();
        if (hourNum > 0) {
            dateTime1 = dateTime1.plusHours(hourNum);
        }
        dateTime1.plusHours(hourNum);

        Minutes minutes = Minutes.minutesBetween(dateTime1, dateTime2);
        return minutes.getMinutes();
    }

    /**
     * 获取相差秒数
     */
    public static int getSecondsComponent(Date startDate, Date endDate) {
        // Works like getMinutesComponent, but the minutes are also moved off, leaving the second
        // part. 10:00:00 to 11:02:05 gives 5.
        DateTime dateTime1 = new DateTime(startDate);
        DateTime dateTime2 = new DateTime(endDate);
        Days days = Days.daysBetween(dateTime1, dateTime2);
        int dayNum = days.getDays();
        if (dayNum > 0) {
            dateTime1 = dateTime1.plusDays(dayNum);
        }
        dateTime1.plusDays(dayNum);

        Hours hours = Hours.hoursBetween(dateTime1, dateTime2);
        int hourNum = hours.getHours();
        if (hourNum > 0) {
            dateTime1 = dateTime1.plusHours(hourNum);
        }
        dateTime1.plusHours(hourNum);

        Minutes minutes = Minutes.minutesBetween(dateTime1, dateTime2);
        int minuteNum = minutes.getMinutes();
        dateTime1 = dateTime1.plusMinutes(minuteNum);


        Seconds seconds = Seconds.secondsBetween(dateTime1, dateTime2);
        return seconds.getSeconds();
    }

    /**
     * 获取2个时间差，格式得到：05:25:11
     */
    public static String formatDurationBetween(Date startDate, Date endDate) {
        // Days are folded into the hour count, so hours can pass 24. A span of 1 day, 5 hours, 25
        // minutes and 11 seconds gives "29:25:11".
        DateTime dateTime1 = new DateTime(startDate);
        DateTime dateTime2 = new DateTime(endDate);
        Days days = Days.daysBetween(dateTime1, dateTime2);
        int hourNum = 0;
        int dayNum = days.getDays();
        if (dayNum > 0) {
            dateTime1 = dateTime1.plusDays(dayNum);
            hourNum += dayNum * 24;
        }
        dateTime1.plusDays(dayNum);

        Hours hours = Hours.hoursBetween(dateTime1, dateTime2);
        int hourNum1 = hours.getHours();
        if (hourNum1 > 0) {
            dateTime1 = dateTime1.plusHours(hourNum1);
            hourNum += hourNum1;
        }
        dateTime1.plusHours(hourNum1);

        Minutes minutes = Minutes.minutesBetween(dateTime1, dateTime2);
        int minuteNum = minutes.getMinutes();
        dateTime1 = dateTime1.plusMinutes(minuteNum);


        Seconds seconds = Seconds.secondsBetween(dateTime1, dateTime2);
        int secondNum = seconds.getSeconds();
        return formatHourMinuteSecond(hourNum, minuteNum, secondNum);
    }

    /**
     * 返回当前月份
     */
    public static int getCurrentMonth() {
        // Zero-based, as in Calendar: January is 0.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        return cal.get(Calendar.MONTH);
    }

    /**
     * 获取当月第一天的 date
     */
    public static Date getFirstDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        calendar.set(year, month, 1, 0, 0, 0);

        long millis = calendar.getTimeInMillis();
        // Calendar.set with six fields keeps the input's milliseconds. This truncation to whole
        // seconds is what puts the result exactly on midnight, and the same step recurs in the
        // other start-of-day and start-of-hour methods.
        millis = (millis / MILLIS_PER_SECOND) * MILLIS_PER_SECOND;
        date = new Date(millis);

        return date;
    }

    /**
     * 获取下一天的开始时间
     *
     * @param now 当天中的任意时间
     */
    public static Date getStartOfNextDay(Date now) throws Exception {
        // Adds 24 hours and then clears the clock fields, so any time in a day maps to the next
        // day's midnight.
        long todayStartMillis = now.getTime();
        long tomorrowStartMillis = todayStartMillis + MILLIS_PER_DAY;
        Date tomorrowStart = new Date(tomorrowStartMillis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(tomorrowStart);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        cal.set(year, month, day, 0, 0, 0);
        long millis = cal.getTimeInMillis();
        millis = (millis / MILLIS_PER_SECOND) * MILLIS_PER_SECOND;
        return new Date(millis);

    }

    /**
     * @param pattern 如: yyyy-MM-dd HH点
     */
    public static String formatMillis(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    /**
     * 返回三天前的日期
     */
    public static Date getDateThreeDaysAgo() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The lenient Calendar carries a zero or negative day back into the previous month. On the
        // 2nd the result is the second-to-last day of the month before. The time of day is kept.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 3);
        return cal.getTime();
    }

    /**
     * Gives the same output as formatMillis, by way of a Calendar.
     */
    public static String formatTimeMillis(long millis, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(calendar.getTime());
    }

    // 获取微信那种情景日期
    public static String getRelativeTimeString(Long duration) {
        // Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1.
        String[] weeks = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
                "星期六"};

        try {

            Calendar nowCalendar = Calendar.getInstance();
            Calendar durCalendar = Calendar.getInstance();
            durCalendar.setTimeInMillis(duration);
            // Compares calendar fields with now. The same day shows HH:mm. One day earlier in the
            // same month adds 昨天. Two to six days earlier in the same month shows the weekday.
            // Anything else in the same year shows month and day, and other years add the year.
            // With today the 15th, a time on the 12th gives the weekday and HH:mm, while the last
            // day of the previous month gives month and day.
            if (nowCalendar.get(Calendar.YEAR) == durCalendar.get(Calendar.YEAR)) {// 同一年
                if (nowCalendar.get(Calendar.MONTH) == durCalendar.get(Calendar.MONTH)) {// 同一月
                    if (nowCalendar.get(Calendar.DAY_OF_MONTH) == durCalendar.get(Calendar.DAY_OF_MONTH)) {// 同一天
                        return formatMillis(duration, "HH:mm");

                    } else {
                        if (nowCalendar.get(Calendar.DAY_OF_MONTH) - durCalendar.get(Calendar.DAY_OF_MONTH) == 1) {
                            return "昨天 " + formatMillis(duration, "HH:mm");
                        } else {
                            int dayOfWeek = durCalendar.get(Calendar.DAY_OF_WEEK);
                            switch (nowCalendar.get(Calendar.DAY_OF_MONTH) - durCalendar.get(Calendar.DAY_OF_MONTH)) {
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                    return weeks[dayOfWeek - 1] + " " + formatMillis(duration, "HH:mm");
                                // Also reached for later days of the current month, where the
                                // difference is negative.
                                default:
                                    return formatMillis(duration, "M月d日");
                            }

                        }
                    }
                } else {
                    return formatMillis(duration, "M月d日");
                }
            } else {
                return formatMillis(duration, "yyyy年M月d日");
            }

        } catch (Exception e) {
            // Any failure yields an empty string.
            Log.e("getTimeString", e.getMessage());
            return "";
        }
    }

    @NonNull
    private static String formatHourMinuteSecond(int hourNum, int minuteNum, int secondNum) {
        // padTwoDigits pads only values below 10, so 125 hours prints as "125".
        return padTwoDigits(hourNum) + ":" + padTwoDigits(minuteNum) + ":" + padTwoDigits(secondNum);
    }


    /**
     * When there is a day count, only the day and hour resources are used and minutes and seconds
     * are dropped. Without days, the result is HH:mm:ss.
     */
    public static String formatDurationWithDays(int day, int hour, int minute, int second) {
        if (day > 0) {
            String msg = String.format(ResUtil.getString(R.string.how_days), day);
            if (hour > 0) {
                msg = String.format(ResUtil.getString(R.string.how_hours), msg + hour);
            }
            return msg;
        } else {
            return formatHourMinuteSecond(hour, minute, second);
        }
    }

    public static String formatTimeOrDate(int hour, int minute, int second, String pattern, long dateTimeMillis) {
        // Today is judged by server-adjusted time. Other days format dateTimeMillis with pattern;
        // today shows the given fields as HH:mm:ss.
        if (!isToday(dateTimeMillis)) {
            return formatMillisPattern(pattern, dateTimeMillis);
        } else {
            return formatHourMinuteSecond(hour, minute, second);
        }
    }

    public static Date getTodayStart() {
        return getDayStart(new Date());
    }

    /**
     * 获取同一天的开始时间
     *
     * @param now 同一天中的任意时间(包括开始时间)
     */
    public static Date getDayStart(Date now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        calendar.set(year, month, day, 0, 0, 0);

        long timeInMillis = calendar.getTimeInMillis();
        timeInMillis = (timeInMillis / MILLIS_PER_SECOND) * MILLIS_PER_SECOND;
        return new Date(timeInMillis);
    }

    /**
     * 格式化数字
     * 个位数前填充一个0
     *
     * @param num 原数字
     * @return 格式化后的数字字符串
     */
    public static String padTwoDigits(int num) {
        String descStr = String.valueOf(num);
        if (num < 10) {
            descStr = "0" + num;
        }
        return descStr;
    }

    /**
     * Today's start minus exactly 24 hours.
     */
    public static Date getYesterdayStart() {
        Date todayStart = getTodayStart();
        return getPreviousDay(todayStart);
    }

    /**
     * Each parse method returns null when the text does not match its pattern. SimpleDateFormat
     * parses from the start of the text and ignores any trailing text.
     */
    public static Date parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Date parseDateMinute(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Date parseDateTime(String dateText) {
        try {
            return new SimpleDateFormat(DATE_TIME_PATTERN).parse(dateText);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isToday(long dateMillis) {
        // Compares against the start of the server-adjusted day. dateMillis counts as today from
        // that midnight up to, but not including, the next one.
        long serverTime = getServerTimeMillis(true);
        long timeDifference = dateMillis - getDayStartTimestamp(serverTime).getTime();
        if (timeDifference >= 0 && timeDifference < MILLIS_PER_DAY) {
            return true;
        } else {
            return false;
        }

    }

    //是否是明天
    public static boolean isTomorrow(long dateMillis) {
        // The window from one to two days after the server-adjusted midnight.
        long serverTime = getServerTimeMillis(true);
        long timeDifference = dateMillis - getDayStartTimestamp(serverTime).getTime();
        if (timeDifference >= MILLIS_PER_DAY && timeDifference < 2 * MILLIS_PER_DAY) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Falls back to the current time both for empty text and for text that fails to parse.
     */
    public static Date parseDateTimeOrNow(String date) {
        Date d = new Date();
        if (TextUtils.isEmpty(date)) {
            return d;
        }
        SimpleDateFormat df = new SimpleDateFormat(DATE_TIME_PATTERN);
        try {
            d = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }


    /**
     * 将毫秒数分解为天、时、分、秒
     * millis 毫秒数
     */
    public static Map<String, Long> splitMillis(long millis) {
        // Breaks a span into whole days, hours, minutes and seconds, dropping leftover
        // milliseconds. 90,061,000 gives 1 day, 1 hour, 1 minute and 1 second.
        Map<String, Long> map = new HashMap<String, Long>();
        long day = millis / MILLIS_PER_DAY;
        long remainder1 = millis - day * MILLIS_PER_DAY;
        long hourNum = remainder1 / MILLIS_PER_HOUR;
        long remainder2 = remainder1 - hourNum * MILLIS_PER_HOUR;
        long minuteNum = remainder2 / MILLIS_PER_MINUTE;
        long remainder3 = remainder2 - minuteNum * MILLIS_PER_MINUTE;
        long secondNum = remainder3 / MILLIS_PER_SECOND;
        map.put("day", day);
        map.put("hour", hourNum);
        map.put("minute", minuteNum);
        map.put("second", secondNum);
        return map;
    }

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }

    /**
     * @param pattern "yyyy-MM-dd HH"
     */
    public static String formatMillisPattern(String pattern, long millis) {
        // DateFormat.format accepts a Number and reads it as epoch milliseconds.
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        return f.format(millis);
    }

    /**
     * Lists only the non-zero parts. 1 day, 2 hours and no minutes or seconds gives "1天2小时", and
     * equal dates give an empty string.
     */
    public static String getTimeDifferenceText(Date startDate, Date endDate) {
        String result = "";
        DateTime dateTime1 = new DateTime(startDate);
        DateTime dateTime2 = new DateTime(endDate);
        Days days = Days.daysBetween(dateTime1, dateTime2);
        int dayNum = days.getDays();
        if (dayNum > 0) {
            dateTime1 = dateTime1.plusDays(dayNum);
            result += dayNum + "天";
        }
        dateTime1.plusDays(dayNum);

        Hours hours = Hours.hoursBetween(dateTime1, dateTime2);
        int hourNum = hours.getHours();
        if (hourNum > 0) {
            dateTime1 = dateTime1.plusHours(hourNum);
            result += hourNum + "小时";
        }
        dateTime1.plusHours(hourNum);

        Minutes minutes = Minutes.minutesBetween(dateTime1, dateTime2);
        int minuteNum = minutes.getMinutes();
        dateTime1 = dateTime1.plusMinutes(minuteNum);
        if (minuteNum > 0) {
            result += minuteNum + "分钟";
        }

        Seconds seconds = Seconds.secondsBetween(dateTime1, dateTime2);
        int secondNum = seconds.getSeconds();
        if (secondNum > 0) {
            result += secondNum + "秒";
        }

        return result;
    }

    /**
     * 格式化（年月日），带汉字
     *
     * @return yyyy年MM月dd日
     */
    public static String formatDateChinese(Date date) {
        // These three format methods return null when formatting throws, as it does for a null
        // date.
        String formatter = null;
        try {
            formatter = new SimpleDateFormat("yyyy年MM月dd日").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatter;
    }

    /**
     * 格式化（年月日 时分秒）
     *
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(Date date) {
        String formatter = null;
        try {
            formatter = new SimpleDateFormat(DATE_TIME_PATTERN).format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatter;
    }

    /**
     * 格式化 年月日
     *
     * @return yyyy-MM-dd
     */
    public static String formatDateOnly(Date date) {
        String formatter = null;
        try {
            formatter = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatter;
    }


    public static Date getNextDay(Date date) {
        // getNextDay and getPreviousDay shift by exactly 24 hours, not by a calendar day.
        long todayStartMillis = date.getTime();
        long tomorrowStartMillis = todayStartMillis + MILLIS_PER_DAY;
        return new Date(tomorrowStartMillis);
    }

    public static Date getPreviousDay(Date date) {
        long todayStartMillis = date.getTime();
        long yesterdayStartMillis = todayStartMillis - MILLIS_PER_DAY;
        return new Date(yesterdayStartMillis);
    }

    public static Integer getSecondsBetween(Date startDate, Date endDate) {
        Integer seconds = 0;
        // Always the absolute difference in whole seconds, whichever date comes first. 1500 ms
        // apart gives 1, and a null date gives 0.
        if (startDate == null || endDate == null) {
            return seconds;
        }
        try {
            long milliseconds1 = 0;
            long milliseconds2 = 0;
            if (startDate.before(endDate)) {
                milliseconds1 = endDate.getTime();
                milliseconds2 = startDate.getTime();
            } else {
                milliseconds1 = startDate.getTime();
                milliseconds2 = endDate.getTime();
            }

            seconds = (int) ((milliseconds1 - milliseconds2) / MILLIS_PER_SECOND);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return seconds;
    }

    /**
     * 获取服务器当前时间
     */
    public static long getServerTimeMillis(boolean needToTransform) {
        // The stored offset defaults to 0 until syncServerTime has run. A sum of zero or less
        // falls back to the device clock.
        long serverTime = System.currentTimeMillis();
        if (needToTransform) {
            serverTime += (long) AppCache.getInstance().getObject("differenceServerTime", Long.valueOf(0));
        }
        if (serverTime <= 0) {
            serverTime = System.currentTimeMillis();
        }
        return serverTime;
    }

    public static Date toDate(long dateTimeMillis) {
        return new Date(dateTimeMillis);
    }

    private static Timestamp getDayStartTimestamp(long dateTimeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTimeMillis);
        // Timestamp.setNanos(0) below clears the milliseconds that these three calls leave in
        // place.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Timestamp timestamp = new Timestamp(calendar.getTimeInMillis());
        timestamp.setNanos(0);
        return timestamp;
    }

    public static Date getDayBeforeYesterdayStart() {
        Date yesterdayStart = getYesterdayStart();
        return getPreviousDay(yesterdayStart);
    }

    /**
     * Returns 0 when millis matches now to the second. Otherwise it returns the absolute
     * difference of the two epoch-day numbers, which count 24-hour periods from the epoch and so
     * change at UTC midnight, not local midnight.
     */
    public static int getDayDifference(long millis) {
        Calendar cal = Calendar.getInstance();
        Date validStartGoensisDate = new Date(millis);
        if (DATE_TIME_FORMATTER.get().format(cal.getTime()).equals(DATE_TIME_FORMATTER.get().format(validStartGoensisDate))) {
            return 0;
        }
        long x = validStartGoensisDate.getTime() / DateFormatter.MILLIS_PER_DAY;
        return Math.abs((int) (cal.getTimeInMillis() / DateFormatter.MILLIS_PER_DAY - x));
    }

    /**
     * 将日期转换为自1970年1月1日以来的天数
     */
    public static int toEpochDay(Date date) {
        // Counts whole 24-hour periods from the epoch, so the value changes at UTC midnight.
        return (int) (date.getTime() / DateFormatter.MILLIS_PER_DAY);
    }


    /**
     * @return 服务器时间与当前时间差
     */
    public static long syncServerTime(long serverTime) {
        // getServerTimeMillis later adds the stored difference to the device clock. A server clock
        // ahead by 5000 ms stores 5000.
        long difference = serverTime - System.currentTimeMillis();
        AppLog.debug("time__", serverTime + "__");
        AppCache.getInstance().putObject("differenceServerTime", difference);
        return difference;
    }

    /**
     * The text must match DATE_TIME_PATTERN. Empty or unparsable text returns 0 and stores nothing.
     */
    public static long syncServerTimeFromText(String dateText) {
        if (!TextUtils.isEmpty(dateText)) {
            Date serverD = parseDateTime(dateText);
            if (serverD == null) {
                return 0;
            }
            return syncServerTime(serverD.getTime());
        } else {
            return 0;
        }

    }

    /**
     * 返回今天指定小时整点的时间，如：今天下午3点
     */
    public static Date getTodayAtHour(int hour) {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);


        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // The lenient Calendar rolls an hour outside 0 to 23 into a neighbouring day: 25 gives
        // 1:00 tomorrow.
        calendar.set(year, month, day, hour, 0, 0);

        long millis = calendar.getTimeInMillis();
        millis = (millis / MILLIS_PER_SECOND) * MILLIS_PER_SECOND;
        return new Date(millis);
    }

    public static String formatTwoDigits(long num) {
        // Pads to at least two digits: 7 gives "07", and 123 stays "123".
        NumberFormat format = new DecimalFormat("00");
        return format.format(num);
    }

    /**
     * 获取同一天，同一小时的开始时间
     *
     * @param now 同一天的任意时间
     */
    public static Date getHourStart(Date now) throws Exception {
        // Clears minutes and seconds, and the truncation below clears milliseconds. 14:37:12.5
        // gives 14:00:00.
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        cal.set(year, month, day, hour, 0, 0);
        long millis = cal.getTimeInMillis();
        millis = (millis / MILLIS_PER_SECOND) * MILLIS_PER_SECOND;
        return new Date(millis);

    }

    public static Date getPreviousHourStart() {
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        cal.set(year, month, day, hour, 0, 0);
        // Subtracting after the fields are set lets Calendar cross midnight. At 00:20 the result
        // is 23:00 of the previous day.
        cal.add(Calendar.HOUR_OF_DAY, -1);
        long millis = cal.getTimeInMillis();
        millis = (millis / MILLIS_PER_SECOND) * MILLIS_PER_SECOND;
        return new Date(millis);

    }

    /**
     * 相隔天数
     */
    public static int getDaysBetween(Date startDate, Date endDate) {
        // Whole days only, truncated toward zero, and negative when end precedes start.
        DateTime dateTime1 = new DateTime(startDate);
        DateTime dateTime2 = new DateTime(endDate);
        Days days = Days.daysBetween(dateTime1, dateTime2);
        int dayNum = days.getDays();
        if (dayNum > 0) {
            dateTime1 = dateTime1.plusDays(dayNum);
        }
        dateTime1.plusDays(dayNum);
        return dayNum;
    }

    /**
     * 相隔小时数
     */
    public static int getHoursComponent(Date startDate, Date endDate) {
        // The hour part left after whole days: 1 day 5 hours 40 minutes gives 5.
        DateTime dateTime1 = new DateTime(startDate);
        DateTime dateTime2 = new DateTime(endDate);
        Days days = Days.daysBetween(dateTime1, dateTime2);
        int dayNum = days.getDays();
        if (dayNum > 0) {
            dateTime1 = dateTime1.plusDays(dayNum);
        }
        dateTime1.plusDays(dayNum);

        Hours hours = Hours.hoursBetween(dateTime1, dateTime2);
        return hours.getHours();
    }

    /**
     * 相隔小时总数
     */
    public static int getTotalHoursBetween(Date startDate, Date endDate) {
        // Days times 24 plus the hour part, with minutes dropped: 1 day 5 hours 40 minutes gives
        // 29. Negative parts are not added, so an end before the start gives 0.
        DateTime dateTime1 = new DateTime(startDate);
        DateTime dateTime2 = new DateTime(endDate);
        Days days = Days.daysBetween(dateTime1, dateTime2);
        int dayNum = days.getDays();
        int totalHourNum = 0;
        if (dayNum > 0) {
            dateTime1 = dateTime1.plusDays(dayNum);
            totalHourNum += dayNum * 24;
        }
        dateTime1.plusDays(dayNum);

        Hours hours = Hours.hoursBetween(dateTime1, dateTime2);
        int hourNum = hours.getHours();
        if (hourNum > 0) {
            totalHourNum += +hourNum;
        }
        return totalHourNum;
    }

    /**
     * Returns 1, -1 or 0, the same signs as Long.compare.
     */
    public static int compareMillis(long millis1, long millis2) {
        if (millis1 > millis2) {
            return 1;
        } else if (millis1 < millis2) {
            return -1;
        }
        return 0;
    }


}
