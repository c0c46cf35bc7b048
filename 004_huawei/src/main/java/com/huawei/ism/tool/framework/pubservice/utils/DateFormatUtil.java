package com.huawei.ism.tool.framework.pubservice.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 时间转换工具类
 */
public class DateFormatUtil {
    /**
     * Formatters are cached per pattern; DateTimeFormatter is immutable, so one instance can be
     * shared across threads.
     */
    private static final Map<String, DateTimeFormatter> FORMATTER_MAP = new ConcurrentHashMap<>();

    /**
     * 获取日期
     *
     * @param dateString 字符串格式的日期
     * @return 日期
     * @throws ParseException 错误
     */
    public Date getDate(String dateString) throws ParseException {
        // A new SimpleDateFormat is created per call because the class is not thread-safe, so it
        // cannot be shared as a static field.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.parse(dateString);
    }

    /**
     * 获取日期字符串
     *
     * @param date 日期
     * @return 字符串格式日期
     */
    public String getDateString(Date date) {
        // A null date yields an empty string rather than an exception.
        if (date == null) {
            return "";
        }
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * 获取指定时间格式的时间字符串
     *
     * @param localDateTime 时间
     * @param timeFormat    指定的格式
     * @return 时间字符串
     */
    public static String formatTime(LocalDateTime localDateTime, String timeFormat) {
        // An invalid pattern throws IllegalArgumentException from ofPattern, and nothing is cached
        // for it.
        return FORMATTER_MAP.computeIfAbsent(timeFormat, DateTimeFormatter::ofPattern).format(localDateTime);
    }

    /**
     * 将指定格式的时间字符串转为时间格式
     *
     * @param timeString 时间字符串
     * @param timeFormat 指定的格式
     * @return 时间格式
     */
    public static LocalDateTime parseTime(String timeString, String timeFormat) {
        return LocalDateTime.parse(timeString, FORMATTER_MAP.computeIfAbsent(timeFormat, DateTimeFormatter::ofPattern));
    }
}
