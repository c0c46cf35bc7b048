/*
 * Pairs a device id and a product id with the HcItem health check items for that device. Each
 * value is set on its own, and the item list stays null until setHcItemList runs.
 */
package com.huawei.tool.bean;

import com.huawei.tool.entities.healthcheck.HcItem;

import java.util.List;

/**
 * Device of a pod with the check items that apply to it.
 */
public class PodDeviceItem {
    private String deviceId;

    private String productId;

    private List<HcItem> hcItemList;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show in this object.
     */
    public List<HcItem> getHcItemList() {
        return hcItemList;
    }

    public void setHcItemList(List<HcItem> hcItemList) {
        this.hcItemList = hcItemList;
    }
}
