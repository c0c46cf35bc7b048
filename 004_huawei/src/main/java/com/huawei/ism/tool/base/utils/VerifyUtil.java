/*
 * Static validation helpers that check values for null or emptiness and check numbers, timestamps
 * and string lengths against ranges. The isEmpty overloads are picked by the argument's
 * compile-time type; the Object overload only tests for null, so a String typed as Object is not
 * checked for being empty. The numeric checks parse the value's toString() result.
 */
package com.huawei.ism.tool.base.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 校验相关工具类
 *
 */
public final class VerifyUtil {

    private static final int STRING_MAX_LENGTH = 4000;

    private static final long START_TIME = -2209017600000L;

    private static final long END_TIME = 4102415999000L;

    private VerifyUtil() {
    }

    /**
     * Parses the value twice, and both bounds are exclusive: "9223372036854775807" parses but
     * fails the < MAX test, so the method returns false. Non-numeric text returns false through
     * the catch.
     */
    public static boolean isRightLong(Object value) {
        try {
            return !isEmpty(value) && Long.parseLong(value.toString()) > Long.MIN_VALUE
                && Long.parseLong(value.toString()) < Long.MAX_VALUE;
        } catch (NumberFormatException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * There is no catch here, unlike isRightLong, so text that fails to parse throws
     * NumberFormatException to the caller.
     */
    public static boolean isRightDouble(Object value) {
        return !isEmpty(value) && Double.parseDouble(value.toString()) > -Double.MAX_VALUE
            && Double.parseDouble(value.toString()) < Double.MAX_VALUE;
    }

    /**
     * Integer.MIN_VALUE and MAX_VALUE are excluded. Text that fails to parse throws
     * NumberFormatException.
     */
    public static boolean isRightInteger(Object value) {
        return !isEmpty(value) && Integer.parseInt(value.toString()) > Integer.MIN_VALUE
            && Integer.parseInt(value.toString()) < Integer.MAX_VALUE;
    }

    /**
     * 由于时区问题，这里设定时间从1900/1/1到2099/12/31 23:59:59,
     * 时间戳时间格式应为java.lang.Long.parseLong(value)
     */
    public static boolean isRightTime(long time) {
        // Both bounds are exclusive epoch milliseconds.
        return time > START_TIME && time < END_TIME;
    }

    public static boolean isRightTime(Object time) {
        // The value's text must parse as a long, otherwise NumberFormatException is thrown.
        return !isEmpty(time) && isRightTime(Long.parseLong(time.toString()));
    }

    /**
     * 只能应用在非推送数据并且内部连接的模块，若推送数据字符串长度可能超过此上限
     */
    public static boolean isRightString(String string) {
        // Accepts lengths from 1 to 3999; exactly 4000 characters fails.
        return !isEmpty(string) && string.length() < STRING_MAX_LENGTH;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return null == collection || collection.isEmpty();
    }

    /**
     * Only null counts as empty here.
     */
    public static boolean isEmpty(Object obj) {
        return null == obj;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return null == map || map.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map, Object key) {
        if (isEmpty(map)) {
            return true;
        }

        // A key that is missing, maps to null, or maps to "" all count as empty.
        return !map.containsKey(key) || null == map.get(key) || "".equals(map.get(key));
    }

    public static boolean isEmpty(String string) {
        return null == string || string.isEmpty();
    }

    public static boolean isEmpty(Object[] objects) {
        return (objects == null) || objects.length == 0;
    }

    /**
     * True when the outer array is null or empty, or when every row has length 0: {{},{}} is
     * empty, while {{},{1}} is not.
     */
    public static boolean isEmpty(Object[][] objects) {
        if (objects == null || objects.length == 0) {
            return true;
        } else {
            for (Object[] objectArray : objects) {
                if (objectArray.length != 0) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * 判断多个参数是否为空
     */
    public static boolean isMultiEmpty(Object... obj) {
        // A null array, any null element, or any String element that is empty makes this true.
        // Elements of other types are only checked for null.
        if (obj == null) {
            return true;
        }
        for (int i = 0; i < obj.length; i++) {
            if (null == obj[i]) {
                return true;
            }
            if (obj[i] instanceof String) {
                if (isEmpty(obj[i].toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断对象转String后是否为空
     *
     * @return true为空
     */
    public static boolean isMultiNullStr(Object obj) {
        // Depends on toString(), so any object whose text is "" counts as empty.
        if (obj == null) {
            return true;
        }
        return isEmpty(obj.toString());
    }

    /**
     *
     * @param obj 参数
     * @param objs 参数
     * @return 参数为空返回true
     */
    public static boolean checkEmptyParams(Object obj, Object... objs) {
        // Only null is tested for each element, so an empty string passes.
        if (isEmpty(obj) || null == objs) {
            return true;
        }

        for (Object o : objs) {
            if (isEmpty(o)) {
                return true;
            }
        }

        return false;
    }

}
