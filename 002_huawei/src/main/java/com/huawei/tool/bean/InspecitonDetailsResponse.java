/*
 * Holds one page of node item result details together with the task's progress and its start and
 * end times. The paging counts come from PagingResponse, and the result code from ApiResult above
 * it.
 */
package com.huawei.tool.bean;

import java.util.List;

/**
 * One page of the item results of an inspection, with the progress and times of its task.
 */
public class InspecitonDetailsResponse extends PagingResponse {
    private List<NodeItemResultDetail> resultDetails;

    /**
     * This is a boxed Integer, so it stays null when never set instead of reading as 0.
     */
    private Integer progress;

    private Long startTime;

    /**
     * Like startTime, this is a boxed Long that is null until set.
     */
    private Long endTime;

    public List<NodeItemResultDetail> getResultDetails() {
        return resultDetails;
    }

    public void setResultDetails(List<NodeItemResultDetail> resultDetails) {
        this.resultDetails = resultDetails;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
