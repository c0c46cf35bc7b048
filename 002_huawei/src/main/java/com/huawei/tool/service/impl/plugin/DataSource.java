/*
 * Plain holder for one HcResultItems value, which the plug-in config parser fills from the
 * dataSource element; toString prints it.
 */
package com.huawei.tool.service.impl.plugin;

public class DataSource{
    private HcResultItems hcResultItems;

    public HcResultItems getHcResultItems() {
        return hcResultItems;
    }

    public void setHcResultItems(HcResultItems hcResultItems) {
        this.hcResultItems = hcResultItems;
    }

    @Override
    public String toString() {
        return String.format("DataSource [hcResultItems=%s]", hcResultItems);
    }
    
}
