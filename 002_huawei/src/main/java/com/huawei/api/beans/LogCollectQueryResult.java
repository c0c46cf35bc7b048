/*
 * Wraps an ApiResult with one collection result per node; the list is null until a setter fills
 * it.
 */
package com.huawei.api.beans;

import java.util.List;

public class LogCollectQueryResult extends ApiResult{
    private List<NodeLogCollectResult> collectResults;

    public List<NodeLogCollectResult> getCollectResults() {
        return collectResults;
    }

    public void setCollectResults(List<NodeLogCollectResult> collectResults) {
        this.collectResults = collectResults;
    }
}
