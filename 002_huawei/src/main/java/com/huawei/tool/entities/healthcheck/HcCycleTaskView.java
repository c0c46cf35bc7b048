package com.huawei.tool.entities.healthcheck;

import lombok.Getter;
import lombok.Setter;

/**
 * One row of the task list: a cycle task with its latest task and the task counts of the list.
 */
@Getter
@Setter
public class HcCycleTaskView {
    private String id;

    private String taskId;

    private String taskName;

    private String taskType;

    private Integer centerTaskType;

    private String status;

    private String progress;

    private String creator;

    private String supportSceneId;

    private Long startTime;

    private Long endTime;

    private Integer checkItemNum;

    private Integer failItemNum;

    private Long taskTotalNum;

    private Long taskFinishNum;

    private Long taskPendingNum;

    private Long taskRunningNum;

    private Long taskFailNum;
}
