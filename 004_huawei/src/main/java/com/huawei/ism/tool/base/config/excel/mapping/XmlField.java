package com.huawei.ism.tool.base.config.excel.mapping;

/**
 * XML配置按照模型解析出来的属性，列表属性和虚拟属性的基类。
 */
public class XmlField {
}
