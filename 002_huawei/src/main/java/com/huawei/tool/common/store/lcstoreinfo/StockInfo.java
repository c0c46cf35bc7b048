/*
 * Top-level stock snapshot holding one BasicInfo, a list of ResourcePoolInfo entries, and a raw,
 * untyped Map of cloud resource data whose keys and values are not checked at compile time. All
 * three are stored by reference and stay null until set.
 */
package com.huawei.tool.common.store.lcstoreinfo;

import java.util.List;
import java.util.Map;

public class StockInfo extends BaseStockInfo {

    private BasicInfo basicInfo;

    private List<ResourcePoolInfo> resourcePoolInfos;

    private Map cloudResourceInfo;

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public Map getCloudResourceInfo() {
        return cloudResourceInfo;
    }

    public void setCloudResourceInfo(Map cloudResourceInfo) {
        this.cloudResourceInfo = cloudResourceInfo;
    }

    public void setBasicInfo(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    public List<ResourcePoolInfo> getResourcePoolInfos() {
        return resourcePoolInfos;
    }

    public void setResourcePoolInfos(List<ResourcePoolInfo> resourcePoolInfos) {
        this.resourcePoolInfos = resourcePoolInfos;
    }

    @Override
    public String toString() {
        return "StockInfo{" +
                "basicInfo=" + basicInfo +
                ", resourcePoolInfos=" + resourcePoolInfos +
                '}';
    }
}
