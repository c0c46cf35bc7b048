/*
 * Insert, save-or-update, delete and query operations for FsEnvironment records.
 */
package com.huawei.dao;

import com.huawei.tool.entities.logcollect.FsEnvironment;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IFsEnvirDAO {

    Integer insert(FsEnvironment obj);

    Integer saveOrUpdate(FsEnvironment obj);

    List<FsEnvironment> queryEnvironments(@Param("envirName") String envirName,
        @Param("domainName") String domainName,@Param("envirPro") String envirPro);

    Integer delete(FsEnvironment obj);

    List<FsEnvironment> getAllEnvironmentsPwdNotNull();

    /**
     * Takes the whole list in a single call and returns no count.
     */
    void updateEnvironments(List<FsEnvironment> environments);
}
