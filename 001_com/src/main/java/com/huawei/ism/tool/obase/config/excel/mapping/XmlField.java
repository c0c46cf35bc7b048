package com.huawei.ism.tool.obase.config.excel.mapping;

/**
 * 类映射中的字段：XmlListField 和 XmlVField 的基类
 */
public class XmlField {
}
