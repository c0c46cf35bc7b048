package com.huawei.dao;

import com.huawei.tool.entities.healthcheck.HcServiceStatisticsInfo;

import java.util.List;
import java.util.Map;

/**
 * Data access for service statistics rows.
 */
public interface IHcServiceStatisticsInfoDAO {
    /**
     * Selects statistics for the task id held in the map.
     */
    List<HcServiceStatisticsInfo> selectHcServiceStatisticsInfoListByTaskId(Map<Object, Object> map);

    /**
     * 批量插入
     *
     * @param hcServiceStatisticsInfoList hcServiceStatisticsInfoList
     * @return integer integer
     */
    Integer batchInsert(List<HcServiceStatisticsInfo> hcServiceStatisticsInfoList);

    /**
     * Inserts a single statistics row.
     */
    Integer insert(HcServiceStatisticsInfo hcServiceStatisticsInfo);

    /**
     * saveOrUpdate
     *
     * @param hcServiceStatisticsInfo hcServiceStatisticsInfo
     * @return integer integer
     */
    Integer saveOrUpdate(HcServiceStatisticsInfo hcServiceStatisticsInfo);

    /**
     * truncateHcServiceStatisticsInfo
     *
     * @return integer
     */
    Integer truncateHcServiceStatisticsInfo();

    /**
     * saveOrUpdateList
     *
     * @param hcServiceStatisticsInfoList list
     * @return integer
     */
    Integer batchSaveOrUpdate(List<HcServiceStatisticsInfo> hcServiceStatisticsInfoList);

    /**
     * 从集合hcServiceStatisticsInfoList中删除
     *
     * @param hcServiceStatisticsInfoList list
     * @return integer
     */
    Integer deleteByHcServiceStatisticsInfoList(List<HcServiceStatisticsInfo> hcServiceStatisticsInfoList);

    /**
     * Deletes the rows matching one statistics object.
     */
    Integer deleteByHcServiceStatisticsInfo(HcServiceStatisticsInfo hcServiceStatisticsInfo);

}
