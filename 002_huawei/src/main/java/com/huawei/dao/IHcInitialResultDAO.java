/*
 * Persistence contract for health-check initial results: single and batch writes, lookups by task,
 * task detail and item, paged node item results, and auto-accept report data.
 */
package com.huawei.dao;

import com.huawei.auto.accept.entity.NodeId2ProductName;
import com.huawei.tool.bean.AutoAcceptResultBean;
import com.huawei.tool.bean.NodeItemResult;
import com.huawei.tool.entities.healthcheck.HcInitialResult;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface IHcInitialResultDAO {

    HcInitialResult getHcInitialResultByMailId(HcInitialResult record, @Param("mailId") Long mailId);

    Integer insert(HcInitialResult obj);

    Integer batchInsert(List<HcInitialResult> list);

    Integer saveOrUpdate(HcInitialResult obj);

    Integer update(HcInitialResult obj);

    Integer batchUpdate(List<HcInitialResult> list);

    Integer batchDelete(List<HcInitialResult> list);

    /**
     * Clears the whole table.
     */
    Integer truncateHcInitialResult();

    List<HcInitialResult> getAllHcInitialResult();

    /**
     * 根据TASK_DETAIL_ID查询初始化结果
     */
    List<HcInitialResult> queryByTaskDetailId(@Param("taskDetailId") Long taskDetailId);

    List<HcInitialResult> queryResultByTaskDetailId(@Param("taskDetailId") Long taskDetailId);

    /**
     * 根据TASK_DETAIL_ID查检查项编号查询检查结果项
     */
    HcInitialResult queryByTaskDetailIdAndItemNo( @Param("taskDetailId") Long taskDetailId,
        @Param("itemNo") Long itemNo);

    List<HcInitialResult> queryByTaskId(@Param("taskId") Long taskId);

    /**
     * Takes a primitive long, so null cannot be passed, unlike deleteByTaskDetailId.
     */
    boolean deleteByTaskId(long taskId);

    boolean deleteByTaskDetailId(Long taskDetailId);

    void deleteHcInitialResultByTaskDetailIds(Map<Object, Object> params);

    /**
     * Pages with limit and offset. Here offset is a long, while the node item queries below use an
     * int.
     */
    List<HcInitialResult> getToExecInitialTask(@Param("limit") int limit, @Param("offset") long offset,
        @Param("date") long date);

    /**
     * Takes the same taskId, subTaskId and itemId as getNodeItemResultDetails, which adds limit
     * and offset for paging.
     */
    int getNodeItemResultTotalNum(@Param("taskId") Long taskId, @Param("subTaskId") Long subTaskId,
        @Param("itemId") String itemId);

    List<NodeItemResult> getNodeItemResult(@Param("taskId") Long taskId, @Param("limit") int limit,
        @Param("offset") int offset);

    List<HcInitialResult> getNodeItemResultDetails(@Param("taskId") Long taskId, @Param("subTaskId") Long subTaskId,
        @Param("itemId") String itemId, @Param("limit") int limit, @Param("offset") int offset);

    int updateInitialResultByTaskId(@Param("taskId") Long taskId, @Param("result") String result);

    /**
     * Sets result for the listed itemIds under one subTaskId in a single call.
     */
    int updateInitialResultBySubTaskIdAndItemIds(@Param("subTaskId") Long subTaskId,
            @Param("itemIds") List<String> itemIds, @Param("result") String result);

    /**
     * Looks up by a string key and value pair rather than by typed ids.
     */
    HcInitialResult queryByTaskDetailIdsAndItemNos(@Param("key") String key, @Param("value") String value);

    /**
     * Takes no arguments, unlike getToExecInitialTask, which also takes date, limit and offset.
     */
    long getToExecInitialTaskCount();

    /**
     * The two report queries each take a single unnamed primitive long, so null cannot be passed.
     */
    List<AutoAcceptResultBean> queryAutoAccessReportDataByTaskId(long taskId);

    List<NodeId2ProductName> queryAutoAcceptComponentsInfoByTaskId(long taskId);
}
