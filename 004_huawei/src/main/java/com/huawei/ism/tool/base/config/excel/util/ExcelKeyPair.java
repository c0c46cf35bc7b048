/*
 * Pairs the Chinese and English form of one Excel value so that either form can be recognised.
 */
package com.huawei.ism.tool.base.config.excel.util;

public class ExcelKeyPair {
    private String cnValue = "";

    private String enValue = "";

    public ExcelKeyPair(String cnValue, String enValue) {
        this.cnValue = cnValue;
        this.enValue = enValue;
    }

    public String getEnValue() {
        return enValue;
    }

    public String getCnValue() {
        return cnValue;
    }

    /**
     * True when value equals either form exactly, case included.
     */
    public boolean match(String value) {
        return getEnValue().equals(value) || getCnValue().equals(value);
    }
}
