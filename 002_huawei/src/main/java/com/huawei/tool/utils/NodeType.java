/*
 * Pairs each node kind with a numeric type code and a product name string.
 */
package com.huawei.tool.utils;

public enum NodeType {
    VRM(4L, "FusionCompute"),
    CNA(5L, "FusionCompute"),
    FSP_OM(14L, "FusionSphereOpenStack"),
    FSP(12L, "FusionSphereOpenStack"),
    FM(2L, "FusionManager"),
    MO_OC(15L, "ManageOne"),
    MO_SC(16L, "ManageOne"),
    FA(11L, "FusionAccess");

    private long type = -1L;

    private String productName = "";

    NodeType(long type, String productName) {
        setType(type);
        setProductName(productName);
    }

    public long getType() {
        return type;
    }

    /**
     * The setters are public, so a call changes that constant for every user in the JVM; the
     * constructor also uses them to set both fields.
     */
    public void setType(long type) {
        this.type = type;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
