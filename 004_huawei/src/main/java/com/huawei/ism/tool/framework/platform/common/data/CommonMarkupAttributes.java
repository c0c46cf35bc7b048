/*
 * Lists shared markup attribute names; each constant carries its lowercase attribute string, so
 * VERSION.getName() gives "version".
 */
package com.huawei.ism.tool.framework.platform.common.data;

/**
 * 通用的标签属性
 * <p>
 * 指定一些通用的标签属性，如名称、ID、创建日期、版本等
 *
 */
public enum CommonMarkupAttributes {
    /**
     * 名称
     */
    NAME("name"),

    /**
     * ID
     */
    ID("id"),

    /**
     * 创建日期
     */
    DATE("date"),

    /**
     * 版本
     */
    VERSION("version");

    private String name = null;

    CommonMarkupAttributes(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
