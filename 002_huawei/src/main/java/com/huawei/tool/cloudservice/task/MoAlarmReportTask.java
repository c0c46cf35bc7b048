/*
 * Collects the active alarms for the OC source through the shared getAlarmListFromOc routine in
 * AlarmReportBase, passing the locale-derived language and a fresh list for it to fill. It logs
 * the resulting count and returns null when that routine throws a RestException.
 */
package com.huawei.tool.cloudservice.task;

import com.huawei.tool.bean.AlarmInfoBean;
import com.huawei.tool.cloudservice.AlarmReportBase;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.exception.RestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MO许多种类的告警同步接口
 *
 */
public class MoAlarmReportTask extends AlarmReportBase {
    private static final Logger LOGGER = LoggerFactory.getLogger(MoAlarmReportTask.class);
    private static final int LIMIT = 100;

    public MoAlarmReportTask(String[] monitorInfo) {
        super(monitorInfo);
    }

    /**
     * 获取active告警列表
     *
     * @return activeAlarmList
     */
    @Override
    protected List<AlarmInfoBean> getActiveAlarmList() {
        LOGGER.info("get OC Active AlarmList");
        List<AlarmInfoBean> alarmInfoBeanList = new ArrayList<AlarmInfoBean>();
        Locale locLanguage = I18NLocales.getInstance().getCurrent();
        // The locale language "zh" selects "zh_CN", and anything else "en_US".
        String language = "zh_CN";
        if (!locLanguage.getLanguage().equals("zh")) {
            language = "en_US";
        }
        try {
            // Fills alarmInfoBeanList in place; its result is not used.
            getAlarmListFromOc(alarmInfoBeanList, language, "OC");
            LOGGER.info("The size of MO Alarm is: {}", alarmInfoBeanList.size());
            LOGGER.info("OC getActiveAlarmList end");
            return alarmInfoBeanList;
        } catch (RestException e) {
            LOGGER.error("Get MO alarm failed ", e);
            return null;
        }
    }
}
