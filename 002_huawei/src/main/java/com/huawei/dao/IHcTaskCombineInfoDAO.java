package com.huawei.dao;

import com.huawei.tool.entities.healthcheck.HcTaskCombineInfo;

import java.util.List;
import java.util.Map;

/**
 * The interface Hc task combine info dao.
 */
public interface IHcTaskCombineInfoDAO {
    /**
     * Truncate hc task combine info
     * 数据库表
     *
     * @return the integer
     */
    Integer truncateHcTaskCombineInfo();

    /**
     * 获取所有任务合并信息
     *
     * @return 所有的申请计划名称列表
     */
    List<HcTaskCombineInfo> getTaskCombineInfoListAll();

    /**
     * Get hc task combine info by task id hc task combine info.
     *
     * @param param the param
     * @return the hc task combine info
     */
    HcTaskCombineInfo getHcTaskCombineInfoByTaskId(Map<Object, Object> param);

    /**
     * Get hc task combine info by name list.
     *
     * @param param the param
     * @return the list
     */
    List<HcTaskCombineInfo> getHcTaskCombineInfoByName(Map<Object, Object> param);

    /**
     * Get task com list list.
     *
     * @param taskComInfo the task com info
     * @return the list
     */
    List<HcTaskCombineInfo> getTaskComList(HcTaskCombineInfo taskComInfo);

    /**
     * Deletes combine info by the name key in the map.
     */
    Integer deleteHcTaskCombineInfoByName(Map<Object, Object> params);

    /**
     * Inserts when new, else updates.
     */
    Integer saveOrUpdate(HcTaskCombineInfo hcTaskCombineInfo);

    /**
     * Deletes the rows matching the given object.
     */
    Integer delete(HcTaskCombineInfo hcTaskCombineInfo);

    /**
     * Inserts a single combine info row.
     */
    Integer insert(HcTaskCombineInfo hcTaskCombineInfo);

    /**
     * getHcTaskCombineInfoByTaskName
     *
     * @param params Parameters
     * @return list
     */
    List<HcTaskCombineInfo> getHcTaskCombineInfoByTaskName(Map<Object, Object> params);

    /**
     * Saves or updates the whole list in one call.
     */
    Integer batchSaveOrUpdate(List<HcTaskCombineInfo> utilList);
}
