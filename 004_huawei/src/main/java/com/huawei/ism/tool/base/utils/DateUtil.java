/*
 * Static date helpers in four groups: formatting and parsing Date values with SimpleDateFormat
 * patterns, rebuilding a local Calendar's fields as UTC fields by subtracting its zone and DST
 * offsets, testing instants for daylight saving time, and small arithmetic helpers for leap years,
 * month lengths and remaining download time. The DST range methods scan the current year in the
 * default time zone, first by month ends, then by day ends, then second by second, to locate where
 * DST begins and ends. Their results are kept in the static fields rs, rsEx and intoDstTime on
 * first use and are never cleared, so later calls keep returning the values found for the year of
 * the first call. getDstOffset reads the cached range, and getLastDSTTimeInMillisRange calls
 * getIntoDstTime for its start value.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.slf4j.Logger;

/**
 * <p>
 * 日期处理工具类
 * </p>
 */
public final class DateUtil
{
    /**
     * 日志实例
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(DateUtil.class);

    /**
     * Keys of the maps returned by getLastDSTTimeInMillisRange and getLastDSTTimeInMillisRangeEx;
     * the values are epoch milliseconds, and both are 0 when no DST was found.
     */
    public static final String LAST_DST_RANGE_START = "start";

    public static final String LAST_DST_RANGE_END = "end";

    /**
     * Keys of the map built by getUTCTime; getUTCCalendar reads the values back by the same keys,
     * together with YEAR below.
     */
    public static final String DAY_OF_WEEK = "dayOfWeek";

    public static final String SECOND = "second";

    public static final String MINUTE = "minute";

    public static final String HOUR = "hour";

    public static final String DAY = "day";

    public static final String MONTH = "month";

    /**
     * Patterns for SimpleDateFormat; DATE_FORMAT_WITH_SECOND is the base format of both
     * getDSTString methods, and DATE_FORMAT_WITH_DAY is used by getDateNow.
     */
    public static final String DATE_FORMAT_WITH_SECOND = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_FORMAT_WITH_DAY = "yyyy-MM-dd";

    public static final String FULL_FORMAT = "yyyyMMddHHmmss";

    public static final String FULL_TIME = "HH:mm:ss";

    public static final String YEAR = "year";

    /**
     * Named literals for the arithmetic below, such as the 4/100/400 leap-year divisors, the 28 to
     * 31 month lengths and the 60 and 3600 second factors.
     */
    private static final int NUMBER_4 = 4;

    private static final int NUMBER_1 = 1;

    private static final int NUMBER_2 = 2;

    private static final int NUMBER_3 = 3;

    private static final int NUMBER_5 = 5;

    private static final int NUMBER_6 = 6;

    private static final int NUMBER_7 = 7;

    private static final int NUMBER_8 = 8;

    private static final int NUMBER_9 = 9;

    private static final int NUMBER_10 = 10;

    private static final int NUMBER_11 = 11;

    private static final int NUMBER_12 = 12;

    private static final int NUMBER_24 = 24;

    private static final int NUMBER_28 = 28;

    private static final int NUMBER_29 = 29;

    private static final int NUMBER_30 = 30;

    private static final int NUMBER_31 = 31;

    private static final int NUMBER_60 = 60;

    private static final int NUMBER_100 = 100;

    private static final int NUMBER_400 = 400;

    private static final int NUMBER_1000 = 1000;

    private static final int NUMBER_3600 = 3600;

    /**
     * Seconds-to-milliseconds factor as a long, applied to the second-based UTC times taken by
     * isDST(long) and getDSTString(Long).
     */
    private static final long NUMBER_1000L = 1000;

    /**
     * Hour-and-minute pattern used only by getTimeNow.
     */
    private static final String TIME_PATTERN = "HH:mm";

    /**
     * Cache for getLastDSTTimeInMillisRange: null until its first call, then returned unchanged by
     * every later call.
     */
    private static Map<String, Long> rs = null;

    /**
     * Cache for getLastDSTTimeInMillisRangeEx, filled and reused the same way as rs.
     */
    private static Map<String, Long> rsEx = null;

    /**
     * -1 marks "not yet computed"; getIntoDstTime sets it to 0 before scanning, so a year without
     * DST is cached as 0 and not searched again.
     */
    private static long intoDstTime = -1;

    /**
     * Only static members are used, so no instance is created.
     */
    private DateUtil()
    {
    }

    /**
     * DateFormater
     */
    private static ThreadLocal<SimpleDateFormat> formatter = new ThreadLocal<SimpleDateFormat>()
    {
        // Each thread gets its own SimpleDateFormat, because a SimpleDateFormat keeps mutable
        // parsing and formatting state and must not be shared between threads.
        protected SimpleDateFormat initialValue()
        {
            return new SimpleDateFormat();
        }
    };

    /**
     * 将指定的日期类型按照指定的格式转化为字符串
     *
     * @param date
     *            Date
     * @param format
     *            String
     * @return String
     */
    public static String formatDate(Date date, String format)
    {
        // A null date gives an empty string without logging, unlike getDateTime, which logs an
        // error.
        if (date == null)
        {
            return "";
        }

        // The per-thread formatter keeps the last pattern applied to it, so the pattern is set
        // again on every call before formatting in the default time zone.
        formatter.get().applyPattern(format);
        return formatter.get().format(date);
    }

    /**
     * <p>
     * 获取系统默认时区的Calendar对象TimeZone.getDefault,Locale.getDefault
     * </p>
     *
     * @return 系统默认时区的Calendar对象
     */
    public static Calendar getLocalCalendar()
    {
        // Current instant in the default zone and locale; the isDST overloads and
        // getDSTString(Date) read their offsets from calendars made here.
        TimeZone timeZone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        return Calendar.getInstance(timeZone, locale);
    }

    /**
     * <p>
     * 判断当前系统时间是否为夏令时间
     * </p>
     *
     * @return True: 是夏令时间；False: 不是夏令时间
     */
    public static boolean isDST()
    {
        // Result is true unless the comparison below shows a zero DST offset at the current
        // instant.
        boolean flag = true;

        // 使用系统默认的时区和语言环境获得一个日历。TimeZone.getDefault,Locale.getDefault
        Calendar cal = null;

        cal = getLocalCalendar();
        // 获取夏令时
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        // 先获得当地时间
        long localTime = cal.getTimeInMillis();

        // 时区不变,把日历(Calendar)的夏令时修改为0，然后获取当前日历的时间
        cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        // Adding milliseconds moves the instant by exactly that amount, so the difference is
        // zoneOffset + dstOffset and matches zoneOffset only when dstOffset is 0. Example: zone
        // 3600000 and DST 3600000 gives a difference of 7200000, so the result stays true.
        if (zoneOffset == (localTime - cal.getTimeInMillis()))
        {
            flag = false;
        }

        return flag;
    }

    /**
     * 传入utc时间 根据utc时间，判断该utc时间所在时区是否有夏令时
     *
     * @param utcTime
     *            long型utc时间
     * @return true or false
     */
    public static boolean isDST(long utcTime)
    {
        boolean flag = true;
        // 使用系统默认的时区和语言环境获得一个日历。TimeZone.getDefault,Locale.getDefault
        Calendar cal = null;
        cal = getLocalCalendar();
        // utcTime is in seconds; for example 1 becomes 1000 ms before the offsets are read for
        // that instant.
        cal.setTimeInMillis(utcTime * NUMBER_1000L);
        // 获取夏令时
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        // 先获得当地时间
        long localTimeTemp = cal.getTimeInMillis();

        // 时区不变,把日历(Calendar)的夏令时修改为0，然后获取当前日历的时间
        cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        // Same test as isDST(): false only when the DST offset at that instant is 0.
        if (zoneOffset == (localTimeTemp - cal.getTimeInMillis()))
        {
            flag = false;
        }

        return flag;
    }

    /**
     * 根据传入的Calendar对象，判断该对象表示的时间所在时区是否有夏令时
     *
     * @param cal
     *            Calendar
     * @return true or false
     */
    public static boolean isDST(final Calendar cal)
    {
        // Works on a clone so that the add below does not move the caller's calendar.
        Calendar calTmp = (Calendar) cal.clone();
        boolean flag = true;

        // 获取夏令时
        int zoneOffset = calTmp.get(Calendar.ZONE_OFFSET);
        int dstOffset = calTmp.get(Calendar.DST_OFFSET);
        // 先获得当地时间
        long localTime = calTmp.getTimeInMillis();

        // 时区不变,把日历的夏令时修改为0，然后获取当前日历的时间
        calTmp.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        if (zoneOffset == (localTime - calTmp.getTimeInMillis()))
        {
            flag = false;
        }

        return flag;
    }

    /**
     * 传入utc时间，转化为本地时间并转化为字符串时间
     *
     * @param utcTime
     *            Long型utc时间
     * @return 本地时间并转化为字符串
     */
    public static String getDSTString(Long utcTime)
    {
        // A null input yields an empty string; otherwise the text is the local time in
        // DATE_FORMAT_WITH_SECOND with " DST" appended when that instant is in daylight saving
        // time.
        String strTime = null;
        if (null == utcTime)
        {
            strTime = "";
        }
        else
        {
            String dstFlag = " DST";

            // 定义日期格式 //时间格式
            Date date = null;

            date = new Date();
            // Converts the second-based UTC value to the milliseconds Date expects.
            date.setTime(utcTime * NUMBER_1000L);

            strTime = getDateTime(DATE_FORMAT_WITH_SECOND, date);

            // The DST test uses the same seconds value, so the suffix and the formatted text refer
            // to the same instant.
            if (isDST(utcTime))
            {// 长整型类型utc时间应该有夏令时
                strTime = strTime + dstFlag;
            }
        }

        return strTime;
    }

    /**
     * 传入本地时间，转化为字符串时间
     *
     * @param date
     *            Date时间类型
     * @return 转化为字符串时间表示形式，将DST信息加在后面
     */
    public static String getDSTString(Date date)
    {
        String strTime = null;
        String dstFlag = " DST";

        Calendar cal = null;
        cal = getLocalCalendar();
        // date must not be null, because clone is called on it; the clone is what is placed into
        // the local calendar.
        cal.setTime((Date) date.clone());

        strTime = getDateTime(DATE_FORMAT_WITH_SECOND, cal.getTime());

        // The calendar is tested as is, and isDST(Calendar) clones it, so cal is not shifted
        // before this check.
        if (isDST(cal))
        {// 日历应该有夏令时
            strTime = strTime + dstFlag;
        }

        return strTime;
    }

    /**
     * 传入本地时间，转化为UTC时间表示Map,Map中存储特定字段的utc时间 包含的字段有：年（year，Integer）
     * 月(month ,Integer)、日（day，Integer）、 时（hour，Integer）、分 (minute，Integer)、秒 (second，Integer)、
     * 星期(dayOfWeek，Integer)
     *
     * @param cal
     *            本地时间Calendar
     * @return 转化为UTC时间表示的Map
     */
    public static Map<String, Integer> getUTCTime(Calendar cal)
    {
        // Each field is computed on its own from the local hour, minute and offsets, each getter
        // cloning the calendar, so cal is not changed. Month is 1 to 12, dayOfWeek uses
        // Calendar.SUNDAY to SATURDAY, and second is copied unchanged.
        Map<String, Integer> hs = new HashMap<String, Integer>();

        int year = getUTCYear(cal);
        int month = getUTCMonth(cal);
        int day = getUTCDay(cal);
        int hour = getUTCHour(cal);
        int minute = getUTCMinute(cal);
        int second = cal.get(Calendar.SECOND);
        int dayOfWeek = getUTCDayOfWeek(cal);

        hs.put(YEAR, year);
        hs.put(MONTH, month);
        hs.put(DAY, day);
        hs.put(HOUR, hour);
        hs.put(MINUTE, minute);
        hs.put(SECOND, second);
        hs.put(DAY_OF_WEEK, dayOfWeek);

        return hs;
    }

    /**
     * 传入本地时间Calendar对象，转化为UTC时间Calendar对象
     *
     * @param localeCalendar
     *            本地时间Calendar对象
     * @return 转化为UTC时间的Calendar对象
     */
    public static Calendar getUTCCalendar(Calendar localeCalendar)
    {
        // The clone keeps the input's time zone, so its fields show the UTC wall time while its
        // instant is shifted from the input by the zone and DST offsets; milliseconds are kept.
        Calendar calendar = (Calendar) localeCalendar.clone();
        Map<String, Integer> utcTime = getUTCTime(calendar);
        calendar.set(Calendar.YEAR, utcTime.get(YEAR));
        // The map month is 1-based and Calendar.MONTH is 0-based, hence the minus one.
        calendar.set(Calendar.MONTH, utcTime.get(MONTH) - 1);
        calendar.set(Calendar.DATE, utcTime.get(DAY));
        calendar.set(Calendar.HOUR_OF_DAY, utcTime.get(HOUR));
        calendar.set(Calendar.MINUTE, utcTime.get(MINUTE));
        calendar.set(Calendar.SECOND, utcTime.get(SECOND));
        return calendar;
    }

    /**
     * Formats only the yyyy-MM-dd part of date as seen in the Asia/Shanghai zone, whatever the
     * default zone is.
     */
    public static String toBeiJingTimeDay(Date date)
    {
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai"); // 设置时区为北京时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(tz);
        return dateFormat.format(date);
    }

    /**
     * setTime on the formatter's own Calendar fixes its instant to that of date, and
     * getTimeInMillis reads that instant back; the Shanghai zone affects only the calendar's field
     * values.
     */
    public static long toBeiJingTimeMillis(Date date)
    {
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai"); // 设置时区为北京时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(tz);

        // 将给定的日期设置到北京时区的日历中
        dateFormat.getCalendar().setTime(date);

        return dateFormat.getCalendar().getTimeInMillis();
    }

    /**
     * 获得UTC时区的Calendar对象
     *
     * @return 设置UTC时区的Calendar对象
     */
    public static Calendar getUTCCalendar()
    {
        // Current instant with the UTC zone, so its fields read as UTC wall time.
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }

    /**
     * 传入本地时间，转化为UTC的时间小时数
     *
     * @param cal
     *            本地时间Calendar对象
     * @return UTC时间的小时数
     */
    public static int getUTCHour(Calendar cal)
    {
        int hourTemp = 0;
        final int flag = 86400;
        // 偏移量由毫秒转换为秒
        final int zoneOffset = cal.get(Calendar.ZONE_OFFSET) / NUMBER_1000;
        final int dstOffset = cal.get(Calendar.DST_OFFSET) / NUMBER_1000;
        // The hour and minute are converted; seconds are ignored here. Offsets are turned into seconds,
        // and the value is wrapped into 0..86399 before it is divided back to hours. Example at
        // UTC+8 with no DST, local 02:00: 7200 - 28800 = -21600, plus 86400 gives 64800, which is
        // hour 18.
        int hour = cal.get(Calendar.HOUR_OF_DAY) * NUMBER_3600 + cal.get(Calendar.MINUTE) * NUMBER_60;
        hourTemp = hour - zoneOffset - dstOffset;

        // Local seconds-of-day lie in 0..86340 and the offsets are within a day, so one add or
        // subtract of 86400 brings the value back into range. Example at UTC-5, local 22:00: 79200
        // + 18000 = 97200, minus 86400 gives 10800, hour 3.
        if (hourTemp < 0)
        {
            hourTemp += flag;
        }
        else if (hourTemp > flag)
        {
            hourTemp -= flag;
        }
        else if (hourTemp == flag)
        {
            hourTemp = 0;
        }

        // Integer division drops the minutes: 64800 / 3600 gives 18.
        return hourTemp / NUMBER_60 / NUMBER_60;
    }

    /**
     * 根据传入的本地时间，获取UTC的时间的分钟数
     *
     * @param cal
     *            本地时间Calendar对象
     * @return UTC时间的分钟数
     */
    public static int getUTCMinute(Calendar cal)
    {
        final int flag = NUMBER_3600;
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET) / NUMBER_1000;
        int dstOffset = cal.get(Calendar.DST_OFFSET) / NUMBER_1000;
        int minute = 0;
        minute = cal.get(Calendar.MINUTE) * NUMBER_60;
        // The zone and DST offsets are subtracted modulo one hour, so only their minute parts
        // apply. The value wraps within one hour (3600 s). Example at UTC+5:30 with no DST and
        // minute 0: 0 - 1800 = -1800, plus 3600 gives 1800, which is minute 30.
        minute = minute - (zoneOffset + dstOffset) % flag;

        // Java's % keeps the sign of the dividend, so zones west of UTC give a negative remainder.
        // Example at UTC-3:30: -12600 % 3600 = -1800, and 0 + 1800 gives 1800, minute 30.
        if (minute < 0)
        {
            minute += flag;
        }
        else if (minute > flag)
        {
            minute -= flag;
        }
        else if (minute == flag)
        {
            minute = 0;
        }
        // The compound assignment divides the seconds back to whole minutes and returns that
        // value.
        return minute /= NUMBER_60;
    }

    /**
     * 传入本地时间Calendar对象，转化为UTC时间的日
     *
     * @param calendar
     *            本地时间Calendar对象
     * @return UTC时间的日数
     */
    public static int getUTCDay(Calendar calendar)
    {
        Calendar cal = (Calendar) calendar.clone();
        int hourTemp = 0;
        final int flag = 86400;
        int day = 0;
        // Offsets are turned from milliseconds into seconds to match the seconds-of-day value
        // below.
        final int zoneOffset = cal.get(Calendar.ZONE_OFFSET) / NUMBER_1000;
        final int dstOffset = cal.get(Calendar.DST_OFFSET) / NUMBER_1000;
        int hour = cal.get(Calendar.HOUR_OF_DAY) * NUMBER_3600 + cal.get(Calendar.MINUTE) * NUMBER_60;

        // The hour and minute are compared with the offsets. If the UTC time falls before midnight or
        // at/after the next midnight, the date moves by one day on a clone. Calendar.add carries
        // across month and year ends.
        hourTemp = hour - (zoneOffset + dstOffset);

        if (hourTemp < 0)
        {
            // 置前一天的日期
            cal.add(Calendar.DATE, -1);
            // Example at UTC+8, local 02:00 on day 1 of March in a non-leap year: -21600 moves the
            // clone back to 28.
            day = cal.get(Calendar.DATE);
        }
        else if (hourTemp >= flag)
        {
            // 置后一天的日期
            cal.add(Calendar.DATE, +1);
            // A UTC time at or past the next midnight moves the day forward; at UTC-5, local 22:00
            // on day 31 of a 31-day month gives day 1.
            day = cal.get(Calendar.DATE);
        }
        else
        {
            day = cal.get(Calendar.DATE);
        }

        return day;
    }

    /**
     * 传入时钟，转化为UTC时间表示的月
     *
     * @param calendar
     *            本地时间Calendar对象
     * @return UTC时间的月数
     */
    public static int getUTCMonth(Calendar calendar)
    {
        // Same shift rule as getUTCDay, applied to a clone, with the result made 1-based. Example
        // at UTC+8, local 02:00 on day 1 of January: the previous day is in December, so 12 is
        // returned.
        Calendar cal = (Calendar) calendar.clone();
        int hourTemp = 0;
        final int flag = 86400;
        int month = 0;
        final int zoneOffset = cal.get(Calendar.ZONE_OFFSET) / NUMBER_1000;
        final int dstOffset = cal.get(Calendar.DST_OFFSET) / NUMBER_1000;
        int hour = cal.get(Calendar.HOUR_OF_DAY) * NUMBER_3600 + cal.get(Calendar.MINUTE) * NUMBER_60;

        hourTemp = hour - (zoneOffset + dstOffset);

        // Calendar.MONTH为0-11
        if (hourTemp < 0)
        {
            // 置前一天的日期
            cal.add(Calendar.DATE, -1);
            month = cal.get(Calendar.MONTH) + 1;
        }
        else if (hourTemp >= flag)
        {
            // 置后一天的日期
            cal.add(Calendar.DATE, +1);
            month = cal.get(Calendar.MONTH) + 1;
        }
        else
        {
            month = cal.get(Calendar.MONTH) + 1;
        }

        return month;
    }

    /**
     * 传入本地时间，转化为UTC时间表示的年
     *
     * @param calendar
     *            本地时间Calendar对象
     * @return UTC时间的年
     */
    public static int getUTCYear(Calendar calendar)
    {
        // Same shift rule as getUTCDay; the year changes only when the one-day shift crosses a
        // year end, such as local 02:00 on day 1 of January at UTC+8.
        Calendar cal = (Calendar) calendar.clone();
        int hourTemp = 0;
        final int flag = 86400;
        int year = 0;
        final int zoneOffset = cal.get(Calendar.ZONE_OFFSET) / NUMBER_1000;
        final int dstOffset = cal.get(Calendar.DST_OFFSET) / NUMBER_1000;
        int hour = cal.get(Calendar.HOUR_OF_DAY) * NUMBER_3600 + cal.get(Calendar.MINUTE) * NUMBER_60;

        hourTemp = hour - (zoneOffset + dstOffset);

        if (hourTemp < 0)
        {
            // 置前一天的日期
            cal.add(Calendar.DATE, -1);
            year = cal.get(Calendar.YEAR);
        }
        else if (hourTemp >= flag)
        {
            // 置后一天的日期
            cal.add(Calendar.DATE, +1);
            year = cal.get(Calendar.YEAR);
        }
        else
        {
            year = cal.get(Calendar.YEAR);
        }

        return year;
    }

    /**
     * 传入本地时间，转化为UTC时间的星期
     *
     * @param calendar
     *            本地时间Calendar对象
     * @return UTC时间中的表示的星期数
     */
    public static int getUTCDayOfWeek(Calendar calendar)
    {
        Calendar cal = (Calendar) calendar.clone();
        int hourTemp = 0;
        final int flag = 86400;
        // Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and the arithmetic below
        // moves it by at most one.
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 偏移量由毫秒转换为秒
        final int zoneOffset = cal.get(Calendar.ZONE_OFFSET) / NUMBER_1000;
        final int dstOffset = cal.get(Calendar.DST_OFFSET) / NUMBER_1000;
        int hour = cal.get(Calendar.HOUR_OF_DAY) * NUMBER_3600 + cal.get(Calendar.MINUTE) * NUMBER_60;

        hourTemp = hour - (zoneOffset + dstOffset);

        if (hourTemp < 0)
        {
            day -= 1;
        }
        else if (hourTemp >= flag)
        {
            day += 1;
        }

        // 星期越界时回绕
        if (0 == day)
        {
            day = Calendar.SATURDAY;
        }
        else if (NUMBER_8 == day)
        {
            day = Calendar.SUNDAY;
        }

        return day;
    }

    /**
     * Method converts a String to a date using the datePattern
     *
     * @param aMask
     *            the date pattern String
     * @param strDate
     *            a string representation of a date
     * @return a converted Date object
     * @throws ParseException
     *             when String doesn't match the expected format
     */
    public static Date convertStringToDate(String aMask, String strDate) throws ParseException
    {
        // A new formatter per call, so no shared state; a string that does not match aMask ends in
        // ParseException from parse.
        SimpleDateFormat df = new SimpleDateFormat(aMask);

        if (LOGGER.isInfoEnabled())
        {
            // The input and mask are logged at info level before parsing, so failed conversions
            // are logged as well.
            LOGGER.info("converting '" + strDate + "' to date with mask '" + aMask + "'");
        }

        Date date = df.parse(strDate);
        return (date);
    }

    /**
     * 根据用户传进来的日期类型返回指定时间格式的字符串,此处为时间格式为HH:mm
     *
     * @param theTime
     *            时间类型
     * @return 指定格式的String类型时间
     */
    public static String getTimeNow(Date theTime)
    {
        // Formats the given date, not the current time, as hour and minute; null gives "" through
        // getDateTime.
        return getDateTime(TIME_PATTERN, theTime);
    }

    /**
     * 根据用户传进来的日期类型返回指定日期格式的字符串, 此处为时间格式为yyyy-MM-dd
     *
     * @param theTime
     *            Date
     * @return String
     */
    public static String getDateNow(Date theTime)
    {
        // Formats only the date part; null gives "" through getDateTime.
        return getDateTime(DATE_FORMAT_WITH_DAY, theTime);
    }

    /**
     * This method returns the given date formatted with the given mask,
     * or an empty string if the date is null
     *
     * @param aMask
     *            the date pattern the string is in
     * @param aDate
     *            a date object
     * @return a formatted string representation of the date
     * @see java.text.SimpleDateFormat
     */
    public static String getDateTime(String aMask, Date aDate)
    {
        SimpleDateFormat df = null; // 时间格式
        String returnValue = "";

        // A null date is logged as an error and yields "", not an exception.
        if (aDate == null)
        {
            LOGGER.error("aDate is null!");
        }
        else
        {
            // A new formatter per call in the default time zone.
            df = new SimpleDateFormat(aMask);

            returnValue = df.format(aDate);
        }

        return (returnValue);
    }

    /**
     * 获取当年最后一次夏令时间的时间区间，结果会被缓存。
     * 返回一个Map，key为LAST_DST_RANGE_START（夏令时开始时间），LAST_DST_RANGE_END（夏令时结束时间），
     * 没有夏令时则均为0。
     *
     * @return 夏令时开始和结束的毫秒时间
     */
    public static synchronized Map<String, Long> getLastDSTTimeInMillisRange()
    {
        // The method is synchronized, so only one thread fills rs, and the map found on the first
        // call is returned for good.
        if (null != rs)
        {
            return rs;
        }

        Calendar calendar = Calendar.getInstance();

        // Moves the calendar to midnight of the day on which DST ends this year, found through
        // getLastDstMonth and getLastDstDayOfMonth.
        initCal(calendar);

        // 结束时间
        Calendar endCal = (Calendar) calendar.clone();
        Calendar tmpCal = (Calendar) calendar.clone();

        // 结束时间为当天最后一秒
        endCal.add(Calendar.DATE, 1);
        endCal.add(Calendar.SECOND, -1);

        // 下面循环的目的是找到最后一个夏令时时间是否结束了
        boolean isDstTime = false;

        // 判断是否有夏令时，以及夏令时的偏移值
        int dstOffset = 0;
        // Steps one second at a time through that day, at most 86400 steps, remembering the first
        // non-zero DST offset and stopping at the first second without DST after it. If DST never
        // ends inside the day, tmpCal finishes one second past endCal.
        while (tmpCal.compareTo(endCal) <= 0)
        {
            if ((0 != tmpCal.get(Calendar.DST_OFFSET)) && !isDstTime)
            {
                dstOffset = tmpCal.get(Calendar.DST_OFFSET);
                // 说明开始有夏令时
                isDstTime = true;
            }

            // 夏令时已经结束
            if (isDstTime && 0 == tmpCal.get(Calendar.DST_OFFSET))
            {
                break;
            }

            // 继续加一秒
            tmpCal.add(Calendar.SECOND, 1);
        }

        rs = new HashMap<String, Long>();
        // No DST second was seen on that day, so both bounds are 0.
        if (0 == dstOffset)
        {
            rs.put(LAST_DST_RANGE_START, 0L);
            rs.put(LAST_DST_RANGE_END, 0L);
            return rs;
        }

        // 取出夏令时的开始时间和结束时间
        rs.put(LAST_DST_RANGE_START, getIntoDstTime());
        rs.put(LAST_DST_RANGE_END, (tmpCal.getTimeInMillis() - NUMBER_1000L));

        return rs;
    }

    /**
     * 获取最后一次夏令时间的时间区间,map的key还是start和end,但与方法getLastDSTTimeInMillisRange()的结果有所不同：
     * 开始时间为夏令时结束时刻减去夏令时偏移值。结果会被缓存。
     *
     * @return 夏令时的开始时间和终止时间
     */
    public static synchronized Map<String, Long> getLastDSTTimeInMillisRangeEx()
    {
        if (null != rsEx)
        {
            return rsEx;
        }

        Calendar calendar = Calendar.getInstance();

        // Same day search and second-by-second scan as getLastDSTTimeInMillisRange, with its own
        // cache rsEx.
        initCal(calendar);

        // 结束时间
        Calendar endCal = (Calendar) calendar.clone();
        Calendar tmpCal = (Calendar) calendar.clone();

        // 结束时间为当天最后一秒
        endCal.add(Calendar.DATE, 1);
        endCal.add(Calendar.SECOND, -1);

        // 下面循环的目的是找到最后一个夏令时时间是否结束了
        boolean isDstTime = false;

        // 判断是否有夏令时，以及夏令时的偏移值
        int dstOffset = 0;
        while (tmpCal.compareTo(endCal) <= 0)
        {
            if ((0 != tmpCal.get(Calendar.DST_OFFSET)) && !isDstTime)
            {
                dstOffset = tmpCal.get(Calendar.DST_OFFSET);
                // 说明开始有夏令时
                isDstTime = true;
            }

            // 夏令时已经结束
            if (isDstTime && 0 == tmpCal.get(Calendar.DST_OFFSET))
            {
                break;
            }

            // 继续加一秒
            tmpCal.add(Calendar.SECOND, 1);
        }

        rsEx = new HashMap<String, Long>();
        if (0 == dstOffset)
        {
            rsEx.put(LAST_DST_RANGE_START, 0L);
            rsEx.put(LAST_DST_RANGE_END, 0L);
            return rsEx;
        }

        // The start here counts back dstOffset milliseconds from the first non-DST instant, so the
        // range covers the final dstOffset of DST. Example with a 3600000 ms offset: start is that
        // instant minus 3600000 and end is that instant minus 1000.
        rsEx.put(LAST_DST_RANGE_START, (tmpCal.getTimeInMillis() - dstOffset));
        rsEx.put(LAST_DST_RANGE_END, (tmpCal.getTimeInMillis() - NUMBER_1000L));

        return rsEx;
    }

    /**
     * Works on the current year of the calendar passed in; hour, minute and second are cleared so
     * the scans begin at midnight.
     */
    private static void initCal(Calendar calendar)
    {
        // Day 1 is set before the month so that a day such as 31 cannot roll a 30-day month into
        // the next one when get(Calendar.MONTH) resolves the fields.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, getLastDstMonth(calendar.get(Calendar.YEAR)));
        calendar.set(Calendar.DAY_OF_MONTH,
                getLastDstDayOfMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
    }

    /**
     * 根据年份，查找夏令时结束所在的月份（0-11），未找到返回0
     *
     * @param year
     *            int
     * @return int
     */
    public static int getLastDstMonth(int year)
    {
        // Probes the last second of each month, starting with January's, and returns the first
        // month whose last second has no DST after an earlier month's last second had DST.
        // Example: if months 2 to 8 end in DST and month 9 does not, 9 is returned.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Calendar tmpCal = (Calendar) calendar.clone();
        Calendar endCalendar = (Calendar) calendar.clone();
        endCalendar.add(Calendar.YEAR, 1);
        endCalendar.add(Calendar.SECOND, -1);
        boolean isDstTime = false;
        // Jan 1 plus one month minus one second gives the last second of January.
        tmpCal.add(Calendar.MONTH, 1);
        tmpCal.add(Calendar.SECOND, -1);
        while (tmpCal.compareTo(endCalendar) <= 0)
        {
            if (0 != tmpCal.get(Calendar.DST_OFFSET))
            {
                isDstTime = true;
            }

            if ((0 == tmpCal.get(Calendar.DST_OFFSET)) && isDstTime)
            {
                return tmpCal.get(Calendar.MONTH);
            }

            // Forward one second to the next month's start, add a month, and step back one second,
            // landing on the last second of the next month.
            tmpCal.add(Calendar.SECOND, 1);
            tmpCal.add(Calendar.MONTH, 1);
            tmpCal.add(Calendar.SECOND, -1);
        }

        return 0;
    }

    /**
     * 根据年、月，查找最后一个夏令时时间所在的日期
     *
     * @param year
     *            int
     * @param month
     *            int
     * @return int
     */
    public static int getLastDstDayOfMonth(int year, int month)
    {
        // Same probe as getLastDstMonth but by day: the day-of-month whose last second is the
        // first without DST after a DST one, or 1 when none is found.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Calendar tmpCal = (Calendar) calendar.clone();
        Calendar endCalendar = (Calendar) calendar.clone();
        endCalendar.add(Calendar.MONTH, 1);
        endCalendar.add(Calendar.SECOND, -1);
        boolean isDstTime = false;
        tmpCal.add(Calendar.DATE, 1);
        tmpCal.add(Calendar.SECOND, -1);
        while (tmpCal.compareTo(endCalendar) <= 0)
        {
            if (0 != tmpCal.get(Calendar.DST_OFFSET))
            {
                isDstTime = true;
            }

            if ((0 == tmpCal.get(Calendar.DST_OFFSET)) && isDstTime)
            {
                return tmpCal.get(Calendar.DAY_OF_MONTH);
            }

            // Moves from the last second of one day to the last second of the next.
            tmpCal.add(Calendar.SECOND, 1);
            tmpCal.add(Calendar.DATE, 1);
            tmpCal.add(Calendar.SECOND, -1);
        }

        return 1;
    }

    /**
     * <p>
     * 该方法取得夏令时开始时间的utc时间
     * </p>
     *
     * @return long型的UTC时间
     */
    public static long getIntoDstTime()
    {
        // Returns the cached value when one exists, including a cached 0 for a year without DST.
        if (-1 != intoDstTime)
        {
            return intoDstTime;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Day 1 is set first so that changing the month cannot roll over; the month and day come
        // from getIntoDstMonth and getIntoDstDayOfMonth for the current year.
        calendar.set(Calendar.MONTH, getIntoDstMonth(calendar.get(Calendar.YEAR)));
        calendar.set(Calendar.DAY_OF_MONTH,
                getIntoDstDayOfMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // 结束时间
        Calendar endCal = (Calendar) calendar.clone();
        Calendar tmpCal = (Calendar) calendar.clone();

        // 结束时间为当天最后一秒
        endCal.add(Calendar.DATE, 1);
        endCal.add(Calendar.SECOND, -1);

        intoDstTime = 0L;

        // Steps one second at a time through that day and caches the first instant whose DST
        // offset is non-zero.
        while (tmpCal.compareTo(endCal) <= 0)
        {
            if (0 != tmpCal.get(Calendar.DST_OFFSET))
            {
                intoDstTime = tmpCal.getTimeInMillis();
                return intoDstTime;
            }
            tmpCal.add(Calendar.SECOND, 1);
        }
        return 0L;
    }

    /**
     * <p>
     * 该方法查询进入夏令时的月份
     * </p>
     *
     * @param year
     *            调用的年份
     * @return 一年范围内的月份
     */
    public static int getIntoDstMonth(int year)
    {
        // Probes the last second of each month in order and returns the first month (0 to 11)
        // whose last second is in DST, or 0 if none is.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Calendar tmpCal = (Calendar) calendar.clone();
        Calendar endCalendar = (Calendar) calendar.clone();
        endCalendar.add(Calendar.YEAR, 1);
        endCalendar.add(Calendar.SECOND, -1);
        while (tmpCal.compareTo(endCalendar) <= 0)
        {
            // Moves to the first instant of the next month and steps back one second, landing on
            // the last second of the current month.
            tmpCal.add(Calendar.MONTH, 1);
            tmpCal.set(Calendar.DAY_OF_MONTH, 1);
            tmpCal.set(Calendar.HOUR_OF_DAY, 0);
            tmpCal.set(Calendar.MINUTE, 0);
            tmpCal.set(Calendar.SECOND, 0);
            tmpCal.add(Calendar.SECOND, -1);
            if (0 != tmpCal.get(Calendar.DST_OFFSET))
            {
                return tmpCal.get(Calendar.MONTH);
            }
            // Returns to the first instant of the next month for the next probe.
            tmpCal.add(Calendar.SECOND, 1);
        }
        return 0;
    }

    /**
     * <p>
     * 该方法查询指定年度和月度中进入夏令时的日期
     * </p>
     *
     * @param year
     *            调用的年份
     * @param month
     *            调用的年份中的月度，范围在0-11
     * @return 进入夏令时所在的日期
     */
    public static int getIntoDstDayOfMonth(int year, int month)
    {
        // Returns the DATE of the first probe found in DST within the month, or 1 if none is.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Calendar tmpCal = (Calendar) calendar.clone();
        Calendar endCalendar = (Calendar) calendar.clone();
        endCalendar.add(Calendar.MONTH, 1);
        endCalendar.add(Calendar.SECOND, -1);
        while (tmpCal.compareTo(endCalendar) <= 0)
        {
            if (0 != tmpCal.get(Calendar.DST_OFFSET))
            {
                return tmpCal.get(Calendar.DATE);
            }
            // Each step adds one day then subtracts one second, so after the first probe at
            // midnight of day 1 the probes fall near the end of each day.
            tmpCal.add(Calendar.DATE, 1);
            tmpCal.add(Calendar.SECOND, -1);
        }
        return 1;
    }

    /**
     * <p>
     * 该方法查询得到夏令时的偏移值，如果得到的值为0的话，则表示没有夏令时
     * </p>
     *
     * @return 夏令时的偏移值
     */
    public static int getDstOffset()
    {
        // Relies on the cached range; a start of 0 means no DST was found, and the offset is then
        // reported as 0.
        Map<String, Long> lastDSTTimeInMillisRange = getLastDSTTimeInMillisRange();
        if (lastDSTTimeInMillisRange.get(LAST_DST_RANGE_START) == 0)
        {
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lastDSTTimeInMillisRange.get(LAST_DST_RANGE_START));
        // The offset is read at the DST start instant, in milliseconds, such as 3600000 for one
        // hour.
        return cal.get(Calendar.DST_OFFSET);
    }

    /**
     * 判断是否是闰年
     *
     * @param year
     *            年
     * @return true 是闰年 false不是闰年
     */
    public static boolean isLeapYear(int year)
    {
        // Divisible by 4 and not by 100, or divisible by 400: year 100 is not a leap year, year
        // 400 is.
        return (0 == year % NUMBER_4 && 0 != year % NUMBER_100) || (0 == year % NUMBER_400);
    }

    /**
     * 获取该月有多少天
     *
     * @param year
     *            年
     * @param month
     *            月：1-12
     * @return 天数，月份无效时为0
     */
    public static int getDayNumOfMonth(int year, int month)
    {
        // month is 1-based here, unlike Calendar.MONTH; any value outside 1..12 falls through to
        // 0.
        if (isLongMonthBeforeAugust(month)) // 1,3,5,7
        {
            return NUMBER_31;
        }
        else if (8 == month || 10 == month || 12 == month)
        {
            return NUMBER_31;
        }
        else if (4 == month || 6 == month || 9 == month || 11 == month)
        {
            return NUMBER_30;
        }
        else if (2 == month)
        {
            // February depends on the year: 29 days in a leap year, otherwise 28.
            if (isLeapYear(year))
            {
                // 闰年二月
                return NUMBER_29;
            }
            else
            {
                return NUMBER_28;
            }
        }
        return 0;
    }

    private static boolean isLongMonthBeforeAugust(int month)
    {
        return (1 == month) || (3 == month) || (5 == month) || (7 == month);
    }

    /**
     * 将剩余时间转换为格式化字符串
     *
     * @param remainMills
     *            剩余时间
     * @return 时间的格式字符串，未设置时间或转换结果为空时返回"--"
     */
    public static String formatRemainTime(long remainMills)
    {
        // 0 means no time was computed, such as a zero speed in calcRemainTime, and is shown as
        // "--"; an empty formatted result also stays "--".
        String remainTime = "--"; // 默认为“--”
        if (0L != remainMills)
        {
            String strTime = StringUtils.millls2FormatString(remainMills); // 转换成时间格式字符串
            if (strTime.length() > 0)
            {
                remainTime = strTime;
            }
        }

        return remainTime;
    }

    /**
     * 计算大致剩余的下载时间，单位毫秒
     *
     * @param totalSize
     *            总大小，单位字节
     * @param hasDown
     *            已下载大小，单位字节
     * @param speed
     *            网速，单位字节/秒，计算出的剩余时间单位是毫秒
     * @return 大致剩余的下载时间，单位毫秒
     */
    public static long calcRemainTime(long totalSize, long hasDown, long speed)
    {
        // A zero speed returns 0 instead of dividing by zero, and formatRemainTime then shows
        // "--".
        if (0 == speed)
        {
            return 0L;
        }

        // Multiplying before dividing keeps precision in long arithmetic. Example: total 10000,
        // downloaded 4000, speed 2000 bytes/s gives 6000 * 1000 / 2000 = 3000 ms.
        return (totalSize - hasDown) * NUMBER_1000 / speed;
    }

    /**
     * 计算大致剩余的下载时间，返回格式化字符串
     *
     * @param totalSize
     *            long
     * @param hasDown
     *            long
     * @param speed
     *            long
     * @return String
     */
    public static String calcRemainTimeStr(long totalSize, long hasDown, long speed)
    {
        // Combines the estimate with its formatting, so a zero speed or a finished download reads
        // as "--".
        long time = calcRemainTime(totalSize, hasDown, speed);
        return formatRemainTime(time);
    }
}
