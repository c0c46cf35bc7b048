/*
 * Carries one row of log collection history: a Long task id, the report and environment names, the
 * period, status, progress, file size, and start and end times. Every field except the id and
 * progress is text, and no field is computed or checked here.
 */
package com.huawei.tool.common.store;

/**
 * Row of the log collection history.
 */
public class LcTaskDataModel {
    /**
     * Boxed Long, so the task id is null until set.
     */
    private Long taskID;

    private String reportName;

    private String environmentName;

    private String period;

    private String status;

    /**
     * Boxed Integer, so progress can be null as well as a number. Reading it into an int before it
     * is set throws NullPointerException.
     */
    private Integer progress;

    /**
     * The size is kept as text, so it is shown as given rather than computed.
     */
    private String fileSize;

    private String startTime;

    private String endTime;

    public Long getTaskID() {
        return taskID;
    }

    public void setTaskID(Long taskID) {
        this.taskID = taskID;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
