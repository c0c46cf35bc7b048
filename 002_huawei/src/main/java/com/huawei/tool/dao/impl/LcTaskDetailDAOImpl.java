/*
 * Wraps an injected ILcTaskDetailDAO mapper for LcTaskDetail records, turning the mapper's
 * affected-row counts into booleans for inserts and deletes and passing queries through unchanged.
 * Spring autowiring or the setter fills the mapper, and every delegating method reads it, so it
 * must be set before any call. The two query methods that take a SQL or JPQL string and a
 * parameter map do not reach the mapper and return a new empty list.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.ILcTaskDetailDAO;
import com.huawei.tool.common.store.LcTaskNodeItemDetailModel;
import com.huawei.tool.entities.logcollect.LcTaskDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class LcTaskDetailDAOImpl {

    @Autowired
    private ILcTaskDetailDAO lcTaskDetailMapperDAO;

    public ILcTaskDetailDAO getLcTaskDetailMapperDAO() {
        return lcTaskDetailMapperDAO;
    }

    public void setLcTaskDetailMapperDAO(ILcTaskDetailDAO lcTaskDetailMapperDAO) {
        this.lcTaskDetailMapperDAO = lcTaskDetailMapperDAO;
    }

    public boolean insert(LcTaskDetail lcTaskDetail) {

        // True when the mapper reports at least one inserted row; a count of 0 gives false.
        return lcTaskDetailMapperDAO.insert(lcTaskDetail) > 0;
    }

    public boolean delete(LcTaskDetail lcTaskDetail) {

        return lcTaskDetailMapperDAO.delete(lcTaskDetail) > 0;
    }

    public boolean delete(List<LcTaskDetail> lcTaskDetailList) {
        // The whole list goes to the mapper in one call, and any deleted row gives true, so
        // deleting only some of the list still reports true.
        return lcTaskDetailMapperDAO.deleteByLcTaskDetailList(lcTaskDetailList) > 0;
    }

    public List<LcTaskDetail> queryLcTaskDetailListBySql(String sql, Map paramMap) {
        return new ArrayList<>();
    }

    public List<LcTaskDetail> getLcTaskDetailList(LcTaskDetail lcTaskDetail) {
        return lcTaskDetailMapperDAO.getLcTaskDetailList(lcTaskDetail);
    }

    public List<LcTaskNodeItemDetailModel> queryByJpql(String jpql, Map paramMap) {
        return new ArrayList<>();
    }

    public boolean update(LcTaskDetail lcTaskDetail) {
        // The mapper's result is not read, so true comes back whenever saveOrUpdate returns
        // without throwing.
        lcTaskDetailMapperDAO.saveOrUpdate(lcTaskDetail);
        return true;
    }

    public boolean clear() {

        // Empties the task detail table; true is returned once the truncate call returns without
        // throwing.
        lcTaskDetailMapperDAO.truncateLcTaskDetail();
        return true;
    }

    /**
     * <p>
     * 功能描述：根据taskId查询lcTaskDetailList
     * <p>
     * 返回值： List<LcTaskDetail>
     */
    public List<LcTaskDetail> selectLcTaskDetailListByTaskId(Map<Object, Object> paramMap) {
        // The map is handed over unchanged, so its keys must match the names the mapper's query
        // reads.
        return lcTaskDetailMapperDAO.selectLcTaskDetailListByTaskId(paramMap);
    }

    /**
     * <p>
     * 功能描述：根据taskId查询LcTaskNodeItemDetailModelList
     * <p>
     * 返回值： List<LcTaskNodeItemDetailModel>
     */
    public List<LcTaskNodeItemDetailModel> selectLcTaskNodeItemDetailModelByTaskId(Map<Object, Object> paramMap) {
        return lcTaskDetailMapperDAO.selectLcTaskNodeItemDetailModelByTaskId(paramMap);
    }
}
