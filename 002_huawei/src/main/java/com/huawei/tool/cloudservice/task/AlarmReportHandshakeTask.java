/*
 * Timer task that, on each run, reads the cloud-service configuration from a Spring bean and mails
 * a handshake message through AlarmReportMailSender. run stores the configuration in the config
 * field before building the subject and body, and every helper reads that field, so the helpers
 * may only be called after run has set it. The body joins three sections with CRLF: mail info
 * (client ID, inform type, software version and the interval), customer info with the decrypted
 * contact list, and one block per monitored device with its version looked up through NodeService.
 * Each section picks Chinese or English labels from the current I18NLocales language.
 */
package com.huawei.tool.cloudservice.task;

import com.huawei.tool.cloudservice.AlarmReportMailSender;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.entities.CloudServiceConfig;
import com.huawei.tool.service.CloudServiceConfigService;
import com.huawei.tool.service.NodeService;

import java.util.Locale;
import java.util.TimerTask;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 告警上报握手定时任务
 * 
 */
public class AlarmReportHandshakeTask extends TimerTask
{
    private static final Logger LOGGER = Logger.getLogger(AlarmReportHandshakeTask.class.getName());

    private static final String INFORM_TYPE = "handshaking";

    private static final String WRAP = "\r\n";

    private static final int DOMAIN = 3;

    private long handshakeIntervalInMilliSeconds;

    private CloudServiceConfig config;

    /**
     * The interval is only written into the mail body as a raw millisecond number; this class does
     * not schedule itself.
     */
    public AlarmReportHandshakeTask(long handshakeIntervalInMilliSeconds)
    {
        this.handshakeIntervalInMilliSeconds = handshakeIntervalInMilliSeconds;
    }

    @Override
    public void run()
    {
        // 查询云服务配置信息
        CloudServiceConfigService cloudServiceConfigService = (CloudServiceConfigService) SpringHelper.getBean("cloudServiceConfigService");
        // Queried on every run rather than cached, so the mail reflects the configuration at the
        // time of this handshake.
        config = cloudServiceConfigService.queryCloudServiceConfig();

        if (config == null)
        {
            LOGGER.error("AlarmReportConfig not config.");
            // Returns without sending; the next timer run queries again.
            return;
        }

        try
        {
            String subject = getMailSubject(); // 获取主题信息
            String content = getMailContent(); // 获取邮件正文
            AlarmReportMailSender.sendMail(subject, content); // 发送握手邮件
        } catch (Exception e)
        {
            // Any exception while building or sending is only logged so run never throws; an
            // uncaught exception in a TimerTask would end the Timer thread and stop all later
            // handshakes.
            LOGGER.error(e, e);
        }
    }

    /**
     * 获取邮件主题
     * 
     */
    private String getMailSubject()
    {
        StringBuilder subject = new StringBuilder();
        // 获取i18N对象，判断当前传入语言环境
        Locale locLanguage = I18NLocales.getInstance().getCurrent();
        // Only a locale whose language is exactly zh gets Chinese text; every other language falls
        // back to English.
        if (locLanguage.getLanguage().equals("zh"))
        {
            subject.append("【FusionCare】").append(config.getCompanyName()).append("局点，").append("FusionCare运行中。");
        } else
        {
            subject.append("[FusionCare] ").append(config.getCompanyName()).append("Customer site, ").append(" the FusionCare is running.");
        }
        return subject.toString();
    }

    /**
     * 获取邮件正文内容
     * 
     */
    private String getMailContent()
    {
        // 正文内容
        StringBuilder content = new StringBuilder();
        // Section order is fixed: mail info, customer info, then devices, each pair separated by
        // one extra CRLF.
        content.append(getMailInfo()).append(WRAP).append(getCustomerInfo()).append(WRAP).append(getDeviceInfo());
        return content.toString();
    }

    /* 获取邮件基本信息 */
    private String getMailInfo()
    {
        StringBuilder msg = new StringBuilder();
        // 获取i18N对象，判断当前传入语言环境
        Locale locLanguage = I18NLocales.getInstance().getCurrent();
        if (locLanguage.getLanguage().equals("zh"))
        {
            msg.append("局点ID：").append(config.getClientID()).append(WRAP).append("邮件类型：").append(INFORM_TYPE).append(WRAP).append("软件版本：").append("SmartKit 24.0.0").append(WRAP).append("握手时间间隔：")
                    .append(handshakeIntervalInMilliSeconds).append(WRAP);
        } else
        {
            msg.append("Client ID:").append(config.getClientID()).append(WRAP).append("Inform Type:").append(INFORM_TYPE).append(WRAP).append("Software Version:").append("SmartKit 24.0.0").append(WRAP)
                    .append("Handshake Interval:").append(handshakeIntervalInMilliSeconds).append(WRAP);
        }
        return msg.toString();
    }

    /* 获取客户信息 */
    private String getCustomerInfo()
    {
        StringBuilder msg = new StringBuilder();
        // 获取i18N对象，判断当前传入语言环境
        Locale locLanguage = I18NLocales.getInstance().getCurrent();
        // The stored contact list is normally AES-encrypted; if decryption throws, the stored text
        // is used as is. A null or empty stored value leaves contacts null, so no contact lines
        // are added.
        String oldContacts = config.getContactList();
        String contacts = null;
        if (StringUtils.isNotEmpty(oldContacts))
        {
            try
            {
                contacts = AES128.dencrytorAesNew(oldContacts);
            } catch (Exception e)
            {
                LOGGER.info("contactList is imported from 500 or earlier!");
                contacts = oldContacts;
            }
        }
        if (locLanguage.getLanguage().equals("zh"))
        {
            msg.append("客户名称：").append(config.getCompanyName()).append(WRAP).append("设备所在地：").append(config.getSiteName()).append(WRAP).append("国家或地区：").append(config.getRegion()).append(WRAP)
                    .append("时区：").append(config.getTimeZone()).append(WRAP).append("时区转换：").append(true).append(WRAP);
            if (contacts != null && !contacts.isEmpty())
            {
                // Contacts are separated by '#' and each must have five '|'-separated fields; the
                // -1 limit keeps trailing empty fields, so "a|b|c|d|" still gives five elements
                // with an empty email, while an entry with four or six fields is skipped.
                String[] contactArray = contacts.split("#");
                for (String strContact : contactArray)
                {
                    String[] contactInfo = strContact.split("\\|", -1);
                    if (contactInfo.length == 5)
                    {
                        // Fields are printed in the order 1, 0, 2, 3, 4, and the description is
                        // always the fixed text 1.
                        msg.append(WRAP).append("客户联系人姓名：").append(contactInfo[1]).append(WRAP).append("客户联系人姓：").append(contactInfo[0]).append(WRAP).append("手机国家码：").append(contactInfo[2]).append(WRAP)
                                .append("电话：").append(contactInfo[3]).append(WRAP).append("邮箱：").append(contactInfo[4]).append(WRAP).append("描述：1").append(WRAP);
                    }
                }
            }
        } else
        {
            msg.append("Customer Site:").append(config.getCompanyName()).append(WRAP).append("Device Location:").append(config.getSiteName()).append(WRAP).append("Country or Region:")
                    .append(config.getRegion()).append(WRAP).append("Time Zone:").append(config.getTimeZone()).append(WRAP).append("Convert Time:").append(true).append(WRAP);
            if (contacts != null && !contacts.isEmpty())
            {
                String[] contactArray = contacts.split("#");
                for (String strContact : contactArray)
                {
                    String[] contactInfo = strContact.split("\\|", -1);
                    if (contactInfo.length == 5)
                    {
                        // Same field order and fixed description as the Chinese branch, with
                        // English labels.
                        msg.append(WRAP).append("Customer Contact:").append(contactInfo[1]).append(WRAP).append("Customer FirstName:").append(contactInfo[0]).append(WRAP).append("Phone Country Code:")
                                .append(contactInfo[2]).append(WRAP).append("Phone:").append(contactInfo[3]).append(WRAP).append("Email:").append(contactInfo[4]).append(WRAP).append("Description:1")
                                .append(WRAP);
                    }
                }
            }
        }
        return msg.toString();
    }

    /* 获取设备信息 */
    private String getDeviceInfo()
    {
        StringBuilder msg = new StringBuilder();
        // 获取i18N对象，判断当前传入语言环境
        Locale locLanguage = I18NLocales.getInstance().getCurrent();
        // 获取监控设备列表
        String monitors = config.getMonitorList();
        if (!(monitors == null) && !(monitors.isEmpty()))
        {
            // 循环分割的 #设备#，对监控设备进行遍历
            String[] monitorArray = monitors.split("#");
            for (String strMonitor : monitorArray)
            {
                // Each monitor entry must split into exactly seven '|' fields (trailing empties
                // kept by -1); index 0 is the device type, indices 1 and 2 together with the type
                // key the version lookup, and index 4 is printed as the serial number.
                String[] monitorInfo = strMonitor.split("\\|", -1);
                if (monitorInfo.length != 7)
                {
                    continue;
                }
                // Devices of the built-in type skip the NodeService lookup and print an empty
                // version; for other types an empty or null lookup result also becomes an empty
                // string.
                String version = "";
                // 如果设备类型不是ManageOne内置设备，则查找设备版本
                if (!monitorInfo[0].equals("ManageOne"))
                {
                    NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
                    version = nodeService.queryNodeVersion(monitorInfo[1], monitorInfo[0], monitorInfo[2]);
                    version = ObjectUtils.isEmpty(version) ? "" : version;
                }
                if (locLanguage.getLanguage().equals("zh"))
                {
                    // Every device block ends with two CRLFs, leaving a blank line between
                    // devices.
                    msg.append("设备名称：").append(WRAP).append("设备型号：").append(monitorInfo[0]).append(WRAP).append("设备版本：").append(version).append(WRAP).append("序列号：").append(monitorInfo[4]).append(WRAP)
                            .append("领域：").append(DOMAIN).append(WRAP).append(WRAP);
                } else
                {
                    msg.append("Device Name:").append(WRAP).append("Device Type:").append(monitorInfo[0]).append(WRAP).append("Version:").append(version).append(WRAP).append("SN:").append(monitorInfo[4])
                            .append(WRAP).append("Domain:").append(DOMAIN).append(WRAP).append(WRAP);
                }
            }
        }
        // Strips only the final CRLF: one device ending "...Domain:3\r\n\r\n" becomes
        // "...Domain:3\r\n". With no valid device the builder is empty, shorter than CRLF, and
        // returned as is, which keeps the substring end from going negative.
        if (msg.length() < WRAP.length())
        {
            return msg.toString();
        }
        // 删除最后一个换行
        return msg.substring(0, msg.length() - WRAP.length());
    }
}
