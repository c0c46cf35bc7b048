/*
 * Holds one format as two strings, zh and en, each null until set.
 */
package com.huawei.tool.service.impl.plugin;

/**
 * A format element.
 */
public class Format {
    private String zh;

    private String en;

    public String getZh() {
        return zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }
}
