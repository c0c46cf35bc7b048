/*
 * Declares storage of initial health-check results, each looked up by task detail and item number.
 * It offers single and batch writes, deletes by task or task detail, and lookups of the results
 * still to run.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.healthcheck.HcInitialResult;

import java.util.List;
import java.util.Map;

public interface HcInitialResultService {
    boolean add(HcInitialResult initialResult);
    boolean delete(List<HcInitialResult> resultLst);
    boolean delete(Long hcInitialResultId);
    boolean update(HcInitialResult initialResult);
    List<HcInitialResult> getHcInitialResultListByDetailId(Long taskDetailId);
    boolean batchInsert(List<HcInitialResult> initialResultLst);
    List<HcInitialResult> queryByTaskDetailId(Long taskDetailId);
    List<HcInitialResult> queryResultByTaskDetailId(Long taskDetailId);
    HcInitialResult queryByTaskDetailIdAndItemNo(Long taskDetailId, Long itemNo);
    List<HcInitialResult> queryByTaskId(Long taskId);
    boolean deleteByTaskId(long taskId);
    void deleteHcInitialResultByTaskDetailIds(Map<Object, Object> taskDetailIdMap);
    /**
     * Paired with getToExecInitialTaskCount, which takes no arguments.
     */
    List<HcInitialResult>  getToExecInitialTask(int execType, long lastPartNodeId, long countParts) ;

    boolean batchUpdate(List<HcInitialResult> updateLst);

    /**
     * Because a Map is used, only one item number can be given per task detail ID in a single
     * call.
     */
    List<HcInitialResult>  queryByTaskDetailIdsAndItemNos(Map<Long,Long> paramMap);
    long getToExecInitialTaskCount();
    public int updateHcInitalResult(HcInitialResult hcInitialResult);
}
