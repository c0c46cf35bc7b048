/*
 * Loads the Chinese and English UC error message files once, when the class is initialized,
 * through CommonOp.readProperties, and looks up message text by key. A key missing from the loaded
 * file gives null.
 */
package com.huawei.tool.common;

import java.util.Properties;

public class UcErrorMessageUtil
{
    private static String ucError_zh = "error/ucErrorMessage_ZH.properties";
    private static String ucError_en = "error/ucErrorMessage_EN.properties";
    static Properties pro_zh = CommonOp.readProperties(ucError_zh);
    static Properties pro_en = CommonOp.readProperties(ucError_en);

    public static String getUcErrotZh(String key)
    {
        return pro_zh.getProperty(key);
    }

    public static String getUcErrotEn(String key)
    {
        return pro_en.getProperty(key);
    }
}
