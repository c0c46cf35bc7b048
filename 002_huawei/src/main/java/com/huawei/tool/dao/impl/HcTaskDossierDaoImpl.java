package com.huawei.tool.dao.impl;

import com.huawei.dao.IHcTaskDossierDAO;
import com.huawei.tool.entities.healthcheck.HcTaskDossier;

import java.util.List;

/**
 * Wrapper over IHcTaskDossierDAO. The mapper has no injection annotation, so the setter must be
 * called before any other method.
 */
public class HcTaskDossierDaoImpl {
    private IHcTaskDossierDAO hcTaskDossierMapperDAO;

    /**
     * insert a new HcTaskDossier into DB
     * @param hcTaskDossier    HcTaskDossier instance to be stored in DB
     * @return boolean - true if at least one row was inserted
     */
    public boolean insert(HcTaskDossier hcTaskDossier) {
        // Overwrites any create time the caller set with the current epoch milliseconds.
        hcTaskDossier.setCreateTime(System.currentTimeMillis());
        return hcTaskDossierMapperDAO.insert(hcTaskDossier) > 0;
    }

    /**
     * retrieve a list of task dossier matching with same taskId
     * @param taskId 任务ID
     * @return List<HcTaskDossier>
     */
    public List<HcTaskDossier> queryByTaskId(long taskId) {
        return hcTaskDossierMapperDAO.queryByTaskId(taskId);
    }

    /**
     * retrieve a HcTaskDossier matching with same taskId and serviceName
     * @param taskId 任务ID
     * @param serviceName 业务名称
     * @return HcTaskDossier
     */
    public HcTaskDossier queryByTaskIdAndServiceName(long taskId, String serviceName) {
        return hcTaskDossierMapperDAO.queryByTaskIdAndServiceName(taskId, serviceName);
    }

    /**
     * 根据任务ID删除HcTaskDossier实例
     * @param taskId task id
     * @return Boolean 删除成功与否
     */
    public boolean deleteByTaskId(long taskId) {
        // False when the task had no dossier rows to delete.
        return hcTaskDossierMapperDAO.deleteByTaskId(taskId) > 0;
    }

    public void setHcTaskDossierMapperDAO(IHcTaskDossierDAO hcTaskDossierMapperDAO) {
        this.hcTaskDossierMapperDAO = hcTaskDossierMapperDAO;
    }
}
