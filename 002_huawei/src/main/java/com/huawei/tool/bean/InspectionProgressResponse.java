/*
 * Paged response that adds a progress value, which starts at 0 rather than null, and a list of
 * node item results, which starts null.
 */
package com.huawei.tool.bean;

import java.util.List;

public class InspectionProgressResponse extends PagingResponse {

    private Integer progress = 0;

    /**
     * 检查项结果列表
     */
    private List<NodeItemResult> results;

    public Integer getProgress() {
        return progress;
    }

    public List<NodeItemResult> getResults() {
        return results;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public void setResults(List<NodeItemResult> results) {
        this.results = results;
    }

}
