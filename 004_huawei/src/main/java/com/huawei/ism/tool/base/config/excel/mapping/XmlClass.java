package com.huawei.ism.tool.base.config.excel.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <br/>
 * <p>
 * Excel-model mapping definition.<br>
 * For mapping. Target objects, source objects, target container wrappers, and source container wrappers。
 * Wherein the source object is an {@link org.apache.poi.ss.usermodel.Row} object, the target object is an {@link IEntityProxy} object,
 * The target container wrapper is an {@link ITargetContainer} object,
 * The source container wrapper is an {@link ISourceContainer} object, and the target object is stored in the {@link ITargetContainer} object.
 * </p>
 */
public class XmlClass {

    /**
     * type, startTag and hasTitle come from the mapping definition as raw strings; hasTitle is
     * also cached as a boolean.
     */
    private String type;

    private String startTag;

    private String hasTitle;

    private boolean bHasTitle;

    // 对象合法性校验器
    private String validator;

    // 名字框架的key
    private String namingKey;

    // 名字计算的字段
    private String namingField;

    private List<XmlField> xmlFieldList = new ArrayList<XmlField>();

    /**
     * Returns a copy, so callers cannot add to or reorder the fields of this mapping through the
     * returned list.
     */
    public List<XmlField> getFieldList() {
        List<XmlField> list = new ArrayList<XmlField>();
        list.addAll(this.xmlFieldList);
        return list;
    }

    /**
     * Null is rejected and reported as false instead of being stored, so the field list never
     * holds null.
     */
    public boolean addField(XmlField xmlField) {
        if (null != xmlField) {
            xmlFieldList.add(xmlField);
            return true;
        } else {
            return false;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartTag() {
        return startTag;
    }

    public void setStartTag(String startTag) {
        this.startTag = startTag;
    }

    public String getHasTitle() {
        return hasTitle;
    }

    /**
     * Reflects the last setHasTitle call; false until then, and false for any text other than a
     * case-insensitive "true".
     */
    public boolean withTitle() {
        return bHasTitle;
    }

    /**
     * Keeps the raw text and the parsed flag in step; both must be set together through this
     * setter.
     */
    public void setHasTitle(String hasTitle) {
        this.hasTitle = hasTitle;
        this.bHasTitle = Boolean.parseBoolean(hasTitle);
    }

    public String getValidator() {
        return validator;
    }

    public void setValidator(String validator) {
        this.validator = validator;
    }

    public String getNamingKey() {
        return namingKey;
    }

    public void setNamingKey(String namingKey) {
        this.namingKey = namingKey;
    }

    public String getNamingField() {
        return namingField;
    }

    public void setNamingField(String namingField) {
        this.namingField = namingField;
    }
}
