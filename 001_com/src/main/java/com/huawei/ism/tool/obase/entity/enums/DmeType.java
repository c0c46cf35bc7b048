/*
 * Node categories that scope the status codes matched by DmeNodeStatus.of.
 */
package com.huawei.ism.tool.obase.entity.enums;

public enum DmeType {
    DME,
    STORAGE,
    ZONE,
    OM;
}
