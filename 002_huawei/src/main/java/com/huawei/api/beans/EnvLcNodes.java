/*
 * Groups LcNode entries under one environment name, with addNode appending to a list that starts
 * empty.
 */
package com.huawei.api.beans;

import java.util.ArrayList;
import java.util.List;

public class EnvLcNodes {
    private String environment;
    private List<LcNode> lcNodes = new ArrayList<>();

    public List<LcNode> getLcNodes() {
        return lcNodes;
    }

    public void setLcNodes(List<LcNode> lcNodes) {
        this.lcNodes = lcNodes;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getEnvironment() {
        return environment;
    }

    /**
     * Throws if setLcNodes has replaced the list with null or with a list that does not support
     * add.
     */
    public void addNode(LcNode n) {
        this.lcNodes.add(n);
    }
}
