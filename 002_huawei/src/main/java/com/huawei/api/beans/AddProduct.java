/*
 * Request bean naming a product info id and the list of nodes to add under it.
 */
package com.huawei.api.beans;

import java.util.List;

public class AddProduct {
    /**
     * Starts at -1 rather than null, so an instance whose id was never set reads back as -1.
     */
    private Integer productInfoId = -1;
    private List<AddNode> nodes;

    public Integer getProductInfoId() {
        return productInfoId;
    }

    public void setProductInfoId(Integer productInfoId) {
        this.productInfoId = productInfoId;
    }

    public List<AddNode> getNodes() {
        return nodes;
    }

    public void setNodes(List<AddNode> nodes) {
        this.nodes = nodes;
    }
}
