/*
 * Extends DmeNode with a list of DmeNode zones held under this node, set and read through plain
 * accessors.
 */
package com.huawei.ism.tool.obase.entity;

import java.util.List;

public class A800Node extends DmeNode {
    /**
     * A800上挂着的OM
     */
    private List<DmeNode> zones;

    public List<DmeNode> getZones() {
        return zones;
    }

    public void setZones(List<DmeNode> zones) {
        this.zones = zones;
    }
}
