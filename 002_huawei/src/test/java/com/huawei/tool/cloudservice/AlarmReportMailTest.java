/*
 * Wires the cloud-service config and node services over a fresh SQLite file into a static Spring
 * context that ContextUtils then serves. It stores SMTP settings pointing at an in-process
 * GreenMail server. It then runs an AlarmReportBase whose active alarm list comes from a list the
 * test controls. Two runs with the same alarm must give one mail, and emptying the list and
 * running once more must add exactly one restore mail.
 */
package com.huawei.tool.cloudservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.dao.ICloudServiceConfigDAO;
import com.huawei.dao.INodeInfoDAO;
import com.huawei.tool.bean.AlarmInfoBean;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.dao.impl.CloudServiceConfigDAOImpl;
import com.huawei.tool.dao.impl.DaoTestSupport;
import com.huawei.tool.dao.impl.NodeInfoDAOImpl;
import com.huawei.tool.entities.CloudServiceConfig;
import com.huawei.tool.service.impl.CloudServiceConfigServiceImpl;
import com.huawei.tool.service.impl.NodeServiceImpl;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.StaticApplicationContext;

/**
 * Alarm reporting by mail: a monitored node's alarms, polled by the report task, reach the SMTP
 * server of the report settings (GreenMail here) once each, and their clearing is reported once.
 */
class AlarmReportMailTest {
    /**
     * Port 0 with dynamicPort lets the server pick a free port when it starts; the port is read
     * back after start.
     */
    private final GreenMail mailServer = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());

    /**
     * Runs even when an assertion fails, so the port is not left bound.
     */
    @AfterEach
    void stop() {
        mailServer.stop();
    }

    @Test
    void alarmsAreMailedOnceAndTheirClearingIsMailed() throws Exception {
        // Must start before its port is read into the config.
        mailServer.start();
        DaoTestSupport db = new DaoTestSupport("AlarmReportMailTest");
        CloudServiceConfigDAOImpl configDao = new CloudServiceConfigDAOImpl();
        configDao.setCloudServiceConfigMapperDAO(db.mapper(ICloudServiceConfigDAO.class));
        CloudServiceConfigServiceImpl configService = new CloudServiceConfigServiceImpl();
        configService.setCloudServiceConfigDAO(configDao);
        NodeInfoDAOImpl nodeDao = new NodeInfoDAOImpl();
        nodeDao.setNodeInfoMapperDAO(db.mapper(INodeInfoDAO.class));
        NodeServiceImpl nodeService = new NodeServiceImpl();
        nodeService.setNodeInfoDAO(nodeDao);
        StaticApplicationContext context = new StaticApplicationContext();
        // Registered as named singletons, and the context is handed to ContextUtils so that bean
        // lookups through it reach these instances.
        context.getBeanFactory().registerSingleton("cloudServiceConfigService", configService);
        context.getBeanFactory().registerSingleton("nodeService", nodeService);
        new ContextUtils().setApplicationContext(context);

        // Reads the stored config, changes the mail fields, and writes the config back. SSL and
        // encryption are off so that plain SMTP reaches GreenMail.
        CloudServiceConfig config = configService.queryCloudServiceConfig();
        config.setSmtpServer("127.0.0.1");
        config.setSmtpPort(mailServer.getSmtp().getPort());
        config.setSslEnable(false);
        config.setEncryptEnable(false);
        config.setSendMail("inspection@localhost");
        config.setReceiveMail("ops@localhost");
        config.setCompanyName("Example Co");
        config.setMailReport(true);
        configService.updateCloudServiceConfig(config);

        List<AlarmInfoBean> active = new ArrayList<>();
        active.add(alarm());
        // Random per run, so the body check finds this run's value.
        String esn = "ESN-" + UUID.randomUUID();
        AlarmReportBase task = new AlarmReportBase(new String[] {"ManageOne", "env1", "127.0.0.1", "", esn, "", ""}) {
            @Override
            protected List<AlarmInfoBean> getActiveAlarmList() {
                // Returns a copy on each poll, so clearing the test's list changes only what later
                // polls see.
                return new ArrayList<>(active);
            }
        };

        task.run();
        // A second poll with the same alarm must not send another mail.
        task.run();
        // getReceivedMessages returns every mail received so far, so the count is cumulative: 1
        // here and 2 after the restore.
        MimeMessage[] mails = mailServer.getReceivedMessages();
        assertEquals(1, mails.length);
        assertTrue(mails[0].getSubject().contains("has a Critical fault"), mails[0].getSubject());
        String body = GreenMailUtil.getBody(mails[0]);
        assertTrue(body.contains("SN: " + esn) && body.contains("ID: 4001") && body.contains("Serial NO.: 17")
            && body.contains("Name: Disk full") && body.contains("Description of the fault: /var is 97% full"), body);

        // The alarm is missing from the next poll, which the task is expected to report as a
        // restore.
        active.clear();
        task.run();
        mails = mailServer.getReceivedMessages();
        assertEquals(2, mails.length);
        assertTrue(mails[1].getSubject().contains("alarm restore"), mails[1].getSubject());
        assertTrue(GreenMailUtil.getBody(mails[1]).contains("Inform Type:alarmrestore"));
    }

    /**
     * Severity 1 is expected to show as Critical in the subject. The ID, serial number, name and
     * fault description are checked in the body, while the time, handling and location are filled
     * but not checked.
     */
    private static AlarmInfoBean alarm() {
        AlarmInfoBean alarm = new AlarmInfoBean();
        alarm.setId("4001");
        alarm.setSn(17);
        alarm.setCompId("");
        alarm.setName("Disk full");
        alarm.setTime("2026-01-02 03:04:05");
        alarm.setSeverity(1);
        alarm.setDescOfFault("/var is 97% full");
        alarm.setHandle("Free space on /var");
        alarm.setLocation("node-1");
        return alarm;
    }
}
