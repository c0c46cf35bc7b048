/*
 * Distributed-storage variant of StorageInfo that adds no state and inherits all fields,
 * accessors, equals and hashCode.
 */
package com.huawei.tool.common.store.lcstoreinfo;

/**
 * Description: distributed storage info
 */
public class DistributedStorageInfo extends StorageInfo {

    @Override
    public String toString() {
        return "DistributedStorageInfo{" +
                "totalStorage='" + getTotalStorage() + '\'' +
                ", reuseRatio='" + getReuseRatio() + '\'' +
                ", allocatedStorage='" + getAllocatedStorage() + '\'' +
                ", allocationRate='" + getAllocationRate() + '\'' +
                ", use='" + getUse() + '\'' +
                '}';
    }
}
