package com.huawei.tool.entities.healthcheck;

import lombok.Data;

/**
 * Task History Statistic Result
 *
 */
@Data
public class HcTaskHistoryStatistic {
    /**
     * time
     */
    private String time;

    /**
     * task number
     */
    private long taskNum;

    /**
     * fail number
     */
    private long failNum;

    /**
     * pending number
     */
    private long pendingNum;

    /**
     * running number
     */
    private long runningNum;

    /**
     * finish number
     */
    private long finishNum;

    /**
     * success number
     */
    private long successNum;
}
