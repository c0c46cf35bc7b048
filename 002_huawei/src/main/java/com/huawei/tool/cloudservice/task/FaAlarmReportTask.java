/*
 * Keeps an incremental copy of the active alarms, driven by alarm sync numbers. Each call first
 * asks FARestUtil for the current minimum and maximum sync number. If the maximum has not moved,
 * the inherited activeAlarmList is returned as is. The first call pulls the whole range in batches
 * and keeps only uncleared alarms. Later calls pull only the numbers after the last maximum,
 * adding new uncleared alarms and dropping cleared ones by serial number. maxSyncNo advances only
 * after a successful pass, so a failure returns null and the next call retries from the same
 * point.
 */
package com.huawei.tool.cloudservice.task;

import com.huawei.tool.bean.AlarmInfoBean;
import com.huawei.tool.cloudservice.AlarmReportBase;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.rest.FARestUtil;
import com.huawei.tool.common.rest.meta.pojo.AlarmInfo;
import com.huawei.tool.common.rest.meta.rsp.DescribeAlarmSyncNoRsp;
import com.huawei.tool.common.rest.meta.rsp.SyncAlarmRsp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.log4j.Logger;

/**
 * FA许多种类的告警同步接口
 *
 */
public class FaAlarmReportTask extends AlarmReportBase {
    private static final org.apache.log4j.Logger LOGGER = Logger.getLogger(FaAlarmReportTask.class.getName());
    /**
     * Highest sync number included in the last successful result, kept on this instance across
     * calls; -1 means no sync has succeeded yet and selects the full first-time fetch.
     */
    int maxSyncNo = -1;

    public FaAlarmReportTask(String[] monitorInfo) {
        super(monitorInfo);
    }

    /**
     * 获取active告警列表
     *
     * @return activeAlarmList
     */
    @Override
    protected List<AlarmInfoBean> getActiveAlarmList() {
        List<AlarmInfoBean> alarmInfoBeanList = null;
        try {
            FARestUtil faRest = new FARestUtil(monitorNode.getEnvName());
            DescribeAlarmSyncNoRsp alarmSyncNoRsp = faRest.describeAlarmSyncNo();
            if (alarmSyncNoRsp == null) {
                return null;
            }
            // An unchanged maximum means no alarm record was added or cleared since the last pass.
            if (maxSyncNo == alarmSyncNoRsp.getMaxSyncNo()) {
                // 如果当前最大告警ID与上次获取告警的最大ID一致，则认为告警无变化，直接返回现有的alarmList
                return activeAlarmList;
            }
            // Work on a copy so a failed batch leaves activeAlarmList untouched and can be
            // retried.
            alarmInfoBeanList = new ArrayList<>(activeAlarmList);
            //第一次同步告警
            if (maxSyncNo == -1) {
                // Both helpers return true on failure; returning null here skips the maxSyncNo
                // update below.
                if (firstSyncAlarm(alarmInfoBeanList, faRest, alarmSyncNoRsp)) return null;
            } else {
                // 非首次获取告警
                if (noFirstSyncAlarm(alarmInfoBeanList, faRest, alarmSyncNoRsp)) return null;
            }
            // Recorded last, so the stored number only covers ranges that were fully merged.
            maxSyncNo = alarmSyncNoRsp.getMaxSyncNo();
        } catch (Exception e) {
            LOGGER.error("getActiveAlarmList failed, exception: ", e);
            // maxSyncNo is unchanged here as well, so the next call repeats the same range.
            return null;
        }

        return alarmInfoBeanList;
    }

    /**
     * Splits [min, max] into 1000-number windows. For example, min 100 and max 2599 give cycle
     * 2497/1000... precisely (2599-100)/1000 = 2, so three requests: 100..1099, 1100..2099 and
     * 2100..2599. Min 5 and max 800 give cycle 0 and one request, 5..800. Returns true as soon as
     * any window fails, and then nothing is added to the caller's list.
     */
    private boolean firstSyncAlarm(List<AlarmInfoBean> alarmInfoBeanList, FARestUtil faRest, DescribeAlarmSyncNoRsp alarmSyncNoRsp) throws Exception {
        // 计算首次获取告警时需要分几批次
        int cycle = (alarmSyncNoRsp.getMaxSyncNo() - alarmSyncNoRsp.getMinSyncNo()) / 1000;

        SyncAlarmRsp alarmRsp = null;
        List<AlarmInfo> alarmInfoList = new ArrayList<>();
        // 分批次获取告警信息
        for (int i = 0; i < cycle + 1; i++) {
            if (i == 0) {
                // A range narrower than 1000 fits in one request bounded directly by the reported
                // maximum.
                if (cycle == 0) {
                    alarmRsp = faRest.syncAlarm(alarmSyncNoRsp.getMinSyncNo(), alarmSyncNoRsp.getMaxSyncNo());
                } else {
                    // With i = 0 this is min..min+999.
                    alarmRsp = faRest.syncAlarm(alarmSyncNoRsp.getMinSyncNo(), alarmSyncNoRsp.getMinSyncNo() + 1000 * i + 999);
                }
            } else if (i < cycle) {
                // Middle windows are full 1000-number slices.
                alarmRsp = faRest.syncAlarm(alarmSyncNoRsp.getMinSyncNo() + 1000 * i, alarmSyncNoRsp.getMinSyncNo() + 1000 * i + 999);
            } else {
                // The last window ends at the reported maximum, so the remainder past the final
                // full slice is covered.
                alarmRsp = faRest.syncAlarm(alarmSyncNoRsp.getMinSyncNo() + 1000 * i, alarmSyncNoRsp.getMaxSyncNo());
            }
            // A missing response or alarm list aborts the whole first sync instead of keeping a
            // partial set.
            if (alarmRsp == null || alarmRsp.getAlarmInfoList() == null) {
                LOGGER.error("execute syncAlarm failed.");
                return true;
            }
            alarmInfoList.addAll(alarmRsp.getAlarmInfoList());
        }

        // 将本次获取的未清除告警添加到现有的alarmList中，这里应该不会有重复的告警，所以不用判断是否已存在
        alarmInfoBeanList.addAll(alarmInfoList.stream().filter(m -> ObjectUtils.isEmpty(m.getClearTime())).map(this::getAlarmInfoBean).collect(Collectors.toList()));
        // false tells the caller the merge succeeded.
        return false;
    }

    /**
     * Requests only maxSyncNo+1 through the new maximum; for example, a last maximum of 2599 and a
     * new one of 2610 fetch 2600..2610. An alarm with a null clear time is appended. A cleared
     * alarm removes the first bean whose serial number matches, and the scan then stops. Here only
     * a null clear time counts as uncleared, while the first sync also treats an empty value as
     * uncleared.
     */
    private boolean noFirstSyncAlarm(List<AlarmInfoBean> alarmInfoBeanList, FARestUtil faRest, DescribeAlarmSyncNoRsp alarmSyncNoRsp) throws Exception {
        // 本次获取的alarmInfo
        SyncAlarmRsp alarmRsp = faRest.syncAlarm(maxSyncNo + 1, alarmSyncNoRsp.getMaxSyncNo());
        if (alarmRsp == null) {
            LOGGER.error("execute syncAlarm failed.");
            return true;
        }
        List<AlarmInfo> alarmInfoList = alarmRsp.getAlarmInfoList();
        // 遍历本次获取的alarmInfo，筛选出已清除和未清除告警
        // 未清除的告警添加到alarmList中
        // 已清除的告警判断是否在alarmList中，存在就移除
        for (AlarmInfo alarm : alarmInfoList) {
            if (alarm.getClearTime() == null) {
                alarmInfoBeanList.add(getAlarmInfoBean(alarm));
            } else {
                // An explicit Iterator is used so the match can be removed while walking the list.
                Iterator<AlarmInfoBean> it = alarmInfoBeanList.iterator();
                while (it.hasNext()) {
                    AlarmInfoBean bean = it.next();
                    if (bean.getSn() == alarm.getSerialNumber()) {
                        it.remove();
                        break;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Picks the "zh_CN" entries of the alarm's localized maps when the current locale language is
     * "zh", otherwise "en_US". The fault description joins the additional info and the cause with
     * an HTML line break. The same additional-info text also becomes the location.
     */
    private AlarmInfoBean getAlarmInfoBean(AlarmInfo alarm) {
        String name;
        StringBuilder descOfFault = new StringBuilder();
        String handle;
        String location;
        String language = I18NLocales.getInstance().getCurrent().getLanguage();
        if (language.equals("zh")) {
            name = alarm.getAlarmNameMap().get("zh_CN");
            descOfFault.append("故障定位信息：").append(alarm.getAdditionalInfoMap().get("zh_CN")).append("<br><span id='newline'></span>").append("告警原因：").append(alarm.getCauseMap().get("zh_CN"));
            handle = alarm.getUrlHelpMap().get("zh_CN");
            location = alarm.getAdditionalInfoMap().get("zh_CN");
        } else {
            name = alarm.getAlarmNameMap().get("en_US");
            descOfFault.append("Fault identify infomation: ").append(alarm.getAdditionalInfoMap().get("en_US")).append("<br><span id='newline'></span>").append("Cause: ").append(alarm.getCauseMap().get("en_US"));
            handle = alarm.getUrlHelpMap().get("en_US");
            location = alarm.getAdditionalInfoMap().get("en_US");
        }
        AlarmInfoBean bean = new AlarmInfoBean();
        bean.setId(alarm.getAlarmID());
        bean.setName(name);
        bean.setSn(alarm.getSerialNumber());
        bean.setSeverity(alarm.getSeverity());
        bean.setTime(alarm.getOccurTime());
        bean.setDescOfFault(descOfFault.toString());
        bean.setHandle(handle);
        bean.setLocation(location);
        return bean;
    }
}
