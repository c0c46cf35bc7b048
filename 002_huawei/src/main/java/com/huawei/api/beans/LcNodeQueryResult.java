/*
 * Wraps an ApiResult with a list of log-collection nodes; the list is null until a setter fills
 * it.
 */
package com.huawei.api.beans;

import java.util.List;

public class LcNodeQueryResult extends ApiResult{
    private List<LcNode> lcNodes = null;

    public List<LcNode> getLcNodes() {
        return lcNodes;
    }

    public void setLcNodes(List<LcNode> lcNodes) {
        this.lcNodes = lcNodes;
    }
}
