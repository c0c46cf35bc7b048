/*
 * Stock snapshot for the compute-pool side, holding one basic-info object and a list of
 * FCResourcePoolInfo entries, both stored and returned by reference. It has no toString, so
 * printing it shows Object's default form.
 */
package com.huawei.tool.common.store.lcstoreinfo;

import java.util.List;

public class FCStockInfo extends BaseStockInfo {

    private FCBasicInfo basicInfo;

    private List<FCResourcePoolInfo> resourcePoolInfos;

    public FCBasicInfo getBasicInfo() {
        return basicInfo;
    }

    public List<FCResourcePoolInfo> getResourcePoolInfos() {
        return resourcePoolInfos;
    }

    public void setBasicInfo(FCBasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    public void setResourcePoolInfos(List<FCResourcePoolInfo> resourcePoolInfos) {
        this.resourcePoolInfos = resourcePoolInfos;
    }

}
