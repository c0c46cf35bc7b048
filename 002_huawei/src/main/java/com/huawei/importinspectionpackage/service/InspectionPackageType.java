/*
 * Pairs each inspection package type string with a bean name, and resolves the bean name from a
 * type string.
 */
package com.huawei.importinspectionpackage.service;

import org.apache.commons.lang3.StringUtils;

public enum  InspectionPackageType {

    V1_BASE_PACKAGE("v1BasePackage","v1BaseChannel"),

    V1_EXTEND_PACKAGE("v1ExtendPackage","V1ExtendChannel"),

    ;

    private  String packageType;

    private  String beanName;

    private InspectionPackageType(String packageType,String beanName){
        this.packageType=packageType;
        this.beanName=beanName;
    }

    public String getPackageType() {
        return packageType;
    }

    public static String getBeanNameByPackage(String packagetype) {
        if(StringUtils.isBlank(packagetype)){
            return null;
        }
        // The cases repeat the constants' packageType strings, so a new constant needs its own
        // case here; a blank or unmatched type yields null.
        switch (packagetype) {
            case "v1BasePackage":
                return V1_BASE_PACKAGE.beanName;
            case "v1ExtendPackage":
                return V1_EXTEND_PACKAGE.beanName;
        }
        return null;
    }
}
