package com.huawei.tool.entities.healthcheck;

import lombok.Getter;
import lombok.Setter;

/**
 * Health check task: one run of a cycle task over its nodes.
 */
@Getter
@Setter
public class HcTask {
    /**
     * -1 marks a task not stored yet; the DAO inserts it then.
     */
    private Long taskId = -1L;

    /**
     * Id of the cycle task this run belongs to.
     */
    private Long taskingId;

    private String taskName;

    /**
     * Task type, copied from the cycle task's tasking type.
     */
    private Integer hcType;

    private Integer centerTaskType;

    private String checkDetail;

    private String status;

    private Integer progress;

    private Integer startOrder;

    /**
     * Number of sub tasks.
     */
    private Integer totalNum;

    /**
     * Number of sub tasks done.
     */
    private Integer havedCheckNum;

    private String supportSceneId;

    private String creator;

    private String environmentName;

    private Long addTime;

    private Long startTime;

    private Long endTime;

    /**
     * Time of the last status change, stamped by the DAO on every write.
     */
    private Long statusTime;
}
