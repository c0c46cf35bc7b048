/*
 * Holds one manually configured item as a name, a value and a description. Only the value can
 * change after construction, through setValue.
 */
package com.huawei.ism.tool.obase.entity;

/**
 * 手工配置项：名称、值和描述
 */
public class ConfigItem {
    private final String name;

    /**
     * Not final, unlike name and desc, so that setValue can replace it.
     */
    private String value;

    private final String desc;

    /**
     * 构造方法
     *
     * @param name 名称
     * @param value 值
     * @param desc 描述
     */
    public ConfigItem(String name, String value, String desc) {
        this.name = name;
        this.value = value;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }
}
