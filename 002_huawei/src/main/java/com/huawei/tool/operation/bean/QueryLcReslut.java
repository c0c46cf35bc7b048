/*
 * Bundles the answer to a log-collection query as a plain bean: a numeric result code with its
 * description, the progress text and the list of per-item results. Fields are set and read
 * directly, and none is validated, so each stays null until set.
 */
package com.huawei.tool.operation.bean;

import java.util.List;

/**
 * Progress and results of a log collection on the platform.
 */
public class QueryLcReslut {
    private Long resultCode;

    private String resultDesc;

    /**
     * Percentage, e.g. "100%".
     */
    private String progress;

    /**
     * Null until set. The getter returns the list that was set, not a copy, so callers share it
     * with this holder.
     */
    private List<LCResult> collectResult;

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

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public List<LCResult> getCollectResult() {
        return collectResult;
    }

    public void setCollectResult(List<LCResult> collectResult) {
        this.collectResult = collectResult;
    }
}
