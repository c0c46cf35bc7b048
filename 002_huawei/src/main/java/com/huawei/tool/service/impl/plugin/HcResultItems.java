/*
 * Wraps the Item list parsed from hcResultItems. The list starts empty, and the parser may replace
 * it with its own list, which can also be empty.
 */
package com.huawei.tool.service.impl.plugin;

import java.util.ArrayList;

public class HcResultItems
{
    private ArrayList<Item> hcResultItems = new ArrayList<Item>();

    public ArrayList<Item> getHcResultItems() {
        return hcResultItems;
    }

    public void setHcResultItems(ArrayList<Item> hcResultItems) {
        this.hcResultItems = hcResultItems;
    }

    @Override
    public String toString() {
        return String.format("HcResultItems [hcResultItems=%s]", hcResultItems);
    }
    
}
