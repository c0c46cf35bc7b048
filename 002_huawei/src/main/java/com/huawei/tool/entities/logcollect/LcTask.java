/*
 * Mutable bean holding one log collection task's name, period, scene, status, progress, counters,
 * times and package location. Every field is read and written through a plain getter and setter
 * with no validation. Nothing here derives progress or status from totalNum and havedCheckNum, so
 * whoever updates one must keep the others consistent. All fields are boxed numbers or strings and
 * start as null, so unset values read as null rather than 0.
 */
package com.huawei.tool.entities.logcollect;

/**
 * Log collection task: collects the logs of the selected nodes over a period into one package.
 */
public class LcTask {
    /**
     * Null until set. Unlike entities that start at -1, this class applies no default to mark an
     * unstored task.
     */
    private Long taskId;

    private String taskName;

    /**
     * Start and end of the collected period, "start-end".
     */
    private String period;

    private String checkDetail;

    private String scene;

    private String status;

    /**
     * Stored as given. Nothing here keeps it within a range or ties it to havedCheckNum over
     * totalNum.
     */
    private Integer progress;

    private Integer startOrder;

    /**
     * Number of node sub tasks.
     */
    private Integer totalNum;

    /**
     * Number of node sub tasks done.
     */
    private Integer havedCheckNum;

    /**
     * The three times are Long values whose unit this class does not fix. Nothing here requires
     * addTime, startTime and endTime to be in order.
     */
    private Long addTime;

    private Long startTime;

    private Long endTime;

    /**
     * Size of the collected package, e.g. "0.0MB".
     */
    private String fileSize;

    /**
     * Folder of the collected package.
     */
    private String path;

    /**
     * Not generated here; it stays null until setUuid is called.
     */
    private String uuid;

    /**
     * Getters return the boxed field, so unboxing a value that was never set, such as totalNum
     * into an int, throws NullPointerException.
     */
    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * Returns the raw "start-end" text; no splitting or parsing of the two ends happens in this
     * class.
     */
    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getCheckDetail() {
        return checkDetail;
    }

    public void setCheckDetail(String checkDetail) {
        this.checkDetail = checkDetail;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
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

    public Integer getStartOrder() {
        return startOrder;
    }

    public void setStartOrder(Integer startOrder) {
        this.startOrder = startOrder;
    }

    public Integer getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    public Integer getHavedCheckNum() {
        return havedCheckNum;
    }

    public void setHavedCheckNum(Integer havedCheckNum) {
        this.havedCheckNum = havedCheckNum;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
