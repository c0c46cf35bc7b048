/*
 * Holds the data gathered for a health-check task's report before the check finishes: task id, the
 * executing user's name, overall status text, progress, two email flags and the mail locale. It
 * has only plain getters and setters with no validation, so any value, including null for the
 * object fields, is stored as given, and both boolean flags start as false.
 */
package com.huawei.tool.bean;

import java.util.Locale;

/**
 * 健康巡检报告使用，巡检结束前组装报告对象的数据参数。
 *
 */
public class HcReportInfoBean {
    /**
     * Identifier of the check task; a Long, so it stays null until set.
     */
    private Long taskId;

    /**
     * 巡检执行用户的名字
     */
    private String checkByName;

    /**
     * 检查任务的总状态：成功（全部检查项都通过，或者部分检查失败，但是风险全部确认，即是误报）、
     * 有风险（部分检查完成，部分检查失败，但是风险没有被确认为误报）、
     * 失败（不存在成功的检查项，都是检查失败状态）
     * 1,  "success"
     * 2, "failed"
     * 3, "risk"
     */
    private String status;

    /**
     * 任务完成度
     */
    private Integer progress;

    /**
     * 根据巡检任务生成的html报告是否发送邮件,邮件接收人是巡检任务的创建者
     * 用于是否发送邮件进行标记，
     */
    private boolean sendEmail;

    /**
     * 根据巡检任务生成的html报告是否发送邮件,邮件接收人是HUAWEI
     * 用于是否发送邮件进行标记，
     */
    private boolean sendHuaweiEmail;

    /**
     * 邮件发送使用到的语言
     */
    private Locale locLanguage;

    public Long getTaskId() {
        return this.taskId;
    }

    public String getCheckByName() {
        return this.checkByName;
    }

    /**
     * Returns the stored text unchanged; this class does no mapping between the numeric codes and
     * names listed on the field.
     */
    public String getStatus() {
        return this.status;
    }

    public Integer getProgress() {
        return this.progress;
    }

    public boolean isSendEmail() {
        return this.sendEmail;
    }

    public boolean isSendHuaweiEmail() {
        return this.sendHuaweiEmail;
    }

    /**
     * Returns null if setLocLanguage was never called.
     */
    public Locale getLocLanguage() {
        return this.locLanguage;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public void setCheckByName(String checkByName) {
        this.checkByName = checkByName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stores the value as given; no range is enforced here.
     */
    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public void setSendEmail(boolean sendEmail) {
        this.sendEmail = sendEmail;
    }

    public void setSendHuaweiEmail(boolean sendHuaweiEmail) {
        this.sendHuaweiEmail = sendHuaweiEmail;
    }

    public void setLocLanguage(Locale locLanguage) {
        this.locLanguage = locLanguage;
    }
}
