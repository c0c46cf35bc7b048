/*
 * Converts Date values between local time and UTC using the zone and daylight-saving offsets
 * captured once, when an instance is created. Each instance reuses one Calendar, and every call
 * resets it with setTime before shifting it. The static helpers read the current zone offset in
 * whole hours and parse a "yyyy-MM-dd HH:mm:ss SSS" string into epoch milliseconds.
 */
package com.huawei.tool.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UTC 时间与本地时间的转换
 * 转换规则是，UTC时间=本地时间-时区偏移时间-夏时制偏移时间 ，反之，本地=UTC+时区+夏时制
 * 时区偏移与夏时制偏移在创建实例时取自当前时区
 */
public class UTCUtil
{
    private static final Logger LOGGER = LoggerFactory.getLogger(UTCUtil.class);
    private final Calendar cal = Calendar.getInstance();
    /**
     * Both offsets are fixed at construction, so a later daylight-saving change is not reflected
     * in an existing instance.
     */
    private final int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
    private final int dstOffset = cal.get(Calendar.DST_OFFSET);
    private static final int ONE_HOUR_MILLISECOND = 60 * 60 * 1000;
    public UTCUtil()
    {

    }

    public Date getUtcTime(Date date)
    {
        cal.setTime(date);
        // With zoneOffset 28,800,000 ms (+8 h) and dstOffset 0, an input of 12:00 comes back as
        // 04:00.
        cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        return cal.getTime();
    }

    public Date getLocalTime(Date date)
    {
        cal.setTime(date);
        cal.add(Calendar.MILLISECOND, zoneOffset + dstOffset);
        return cal.getTime();
    }

    /**
     * 获取实时的UTC偏移时间（小时）
     * 
     * @return 时区偏移小时数
     */
    public static int getZoneOffset()
    {
        Calendar cal = Calendar.getInstance();
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        // Integer division truncates, so a +5:30 zone (19,800,000 ms) gives 5; daylight saving is
        // not included.
        return zoneOffset / ONE_HOUR_MILLISECOND;
    }

    /**
     * 将字符串类型的时间(格式为"yyyy-MM-dd HH:mm:ss SSS")转换为long类型的时间（从1970-01-01 00:00:00至今的毫秒数）
     * @param dateTime 字符串类型的时间
     */
    public static long getMillisecondByDateString(String dateTime)
    {
        Calendar calendar = Calendar.getInstance();
        try
        {
            // The string is parsed in the default time zone, and -1 is returned when it does not
            // match the pattern.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").parse(dateTime));
        }
        catch (ParseException exception)
        {
            LOGGER.error("ParseException:", exception);
            return -1;
        }
        return calendar.getTimeInMillis();
    }
}
