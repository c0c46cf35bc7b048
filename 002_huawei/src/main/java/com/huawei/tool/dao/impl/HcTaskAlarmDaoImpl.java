/*
 * Inserts, deletes and queries task alarm records through the IHcTaskAlarmDAO mapper, which is
 * injected by Spring or set through the setter.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IHcTaskAlarmDAO;
import com.huawei.tool.entities.healthcheck.HcTaskAlarm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 巡检汇总处理
 *
 */
public class HcTaskAlarmDaoImpl {
    @Autowired
    private IHcTaskAlarmDAO hcTaskAlarmMapperDAO;

    public IHcTaskAlarmDAO getHcTaskAlarmMapperDAO() {
        return hcTaskAlarmMapperDAO;
    }

    public void setHcTaskAlarmMapperDAO(IHcTaskAlarmDAO hcTaskAlarmMapperDAO) {
        this.hcTaskAlarmMapperDAO = hcTaskAlarmMapperDAO;
    }

    /**
     * Both insert and delete return true only when the mapper reports at least one affected row.
     */
    public boolean insert(HcTaskAlarm hcTaskAlarm) {
        return hcTaskAlarmMapperDAO.insert(hcTaskAlarm) > 0;
    }

    public boolean delete(HcTaskAlarm hcTaskAlarm) {
        return hcTaskAlarmMapperDAO.delete(hcTaskAlarm) > 0;
    }

    /**
     * 通过taskid 查询告警
     *
     * @param taskID
     * @return
     */
    public List<HcTaskAlarm> queryByTaskId(Long taskID) {
        // The id is wrapped in a new map under the key "taskId" before the mapper query.
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("taskId", taskID);
        return this.hcTaskAlarmMapperDAO.queryByTaskId(paramMap);
    }
}
