/*
 * Forwards dossier queries, deletes and inserts for a health-check task to the DAO and returns its
 * results unchanged. The DAO is field-injected through Autowired and can also be replaced through
 * the setter.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.dao.impl.HcTaskDossierDaoImpl;
import com.huawei.tool.entities.healthcheck.HcTaskDossier;
import com.huawei.tool.service.HcTaskDossierService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class HcTaskDossierServiceImpl implements HcTaskDossierService {

    @Autowired
    private HcTaskDossierDaoImpl hcTaskDossierDao;

    public void setHcTaskDossierDao(HcTaskDossierDaoImpl hcTaskDossierDao) {
        this.hcTaskDossierDao = hcTaskDossierDao;
    }

    @Override
    public List<HcTaskDossier> queryByTaskId(long taskId) {
        return hcTaskDossierDao.queryByTaskId(taskId);
    }

    @Override
    public HcTaskDossier queryByTaskIdAndServiceName(long taskId, String serviceName) {
        return hcTaskDossierDao.queryByTaskIdAndServiceName(taskId, serviceName);
    }

    @Override
    public boolean deleteByTaskId(long taskId) {
        return hcTaskDossierDao.deleteByTaskId(taskId);
    }

    @Override
    public boolean insert(HcTaskDossier dossier) {
        return hcTaskDossierDao.insert(dossier);
    }
}
