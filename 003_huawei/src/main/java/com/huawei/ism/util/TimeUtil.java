package com.huawei.ism.util;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats GMT instants in a device's time zone.
 */
public final class TimeUtil
{
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtil()
    {
    }

    /**
     * @param gmtTime milliseconds since the epoch
     * @param zone time zone to show the time in; null for the JVM's default
     * @return the time as yyyy-MM-dd HH:mm:ss
     */
    public static String gmtToString(long gmtTime, TimeZone zone)
    {
        return gmtToString(new Date(gmtTime), zone);
    }

    public static String gmtToString(Date gmtTime, TimeZone zone)
    {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        format.setTimeZone(null == zone ? TimeZone.getDefault() : zone);
        return format.format(gmtTime);
    }

    /**
     * @return the time as yyyy-MM-dd HH:mm:ss followed by the zone's GMT offset, e.g. GMT+08:00
     */
    public static String toGMTString(long gmtTime, TimeZone zone)
    {
        TimeZone timeZone = null == zone ? TimeZone.getDefault() : zone;
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(gmtTime), timeZone.toZoneId())
                .format(DateTimeFormatter.ofPattern(PATTERN + " 'GMT'xxx"));
    }
}
