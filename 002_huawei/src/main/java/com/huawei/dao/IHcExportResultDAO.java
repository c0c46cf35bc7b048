/*
 * Read-only queries for exporting health-check task results: raw detail rows as maps, node ids,
 * task details by task and status, and node detail info with pod and early-warning variants. Every
 * parameter is an untyped map.
 */
package com.huawei.dao;

import com.huawei.tool.entities.TaskNodeDetailInfo;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;

import java.util.List;
import java.util.Map;

public interface IHcExportResultDAO {

    List<Map<String, Object>> queryTaskDetail(Map<Object, Object> param);

    List<Long> queryNodeIdCount(Map<Object, Object> param);

    List<HcTaskDetail> selectHcTaskDetailByTaskIdAndStatus(Map<Object, Object> params);

    List<TaskNodeDetailInfo> queryTaskNodeDetail(Map<Object, Object> params);

    List<TaskNodeDetailInfo> queryTaskNodeDetail4Pod(Map<Object, Object> params);

    List<TaskNodeDetailInfo> queryTaskNodeDetailWithEarlyWarning(Map<Object, Object> params);
}
