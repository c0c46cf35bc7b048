package com.huawei.dao;

import com.huawei.tool.entities.healthcheck.HcServiceAlarmResult;

import java.util.List;
import java.util.Map;

/**
 * 服务告警信息表数据库操作
 */
public interface IHcServiceAlarmDAO {
    /**
     * @return Integer
     */
    Integer truncateHcServiceAlarmResult();

    /**
     * 根据hcServiceAlarmResultList删除传入对象
     *
     * @param hcServiceAlarmResultList 删除hcServiceAlarmResultList
     * @return Integer  返回删除个数
     */
    Integer deleteByHcServiceAlarmResultList(List<HcServiceAlarmResult> hcServiceAlarmResultList);

    /**
     * delete native
     *
     * @param hcServiceAlarmResult the hc service alarm result
     * @return the integer
     */
    Integer deleteByHcServiceAlarmResult(HcServiceAlarmResult hcServiceAlarmResult);

    /**
     * 根据 taskId 查询
     *
     * @param map map
     * @return List
     */
    List<HcServiceAlarmResult> selectHcServiceAlarmResultListByTaskId(Map<Object, Object> map);

    /**
     * batchSaveOrUpdate
     *
     * @param list list
     * @return integer
     */
    Integer batchSaveOrUpdate(List<HcServiceAlarmResult> list);

    /**
     * insertList
     *
     * @param hcServiceAlarmResultList hcServiceAlarmResultList
     * @return integer
     */
    Integer batchInsert(List<HcServiceAlarmResult> hcServiceAlarmResultList);

    /**
     * saveOrUpdate
     *
     * @param hcServiceAlarmResult hcServiceAlarmResult
     * @return integer
     */
    Integer saveOrUpdate(HcServiceAlarmResult hcServiceAlarmResult);

    /**
     * insert native 原生插入 自动生成 id关联
     *
     * @param hcServiceAlarmResult the hc service alarm result
     * @return integer integer
     */
    Integer insert(HcServiceAlarmResult hcServiceAlarmResult);
}
