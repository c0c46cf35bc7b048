/*
 * Carries product names in a Set, so each name appears at most once, alongside the paging counts
 * inherited from PagingResponse.
 */
package com.huawei.tool.bean;

import java.util.Set;

/**
 * Products that can be inspected.
 */
public class InspetionProductResponse extends PagingResponse {
    private Set<String> productNames;

    public Set<String> getProductNames() {
        return productNames;
    }

    public void setProductNames(Set<String> productNames) {
        this.productNames = productNames;
    }
}
