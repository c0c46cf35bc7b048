/*
 * Small string checks: that every argument is present, whether a string matches an optional-sign
 * integer pattern, and whether any digit occurs.
 */
package com.huawei.inspect.utils;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Str Util工具类
 *
 */
public class StrUtils {
    private static final Logger LOGGER = Logger.getLogger(com.huawei.inspect.utils.StrUtils.class);

    /**
     * 判断输入的参数是否为空
     *
     * @param params
     *            输入的参数
     * @return 是否为空,true为空，false非空
     */
    public static boolean isBlank(String... params) {
        boolean flag = false;
        // A null or empty array counts as blank, and so does any single null or "" element;
        // whitespace such as " " does not count. For example, isBlank("a", "") is true.
        if ((params == null) || (params.length == 0)) {
            flag = true;
            LOGGER.warn("params is null");
            return flag;
        }

        for (String param : params) {
            if ((param == null) || "".equals(param)) {
                flag = true;
                LOGGER.warn("params is null");
                return flag;
            }
        }
        return flag;
    }

    /**
     * 
     * @功能：判断字符串是否是整数
     * @param str
     *            字符串
     * @return true 为整数，false不为整数
     */
    public static boolean isNumeric(String str) {
        // The digit part may be empty, so "", "+" and "-" also match; a null input throws
        // NullPointerException from matcher.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断字符串中是否包含数字
     *
     * @param itemDesc
     *            字符串
     * @return 结果
     */
    public static boolean containDigit(String itemDesc) {
        if (StringUtils.isNotEmpty(itemDesc)) {
            for (int i = 0; i < itemDesc.length(); i++) {
                // Character.isDigit also accepts non-ASCII digits such as Arabic-Indic ones; null
                // and "" give false.
                if (Character.isDigit(itemDesc.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
