package com.huawei.dao;

import com.huawei.tool.entities.healthcheck.HcServiceCapacityResult;

import java.util.List;
import java.util.Map;

/**
 * Data access for service capacity result rows.
 */
public interface IHcServiceCapacityDAO {
    /**
     * @return Integer
     */
    Integer truncateHcServiceCapacityResult();

    /**
     * 根据传入 hcServiceCapacityResultList 进行删除
     *
     * @param hcServiceCapacityResultList 删除集合
     * @return 删除个数
     */
    Integer deleteByHcServiceCapacityResultList(List<HcServiceCapacityResult> hcServiceCapacityResultList);

    /**
     * Deletes the rows matching one capacity result.
     */
    Integer deleteByHcServiceCapacityResult(HcServiceCapacityResult hcServiceCapacityResult);

    /**
     * 根据taskId进行查询
     *
     * @param map map
     * @return List
     */
    List<HcServiceCapacityResult> selectCapacityResultListByTaskId(Map<Object, Object> map);

    /**
     * Saves or updates the whole list in one call.
     */
    Integer batchSaveOrUpdate(List<HcServiceCapacityResult> list);

    /**
     * Inserts the whole list in one statement.
     */
    Integer batchInsert(List<HcServiceCapacityResult> hcServiceCapacityResultList);

    /**
     * Inserts when new, else updates.
     */
    Integer saveOrUpdate(HcServiceCapacityResult hcServiceCapacityResult);

    /**
     * 插入数据
     *
     * @param hcServiceCapacityResult 服务容量模型
     * @return integer integer
     */
    Integer insert(HcServiceCapacityResult hcServiceCapacityResult);
}
