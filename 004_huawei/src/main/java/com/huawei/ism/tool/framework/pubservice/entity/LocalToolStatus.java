/*
 * Three upgrade states a locally installed tool can be in.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

public enum LocalToolStatus {
    /**
     * 可点击升级
     */
    UPDATABLE,
    /**
     * 升级未安装
     */
    NOT_INSTALLED,
    /**
     * 最新版本
     */
    LATEST
}
