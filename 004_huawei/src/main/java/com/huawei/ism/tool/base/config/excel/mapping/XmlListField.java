/*
 * List-type field mapping that records a virtual flag fixed at construction and whether blank
 * values are allowed.
 */
package com.huawei.ism.tool.base.config.excel.mapping;

/**
 * XML配置按照模型解析出来的属性，列表(List)属性。
 * <p>
 * 
 * <br/>
 */
public class XmlListField extends XmlField {

    private boolean allowBlank = true;

    private boolean virtual = false;

    public XmlListField(boolean virtual) {
        this.virtual = virtual;
    }

    public boolean isVirtual() {
        return virtual;
    }

    /**
     * Only a case-insensitive "false" clears the flag; any other text, or null, leaves it
     * unchanged.
     */
    public void setAllowBlank(String allowBlank) {
        if ("false".equalsIgnoreCase(allowBlank)) {
            this.allowBlank = false;
        }
    }

    public boolean isAllowBlank() {
        return allowBlank;
    }
}
