/*
 * Both methods return the constant text "undefined" and read no state.
 */
package com.huawei.ism.tool.obase.utils;

/**
 * 补丁相关 java代码中无关补丁处理，但是代码针对补丁进行适应性修改，本类用于兼容补丁代码处理,后续可以删除
 */
@Deprecated
public final class PatchUtil {
    private PatchUtil() {

    }

    /**
     * 获取用户名
     *
     * @return 用户名
     */
    public static String getUserName() {
        return "undefined";
    }

    public static String importAESPk() {
        return "undefined";
    }
}
