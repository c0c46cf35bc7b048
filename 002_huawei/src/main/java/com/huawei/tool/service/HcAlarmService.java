/*
 * Stores the per-result parts of a health check: statistics, alarms, capacity results, health
 * results and IaaS-plus info. Each kind has insert and update for one record or a list, plus a
 * read by result ID. Most kinds also have delete and clear operations, and every write reports
 * success as a boolean.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.healthcheck.HcIaasPlucInfo;
import com.huawei.tool.entities.healthcheck.HcServiceAlarmResult;
import com.huawei.tool.entities.healthcheck.HcServiceCapacityResult;
import com.huawei.tool.entities.healthcheck.HcServiceHealthResult;
import com.huawei.tool.entities.healthcheck.HcServiceStatisticsInfo;

import java.util.List;

public interface HcAlarmService {
    boolean insertStatisticsInfo(HcServiceStatisticsInfo hcStatisticsInfo);

    boolean updateStatisticsInfo(HcServiceStatisticsInfo hcStatisticsInfo);

    boolean insertStatisticsInfoList(List<HcServiceStatisticsInfo> hcStatisticsInfos);

    public boolean updateStatisticsInfoList(List<HcServiceStatisticsInfo> hcStatisticsInfos);

    /**
     * Records are grouped by a result ID, the same key the alarm, capacity, health and IaaS-plus
     * reads take.
     */
    List<HcServiceStatisticsInfo> getStatisticsInfoList(Long resultId);

    boolean deleteStatisticsInfo(HcServiceStatisticsInfo hcStatisticsInfo);

    boolean deleteStatisticsInfoList(List<HcServiceStatisticsInfo> hcStatisticsInfos);

    /**
     * The clear methods take no arguments, unlike the deletes, which name the records to remove.
     */
    boolean clearStatisticsInfo();

    boolean insertAlarm(HcServiceAlarmResult hcAlarm);

    boolean updateAlarm(HcServiceAlarmResult hcAlarm);

    boolean insertAlarmList(List<HcServiceAlarmResult> hcAlarms);

    boolean updateAlarmList(List<HcServiceAlarmResult> hcAlarms);

    boolean deleteAlarm(HcServiceAlarmResult hcAlarm);

    boolean deleteAlarmList(List<HcServiceAlarmResult> hcAlarms);

    boolean clearAlarm();

    List<HcServiceAlarmResult> getAlarmList(Long resultId);

    boolean insertCapacityResult(HcServiceCapacityResult hcCapacityResult);

    boolean updateCapacityResult(HcServiceCapacityResult hcCapacityResult);

    boolean insertCapacityResultList(List<HcServiceCapacityResult> hcCapacityResults);

    public boolean updateCapacityResultList(List<HcServiceCapacityResult> hcCapacityResults);

    List<HcServiceCapacityResult> getCapacityResultList(Long resultId);

    boolean deleteCapacityResult(HcServiceCapacityResult hcCapacityResult);

    boolean deleteCapacityResultList(List<HcServiceCapacityResult> hcCapacityResults);

    boolean clearCapacityResult();

    boolean insertHealthResult(HcServiceHealthResult hcHealthResult);

    boolean updateHealthResult(HcServiceHealthResult hcHealthResult);

    boolean insertHealthResultList(List<HcServiceHealthResult> hcHealthResults);

    boolean updateHealthResultList(List<HcServiceHealthResult> hcHealthResults);

    /**
     * Health results have no single-record delete, only this list form.
     */
    boolean deleteHealthList(List<HcServiceHealthResult> hcHealthResults);

    List<HcServiceHealthResult> getHealthResultList(Long resultId);

    boolean insertIaasPlusInfo(HcIaasPlucInfo hcIaasPlucInfo);

    boolean updateIaasPlusInfo(HcIaasPlucInfo hcIaasPlucInfo);

    boolean insertIaasPlusInfoList(List<HcIaasPlucInfo> hcIaasPlucInfos);

    boolean updateIaasPlusInfoList(List<HcIaasPlucInfo> hcIaasPlucInfos);

    /**
     * IaaS-plus info is read with a query method rather than a get method, and it has no delete or
     * clear of its own.
     */
    List<HcIaasPlucInfo> queryIaasPlusInfoList(Long resultId);

    boolean clearHealthResult();

    /**
     * An argument-free clear that stands apart from the four per-kind clear methods.
     */
    boolean clear();
}
