/*
 * Reads and writes processed result records through the IHcProcessedResultDAO mapper.
 * getResultByTaskId and update add small rules on top of the mapper calls; the other methods pass
 * straight through.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IHcProcessedResultDAO;
import com.huawei.tool.entities.healthcheck.HcProcessedResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 数据聚合 信息处理
 *
 */
public class HcProcessedResultDAOImpl {
    @Autowired
    private IHcProcessedResultDAO hcProcessedResultMapperDAO;

    public IHcProcessedResultDAO getHcProcessedResultMapperDAO() {
        return hcProcessedResultMapperDAO;
    }

    public void setHcProcessedResultMapperDAO(IHcProcessedResultDAO hcProcessedResultMapperDAO) {
        this.hcProcessedResultMapperDAO = hcProcessedResultMapperDAO;
    }

    public List<HcProcessedResult> queryBySql(String sql, Map paramMap) {
        return new ArrayList<HcProcessedResult>();
    }

    /**
     * 查询处理结果信息
     *
     * @param result
     * @return
     */
    public List<HcProcessedResult> getResultList(HcProcessedResult result) {
        return this.hcProcessedResultMapperDAO.getResultList(result);
    }

    public HcProcessedResult getResultByTaskId(Long taskId) {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();

        paramMap.put("taskId", taskId);
        // The task id goes in under the key "taskId". Only the first row is returned, and null
        // when there is none, so callers must check for null.
        List<HcProcessedResult> resultList = this.hcProcessedResultMapperDAO.getResultByTaskId(paramMap);

        if (CollectionUtils.isNotEmpty(resultList)) {
            return resultList.get(0);
        }

        return null;
    }

    public boolean update(HcProcessedResult hpResult) {
        // A processed id of -1 marks an unsaved record, which is inserted and reported by row
        // count. Any other id goes to saveOrUpdate and reports true.
        if (hpResult.getProcessedId() == -1) {
            return hcProcessedResultMapperDAO.insert(hpResult) > 0;
        }
        hcProcessedResultMapperDAO.saveOrUpdate(hpResult);
        return true;
    }

    /**
     * True only when at least one row was deleted.
     */
    public boolean delete(HcProcessedResult hpResult) {
        return hcProcessedResultMapperDAO.delete(hpResult) > 0;
    }

    /**
     * Runs the mapper's truncate call with no task filter, then reports true.
     */
    public boolean clear() {
        hcProcessedResultMapperDAO.truncateHcProcessedResult();
        return true;
    }

    /**
     * 查询所有
     *
     * @return
     */
    public List<HcProcessedResult> getAllProcess() {
        return this.hcProcessedResultMapperDAO.getAllProcess();
    }

    public void deleteHcProcessedResultByTaskIds(Map<Object, Object> taskIdsMap) {
        this.hcProcessedResultMapperDAO.deleteHcProcessedResultByTaskIds(taskIdsMap);
        return;
    }
}
