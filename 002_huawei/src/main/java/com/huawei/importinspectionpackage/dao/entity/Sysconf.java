/*
 * Mutable record of a system configuration, tied to a package by packageId and extending
 * CountInfo.
 */
package com.huawei.importinspectionpackage.dao.entity;

import com.huawei.tool.entities.CountInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hashing compare only the five fields declared here and ignore inherited CountInfo
 * state.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class Sysconf extends CountInfo {

    private Long packageId;

    private String sysconfId;

    private String sysconfName;

    private String productIds;

    private String packageName;
}
