/*
 * Wraps an ApiResult with the id of a newly created log-collection task.
 */
package com.huawei.api.beans;

public class LcTaskCreateResult extends ApiResult{
    private String lcTaskId;

    public String getLcTaskId() {
        return lcTaskId;
    }

    public void setLcTaskId(String lcTaskId) {
        this.lcTaskId= lcTaskId;
    }
}
