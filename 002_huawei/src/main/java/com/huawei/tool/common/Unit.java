/*
 * Display units, each with a Chinese and an English label; Percentage uses "%" in both languages,
 * while Day uses "天" and "d".
 */
package com.huawei.tool.common;

public enum Unit
{
    Percentage("%", "%"), Day("天", "d");

    // 中文描述
    private String descZh;

    // 英文描述
    private String descEn;

    private Unit(String descZh, String descEn)
    {
        this.descZh = descZh;
        this.descEn = descEn;
    }

    public String getDescZh()
    {
        return descZh;
    }

    public String getDescEn()
    {
        return descEn;
    }
}
