/*
 * Declares storage of FsEnvironment records: insert, update, delete, a query filtered by ID, use
 * type and product type, and bulk read and update of environments whose password is set.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.logcollect.FsEnvironment;

import java.util.List;

public interface FsEnvironmentService {
    boolean insertEnvir(FsEnvironment fsEnvironment);
    List<FsEnvironment> queryEnvironments(String envId, String useType,String productType);
    boolean updateEnvir(FsEnvironment fsEnvironment);
    boolean deleteEnvir(FsEnvironment fsEnvironment);
    List<FsEnvironment> getAllEnvironmentsPwdNotNull();
    void updateEnvironments(List<FsEnvironment> allEnvironments);
}
