/*
 * Runs as a timer task that collects one device's active alarms, compares them with the alarm keys
 * already reported for that device's ESN, and reports the difference by mail and/or HTTP. Each run
 * reloads the config and calls the subclass's getActiveAlarmList. It then builds "sn&compId" keys
 * and derives two lists: alarms not yet reported, and cached keys no longer active, which become
 * restore alarms. sendAlarm mails a localized subject and body, updating the per-ESN key cache
 * only on mail success, and queues an AlarmReportData for the HTTP task.
 */
package com.huawei.tool.cloudservice;

import com.huawei.tool.bean.AlarmInfoBean;
import com.huawei.tool.cloudservice.alarm.AlarmSerialNoSupport;
import com.huawei.tool.cloudservice.task.AlarmReportHttpTask;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.meta.AlarmEnum;
import com.huawei.tool.common.rest.OCRestUtil;
import com.huawei.tool.common.rest.factory.OCRestUtilFactory;
import com.huawei.tool.entities.CloudServiceConfig;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.service.CloudServiceConfigService;
import com.huawei.tool.service.NodeService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.TimeZone;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <Description>告警上报基类<br>
 * 
 */
public abstract class AlarmReportBase extends TimerTask {
    private static final Logger LOGGER = Logger.getLogger(AlarmReportBase.class.getName());
    
    /*
     * 告警类型
     */
    private static final String INFORM_TYPE = "alarmmonitor";
    
    /*
     * 告警恢复类型
     */
    private static final String RESRORE_INFORM_TYPE = "alarmrestore";

    private static final String WRAP = "\r\n";

    /**
     * 领域ID
     */
    private static final int DOMAIN = 3;

    /*
     * 流水号，部件ID合并时的分隔符
     */
    private static final String ALARM_SERIALNO_SIGN = "&";

    /**
     * Supplies the ESN used as the cache key, plus the product name, version, environment and site
     * used in mail text and in the version lookup.
     */
    protected MonitorNode monitorNode;// 上报节点
    
    /**
     * Set on each run to abnormal when alarm collection returns null or throws, and to normal
     * otherwise; a run that stops for missing config leaves it unchanged.
     */
    protected String monitorStatus;// 上报节点的状态 normal|abnormal
    /**
     * Reloaded at the start of each run; sendAlarm and the mail builders read it, so they only
     * work after run has set it.
     */
    protected CloudServiceConfig config;// 邮件配置信息
    protected List<AlarmInfoBean> activeAlarmList;// 活动告警

    /* 构造函数 
     * @param monitorInfo
     *   上报节点信息
     */
    public AlarmReportBase(String[] monitorInfo) {
        // Starts as normal so getMonitorStatus has a value before the first run.
        this.monitorStatus = "normal";
        this.activeAlarmList = new ArrayList<>();
        this.monitorNode = new MonitorNode(monitorInfo);
    }

    public String getMonitorStatus() {
        return this.monitorStatus;
    }

    @Override
    public void run() {
        List<String> newSerialNos;
        List<AlarmInfoBean> newActiveAlarmList = null;

        // Config is fetched on every run, so changes to the mail or HTTP switches take effect on
        // the next tick; with no config the run ends before collecting anything.
        CloudServiceConfigService cloudServiceConfigService = (CloudServiceConfigService) SpringHelper
                .getBean("cloudServiceConfigService");
        this.config = cloudServiceConfigService.queryCloudServiceConfig();
        if (null == config) {
            LOGGER.error("AlarmReportConfig not config.");
            return;
        }

        /*
         * 采集活动告警
         */
        try {
            // Any exception from the subclass is logged and leaves the list null, which is treated
            // like a null return: the device is marked abnormal.
            newActiveAlarmList = getActiveAlarmList();
        } catch (Exception e) {
            LOGGER.error(e, e);
        }
        LOGGER.debug(LogUtil.logForging("newActiveAlarmList: " + newActiveAlarmList));

        /*
         * 没有获得活动告警，认为设备故障断连
         */
        List<AlarmInfoBean> restoreAlarms;
        List<String> waitDelSerialNoes;
        List<AlarmInfoBean> alarms;
        List<String> waitAddSerialNoes;
        // An abnormal run sends nothing, so the cache is left as is and no restore alarms are
        // produced for a device that could not be read.
        if (null == newActiveAlarmList) {
            this.monitorStatus = "abnormal";
        } else {
            this.monitorStatus = "normal";

            /*
             * 根据获得活动告警列表生成流水号和部件ID组成的列表，方便与原有列表作比较
             */
            List<String> cacheSerialNos = AlarmSerialNoSupport.getInstance().getSerialNoes(this.monitorNode.getEsn());
            newSerialNos = getAlarmsSerialNoes(newActiveAlarmList);

            /*
             * 获取需要恢复的告警
             */
            restoreAlarms = getRestoreAlarm(cacheSerialNos, newActiveAlarmList, newSerialNos);
            waitDelSerialNoes = getAlarmsSerialNoes(restoreAlarms);

            /*
             * 获取需要新上报告警
             */
            alarms = getAlarm(cacheSerialNos, newActiveAlarmList, newSerialNos);
            waitAddSerialNoes = getAlarmsSerialNoes(alarms);

            /*
             * 新的告警列表发送上报线程
             */
            sendAlarm(alarms, waitAddSerialNoes, false);
            sendAlarm(restoreAlarms, waitDelSerialNoes, true);
        }
    }

    /**
     * 
     * 新的告警列表发送上报线程
     * 
     * @param alarmInfos
     *            要发送的告警列表
     * @param serialNoes
     *            本次告警流水号列表
     * @param restoreAlarm
     *            是否添加InformType为动态告警恢复
     */
    private void sendAlarm(List<AlarmInfoBean> alarmInfos, List<String> serialNoes, boolean restoreAlarm) {
        if (null == alarmInfos || alarmInfos.isEmpty()) {
            return;
        }

        /*
         * 邮件启动，则上报邮件
         */
        if (this.config.getMailReport()) {

            /*
             * 得到邮件名称和邮件内容
             */
            String subject = getMailSubject(alarmInfos, restoreAlarm);
            String content = getMailContent(alarmInfos, restoreAlarm);

            /*
             * 发送邮件
             */
            boolean successMail = AlarmReportMailSender.sendMail(subject, content);
            // Only a successful mail updates the key cache; after a failed mail the keys stay as
            // they were, so the same new or restored alarms are found again on the next run.
            if (successMail) {
                /*
                 * 原有活动告警列表修改为本次活动告警列表
                 */
                updateFileCacheAlarms(serialNoes, restoreAlarm);
            }
        }

        /*
         * http上报启动，上报HTTP
         */
        if (this.config.getHttpReport()) {

            // AlarmReportData copies the alarm list but keeps this key list as passed.
            AlarmReportData data = new AlarmReportData(this.monitorNode.getEsn(), alarmInfos, restoreAlarm, serialNoes);
            AlarmReportHttpTask.getInstance().pushAlarmReportData(data);
        }
    }

    /**
     * 
     * 更新缓存中的告警流水号<br>
     * 
     * @param serialNoes
     *            本次告警流水号列表
     * @param restoreAlarm
     *            是否动态告警恢复
     */
    private void updateFileCacheAlarms(List<String> serialNoes, boolean restoreAlarm) {
        // Restores remove keys and new alarms add them, keeping the cache in step with what was
        // last mailed.
        if (restoreAlarm) {
            AlarmSerialNoSupport.getInstance().removeSerialNoes(this.monitorNode.getEsn(), serialNoes);
        } else {
            AlarmSerialNoSupport.getInstance().addSerialNo(this.monitorNode.getEsn(), serialNoes);
        }
    }

    /**
     * 
     * 根据流水号+部件ID获取告警流水号列表，用于和上次上报告警流水号做比较<br>
     * 
     * @param newAlarmInfos
     *            新的活动告警信息列表
     * @return 新的活动告警流水号列表
     */
    private List<String> getAlarmsSerialNoes(List<AlarmInfoBean> newAlarmInfos) {
        // One key per alarm, in list order, with duplicates kept.
        List<String> newSerialNoesList = new ArrayList<>();
        for (AlarmInfoBean alarmInfoBean : newAlarmInfos) {
            newSerialNoesList.add(alarmInfoBean.getSn() + ALARM_SERIALNO_SIGN + alarmInfoBean.getCompId());
        }
        return newSerialNoesList;
    }

    /**
     * 
     * 获取需要恢复的告警<br>
     * 
     * @param csSerialNoes
     *            缓存中已上报的告警流水号列表
     * @param newAlarmInfos
     *            本次获取的活动告警列表
     * @param newSerialNoesList
     *            本次获取的告警流水号列表
     * @return 本次待恢复的告警
     */
    private List<AlarmInfoBean> getRestoreAlarm(List<String> csSerialNoes, List<AlarmInfoBean> newAlarmInfos,
            List<String> newSerialNoesList) {
        List<AlarmInfoBean> restoreAlarmList = new ArrayList<>();
        for (String serialNo : csSerialNoes) {
            if (!newSerialNoesList.contains(serialNo)) {
                // Restore entries carry only sn and compId, with a fixed severity; the text fields
                // are emptied, so the mail body shows blanks for them.
                AlarmInfoBean alarmBean = new AlarmInfoBean();
                alarmBean.setRestoreAlarm(true);
                alarmBean.setDescOfFault("");
                alarmBean.setHandle("");
                alarmBean.setId("");
                alarmBean.setName("");
                alarmBean.setTime("");
                // 恢复告警忽略等级
                alarmBean.setSeverity(AlarmEnum.WARNING.alarmLevel());
                // The -1 limit keeps a trailing empty part, so "12&" gives compId "" instead of
                // failing on strs[1]. A compId containing & is cut at that sign. A non-numeric
                // first part throws NumberFormatException, which run does not catch.
                String[] strs = serialNo.split(ALARM_SERIALNO_SIGN, -1);
                alarmBean.setSn(Integer.parseInt(strs[0]));
                alarmBean.setCompId(strs[1]);
                restoreAlarmList.add(alarmBean);
            }
        }
        return restoreAlarmList;
    }

    /**
     * 
     * 根据当前告警信息，获取需要新上报的告警信息列表<br>
     * 
     * @param csSerialNoes
     *            缓存中已上报的告警流水号列表
     * @param newAlarmInfos
     *            本次获取的活动告警列表
     * @param newSerialNoesList
     *            本次获取的告警流水号列表
     * @return 本次需新上报的告警
     */
    private List<AlarmInfoBean> getAlarm(List<String> csSerialNoes, List<AlarmInfoBean> newAlarmInfos,
            List<String> newSerialNoesList) {
        List<AlarmInfoBean> alarmList = new ArrayList<>();
        for (AlarmInfoBean alarmInfoBean : newAlarmInfos) {

            // The key is built the same way as in getAlarmsSerialNoes so that it matches cached
            // entries.
            if (!csSerialNoes.contains(alarmInfoBean.getSn() + ALARM_SERIALNO_SIGN + alarmInfoBean.getCompId())) {

                alarmList.add(alarmInfoBean);
            }
        }
        return alarmList;
    }

    /**
     * 
     * 得到邮件主题<br>
     * 
     * @param needsentAlarmInfoBean
     *            本次新检测到的活动告警列表
     * @param restorealarm
     *            是否动态告警恢复
     * @return 邮件主题
     */
    private String getMailSubject(List<AlarmInfoBean> needsentAlarmInfoBean, boolean restorealarm) {

        StringBuilder subject = new StringBuilder();
        // A smaller level number counts as more severe here. The level only moves when an alarm's
        // severity is below the current one, starting from WARNING. The scan stops early once it
        // reaches CRITICAL's level. Restore subjects keep WARNING but never print it.
        AlarmEnum highestAlarm = AlarmEnum.WARNING;

        /* 获取本次故障的最高级 */
        if (!restorealarm) {
            for (AlarmInfoBean alarm : needsentAlarmInfoBean) {
                if (highestAlarm.alarmLevel() > alarm.getSeverity()) {
                    highestAlarm = AlarmEnum.getAlarm(alarm.getSeverity());
                    if (highestAlarm.alarmLevel() == AlarmEnum.CRITICAL.alarmLevel()) {
                        break;
                    }
                }
            }
        }

        // Only the language zh selects Chinese text; every other language gets English.
        Locale locLanguage = I18NLocales.getInstance().getCurrent();
        if (locLanguage.getLanguage().equals("zh")) {
            subject.append("【FusionCare】").append(this.config.getCompanyName()).append("设备")
                    .append(this.monitorNode.getProdName());
            if (!restorealarm) {
                subject.append("发生").append(highestAlarm.descZh()).append("故障。");
            } else {
                subject.append("有告警恢复");
            }
        } else {
            subject.append("[FusionCare] In customer site").append(this.config.getCompanyName()).append(", device ");
            if (!restorealarm) {
                subject.append(this.monitorNode.getProdName()).append(" has a ").append(highestAlarm.descEn())
                        .append(" fault.");
            } else {
                subject.append(this.monitorNode.getProdName()).append("hava alarm restore");
            }
        }
        return subject.toString();
    }

    /**
     * 
     * 得到邮件内容<br>
     * 
     * @param needsentAlarmInfos
     *            告警列表
     * @param restorealarm
     *            是否动态告警恢复
     * @return 邮件内容
     */
    private String getMailContent(List<AlarmInfoBean> needsentAlarmInfos, boolean restorealarm) {
        StringBuilder content = new StringBuilder();
        // The body is the inform header, then the device block, then one block per alarm, joined
        // by CRLF.
        content.append(getMailInfo(restorealarm)).append(WRAP).append(getDeviceInfo()).append(WRAP)
                .append(getAlarmInfo(needsentAlarmInfos));
        return content.toString();
    }

    /**
     * 
     * 得到邮件标题信息<br>
     * 
     * @param restorealarm
     *            是否动态告警恢复
     * @return 邮件标题信息，包括局点ID、通知类型等信息
     */
    private String getMailInfo(boolean restorealarm) {
        StringBuilder msg = new StringBuilder();
        Locale locLanguage = I18NLocales.getInstance().getCurrent();
        if (locLanguage.getLanguage().equals("zh")) {
            // append returns the same builder, so zhbeforemsg and msg are one object, and
            // everything appended through it ends up in msg.
            StringBuilder zhbeforemsg = msg.append("局点ID：").append(this.config.getClientID()).append("\r\n")
                    .append("邮件类型：");
            StringBuilder enbeforemsg = new StringBuilder();
            enbeforemsg.append("\r\n").append("软件版本：").append("SmartKit 24.0.0").append("\r\n");
            if (!restorealarm) {
                // The inform type names the mail kind: alarmmonitor for new alarms, alarmrestore
                // for restores.
                zhbeforemsg.append(INFORM_TYPE).append(enbeforemsg);
            } else {
                zhbeforemsg.append(RESRORE_INFORM_TYPE).append(enbeforemsg);
            }
        } else {
            StringBuilder beforemsg = msg.append("Client ID:").append(this.config.getClientID()).append("\r\n")
                    .append("Inform Type:");
            StringBuilder endmsg = new StringBuilder();
            endmsg.append("\r\n").append("Software Version:").append("SmartKit 24.0.0").append("\r\n");
            if (!restorealarm) {
                beforemsg.append(INFORM_TYPE).append(endmsg);
            } else {
                beforemsg.append(RESRORE_INFORM_TYPE).append(endmsg);
            }
        }
        return msg.toString();
    }

    /**
     * 
     * 得到邮件中设备的信息<br>
     * 
     * @return 设备的相关信息
     */
    private String getDeviceInfo() {
        StringBuilder msg = new StringBuilder();

        /*
         * 获取设备的软件版本号
         */
        String ver = this.monitorNode.getVersion();
        // When the node has no version, it is looked up by environment, product and site. An empty
        // string is used if none is found, so the mail never shows null.
        if (null == ver) {
            NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
            ver = nodeService.queryNodeVersion(this.monitorNode.getEnvName(), this.monitorNode.getProdName(),
                    this.monitorNode.getSiteId());
            if (null == ver) {
                ver = "";
            }
        }

        Locale locLanguage = I18NLocales.getInstance().getCurrent();
        if (locLanguage.getLanguage().equals("zh")) {
            // The device name label is written with no value, and the domain is the fixed constant
            // DOMAIN.
            msg.append("设备名称：").append(WRAP).append("序列号：").append(this.monitorNode.getEsn()).append(WRAP)
                    .append("设备型号：").append(this.monitorNode.getProdName()).append(WRAP).append("设备版本：").append(ver)
                    .append(WRAP).append("领域：").append(DOMAIN).append(WRAP);
        } else {
            msg.append("Device Name: ").append(WRAP).append("SN: ").append(this.monitorNode.getEsn()).append(WRAP)
                    .append("Device Type:").append(this.monitorNode.getProdName()).append(WRAP).append("Version: ")
                    .append(ver).append(WRAP).append("Domain: ").append(DOMAIN).append(WRAP);
        }
        return msg.toString();
    }

    /**
     * 
     * 得到邮件中告警的信息<br>
     * 
     * @param needsentAlarmInfos
     *            本次待上报的告警列表
     * @return 告警的所有信息
     */
    private String getAlarmInfo(List<AlarmInfoBean> needsentAlarmInfos) {
        StringBuilder msg = new StringBuilder();
        Locale locLanguage = I18NLocales.getInstance().getCurrent();
        if (locLanguage.getLanguage().equals("zh")) {

            for (AlarmInfoBean alarm : needsentAlarmInfos) {
                // Each alarm block ends with two CRLFs, leaving a blank line between alarms.
                msg.append("ID：").append(alarm.getId()).append(WRAP).append("流水号：").append(alarm.getSn()).append(WRAP)
                        .append("名称：").append(alarm.getName()).append(WRAP).append("时间：").append(alarm.getTime())
                        .append(WRAP).append("级别：").append(AlarmEnum.getAlarm(alarm.getSeverity()).descZh()).append(WRAP)
                        .append("故障描述：").append(alarm.getDescOfFault()).append(WRAP).append("处理措施：")
                        .append(alarm.getHandle()).append(WRAP).append("定位信息：").append(alarm.getLocation()).append(WRAP)
                        .append(WRAP);
            }
        } else {

            for (AlarmInfoBean alarm : needsentAlarmInfos) {
                msg.append("ID: ").append(alarm.getId()).append(WRAP).append("Serial NO.: ").append(alarm.getSn())
                        .append(WRAP).append("Name: ").append(alarm.getName()).append(WRAP).append("Time: ")
                        .append(alarm.getTime()).append(WRAP).append("Severity: ")
                        .append(AlarmEnum.getAlarm(alarm.getSeverity()).descEn()).append(WRAP)
                        .append("Description of the fault: ").append(alarm.getDescOfFault()).append(WRAP)
                        .append("Handling procedures: ").append(alarm.getHandle()).append(WRAP).append("location：")
                        .append(alarm.getLocation()).append(WRAP).append(WRAP);
            }
        }
        // Drops the final CRLF so the body ends with a single line break. This needs at least one
        // alarm, which sendAlarm's empty check ensures; with none, the end index would be
        // negative.
        return msg.substring(0, msg.length() - WRAP.length());
    }

    /**
     * 
     * 获取告警信息，子类实现，主要用于采集<br>
     * 
     * @return 告警信息列表
     */
    protected abstract List<AlarmInfoBean> getActiveAlarmList();

    /**
     * 
     * 采集OC节点告警信息<br>
     * 
     * @param alarmInfoBeanList
     *            采集到的告警信息追加到此列表
     * @param language
     *            语言
     * @param productName
     *            产品名称
     * @throws RestException
     *             restExcpeiton
     */
    protected void getAlarmListFromOc(List<AlarmInfoBean> alarmInfoBeanList, String language, String productName)
            throws RestException {
        // With no REST helper for the language, the list is left unchanged and no error is raised.
        Optional<OCRestUtil> ocRestUtilOptional = OCRestUtilFactory.createOcRestUtil(language);
        if (!ocRestUtilOptional.isPresent()) {
            return;
        }
        OCRestUtil ocRestUtil = ocRestUtilOptional.get();
        String token = ocRestUtil.getAuthenToken();
        JSONArray alarmInfo = ocRestUtil.getAlarmInfo(token, productName);
        // Times are formatted in UTC; format treats the long read from occurUtc as milliseconds
        // since the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        sdf.setTimeZone(timeZone);

        // A null array adds nothing. A missing key makes getString, getInt or getLong throw
        // JSONException, which leaves the loop and the method; alarms added before it stay in the
        // list.
        Optional.ofNullable(alarmInfo).ifPresent(item -> item.forEach((json) -> {
            AlarmInfoBean alarmInfoBean = new AlarmInfoBean();
            JSONObject jsonObj = (JSONObject) json;
            alarmInfoBean.setId(jsonObj.getString("alarmId"));
            alarmInfoBean.setSn(jsonObj.getInt("csn"));
            alarmInfoBean.setName(jsonObj.getString("alarmName"));
            alarmInfoBean.setTime(sdf.format(jsonObj.getLong("occurUtc")));
            alarmInfoBean.setSeverity(jsonObj.getInt("severity"));
            // Product name and additional information are joined with |, as are address and ME
            // name for the location.
            alarmInfoBean.setDescOfFault(
                    jsonObj.getString("productName") + "|" + jsonObj.getString("additionalInformation"));
            alarmInfoBean.setHandle(jsonObj.getString("probableCause"));
            alarmInfoBean.setLocation(jsonObj.getString("address") + "|" + jsonObj.getString("meName"));
            alarmInfoBeanList.add(alarmInfoBean);
        }));
    }
}
