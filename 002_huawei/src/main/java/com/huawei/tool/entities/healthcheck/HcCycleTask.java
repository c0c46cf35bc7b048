package com.huawei.tool.entities.healthcheck;

import lombok.Getter;
import lombok.Setter;

/**
 * Cycle task: the plan that health check tasks are started from, at once or on a schedule.
 */
@Getter
@Setter
public class HcCycleTask {
    /**
     * -1 marks a cycle task not stored yet; the DAO inserts it then.
     */
    private Long taskingId = -1L;

    private String taskingName;

    private Integer taskingType;

    private Integer centerTaskType;

    /**
     * Schedule of the task.
     */
    private String taskingConfig;

    private String taskingDetail;

    /**
     * 1 sends the report by mail.
     */
    private Integer emailFlag;

    private Boolean reportToHwtech;

    private String generateReport;

    private String supportSceneId;

    private String creator;

    private String environmentName;

    private String uuid;

    private Integer displayFlag;

    private Integer isLoad;

    private Long startTime;
}
