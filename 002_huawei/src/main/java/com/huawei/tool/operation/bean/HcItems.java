/*
 * Mutable holder of one listed health check item: its id, type and Chinese and English
 * descriptions. Values are set and read through plain accessors with no checks, and unset fields
 * are null.
 */
package com.huawei.tool.operation.bean;

/**
 * A health check item of a node type, as the platform lists it.
 */
public class HcItems {
    private Long id;

    private String type;

    private String descCh;

    private String descEn;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescCh() {
        return descCh;
    }

    public void setDescCh(String descCh) {
        this.descCh = descCh;
    }

    public String getDescEn() {
        return descEn;
    }

    public void setDescEn(String descEn) {
        this.descEn = descEn;
    }
}
