/*
 * Extends ApiResult with a list of per-environment node groups; addEnv appends to the list, which
 * starts empty but is replaced wholesale by setAllNodes.
 */
package com.huawei.api.beans;

import java.util.ArrayList;
import java.util.List;

public class LcAllNodeQueryResult extends ApiResult {
    private List<EnvLcNodes> lcNodes = new ArrayList<>();

    public void setAllNodes(List<EnvLcNodes> lcs) {
        this.lcNodes = lcs;
    }

    public List<EnvLcNodes> getAllNodes() {
        return this.lcNodes;
    }

    public void addEnv(EnvLcNodes envNodes) {
        this.lcNodes.add(envNodes);
    }
}
