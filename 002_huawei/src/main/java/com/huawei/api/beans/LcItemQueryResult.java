/*
 * Wraps an ApiResult with the queried log-collection items as a set, which stays null until a
 * setter fills it.
 */
package com.huawei.api.beans;

import java.util.Set;

public class LcItemQueryResult extends ApiResult{
    Set<LcItem> LcItems = null;


    public Set<LcItem> getLcItems() {
        return LcItems;
    }

    public void setLcItems(Set<LcItem> lcItems) {
        LcItems = lcItems;
    }
}
