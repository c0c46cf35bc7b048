/*
 * Overwrites sensitive data in place so that plaintext does not stay in memory. Strings are
 * reached through their private backing field by reflection and, when it holds a char array,
 * handed to the char-array overload. Byte arrays are zero-filled. Char arrays are filled with the
 * digit '0'.
 */
package com.huawei.tool.utils;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.springframework.util.StringUtils;

/**
 * 敏感数据清理工具类
 *
 */
public final class ClearSensitiveDataUtil {
    private ClearSensitiveDataUtil() {
    }

    /**
     * 通过反射String字符串底层char数组value字段来清除敏感信息
     *
     * @param plainSensitiveDataStr 敏感信息字符串
     */
    public static void clearPlainSensitiveData(String plainSensitiveDataStr) {
        // Null or empty strings return before any reflection is attempted.
        if (StringUtils.isEmpty(plainSensitiveDataStr)) {
            return;
        }

        Class<? extends String> clazz = plainSensitiveDataStr.getClass();
        char[] cipherTmpArr = null;
        try {
            Field field = clazz.getDeclaredField("value");
            field.setAccessible(true);
            Object object = field.get(plainSensitiveDataStr);
            if (!(object instanceof char[])) {
                // value非char类型数组，直接返回
                return;
            }
            cipherTmpArr = (char[]) object;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Reflection failures are swallowed, so the caller gets no signal that nothing was
            // cleared.
            return;
        }

        // This mutates the array shared by every reference to this string, which afterwards reads
        // as all '0' characters.
        clearPlainSensitiveData(cipherTmpArr);
    }

    /**
     * 用来清除传输密码时的字节数组
     *
     * @param plainSensitiveDataByteArr 包含密码的字节数组
     */
    public static void clearPlainSensitiveData(byte[] plainSensitiveDataByteArr) {
        byte fillByte = 0;
        // A null array makes Arrays.fill throw NullPointerException.
        Arrays.fill(plainSensitiveDataByteArr, fillByte);
    }

    /**
     * 用来清除char数组形式的口令
     *
     * @param plainSensitiveDataCharArr 敏感信息字符数组
     */
    public static void clearPlainSensitiveData(char[] plainSensitiveDataCharArr) {
        // The fill value is the character '0', not '\0', so a cleared "abc" reads "000".
        final char fillChar = '0';
        Arrays.fill(plainSensitiveDataCharArr, fillChar);
    }
}
