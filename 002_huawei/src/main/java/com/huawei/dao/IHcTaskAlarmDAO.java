/*
 * Declares data access for task alarm records: a task lookup taking a parameter map, plus
 * single-record insert and delete that each return an Integer.
 */
package com.huawei.dao;

import com.huawei.tool.entities.healthcheck.HcTaskAlarm;

import java.util.List;
import java.util.Map;

public interface IHcTaskAlarmDAO {

    /**
     * 根据任务ID查询告警信息
     *
     * @param map param
     * @return list
     */
    List<HcTaskAlarm> queryByTaskId(Map<Object, Object> map);

    Integer insert(HcTaskAlarm hcTaskAlarm);

    Integer delete(HcTaskAlarm hcTaskAlarm);
}
