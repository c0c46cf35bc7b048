/*
 * Reads and writes dossier collection info by id, by region, by region and service, or in bulk
 * through id lists. Each @Param sets the name the MyBatis mapper binds that argument to; the bulk
 * methods bind their ids as list.
 */
package com.huawei.dao;

import com.huawei.tool.entities.dossiercollect.DossierInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * IDossierInfoDAO 类是dossier采集信息数据库表接口
 *
 */
public interface IDossierInfoDAO {

    Long insert(DossierInfo obj);

    DossierInfo getDossierInfoById(@Param("dossierInfoId") Long dossierId);

    DossierInfo getDossierInfoByRegionAndService(@Param("regionName") String regionName,
                                                 @Param("serviceName") String serviceName);

    List<DossierInfo> getDossierInfoByRegion(@Param("regionName") String regionName);

    List<DossierInfo> getDossierInfoByIds(@Param("list") List<Long> ids);

    List<DossierInfo> getAllDossierInfo();

    List<DossierInfo> getAllDossierInfo4UI();

    boolean updateDossierInfoById(DossierInfo dossierInfo);

    /**
     * Moves every listed id to newRegionName in a single call.
     */
    boolean batchUpdateDossierInfoRegionName(@Param("list") List<Long> ids,
                                             @Param("newRegionName") String newRegionName);

    boolean deleteDossierInfoByIds(@Param("list") List<Long> ids);

}
