/*
 * Groups the access parameters of one product; CheckParamsResponse holds a list of these for the
 * public and per-source-type parameter queries.
 */
package com.huawei.auto.accept.bean;

import java.util.List;

public class CheckParamsObj {
    private String productName;

    private List<AccessParam> params;

    public String getProductName() {
        return productName;
    }

    public List<AccessParam> getParams() {
        return params;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setParams(List<AccessParam> params) {
        this.params = params;
    }
}
