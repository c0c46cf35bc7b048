package com.huawei.ism.tool.obase.rest.bean;

/**
 * MO 属性与REST参数的映射：RESTMapping 按ID和名称保存
 */
public class ParamMapping {
}
