package com.huawei.dao;

import com.huawei.tool.entities.healthcheck.HcServiceHealthResult;

import java.util.List;
import java.util.Map;

/**
 * Data access for service health result rows.
 */
public interface IHcServiceHealthDAO {
    /**
     * Selects health results for the task id held in the map.
     */
    List<HcServiceHealthResult> selectHcServiceHealthResultListByTaskId(Map<Object, Object> map);

    /**
     * 集合插入
     *
     * @param hcServiceHealthResults hcServiceHealthResults
     * @return integer integer
     */
    Integer batchInsert(List<HcServiceHealthResult> hcServiceHealthResults);

    /**
     * Inserts a single health result.
     */
    Integer insert(HcServiceHealthResult hcServiceHealthResult);

    /**
     * saveOrUpdate
     *
     * @param hcServiceHealthResult hcServiceHealthResult
     * @return integer
     */
    Integer saveOrUpdate(HcServiceHealthResult hcServiceHealthResult);

    /**
     * truncateHcServiceHealthResult
     *
     * @return integer
     */
    Integer truncateHcServiceHealthResult();

    /**
     * saveOrUpdateHcServiceHealthResults
     *
     * @param hcServiceHealthResult hcServiceHealthResult
     * @return integer
     */
    Integer batchSaveOrUpdate(List<HcServiceHealthResult> hcServiceHealthResult);

    /**
     * 根据hcServiceHealthResult删除对象
     *
     * @param hcServiceHealthResultList list
     * @return integer
     */
    Integer deleteByHcServiceHealthResult(List<HcServiceHealthResult> hcServiceHealthResultList);

}
