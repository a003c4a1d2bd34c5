/*
 * Formats and parses times in the Asia/Shanghai zone and steps timestamps past weekends to find
 * working days. Three shared SimpleDateFormat instances serve the fixed patterns. Every method is
 * static synchronized on the class, so only one thread at a time uses those formatters. Methods
 * that take a pattern build a fresh formatter on each call. Only Saturday and Sunday count as
 * non-working days; no holiday list is consulted.
 */
package com.zenvovo.cubeengine.engineapi.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 时间格式化工具类
 */
public class DatetimeUtil {

    /**
     * The "yyy" year field is not truncated when formatting, so a four-digit year prints in full,
     * the same as with "yyyy".
     */
    private static final SimpleDateFormat milliTimeFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss.SSS");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd");

    static {
        // The zone is set in the static block, so the formatters print Shanghai time whatever the
        // JVM default zone is.
        milliTimeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /**
     * 获取当前精确时间
     * @return yyy-MM-dd HH:mm:ss.SSS
     */
    public static synchronized String currentMilliTime() {
        // Includes milliseconds, which makes it the format used for log timestamps.
        return milliTimeFormat.format(System.currentTimeMillis());
    }

    /**
     * 获取当前日期
     * @return yyy-MM-dd
     */
    public static synchronized String currentDate() {
        return dateFormat.format(System.currentTimeMillis());
    }

    /**
     * 获取给定时间的时间戳
     * @param timeText 时间文本
     * @param formatText 时间格式
     * @return 时间戳
     */
    public static synchronized long getTimestampOfText(String timeText, String formatText) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatText);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            return simpleDateFormat.parse(timeText).getTime();
        } catch (Exception ignore) {}
        // Text that fails to parse, including null text, gives 0L instead of an exception; a null
        // or invalid formatText still throws, because the formatter is built before the try.
        return 0L;
    }

    /**
     * 获取时间戳所在的日期
     * @param timestamp 给定时间戳
     * @return 日期
     */
    public static synchronized String getDateOfTimestamp(long timestamp) {
        // The date is taken in the Shanghai zone, so the same instant can fall on a different day
        // than in the JVM default zone.
        return dateFormat.format(timestamp);
    }

    /**
     * 获取时间戳所在的时间
     * @param timestamp 给定时间戳
     * @return 时间
     */
    public static synchronized String getTimeOfTimestamp(long timestamp) {
        return timeFormat.format(timestamp);
    }

    /**
     * 获取时间戳所在的精确时间
     * @param timestamp 给定时间戳
     * @return 精确时间
     */
    public static synchronized String getMilliTimeOfTimestamp(long timestamp) {
        return milliTimeFormat.format(timestamp);
    }

    /**
     * 获取时间
     * @param formatText 时间格式
     * @return 当前时间
     */
    public static synchronized String getDatetimeOfFormatText(String formatText) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatText);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return simpleDateFormat.format(System.currentTimeMillis());
    }

    /**
     * 获取时间戳的给定时间
     * @param timestamp 给定时间戳
     * @param formatText 时间格式
     * @return 给定时间
     */
    public static synchronized String getDatetimeOfFormatText(long timestamp, String formatText) {
        // A new formatter on each call means an invalid pattern throws IllegalArgumentException
        // from the constructor.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatText);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return simpleDateFormat.format(timestamp);
    }

    /**
     * 获取最近的工作日
     * @param timestamp 给定时间戳
     * @return 最近工作日的日期
     */
    public static synchronized long getLastWorkingDay(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));// 中国时区
        c.setTimeInMillis(timestamp);
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        // On a weekend the method steps back a fixed 86400000 ms and checks again, so a Sunday
        // recurses twice: Sunday, then Saturday, then Friday.
        if (weekday == Calendar.SUNDAY || weekday == Calendar.SATURDAY) {
            return getLastWorkingDay(timestamp - 86400000L);
        } else {
            // Formatting to the date and parsing it back truncates to midnight Shanghai time, so
            // Friday 15:30 becomes Friday 00:00.
            return getTimestampOfText(getDateOfTimestamp(c.getTimeInMillis()), "yyyy-MM-dd");
        }
    }

    /**
     * 获取下一个工作日
     * @param timestamp 给定时间戳
     * @return 下一个工作日的日期
     */
    public static synchronized long getNextWorkingDay(long timestamp) {
        // The day is added before the check, so the result is always after the input day: from
        // Friday it steps to Saturday, then Sunday, and returns Monday 00:00.
        timestamp += 86400000L;
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));// 中国时区
        c.setTimeInMillis(timestamp);
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        if (weekday == Calendar.SUNDAY || weekday == Calendar.SATURDAY) {
            return getNextWorkingDay(timestamp);
        } else {
            return getTimestampOfText(getDateOfTimestamp(c.getTimeInMillis()), "yyyy-MM-dd");
        }
    }

    /**
     * 获取时间戳当天是否为工作日
     * @param timestamp 给定时间戳
     * @return 是否为工作日
     */
    public static synchronized boolean isWorkingDay(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));// 中国时区
        c.setTimeInMillis(timestamp);
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        // Monday to Friday count as working days; the time of day does not matter.
        return weekday != Calendar.SUNDAY && weekday != Calendar.SATURDAY;
    }
}
