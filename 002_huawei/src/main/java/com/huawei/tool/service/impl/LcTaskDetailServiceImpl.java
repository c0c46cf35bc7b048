/*
 * Passes task detail inserts, deletes, updates and queries straight to the task detail DAO and
 * returns its results. Only getLcTaskDetailListByTaskId builds its own parameter map.
 * selectLcTaskNodeItemDetailModelByTaskId instead forwards a map the caller has already built.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.store.LcTaskNodeItemDetailModel;
import com.huawei.tool.dao.impl.LcTaskDetailDAOImpl;
import com.huawei.tool.entities.logcollect.LcTaskDetail;
import com.huawei.tool.service.LcTaskDetailService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LcTaskDetail related actions.
 */
public class LcTaskDetailServiceImpl implements LcTaskDetailService {

    /**
     * Set through setLcTaskDetailDAO before use. Every method except
     * queryLcTaskNodeItemDetailModelByJpql dereferences it.
     */
    private LcTaskDetailDAOImpl lcTaskDetailDAO;

    /**
     * set lcTaskDetailDAO
     * 
     * @param lcTaskDetailDAO
     *            lcTaskDetailDAO
     */
    public void setLcTaskDetailDAO(LcTaskDetailDAOImpl lcTaskDetailDAO) {
        this.lcTaskDetailDAO = lcTaskDetailDAO;
    }

    /**
     * add
     * 
     * @param lcTaskDetail
     *            lcTaskDetail
     * @return boolean
     */
    @Override
    public boolean add(LcTaskDetail lcTaskDetail) {
        return lcTaskDetailDAO.insert(lcTaskDetail);
    }
    /**
     * deleteTaskDetail
     * 
     * @param lcTaskDetail
     *            lcTaskDetail
     * @return boolean
     */
    @Override
    public boolean deleteTaskDetail(LcTaskDetail lcTaskDetail) {
        return lcTaskDetailDAO.delete(lcTaskDetail);
    }
    /**
     * deleteTaskDetail
     * 
     * @param lcTaskDetailList
     *            lcTaskDetail list
     * @return boolean
     */
    @Override
    public boolean deleteTaskDetail(List<LcTaskDetail>  lcTaskDetailList) {
        // Calls the same DAO delete(List) as delete(List) further down, so the two methods behave
        // alike.
        return lcTaskDetailDAO.delete(lcTaskDetailList);
    }
    /**
     * getLcTaskDetailListByTaskId
     * @param taskId
     * @return
     */
    @Override
    public List<LcTaskDetail> getLcTaskDetailListByTaskId(Long taskId) {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        // The key taskId must match the parameter name the DAO's select statement reads. A null
        // taskId is put in as is.
        paramMap.put("taskId", taskId);
        return lcTaskDetailDAO.selectLcTaskDetailListByTaskId(paramMap);
    }

    @Override
    public List<LcTaskNodeItemDetailModel> queryLcTaskNodeItemDetailModelByJpql(String jpql,
            Map<Object, Object> paramMap) {
        return null;
    }

    @Override
    public List<LcTaskDetail> getLcTaskDetailList(LcTaskDetail lcTaskDetail) {
        return lcTaskDetailDAO.getLcTaskDetailList(lcTaskDetail);
    }

    @Override
    public boolean update(LcTaskDetail lctaskdetail) {
        return lcTaskDetailDAO.update(lctaskdetail);
    }

    @Override
    public boolean delete(List<LcTaskDetail> lctaskdetail) {
        return lcTaskDetailDAO.delete(lctaskdetail);
    }

    @Override
    public List<LcTaskNodeItemDetailModel> selectLcTaskNodeItemDetailModelByTaskId(Map<Object, Object> paramMap) {
        // The caller's map reaches the DAO unchanged, so the caller must supply every key that
        // statement expects.
        return lcTaskDetailDAO.selectLcTaskNodeItemDetailModelByTaskId(paramMap);
    }

}
