/*
 * Declares dossier access: fetching records by ID or all at once, starting collection for a plan
 * and region or for one dossier, and renaming or deleting dossiers when a service or region
 * changes.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.dossiercollect.DossierInfo;

import java.util.List;

public interface DossierService {
    public List<DossierInfo> getDossierInfoByIds(List<Long> dossierIds);

    List<DossierInfo> getAllDossierInfo();

    List<DossierInfo> getAllDossierInfo4UI();

    public void dossierInfoCollect(String plan, String productRegion);

    public boolean collectDossierInfoById(Long id);

    boolean updateDossierRegionName(String productName, String regionName);

    boolean deleteDossierByRemoveService(String productName, String regionName);

    boolean deleteDossierByRemoveRegion(String regionName);
}
