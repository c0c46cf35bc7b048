/*
 * Mutable record of one product within an inspection package, linked by packageId. Lombok's @Data
 * generates its accessors, equals, hashCode and toString, and the class inherits CountInfo's
 * members.
 */
package com.huawei.importinspectionpackage.dao.entity;

import com.huawei.tool.entities.CountInfo;

import lombok.Data;

@Data
public class Product extends CountInfo {
    /**
     * Starts at -1 instead of null, so an instance that has not been assigned an id still returns
     * a number from getId.
     */
    private Long id=-1L;

    private Long packageId;

    private String productId;

    private String productname;

    private String supportVersions;

    private String checkmodel;

    private String modelType;

    private String conType;

    private String transType;

    private String user;

    private String remotePath;

    private String remoteCmd;

    private String supportList;

    private String alarm;

    private String involve;

    private Integer nodeQueryType;

    private String cloudServices;

    private String serviceGroups;

    private String microServices;
}
