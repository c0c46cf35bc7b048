/*
 * Passes processed health-check results between the service interface and the DAO, which is set
 * through the setter and must be present before any call. Deleting by task id first looks the
 * result up: it returns false when none exists and otherwise deletes that object. The other
 * methods forward straight to the DAO and return its outcome unchanged.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.dao.impl.HcProcessedResultDAOImpl;
import com.huawei.tool.entities.healthcheck.HcProcessedResult;
import com.huawei.tool.service.HcProcessedResultService;

import java.util.Map;

public class HcProcessedResultServiceImpl implements HcProcessedResultService {
    private HcProcessedResultDAOImpl hcProcessedResultDAO;

    public void setHcProcessedResultDAO(HcProcessedResultDAOImpl hcProcessedResultDAO) {
        this.hcProcessedResultDAO = hcProcessedResultDAO;
    }

    @Override
    public boolean updateResult(HcProcessedResult result) {
        return this.hcProcessedResultDAO.update(result);
    }

    @Override
    public HcProcessedResult getHcProcessResultByTaskId(Long taskId) {
        return this.hcProcessedResultDAO.getResultByTaskId(taskId);
    }

    @Override
    public void deleteHcProcessedResultByTaskIds(Map<Object, Object> taskIdsMap) {
        hcProcessedResultDAO.deleteHcProcessedResultByTaskIds(taskIdsMap);
    }

    @Override
    public boolean delete(Long taskId) {
        HcProcessedResult result = this.hcProcessedResultDAO.getResultByTaskId(taskId);
        if (result != null) {
            return delete(result);
        }
        return false;
    }

    @Override
    public boolean delete(HcProcessedResult result) {
        return this.hcProcessedResultDAO.delete(result);
    }
}
