/*
 * Wraps an ApiResult with a list of task infos, null until set.
 */
package com.huawei.api.beans;

import java.util.List;

public class PeriodicTaskInfo extends ApiResult {
    private List<TaskInfo> taskInfoLst;

    public List<TaskInfo> getTaskInfoLst() {
        return taskInfoLst;
    }

    public void setTaskInfoLst(List<TaskInfo> taskInfoLst) {
        this.taskInfoLst = taskInfoLst;
    }
}
