/*
 * Wraps the injected MyBatis-style mapper for combined task records, so callers get booleans and
 * single objects instead of row counts and lists. Name and task-id lookups pass their argument to
 * the mapper inside a one-entry map. Writes report success when the mapper reports at least one
 * affected row. Records whose task id is -1 are sent to insert rather than saveOrUpdate. Lists are
 * split by DaoWrapper.split and each part is sent to the mapper as a separate batch call.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IHcTaskCombineInfoDAO;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.healthcheck.HcTaskCombineInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class HcTaskCombineInfoDaoImpl {
    @Autowired
    private IHcTaskCombineInfoDAO hcTaskCombineInfoMapperDAO;

    /**
     * 根据名称判断是否存在
     * @param taskName 名称
     * @return 是否存在
     */
    public boolean isHcTaskCombineInfoExist(String taskName) {
        // The mapper reads its parameter from the key "taskName". A name counts as existing when
        // the returned list has one or more entries, for example two matching rows gives true.
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("taskName", taskName);
        return hcTaskCombineInfoMapperDAO.getHcTaskCombineInfoByTaskName(paramMap).size() > 0;
    }

    /**
     * 插入一条读侧任务信息
     * @param hcTaskCombineInfo HcTaskCombineInfo
     * @return boolean
     */
    public boolean insert(HcTaskCombineInfo hcTaskCombineInfo) {
        return hcTaskCombineInfoMapperDAO.insert(hcTaskCombineInfo) > 0;
    }

    /**
     * 删除一条读侧任务信息
     * @param hcTaskCombineInfo HcTaskCombineInfo
     * @return boolean
     */
    public boolean delete(HcTaskCombineInfo hcTaskCombineInfo) {
        return hcTaskCombineInfoMapperDAO.delete(hcTaskCombineInfo) > 0;
    }

    /**
     * 更新一条读侧任务信息
     * @param hcTaskCombineInfo HcTaskCombineInfo
     * @return boolean
     */
    public boolean update(HcTaskCombineInfo hcTaskCombineInfo) {
        // A task id of -1 marks a record that has never been stored, so it is inserted and the
        // result is judged by the insert row count. Any other id goes through saveOrUpdate.
        if (hcTaskCombineInfo.getTaskId() == -1) {
            return hcTaskCombineInfoMapperDAO.insert(hcTaskCombineInfo) > 0;
        }
        // The saveOrUpdate result is not checked, so this branch returns true whenever the mapper
        // call does not throw.
        hcTaskCombineInfoMapperDAO.saveOrUpdate(hcTaskCombineInfo);
        return true;
    }

    /**
     * 批量更新读侧任务信息
     * @param hcTaskCombineInfoList List<HcTaskCombineInfo>
     * @return boolean
     */
    public boolean update(List<HcTaskCombineInfo> hcTaskCombineInfoList) {
        // Each partition becomes its own batchSaveOrUpdate call, which keeps a single statement
        // from carrying the whole list. The method returns true once every partition has been
        // sent.
        List<List<HcTaskCombineInfo>> partitions = DaoWrapper.split(hcTaskCombineInfoList);
        for (List<HcTaskCombineInfo> partition : partitions) {
            hcTaskCombineInfoMapperDAO.batchSaveOrUpdate(partition);
        }
        return true;
    }

    /**
     * 根据读侧任务名称删除读侧任务信息
     * @param taskCombineName String
     * @return boolean
     */
    public boolean deleteHcTaskCombineInfoByName(String taskCombineName) {
        Map<Object, Object> paramMap = new HashMap<>();
        // The key here is "taskCombineName", not the "taskName" key used by
        // isHcTaskCombineInfoExist, so the mapper queries read different parameters.
        paramMap.put("taskCombineName", taskCombineName);
        return hcTaskCombineInfoMapperDAO.deleteHcTaskCombineInfoByName(paramMap) > 0;
    }

    /**
     * 查询读侧任务信息
     * @param hcTaskCombineInfo HcTaskCombineInfo
     * @return List<HcTaskCombineInfo>
     */
    public List<HcTaskCombineInfo> getTaskComList(HcTaskCombineInfo hcTaskCombineInfo) {
        return hcTaskCombineInfoMapperDAO.getTaskComList(hcTaskCombineInfo);
    }

    /**
     * 根读侧任务名称获取读侧任务信息
     * @param taskCombineName String
     * @return HcTaskCombineInfo
     */
    public HcTaskCombineInfo getHcTaskCombineInfoByName(String taskCombineName) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("taskCombineName", taskCombineName);
        List<HcTaskCombineInfo> hcTaskCombineInfoList = hcTaskCombineInfoMapperDAO.getHcTaskCombineInfoByName(paramMap);
        // When several rows share the name, only the first in mapper order is returned. When there
        // are none the result is null, which callers must handle.
        if (CollectionUtils.isNotEmpty(hcTaskCombineInfoList)) {
            return hcTaskCombineInfoList.get(0);
        } else {
            return null;
        }
    }

    /**
     * 通过探测任务编号获取读侧任务信息
     * @param taskId Long
     * @return HcTaskCombineInfo
     */
    public HcTaskCombineInfo getHcTaskCombineInfoByTaskId(Long taskId) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("taskId", taskId);
        return hcTaskCombineInfoMapperDAO.getHcTaskCombineInfoByTaskId(paramMap);
    }

    /**
     * 获取所有读侧任务信息
     * @return List<HcTaskCombineInfo>
     */
    public List<HcTaskCombineInfo> getTaskCombineInfoListAll() {
        return hcTaskCombineInfoMapperDAO.getTaskCombineInfoListAll();
    }

    /**
     * 清空表
     * @return boolean
     */
    public boolean clear() {
        // Returns true without checking whether the truncate succeeded. Any failure shows up only
        // as an exception from the mapper.
        hcTaskCombineInfoMapperDAO.truncateHcTaskCombineInfo();
        return true;
    }

    /**
     * get DAO instance
     * @return IHcTaskCombineInfoDAO instance
     */
    public IHcTaskCombineInfoDAO getHcTaskCombineInfoMapperDAO() {
        return hcTaskCombineInfoMapperDAO;
    }

    /**
     * set DAO instance
     * @param hcTaskCombineInfoMapperDAO IHcTaskCombineInfoDAO instance
     */
    public void setHcTaskCombineInfoMapperDAO(IHcTaskCombineInfoDAO hcTaskCombineInfoMapperDAO) {
        this.hcTaskCombineInfoMapperDAO = hcTaskCombineInfoMapperDAO;
    }
}
