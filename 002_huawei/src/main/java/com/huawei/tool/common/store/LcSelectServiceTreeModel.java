/*
 * Holds one selectable service with its name, node type and product name, plus whether it is
 * checked. The accessors pass values through unchanged.
 */
package com.huawei.tool.common.store;

/**
 * A service in the tree that log collection services are selected in.
 */
public class LcSelectServiceTreeModel {
    private String serviceName;

    private String nodeType;

    private String productName;

    /**
     * A primitive, so a service starts unchecked until setChecked(true) is called.
     */
    private boolean checked;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
