package com.huawei.importinspectionpackage.dao.entity;

import lombok.Data;

/**
 * Position of a check item in the acceptance report template, read from the product's report properties.
 */
@Data
public class CheckReportIni {
    private Long itemId;

    private String index;
}
