package com.huawei.tool.entities.healthcheck;

import lombok.Getter;
import lombok.Setter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Combined report task: merges the reports of several periodic tasks into one.
 */
@Getter
@Setter
public class HcTaskCombineInfo {
    /**
     * -1 marks a combined task not stored yet; the DAO inserts it then.
     */
    private Long taskId = -1L;

    private String taskCombineName;

    /**
     * Ids of the periodic tasks it combines.
     */
    private String havedPeriodTaskIdString;

    private Boolean isSendToMail;

    private Boolean isFinished;

    /**
     * Day of the last check, yyyy-MM-dd.
     */
    private String checkDetail;

    private String remark;

    private Long startTime;

    private Long endTime;

    /**
     * Start time as shown on the report cover, or "" when the task has not started.
     */
    public String getStartTimeString() {
        return startTime == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(startTime));
    }
}
