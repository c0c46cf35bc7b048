/*
 * SAN variant of StorageInfo with no extra state; it differs from DistributedStorageInfo only by
 * the name in its text form.
 */
package com.huawei.tool.common.store.lcstoreinfo;

/**
 * Description: san storage info
 */
public class SanStorageInfo extends StorageInfo {

    @Override
    public String toString() {
        return "SanStorageInfo{" +
                "totalStorage='" + getTotalStorage() + '\'' +
                ", reuseRatio='" + getReuseRatio() + '\'' +
                ", allocatedStorage='" + getAllocatedStorage() + '\'' +
                ", allocationRate='" + getAllocationRate() + '\'' +
                ", use='" + getUse() + '\'' +
                '}';
    }
}
