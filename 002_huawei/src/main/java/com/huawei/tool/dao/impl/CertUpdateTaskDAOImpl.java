/*
 * Keeps a status-and-detail record per update task name. saveUpdateTask looks the name up, then
 * either rewrites the first match or builds a new record. It hands either one to update, which
 * inserts when the id is -1L and otherwise calls saveOrUpdate.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.ICertUpdateTaskDAO;
import com.huawei.tool.entities.CertUpdateTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class CertUpdateTaskDAOImpl {

    @Autowired
    private ICertUpdateTaskDAO certUpdateTaskMapperDAO;

    public CertUpdateTaskDAOImpl() {
    }

    public ICertUpdateTaskDAO getCertUpdateTaskMapperDAO() {
        return this.certUpdateTaskMapperDAO;
    }

    public void setCertUpdateTaskMapperDAO(ICertUpdateTaskDAO certUpdateTaskMapperDAO) {
        this.certUpdateTaskMapperDAO = certUpdateTaskMapperDAO;
    }

    public boolean update(CertUpdateTask certUpdateTask) {
        if (certUpdateTask.getId() == -1L) {
            return this.certUpdateTaskMapperDAO.insert(certUpdateTask) > 0;
        } else {
            this.certUpdateTaskMapperDAO.saveOrUpdate(certUpdateTask);
            return true;
        }
    }

    public boolean saveUpdateTask(String taskName, String updateStatus, String detailInfo) {
        List<CertUpdateTask> updateTaskResult = getUpdateTaskResult(taskName);
        // Only the first match is changed; any further rows returned for the same name are left as
        // they are.
        if (CollectionUtils.isNotEmpty(updateTaskResult)) {
            updateTaskResult.get(0).setUpdateStatus(updateStatus);
            updateTaskResult.get(0).setDetail(detailInfo);
            return this.update(updateTaskResult.get(0));
        } else {
            // Whether this new record is inserted or passed to saveOrUpdate depends on the id it
            // starts with, since update branches on id == -1L.
            CertUpdateTask certUpdateTask = new CertUpdateTask();
            // The lookup uses the key "taskName", but the name itself is stored in the task id
            // field.
            certUpdateTask.setTaskId(taskName);
            certUpdateTask.setUpdateStatus(updateStatus);
            certUpdateTask.setDetail(detailInfo);
            return this.update(certUpdateTask);
        }
    }

    public List<CertUpdateTask> getUpdateTaskResult(String taskName) {
        Map<Object,Object> paramMap = new HashMap<>();
        paramMap.put("taskName",taskName);
        return this.certUpdateTaskMapperDAO.getUpdateTaskResultByTaskName(paramMap  );
    }
}
