/*
 * Wraps five DAOs (alarm results, health results, capacity results, statistics info and IaaS plus
 * info) behind one service, turning each DAO call into a boolean or a list. Most record kinds
 * follow the same pattern: single and batch insert, an update that inserts when the id is -1 and
 * otherwise calls saveOrUpdate, a list query built from a one-key parameter map, deletes, and a
 * truncate-based clear. The methods share no state beyond the injected DAOs, so calls need no
 * particular order. The getters and setters let the DAOs be read or replaced by hand instead of
 * only through Spring injection.
 */
package com.huawei.tool.service.impl;

import com.huawei.dao.IHcIaasPluInfoDAO;
import com.huawei.dao.IHcServiceAlarmDAO;
import com.huawei.dao.IHcServiceCapacityDAO;
import com.huawei.dao.IHcServiceHealthDAO;
import com.huawei.dao.IHcServiceStatisticsInfoDAO;
import com.huawei.tool.entities.healthcheck.HcIaasPlucInfo;
import com.huawei.tool.entities.healthcheck.HcServiceAlarmResult;
import com.huawei.tool.entities.healthcheck.HcServiceCapacityResult;
import com.huawei.tool.entities.healthcheck.HcServiceHealthResult;
import com.huawei.tool.entities.healthcheck.HcServiceStatisticsInfo;
import com.huawei.tool.service.HcAlarmService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 告警信息服务接口实现
 */
public class HcAlarmServiceImpl implements HcAlarmService {

    /**
     * Only insert, update and query methods log. The deletes, the clears and updateAlarm run
     * without writing a log line.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(HcAlarmServiceImpl.class);

    /**
     * Field injection fills each DAO when this class runs as a Spring bean. All five DAOs also
     * have setters at the end of the class, so they can be supplied another way.
     */
    @Autowired
    private IHcServiceAlarmDAO hcServiceAlarmDAO;

    @Autowired
    private IHcServiceHealthDAO hcServiceHealthDAO;

    @Autowired
    private IHcIaasPluInfoDAO hcIaasPluInfoDAO;

    @Autowired
    private IHcServiceCapacityDAO hcServiceCapacityDAO;

    @Autowired
    private IHcServiceStatisticsInfoDAO hcServiceStatisticsInfoDAO;

    @Override
    public boolean insertStatisticsInfo(HcServiceStatisticsInfo info) {
        LOGGER.info("insert alarm statistics info");
        // insert returns the affected row count, and any count above zero is reported as success.
        // Zero rows gives false rather than an exception.
        return hcServiceStatisticsInfoDAO.insert(info) > 0;
    }

    @Override
    public boolean updateStatisticsInfo(HcServiceStatisticsInfo info) {
        LOGGER.info("update alarm statistics info");
        // An id of -1 routes the record to insert, so the result reflects the row count. Any other
        // id goes to saveOrUpdate, whose outcome is not inspected, and true is returned.
        if (info.getId() == -1) {
            return hcServiceStatisticsInfoDAO.insert(info) > 0;
        }
        hcServiceStatisticsInfoDAO.saveOrUpdate(info);
        return true;
    }

    @Override
    public boolean insertStatisticsInfoList(List<HcServiceStatisticsInfo> infoList) {
        LOGGER.info("insert alarm statistics info list");
        // batchInsert's count is compared with zero, so true means at least one row was written,
        // not that every element of the list was.
        return hcServiceStatisticsInfoDAO.batchInsert(infoList) > 0;
    }

    @Override
    public boolean updateStatisticsInfoList(List<HcServiceStatisticsInfo> infoList) {
        LOGGER.info("update alarm statistics info list");
        // Same at-least-one-row rule as the batch insert, so a batch where only some rows were
        // written still returns true.
        return hcServiceStatisticsInfoDAO.batchSaveOrUpdate(infoList) > 0;
    }

    @Override
    public List<HcServiceStatisticsInfo> getStatisticsInfoList(Long taskId) {
        LOGGER.info("query alarm statistics info list by taskId : {}", taskId);
        // The DAO receives its filter through a map, with taskId as the key holding the value.
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("taskId", taskId);
        return hcServiceStatisticsInfoDAO.selectHcServiceStatisticsInfoListByTaskId(paramMap);
    }

    @Override
    public boolean deleteStatisticsInfo(HcServiceStatisticsInfo info) {
        // Success means the DAO deleted at least one row, so a delete that matches nothing returns
        // false.
        return hcServiceStatisticsInfoDAO.deleteByHcServiceStatisticsInfo(info) > 0;
    }

    @Override
    public boolean deleteStatisticsInfoList(List<HcServiceStatisticsInfo> list) {
        return hcServiceStatisticsInfoDAO.deleteByHcServiceStatisticsInfoList(list) > 0;
    }

    @Override
    public boolean clearStatisticsInfo() {
        // The truncate call yields no result here, so true is returned unconditionally. An
        // exception from the DAO propagates to the caller.
        hcServiceStatisticsInfoDAO.truncateHcServiceStatisticsInfo();
        return true;
    }

    @Override
    public boolean insertAlarm(HcServiceAlarmResult alarm) {
        LOGGER.info("insert alarm info");
        return hcServiceAlarmDAO.insert(alarm) > 0;
    }

    @Override
    public boolean updateAlarm(HcServiceAlarmResult alarm) {
        // Same -1 split as updateStatisticsInfo: insert reports the row count, while saveOrUpdate
        // always yields true.
        if (alarm.getId() == -1) {
            return hcServiceAlarmDAO.insert(alarm) > 0;
        }
        hcServiceAlarmDAO.saveOrUpdate(alarm);
        return true;
    }

    @Override
    public boolean insertAlarmList(List<HcServiceAlarmResult> alarmList) {
        LOGGER.info("insert alarm info list");
        return hcServiceAlarmDAO.batchInsert(alarmList) > 0;
    }

    @Override
    public boolean updateAlarmList(List<HcServiceAlarmResult> alarmList) {
        LOGGER.info("update alarm info list");
        return hcServiceAlarmDAO.batchSaveOrUpdate(alarmList) > 0;
    }

    @Override
    public List<HcServiceAlarmResult> getAlarmList(Long taskId) {
        LOGGER.info("query alarm info list by taskId");
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("taskId", taskId);
        return hcServiceAlarmDAO.selectHcServiceAlarmResultListByTaskId(paramMap);
    }

    @Override
    public boolean deleteAlarm(HcServiceAlarmResult info) {
        return hcServiceAlarmDAO.deleteByHcServiceAlarmResult(info) > 0;
    }

    @Override
    public boolean deleteAlarmList(List<HcServiceAlarmResult> list) {
        return hcServiceAlarmDAO.deleteByHcServiceAlarmResultList(list) > 0;
    }

    @Override
    public boolean deleteHealthList(List<HcServiceHealthResult> list) {
        // Sits beside the alarm deletes but goes through the health DAO. The whole list is passed
        // in one call, and success means at least one row was removed.
        return hcServiceHealthDAO.deleteByHcServiceHealthResult(list) > 0;
    }

    @Override
    public boolean clearAlarm() {
        hcServiceAlarmDAO.truncateHcServiceAlarmResult();
        return true;
    }

    @Override
    public boolean insertCapacityResult(HcServiceCapacityResult capacityResult) {
        LOGGER.info("insert capacity result");
        return hcServiceCapacityDAO.insert(capacityResult) > 0;
    }

    @Override
    public boolean updateCapacityResult(HcServiceCapacityResult capacityResult) {
        LOGGER.info("update capacity result");
        // The same -1 rule applies to capacity results: only the insert path can return false.
        if (capacityResult.getId() == -1) {
            return hcServiceCapacityDAO.insert(capacityResult) > 0;
        }
        hcServiceCapacityDAO.saveOrUpdate(capacityResult);
        return true;
    }

    @Override
    public boolean insertCapacityResultList(List<HcServiceCapacityResult> capacityResultList) {
        LOGGER.info("insert capacity result list");
        return hcServiceCapacityDAO.batchInsert(capacityResultList) > 0;
    }

    @Override
    public boolean updateCapacityResultList(List<HcServiceCapacityResult> capacityResultList) {
        LOGGER.info("update capacity result list");
        return hcServiceCapacityDAO.batchSaveOrUpdate(capacityResultList) > 0;
    }

    @Override
    public List<HcServiceCapacityResult> getCapacityResultList(Long taskId) {
        LOGGER.info("query capacity result list by taskId : {}", taskId);
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("taskId", taskId);
        // The capacity query has its own DAO method name but is fed the same one-entry taskId map
        // as the other result queries.
        return hcServiceCapacityDAO.selectCapacityResultListByTaskId(paramMap);
    }

    @Override
    public boolean deleteCapacityResult(HcServiceCapacityResult info) {
        return hcServiceCapacityDAO.deleteByHcServiceCapacityResult(info) > 0;
    }

    @Override
    public boolean deleteCapacityResultList(List<HcServiceCapacityResult> list) {
        return hcServiceCapacityDAO.deleteByHcServiceCapacityResultList(list) > 0;
    }

    @Override
    public boolean clearCapacityResult() {
        hcServiceCapacityDAO.truncateHcServiceCapacityResult();
        return true;
    }

    @Override
    public boolean insertHealthResult(HcServiceHealthResult healthResult) {
        LOGGER.info("insert health result");
        return hcServiceHealthDAO.insert(healthResult) > 0;
    }

    @Override
    public boolean updateHealthResult(HcServiceHealthResult healthResult) {
        LOGGER.info("update health result");
        if (healthResult.getId() == -1) {
            return hcServiceHealthDAO.insert(healthResult) > 0;
        }
        hcServiceHealthDAO.saveOrUpdate(healthResult);
        return true;
    }

    @Override
    public boolean insertHealthResultList(List<HcServiceHealthResult> healthResultList) {
        LOGGER.info("insert health result list");
        return hcServiceHealthDAO.batchInsert(healthResultList) > 0;
    }

    @Override
    public boolean updateHealthResultList(List<HcServiceHealthResult> healthResultList) {
        LOGGER.info("update health result list");
        return hcServiceHealthDAO.batchSaveOrUpdate(healthResultList) > 0;
    }

    @Override
    public List<HcServiceHealthResult> getHealthResultList(Long taskId) {
        LOGGER.info("query capacity result list by taskId : {}", taskId);
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("taskId", taskId);
        return hcServiceHealthDAO.selectHcServiceHealthResultListByTaskId(paramMap);
    }

    @Override
    public boolean insertIaasPlusInfo(HcIaasPlucInfo info) {
        LOGGER.info("insert alarm statistics info");
        return hcIaasPluInfoDAO.insert(info) > 0;
    }

    @Override
    public boolean updateIaasPlusInfo(HcIaasPlucInfo info) {
        LOGGER.info("update alarm statistics info");
        // IaaS plus records follow the same -1 split between insert and saveOrUpdate as the other
        // result types.
        if (info.getId() == -1) {
            return hcIaasPluInfoDAO.insert(info) > 0;
        }
        hcIaasPluInfoDAO.saveOrUpdate(info);
        return true;
    }

    @Override
    public boolean insertIaasPlusInfoList(List<HcIaasPlucInfo> infoList) {
        LOGGER.info("insert alarm statistics info list");
        return hcIaasPluInfoDAO.batchInsert(infoList) > 0;
    }

    @Override
    public boolean updateIaasPlusInfoList(List<HcIaasPlucInfo> infoList) {
        LOGGER.info("update alarm statistics info list");
        return hcIaasPluInfoDAO.batchSaveOrUpdate(infoList) > 0;
    }

    @Override
    public List<HcIaasPlucInfo> queryIaasPlusInfoList(Long hcNodeId) {
        LOGGER.info("query capacity result list by taskId");
        Map<Object, Object> paramMap = new HashMap<>();
        // This query filters on the hcNodeId key rather than taskId, so it is the one lookup here
        // not scoped to a task.
        paramMap.put("hcNodeId", hcNodeId);
        return hcIaasPluInfoDAO.selectHcIaasPlusInfoListByHcNodeId(paramMap);
    }

    @Override
    public boolean clearHealthResult() {
        hcServiceHealthDAO.truncateHcServiceHealthResult();
        return true;
    }

    @Override
    public boolean clear() {
        // Despite the generic name, clear truncates only the IaaS plus info table. The alarm,
        // health, capacity and statistics tables each have their own clear method.
        hcIaasPluInfoDAO.truncateHcIaasPlusInfo();
        return true;
    }

    /**
     * Each setter replaces the DAO that every method for that record kind uses from then on.
     */
    public IHcServiceHealthDAO getHcServiceHealthDAO() {
        return hcServiceHealthDAO;
    }

    public void setHcServiceHealthDAO(IHcServiceHealthDAO hcServiceHealthDAO) {
        this.hcServiceHealthDAO = hcServiceHealthDAO;
    }

    public IHcIaasPluInfoDAO getHcIaasPluInfoDAO() {
        return hcIaasPluInfoDAO;
    }

    public void setHcIaasPluInfoDAO(IHcIaasPluInfoDAO hcIaasPluInfoDAO) {
        this.hcIaasPluInfoDAO = hcIaasPluInfoDAO;
    }

    public IHcServiceCapacityDAO getHcServiceCapacityDAO() {
        return hcServiceCapacityDAO;
    }

    public void setHcServiceCapacityDAO(IHcServiceCapacityDAO hcServiceCapacityDAO) {
        this.hcServiceCapacityDAO = hcServiceCapacityDAO;
    }

    public IHcServiceAlarmDAO getHcServiceAlarmDAO() {
        return hcServiceAlarmDAO;
    }

    public void setHcServiceAlarmDAO(IHcServiceAlarmDAO hcServiceAlarmDAO) {
        this.hcServiceAlarmDAO = hcServiceAlarmDAO;
    }

    public IHcServiceStatisticsInfoDAO getHcServiceStatisticsInfoDAO() {
        return hcServiceStatisticsInfoDAO;
    }

    public void setHcServiceStatisticsInfoDAO(IHcServiceStatisticsInfoDAO hcServiceStatisticsInfoDAO) {
        this.hcServiceStatisticsInfoDAO = hcServiceStatisticsInfoDAO;
    }
}
