/*
 * Wraps an ApiResult with the list of log-collection tasks, null until a setter fills it.
 */
package com.huawei.api.beans;

import java.util.List;

public class LcTaskListResult extends ApiResult{

    private List<LogCollectTask> lcTasks;

    public List<LogCollectTask> getLcTasks() {
        return lcTasks;
    }

    public void setLcTasks(List<LogCollectTask> lcTasks) {
        this.lcTasks = lcTasks;
    }
}
