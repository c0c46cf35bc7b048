/*
 * Adds no members to the framework private-key info class it extends.
 */
package com.huawei.ism.tool.obase.entity;

/**
 * 私钥信息：与框架的私钥信息成员相同，EntityUtils 在两者之间转换
 */
public class PriKeyInfo extends com.huawei.ism.tool.framework.pubservice.entity.PriKeyInfo {
    private static final long serialVersionUID = 1L;
}
