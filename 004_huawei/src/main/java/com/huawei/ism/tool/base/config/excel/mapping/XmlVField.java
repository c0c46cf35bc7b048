/*
 * Virtual field mapping that groups nested field mappings, kept in the order they were added.
 */
package com.huawei.ism.tool.base.config.excel.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * XML配置按照模型解析出来的属性，虚拟(VField)属性。
 * <p>
 * 
 * <br/>
 */
public class XmlVField extends XmlField {

    private List<XmlField> fieldList = new ArrayList<XmlField>();

    /**
     * Returns a new list, so callers changing it don't alter the stored fields.
     */
    public List<XmlField> getFieldList() {
        List<XmlField> list = new ArrayList<XmlField>();
        list.addAll(this.fieldList);
        return list;
    }

    /**
     * A null field is not stored and gives false.
     */
    public boolean addField(XmlField xmlField) {
        if (null != xmlField) {
            fieldList.add(xmlField);
            return true;
        } else {
            return false;
        }
    }
}
