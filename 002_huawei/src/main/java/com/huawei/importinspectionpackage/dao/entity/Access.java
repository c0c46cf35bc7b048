/*
 * Holds one package's set of inspection access elements for a product, stored together as a single
 * JSON string, with Lombok generating accessors, equals, hashCode and toString.
 */
package com.huawei.importinspectionpackage.dao.entity;

import com.huawei.tool.entities.CountInfo;

import lombok.Data;

@Data
public class Access extends CountInfo {
    /**
     * 期数包名
     */
    private String packageName;
    /**
     * 产品名
     */
    private String productName;
    /**
     * 一套检查接入元素，如涉及机构，检查项类别，检查场景，检查内容，严重级别
     */
    private String accessJson;

}
