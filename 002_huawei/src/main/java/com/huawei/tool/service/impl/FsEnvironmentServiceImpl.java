/*
 * Passes each environment operation (insert, filtered query by name, domain and property, update,
 * delete, listing environments whose password is not null, and batch update) straight to the
 * injected FsEnvirDaoImpl and returns its result unchanged, with no checks or transformation of
 * its own.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.dao.impl.FsEnvirDaoImpl;
import com.huawei.tool.entities.logcollect.FsEnvironment;
import com.huawei.tool.service.FsEnvironmentService;

import java.util.List;

public class FsEnvironmentServiceImpl implements FsEnvironmentService {
    private FsEnvirDaoImpl fsEnvirDao;

    /**
     * Setter injection point for the DAO; it must run before any other method, since each of them
     * dereferences the field directly.
     */
    public void setFsEnvirDao(FsEnvirDaoImpl fsEnvirDao) {
        this.fsEnvirDao = fsEnvirDao;
    }

    @Override
    public boolean insertEnvir(FsEnvironment envir) {
        return fsEnvirDao.insert(envir);
    }

    @Override
    public List<FsEnvironment> queryEnvironments(String envirName, String domainName, String envirPro) {
        return fsEnvirDao.queryEnvironments(envirName, domainName, envirPro);
    }

    @Override
    public boolean updateEnvir(FsEnvironment envir) {
        return fsEnvirDao.update(envir);
    }

    @Override
    public boolean deleteEnvir(FsEnvironment envir) {

        return fsEnvirDao.delete(envir);
    }

    @Override
    public List<FsEnvironment> getAllEnvironmentsPwdNotNull() {
        return fsEnvirDao.getAllEnvironmentsPwdNotNull();
    }

    @Override
    public void updateEnvironments(List<FsEnvironment> fsEnvironments) {
        fsEnvirDao.updateEnvironments(fsEnvironments);
    }
}
