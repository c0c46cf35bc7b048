/*
 * Stores, reads and removes the initial result rows of tasks through the IHcInitialResultDAO
 * mapper. Most methods pass their arguments straight to one mapper call. The list methods insert,
 * batchUpdate and delete first cut the list with DaoWrapper.split and issue one batch call per
 * partition. queryByTaskDetailIdsAndItemNos loops over a map, making one call per entry. Boolean
 * results are either a row count above zero, the mapper's own boolean, or a fixed true once the
 * mapper call returns without an exception.
 */
package com.huawei.tool.dao.impl;

import com.google.common.collect.Lists;
import com.huawei.auto.accept.entity.NodeId2ProductName;
import com.huawei.dao.IHcInitialResultDAO;
import com.huawei.tool.bean.AutoAcceptResultBean;
import com.huawei.tool.bean.HcTaskNodeItemDetailBean;
import com.huawei.tool.bean.NodeItemResult;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.healthcheck.HcInitialResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 巡检初始执行结果处理
 *
 */
public class HcInitialResultDAOImpl {
    @Autowired
    private IHcInitialResultDAO hcInitialResultMapperDAO;

    public IHcInitialResultDAO getHcInitialResultMapperDAO() {
        return hcInitialResultMapperDAO;
    }

    public void setHcInitialResultMapperDAO(IHcInitialResultDAO hcInitialResultMapperDAO) {
        this.hcInitialResultMapperDAO = hcInitialResultMapperDAO;
    }

    public List<HcInitialResult> getList(String sql, Map<Object, Object> param) {
        return hcInitialResultMapperDAO.getAllHcInitialResult();
    }

    public HcInitialResult getById(HcInitialResult hcInitialResult, Long mailId) {
        return hcInitialResultMapperDAO.getHcInitialResultByMailId(hcInitialResult, mailId);
    }

    /**
     * True only when the mapper reports at least one inserted row.
     */
    public boolean insert(HcInitialResult hcInitialResult) {
        return hcInitialResultMapperDAO.insert(hcInitialResult) > 0;
    }

    /**
     * Each partition from DaoWrapper.split gets its own batchInsert call. Row counts are not
     * checked, so true comes back once every batch call completes. An exception in one batch
     * leaves the earlier partitions already passed to the mapper.
     */
    public boolean insert(List<HcInitialResult> hcInitialResultList) {
        List<List<HcInitialResult>> partitions = DaoWrapper.split(hcInitialResultList);
        for (List<HcInitialResult> partition : partitions) {
            hcInitialResultMapperDAO.batchInsert(partition);
        }

        return true;
    }

    public boolean update(HcInitialResult hcInitialResult) {
        // An initial id of -1 marks a record not yet stored; it goes to insert and reports its row
        // count. Any other id goes to saveOrUpdate and reports true.
        if (hcInitialResult.getInitialId() == -1l) {
            return hcInitialResultMapperDAO.insert(hcInitialResult) > 0;
        }
        hcInitialResultMapperDAO.saveOrUpdate(hcInitialResult);
        return true;
    }

    public boolean batchUpdate(List<HcInitialResult> hcInitialResultList) {
        // An empty or null list returns true without calling the mapper.
        if (CollectionUtils.isEmpty(hcInitialResultList)) {
            return true;
        }
        List<List<HcInitialResult>> partitions = DaoWrapper.split(hcInitialResultList);
        for (List<HcInitialResult> partition : partitions) {
            hcInitialResultMapperDAO.batchUpdate(partition);
        }

        return true;
    }

    /**
     * Same partitioning as the batch insert, with one batchDelete per partition, and true
     * regardless of how many rows were removed.
     */
    public boolean delete(List<HcInitialResult> hcInitialResultList) {
        List<List<HcInitialResult>> partitions = DaoWrapper.split(hcInitialResultList);
        for (List<HcInitialResult> partition : partitions) {
            hcInitialResultMapperDAO.batchDelete(partition);
        }
        return true;
    }

    public List<HcTaskNodeItemDetailBean> queryByJpql(String jpql, Map<Object, Object> paramMap) {
        return new ArrayList<HcTaskNodeItemDetailBean>();
    }

    /**
     * Runs the mapper's truncate call, which takes no task id, then reports true.
     */
    public boolean clear() {
        hcInitialResultMapperDAO.truncateHcInitialResult();
        return true;
    }

    public List<HcInitialResult> queryByTaskDetailId(Long taskDetailId) {
        return hcInitialResultMapperDAO.queryByTaskDetailId(taskDetailId);
    }

    public List<HcInitialResult> queryResultByTaskDetailId(Long taskDetailId) {
        return hcInitialResultMapperDAO.queryResultByTaskDetailId(taskDetailId);
    }

    public HcInitialResult queryByTaskDetailIdAndItemNo(Long taskDetailId, Long itemNo) {
        return hcInitialResultMapperDAO.queryByTaskDetailIdAndItemNo(taskDetailId, itemNo);
    }

    public List<HcInitialResult> queryByTaskId(Long taskId) {
        return hcInitialResultMapperDAO.queryByTaskId(taskId);
    }

    public boolean deleteByTaskId(long taskId) {
        return hcInitialResultMapperDAO.deleteByTaskId(taskId);
    }

    public boolean deleteByTaskDetailId(Long taskDetailId) {
        return hcInitialResultMapperDAO.deleteByTaskDetailId(taskDetailId);
    }

    public void deleteHcInitialResultByTaskDetailIds(Map<Object, Object> taskIdsMap) {
        hcInitialResultMapperDAO.deleteHcInitialResultByTaskDetailIds(taskIdsMap);
        return;
    }

    /**
     * Paged fetch: limit and offset choose the window, and date is handed to the mapper unchanged.
     */
    public List<HcInitialResult> getToExecInitialTask(int limit, long offset, long date) {
        return hcInitialResultMapperDAO.getToExecInitialTask(limit, offset, date);
    }

    public int getNodeItemResultTotalNum(Long taskId, Long subTaskId, String itemId) {
        return hcInitialResultMapperDAO.getNodeItemResultTotalNum(taskId, subTaskId, itemId);
    }

    public List<NodeItemResult> getNodeItemResult(Long taskId, int limit, int offset) {
        return hcInitialResultMapperDAO.getNodeItemResult(taskId, limit, offset);
    }

    public List<HcInitialResult> getNodeItemResultDetails(Long taskId, Long subTaskId, String itemId, int limit, int
            offset) {
        return hcInitialResultMapperDAO.getNodeItemResultDetails(taskId, subTaskId, itemId, limit, offset);
    }

    /**
     * True when the update changed at least one row.
     */
    public boolean updateInitialResultByTaskId(Long taskId, String result) {
        return hcInitialResultMapperDAO.updateInitialResultByTaskId(taskId, result) > 0;
    }

    /**
     * True when at least one row changed; the sub-task id, item ids and result go to the mapper as
     * given.
     */
    public boolean updateInitialResultBySubTaskIdAndItemIds(Long subTaskId, List<String> itemIds, String result) {
        return hcInitialResultMapperDAO.updateInitialResultBySubTaskIdAndItemIds(subTaskId, itemIds, result) > 0;
    }

    public List<HcInitialResult> queryByTaskDetailIdsAndItemNos(Map<Long, Long> collect) {
        List<HcInitialResult> result = Lists.newArrayList();

        // One mapper query per map entry, with key and value turned into strings; for example,
        // {5=12, 7=3} runs queries for ("5","12") and ("7","3"). Every query result is added, so
        // the list has one element per entry, in the map's iteration order.
        collect.forEach((key, value) -> {
            result.add(hcInitialResultMapperDAO.queryByTaskDetailIdsAndItemNos(String.valueOf(key), String
                    .valueOf(value)));
        });

        return result;
    }

    public long getToExecInitialTaskCount() {
        return hcInitialResultMapperDAO.getToExecInitialTaskCount();
    }

    public List<AutoAcceptResultBean> queryAutoAccessReportDataByTaskId(long taskId) {
        return this.hcInitialResultMapperDAO.queryAutoAccessReportDataByTaskId(taskId);
    }

    /**
     * Returns the mapper's row count as is, unlike update, which returns a boolean.
     */
    public int updateHcInitalResult(HcInitialResult HcInitialResult) {
        return this.hcInitialResultMapperDAO.update(HcInitialResult);
    }

    public List<NodeId2ProductName> queryAutoAcceptComponentsInfoByTaskId(long taskId) {
        return this.hcInitialResultMapperDAO.queryAutoAcceptComponentsInfoByTaskId(taskId);
    }
}
