/*
 * Declares task-detail storage: adding and updating a detail, and deleting one detail or a list.
 * It lists details by condition or by task id, and reads LcTaskNodeItemDetailModel rows through a
 * jpql string or a parameter map.
 */
package com.huawei.tool.service;

import com.huawei.tool.common.store.LcTaskNodeItemDetailModel;
import com.huawei.tool.entities.logcollect.LcTaskDetail;

import java.util.List;
import java.util.Map;

public interface LcTaskDetailService {
    boolean add(LcTaskDetail lcTaskDetail);

    boolean deleteTaskDetail(LcTaskDetail taskDetail);

    boolean deleteTaskDetail(List<LcTaskDetail> taskDetailList);

    List<LcTaskDetail> getLcTaskDetailList(LcTaskDetail cond);

    List<LcTaskDetail> getLcTaskDetailListByTaskId(Long taskId);

    List<LcTaskNodeItemDetailModel> queryLcTaskNodeItemDetailModelByJpql(String jpql, Map<Object, Object> valSet);

    boolean update(LcTaskDetail lcTaskDetail);
    
    /**
     * Has the same parameter and return types as the list overload of deleteTaskDetail.
     */
    boolean delete(List<LcTaskDetail> taskDetailList);

	List<LcTaskNodeItemDetailModel> selectLcTaskNodeItemDetailModelByTaskId(Map<Object, Object> map);
}
