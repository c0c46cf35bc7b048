/*
 * Passes dossier info queries and writes straight to the mapper, one call per method with no added
 * logic. The mapper has to be set through the setter before use, since the field starts null and
 * nothing else assigns it.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IDossierInfoDAO;
import com.huawei.tool.entities.dossiercollect.DossierInfo;

import java.util.List;

public class DossierInfoDAOImpl {
    private IDossierInfoDAO dossierInfoDAO;

    public DossierInfoDAOImpl() {
    }

    public IDossierInfoDAO getDossierInfoDAO() {
        return this.dossierInfoDAO;
    }

    public void setDossierInfoDAO(IDossierInfoDAO dossierInfoDAO) {
        this.dossierInfoDAO = dossierInfoDAO;
    }

    public List<DossierInfo> getAllDossierInfo() {
        return this.dossierInfoDAO.getAllDossierInfo();
    }

    public List<DossierInfo> getAllDossierInfo4UI() {
        return this.dossierInfoDAO.getAllDossierInfo4UI();
    }

    public DossierInfo getDossierInfoById(Long id) {
        return this.dossierInfoDAO.getDossierInfoById(id);
    }

    public DossierInfo getDossierInfoByRegionAndService(String regionName, String serviceName) {
        return this.dossierInfoDAO.getDossierInfoByRegionAndService(regionName, serviceName);
    }

    public List<DossierInfo> getDossierInfoByRegion(String regionName) {
        return this.dossierInfoDAO.getDossierInfoByRegion(regionName);
    }

    public List<DossierInfo> getDossierInfoByIds(List<Long> ids) {
        return this.dossierInfoDAO.getDossierInfoByIds(ids);
    }

    /**
     * Returns whatever Long the mapper's insert returns, unchanged.
     */
    public Long insert(DossierInfo dossierInfo) {
        return this.dossierInfoDAO.insert(dossierInfo);
    }

    /**
     * Returns true whatever the mapper does, so the result carries no success signal; only an
     * exception from the call would show a failure. The same holds for the two id-list methods
     * below.
     */
    public boolean updateDossierInfoById(DossierInfo dossierInfo) {
        this.dossierInfoDAO.updateDossierInfoById(dossierInfo);
        return true;
    }

    /**
     * Every id in ids gets the same regionName in a single mapper call, with no splitting into
     * batches.
     */
    public boolean batchUpdateDossierInfoRegionName(List<Long> ids, String regionName) {
        this.dossierInfoDAO.batchUpdateDossierInfoRegionName(ids, regionName);
        return true;
    }

    public boolean deleteDossierInfoByIds(List<Long> ids) {
        this.dossierInfoDAO.deleteDossierInfoByIds(ids);
        return true;
    }
}
