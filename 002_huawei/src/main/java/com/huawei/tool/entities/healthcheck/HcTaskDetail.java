/*
 * Carries one node's execution record for a task, with timing, item counts held as strings, an
 * error code and parameters; Lombok @Data supplies accessors, equals, hashCode and toString.
 */
package com.huawei.tool.entities.healthcheck;

import com.huawei.tool.entities.CountInfo;

import lombok.Data;

/**
 * 巡检任务执行详情
 *
 */
@Data
public class HcTaskDetail extends CountInfo {
    /**
     * Ids default to -1 instead of null.
     */
    private Long taskDetailId = -1L;
    private Long taskId = -1L;
    private Long nodeId = -1L;
    private String status; // 任务执行状态
    private Long startTime; // 任务开始执行时间
    private Long endTime; // 任务停止执行时间
    private String checkItemNum; // 任务执行巡检处理数目
    private String nogetItemNum;
    private String successItemNum; // 巡检项成功
    private String failItemNum; // 巡检项失败
    private String warnItemNum;
    private String queryItemNum;
    private String errorCode; // 任务执行失败对应错误码
    private Integer taskType;
    private Integer nodeDeviceType = 0;
    private Long podDeviceId;
    private Long productId;
    private String parameters; // 巡检组件参数
    /**
     * Lombok names this boolean's accessors isSupportInterrupt() and setSupportInterrupt().
     */
    private boolean isSupportInterrupt = false;
}
