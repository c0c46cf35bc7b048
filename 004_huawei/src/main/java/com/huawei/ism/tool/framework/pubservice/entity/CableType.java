package com.huawei.ism.tool.framework.pubservice.entity;

/**
 * 线的种类类型<br>
 * 管理线、PCIE线、SAS线、电源线
 */
public enum CableType {
    /**
     * 管理线
     */
    managementCable,
    /**
     * PCIE线
     */
    pcieCable,
    /**
     * SAS线
     */
    sasCable,
    /**
     * 电源线
     */
    powerCable
}
