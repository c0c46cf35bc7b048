/*
 * Deprecated holder of a task-key method that returns one fixed string.
 */
package com.huawei.ism.tool.base.utils;

@Deprecated
public class TaskKeyUtil {
    /**
     * 返回固定的占位值
     * @return java.lang.String
     */
    public static String generateTaskKey128() {
        return "undefined";
    }
}
