/*
 * Holds one row of a task query result as text. It covers task type and status, each in a raw
 * form, Zh and En labels and a flag, plus the task and subtask names, period, node and item pass
 * rates, several ids, creator, progress, scene id, execution detail, failed-item fraction and an
 * integer center task type. There is a no-argument constructor and a seventeen-argument one, and
 * the fields the long constructor skips are filled later through setters. No value is parsed or
 * checked here, so rates and progress keep whatever string form the caller gives them.
 */
package com.huawei.tool.common.store;

public class HcTaskQueryModel {
    private String taskType;
    private String taskTypeZh;
    private String taskTypeEn;
    private String taskTypeFlag;
    private String taskName;
    private String subTaskName;
    /**
     * Kept separate from status below. Both are stored and read independently, and neither is
     * derived from the other.
     */
    private String taskstatus;
    private String taskStatusZh;
    private String taskStatusEn;
    private String taskStatusFlag;

    private String status;
    private String taskperiod;
    private String nodepassrate;
    private String itempassrate;

    private String taskId;
    private String rowid;
    private String type;

    /**
     * Kept apart from taskId as its own constructor argument and field; nothing here ties one to
     * the other.
     */
    private String taskingId;

    private String hcOrHcCychc;
    private String creator;
    private String progress;

    private String supportSceneId;

    private String execDetail;

    private String itemNoPassFraction;

    /**
     * The only non-String field. As an Integer it stays null, not 0, when never set.
     */
    private Integer centerTaskType;

    /**
     * Leaves every field null, for code that fills the bean through setters.
     */
    public HcTaskQueryModel() {

    }

    /**
     * Arguments come roughly in reverse of the field order, starting with rowid and taskId and
     * ending with type, taskingId and hcOrHcCychc. All seventeen are String, so a swap compiles
     * silently. taskTypeFlag, taskStatusFlag, creator, progress, supportSceneId, execDetail,
     * itemNoPassFraction and centerTaskType are left null.
     */
    public HcTaskQueryModel(String rowid, String taskId, String itempassrate, String nodepassrate, String taskperiod,
            String status, String taskstatus, String taskStatusZh, String taskStatusEn, String taskName,
            String subTaskName, String taskType, String taskTypeZh, String taskTypeEn, String type, String taskingId,
            String hcOrHcCychc) {
        this.rowid = rowid;
        this.taskId = taskId;
        this.itempassrate = itempassrate;
        this.nodepassrate = nodepassrate;
        this.taskperiod = taskperiod;
        this.status = status;
        this.taskstatus = taskstatus;
        this.taskStatusZh = taskStatusZh;
        this.taskStatusEn = taskStatusEn;
        this.taskName = taskName;
        this.subTaskName = subTaskName;
        this.taskType = taskType;
        this.taskTypeZh = taskTypeZh;
        this.taskTypeEn = taskTypeEn;
        this.type = type;
        this.taskingId = taskingId;
        this.hcOrHcCychc = hcOrHcCychc;
    }

    public String getTaskingId() {
        return taskingId;
    }

    public void setTaskingId(String taskingId) {
        this.taskingId = taskingId;
    }

    public String getHcOrHcCychc() {
        return hcOrHcCychc;
    }

    public void setHcOrHcCychc(String hcOrHcCychc) {
        this.hcOrHcCychc = hcOrHcCychc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubTaskName() {
        return subTaskName;
    }

    public void setSubTaskName(String subTaskName) {
        this.subTaskName = subTaskName;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * The lowercase s makes the bean property taskstatus, which is distinct from status.
     */
    public String getTaskstatus() {
        return taskstatus;
    }

    public void setTaskstatus(String taskstatus) {
        this.taskstatus = taskstatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaskperiod() {
        return taskperiod;
    }

    public void setTaskperiod(String taskperiod) {
        this.taskperiod = taskperiod;
    }

    public String getNodepassrate() {
        return nodepassrate;
    }

    public void setNodepassrate(String nodepassrate) {
        this.nodepassrate = nodepassrate;
    }

    public String getItempassrate() {
        return itempassrate;
    }

    public void setItempassrate(String itempassrate) {
        this.itempassrate = itempassrate;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setTaskTypeFlag(String taskTypeFlag) {
        this.taskTypeFlag = taskTypeFlag;
    }

    public String getTaskTypeFlag() {
        return taskTypeFlag;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getTaskStatusFlag() {
        return taskStatusFlag;
    }

    public void setTaskStatusFlag(String taskStatusFlag) {
        this.taskStatusFlag = taskStatusFlag;
    }

    public String getSupportSceneId() {
        return supportSceneId;
    }

    public void setSupportSceneId(String supportSceneId) {
        this.supportSceneId = supportSceneId;
    }

    public String getTaskTypeEn() {
        return taskTypeEn;
    }

    public void setTaskTypeEn(String taskTypeEn) {
        this.taskTypeEn = taskTypeEn;
    }

    public String getTaskTypeZh() {
        return taskTypeZh;
    }

    public void setTaskTypeZh(String taskTypeZh) {
        this.taskTypeZh = taskTypeZh;
    }

    public String getTaskStatusZh() {
        return taskStatusZh;
    }

    public void setTaskStatusZh(String taskStatusZh) {
        this.taskStatusZh = taskStatusZh;
    }

    public String getTaskStatusEn() {
        return taskStatusEn;
    }

    public void setTaskStatusEn(String taskStatusEn) {
        this.taskStatusEn = taskStatusEn;
    }

    public String getExecDetail() {
        return execDetail;
    }

    public void setExecDetail(String execDetail) {
        this.execDetail = execDetail;
    }

    /**
     * The fraction is stored as given; nothing here computes it from the pass rates.
     */
    public void setItemNoPassFraction(String itemNoPassFraction) {
        this.itemNoPassFraction = itemNoPassFraction;
    }

    public String getItemNoPassFraction() {
        return itemNoPassFraction;
    }

    public void setCenterTaskType(Integer centerTaskType) {
        this.centerTaskType = centerTaskType;
    }

    public Integer getCenterTaskType() {
        return centerTaskType;
    }

}
