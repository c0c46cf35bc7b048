/*
 * Declares office and environment management: adding, deleting and renaming offices and
 * environments. It also supports queries by condition, by name and environment strings, by id or
 * by jpql with bound values, and restoring an imported list. addOffice, addEnvironment and both
 * delete methods return a String, while the two renames return a boolean.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.OfficeInfo;

import java.util.List;
import java.util.Map;

public interface OfficeService {
    String addOffice(OfficeInfo site);

    List<OfficeInfo> queryAllOfficeInfo();

    List<OfficeInfo> queryOfficeInfo(OfficeInfo office);

    List<OfficeInfo> queryOfficeInfo(String officeNameStr, String envStr);
    
    int getEffectiveOfficeCount();

    OfficeInfo queryOfficeInfoById(Long actualId);

    boolean updateOfficeName(String siteName);

    /**
     * Takes the office name plus the old and new environment names.
     */
    boolean updateEnvironmentName(String siteName, String oldName, String newName);

    List<OfficeInfo> queryOfficeInfoBySql(String jpql, Map<Object, Object> valSet);

    String deleteOffice(String officeName);

    String deleteEnvironment(String officeName, String envName);

    List<String> getEnvironmentNames();

    void restoreData(List<OfficeInfo> importOfficeInfo);

    String getOfficeName();

    List<OfficeInfo> selectOfficeInfoByIsDeletedAndEnv(Map<Object, Object> param);

    String addEnvironment(OfficeInfo site);
}
