/*
 * Serializable holder pairing a product name with its custom check settings kept as one JSON
 * string.
 */
package com.huawei.importinspectionpackage.dao.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class CheckParams implements Serializable {
    /**
     * 产品名
     */
    private String productName;
    /**
     * 检查产品定制配置,定制项
     */
    private String paramsJson;

}
