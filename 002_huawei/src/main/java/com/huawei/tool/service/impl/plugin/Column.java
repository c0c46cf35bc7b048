/*
 * Holds one column of the report plug-in model: its two headings, its two format strings and an
 * optional nested Formats element. All are set and read directly, with no checks, so each stays
 * null until set.
 */
package com.huawei.tool.service.impl.plugin;

/**
 * A column element: its heading, and the format of its values where it has one.
 */
public class Column {
    private String nameZh;

    private String nameEn;

    private String formatZh;

    private String formatEn;

    /**
     * Null when the column has no nested format list. The two format strings above are separate
     * fields from it.
     */
    private Formats formats;

    public String getNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getFormatZh() {
        return formatZh;
    }

    public void setFormatZh(String formatZh) {
        this.formatZh = formatZh;
    }

    public String getFormatEn() {
        return formatEn;
    }

    public void setFormatEn(String formatEn) {
        this.formatEn = formatEn;
    }

    public Formats getFormats() {
        return formats;
    }

    public void setFormats(Formats formats) {
        this.formats = formats;
    }
}
