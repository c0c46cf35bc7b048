/*
 * Sends no mail itself: run() builds a PENDING HcReportInfoBean with the task id, both email flags
 * and the current locale, and offers it to the shared ReportQueue, where another part of the
 * program handles it.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.tool.bean.HcReportInfoBean;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.ReportQueue;
import com.huawei.tool.entities.healthcheck.HcTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description :发送邮件线程
 */
public class EmailThread extends Thread {

    // 日志管理器
    private static final Logger LOGGER = LoggerFactory.getLogger(EmailThread.class.getName());

    /**
     * Copied into the report; it is serialized to JSON under the name task_Id.
     */
    private Long task_Id;

    private boolean sendEmail; // 是否发送邮件到自己

    private boolean sendHuaweiEmail; // 是否发送邮件到厂商邮箱

    public boolean isSendEmail() {
        return sendEmail;
    }

    public void setSendEmail(boolean sendEmail) {
        this.sendEmail = sendEmail;
    }

    public boolean isSendHuaweiEmail() {
        return sendHuaweiEmail;
    }

    public void setSendHuaweiEmail(boolean sendHuaweiEmail) {
        this.sendHuaweiEmail = sendHuaweiEmail;
    }

    @JSONField(name = "task_Id")
    public Long getTaskId() {
        return task_Id;
    }

    public void setTaskId(Long task_Id) {
        this.task_Id = task_Id;
    }


    private HcTask hc_task;

    /**
     * @Description :获取hc_task
     */
    @JSONField(name = "hc_task")
    public HcTask getHcTask() {
        return hc_task;
    }

    /**
     * @Description :设置hc_task
     */
    public void setHcTask(HcTask hc_task) {
        this.hc_task = hc_task;
    }

    @Override
    public void run() {
        LOGGER.info("EmailThread : {} start", currentThread());
        try {
            HcReportInfoBean reportInfo = new HcReportInfoBean();
            reportInfo.setTaskId(getTaskId());
            // The report starts at progress 0 with status PENDING; offer adds it without blocking
            // this thread.
            reportInfo.setProgress(0);
            reportInfo.setStatus("PENDING");
            reportInfo.setSendEmail(sendEmail);
            reportInfo.setSendHuaweiEmail(sendHuaweiEmail);
            reportInfo.setLocLanguage(I18NLocales.getInstance().getCurrent());

            ReportQueue.getInstance().getReportQueue().offer(reportInfo);
        } catch (Exception e) {
            // The message names the mail sender, but this catch covers any failure while building
            // or queueing the report.
            LOGGER.error("init SimpleMailSender error, exception:", e);
        }
    }
}
