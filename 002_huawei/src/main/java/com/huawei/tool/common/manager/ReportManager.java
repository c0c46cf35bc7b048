/*
 * Generates health-check reports one at a time from a shared queue and mails each finished report.
 * The first getInstance call builds the single instance and starts a one-thread scheduler. Every
 * three seconds that scheduler polls one HcReportInfoBean from ReportQueue, asks the Spring bean
 * hcGenerateTaskReportService to build the report, then passes the report path to
 * processEmailSend. Mail goes out on a fresh SendEmailThread per recipient group, so report
 * generation never waits for SMTP. The static currentTaskId is reset by the constructor, written
 * by each scheduler run, and read through getCurrentTaskId.
 */
package com.huawei.tool.common.manager;

import com.huawei.tool.bean.HcReportInfoBean;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ReportQueue;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.mail.SimpleMail;
import com.huawei.tool.common.mail.SimpleMailSender;
import com.huawei.tool.entities.CloudServiceConfig;
import com.huawei.tool.entities.healthcheck.HcMailInfo;
import com.huawei.tool.service.CloudServiceConfigService;
import com.huawei.tool.service.HcGenerateTaskReportService;
import com.huawei.tool.service.HcMailService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <br>
 * 报告生成及邮件发送管理类<br>
 *
 */
public class ReportManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReportManager.class);

    /**
     * 从消息队列取值检查周期
     */
    private static final long EXPIRED_CHECK_PERIOD_SECOND = 3;

    /**
     * 健康检查邮件内容
     */
    private static final String HEALTHCHECK_MAIL_CONTENT = "HealthCheckMailContent";

    /**
     * 唯一实例
     */
    private static ReportManager instance = null;

    /**
     * 报告生成定时线程
     */
    private ScheduledExecutorService reportExpiredExectorService =  Executors.newScheduledThreadPool(1);

    /**
     * 当前在创建报告的taskid
     */
    private static Long currentTaskId = null;

    /**
     * Returns the id of the report being built, or null once a poll finds the queue empty. After a
     * report finishes, its id stays until the next poll (up to three seconds later) unless another
     * task replaces it.
     */
    public Long getCurrentTaskId() {
        return currentTaskId;
    }

    /**
     * Constructor
     */
    private ReportManager() {
        // Clears the shared static id; the constructor runs only once, from getInstance.
        currentTaskId = null;
        LOGGER.info("TokenManager instance created.");
    }

    /**
     * <br>
     * 获取唯一实例<br>
     *
     * @return 唯一实例
     */
    public synchronized static ReportManager getInstance() {
        // The method lock makes creation and the scheduler start happen once, even when several
        // threads call this at the same time.
        if (instance == null) {
            instance = new ReportManager();
            // Started right after construction, so exactly one polling task is ever scheduled.
            instance.startReportCreateThread();
        }
        return instance;
    }

    private void startReportCreateThread() {
        // Fixed-rate runs on a single thread never overlap: if a report takes longer than three
        // seconds, the next poll simply starts late. The initial delay is zero, so the first poll
        // happens at once.
        reportExpiredExectorService.scheduleAtFixedRate(() -> {
            // 从队列中取数据
            HcReportInfoBean reportInfo = ReportQueue.getInstance().getReportQueue().poll();
            // An empty queue clears currentTaskId, which is how callers learn that no report is in
            // progress.
            if (reportInfo == null) {
                currentTaskId = null;
                return;
            }
            LOGGER.info("reportInfo, TaskId: {}", reportInfo.getTaskId());
            String reportPath;
            try {
                // Set before generation so that getCurrentTaskId reports this task while its
                // report is being built.
                currentTaskId = reportInfo.getTaskId();
                HcGenerateTaskReportService hcGenerateTaskReportService =
                        (HcGenerateTaskReportService) SpringHelper.getBean("hcGenerateTaskReportService");

                hcGenerateTaskReportService.generateTaskReport(reportInfo.getTaskId(), reportInfo.getLocLanguage(),
                        reportInfo.getCheckByName());

                // Path and name are concatenated directly, so any separator must already be part
                // of the getReportPath value.
                reportPath = hcGenerateTaskReportService.getReportPath() + hcGenerateTaskReportService.getReportName();
                LOGGER.info("reportPath: {}", reportPath);

                // 根据flag发送邮件
                processEmailSend(reportInfo, reportPath);
            } catch (InterruptedException e) {
                LOGGER.error("Exception:", e);
            } catch (RuntimeException e) {
                // Runtime failures are logged and swallowed because an exception escaping a
                // scheduleAtFixedRate task would cancel all later polls.
                LOGGER.error("Exception:", e);
            }
        }, 0, EXPIRED_CHECK_PERIOD_SECOND, TimeUnit.SECONDS);
    }

    /**
     * The two flags are independent: when both are set, the report is mailed twice, once through
     * the stored mail settings and once through the cloud service settings.
     */
    private void processEmailSend(HcReportInfoBean reportInfo, String reportPath) {
        if (reportInfo.isSendEmail()) {
            HcMailService hcMailService = (HcMailService) SpringHelper.getBean("hcMailService");
            List<HcMailInfo> hcMailInfoList = hcMailService.queryAllMailInfo();

            if (hcMailInfoList != null && hcMailInfoList.size() > 0) {
                // Only the first stored mail configuration is used; any others are ignored.
                HcMailInfo hcMailInfo = hcMailInfoList.get(0);
                List<String> recipients = Arrays.asList(hcMailInfo.getToAddr().split(","));
                startSendEmailThread(reportPath, hcMailInfo, recipients);
            }
        }

        if (reportInfo.isSendHuaweiEmail()) {
            CloudServiceConfigService cloudServiceConfigService =
                    (CloudServiceConfigService) SpringHelper.getBean("cloudServiceConfigService");

            CloudServiceConfig cloudServiceConfig = cloudServiceConfigService.queryCloudServiceConfig();
            // A missing cloud configuration silently skips this mail.
            if (cloudServiceConfig != null) {
                List<String> recipients = new ArrayList<String>();
                recipients.add(cloudServiceConfig.getReceiveMail());

                // Copies the cloud SMTP settings into an HcMailInfo so both mail paths share
                // startSendEmailThread. The subject is fixed here rather than read from stored
                // settings.
                HcMailInfo hcMailInfo = new HcMailInfo();
                hcMailInfo.setUserPwd(cloudServiceConfig.getSmtpUserPwd());
                hcMailInfo.setMailServer(cloudServiceConfig.getSmtpServer());
                hcMailInfo.setFromAddr(cloudServiceConfig.getSendMail());
                hcMailInfo.setUserName(cloudServiceConfig.getSmtpUserName());
                hcMailInfo.setEnableSsl(cloudServiceConfig.getSslEnable());
                hcMailInfo.setSslPort(String.valueOf(cloudServiceConfig.getSmtpPort()));
                hcMailInfo.setMailTitle("check report");

                startSendEmailThread(reportPath, hcMailInfo, recipients);
            }
        }
    }

    /**
     * Builds the sender and message parts on the scheduler thread, then sends on a new thread. Any
     * failure while preparing, such as decryption or bundle lookup, is logged and no mail is sent.
     */
    private void startSendEmailThread(String reportPath, HcMailInfo hcMailInfo, List<String> recipients) {
        try {
            ResourceBundle bundle = CommonOp.getResourceBundle("message");
            // The stored password is decrypted here before use; a null password is passed on as
            // null.
            String pass = hcMailInfo.getUserPwd() == null ? null :
                    AES128.dencrytorAesNew(hcMailInfo.getUserPwd());
            SimpleMailSender mailSender = new SimpleMailSender(hcMailInfo.getMailServer(),
                    hcMailInfo.getFromAddr(), hcMailInfo.getUserName(), pass,
                    hcMailInfo.getEnableSsl(), hcMailInfo.getSslPort());

            SendEmailThread sendEmailThread = new SendEmailThread();
            sendEmailThread.setSubject(hcMailInfo.getMailTitle());
            sendEmailThread.setContent(CommonOp.getString(bundle, HEALTHCHECK_MAIL_CONTENT));
            sendEmailThread.setReportPath(reportPath);
            sendEmailThread.setRecipients(recipients);
            sendEmailThread.setMailSender(mailSender);
            // Started and not joined, so the scheduler returns immediately and a mail may still be
            // in flight when the next report starts.
            sendEmailThread.start();

        } catch (Exception e) {
            LOGGER.error("Exception:", e);
        }
    }

    /**
     * Carries one prepared mail. All setters must be called before start, and start() makes those
     * writes visible to run.
     */
    static class SendEmailThread extends Thread {
        private String subject;

        private String content;

        private String reportPath;

        private SimpleMailSender mailSender;

        private List<String> recipients;

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setReportPath(String reportPath) {
            this.reportPath = reportPath;
        }

        public void setMailSender(SimpleMailSender mailSender) {
            this.mailSender = mailSender;
        }

        public void setRecipients(List<String> recipients) {
            this.recipients = recipients;
        }

        @Override
        public void run() {
            try {
                SimpleMail smail = new SimpleMail();
                smail.setSubject(subject);
                smail.setContent(content);
                // The report at reportPath is attached to the single message passed to the sender
                // for the whole recipient list.
                smail.attachfile(reportPath);
                mailSender.send(recipients, smail);
            } catch (AddressException e) {
                // AddressException must stay before MessagingException because it is a subclass.
                // Each failure ends the thread after logging and is not retried.
                LOGGER.error("send address error");
            } catch (MessagingException e) {
                LOGGER.error("send message error");
            } catch (Exception e) {
                LOGGER.error("init SimpleMailSender error, exception:", e);
            }
        }
    }
}
