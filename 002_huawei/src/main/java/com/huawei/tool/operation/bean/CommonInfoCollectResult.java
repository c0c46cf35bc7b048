/*
 * Holds the reply to an information-collection request: a result code and description, the task ID
 * created for the collection, whether it ran synchronously, and the LCResult entries returned when
 * it is polled. The accessors are written by hand, and the class has no equals or toString.
 */
package com.huawei.tool.operation.bean;

import java.util.List;

/**
 * 信息采集 生成信息采集任务ID 同步/异步等信息
 */
public class CommonInfoCollectResult {
    /**
     * Boxed, so it stays null until a code is set.
     */
    private Long resultCode;
    private String resultDesc;
    private String taskId;
    private boolean synchro; // 同步采集

    private List<LCResult> collectResult; // 同步采集轮询查询时返回的信息

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isSynchro() {
        return synchro;
    }

    public void setSynchro(boolean synchro) {
        this.synchro = synchro;
    }

    public List<LCResult> getCollectResult() {
        return collectResult;
    }

    public void setCollectResult(List<LCResult> collectResult) {
        this.collectResult = collectResult;
    }

    public Long getResultCode() {
        return resultCode;
    }

    public void setResultCode(Long resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
