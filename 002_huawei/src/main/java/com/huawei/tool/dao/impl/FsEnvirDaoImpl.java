/*
 * Stores and queries FS environment records through the mapper, with a batched bulk update.
 * Single-row insert and delete turn mapper results into booleans, while update returns true after
 * saveOrUpdate. Bulk updates skip the mapper entirely for an empty list and only log it.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IFsEnvirDAO;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.logcollect.FsEnvironment;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class FsEnvirDaoImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(FsEnvirDaoImpl.class);

    @Autowired
    private IFsEnvirDAO fsEnvirMapperDAO;

    public FsEnvirDaoImpl() {
    }

    public IFsEnvirDAO getFsEnvirMapperDAO() {
        return this.fsEnvirMapperDAO;
    }

    public void setFsEnvirMapperDAO(IFsEnvirDAO fsEnvirMapperDAO) {
        this.fsEnvirMapperDAO = fsEnvirMapperDAO;
    }

    public boolean insert(FsEnvironment fsEnvironment) {
        return this.fsEnvirMapperDAO.insert(fsEnvironment) > 0;
    }

    /**
     * The three filters are passed to the mapper positionally, in this order.
     */
    public List<FsEnvironment> queryEnvironments(String envirName, String domainName, String envirPro) {
        return fsEnvirMapperDAO.queryEnvironments(envirName, domainName, envirPro);
    }

    public boolean update(FsEnvironment fsEnvironment) {
        this.fsEnvirMapperDAO.saveOrUpdate(fsEnvironment);
        return true;
    }

    public boolean delete(FsEnvironment fsEnvironment) {
        // True only when the result equals DaoWrapper.SUCCESS_CODE, which is 1. A result of 0 or 2
        // gives false.
        return this.fsEnvirMapperDAO.delete(fsEnvironment).equals(DaoWrapper.SUCCESS_CODE);
    }

    public List<FsEnvironment> getAllEnvironmentsPwdNotNull() {
        return fsEnvirMapperDAO.getAllEnvironmentsPwdNotNull();
    }

    public void updateEnvironments(List<FsEnvironment> fsEnvironments) {
        // The emptiness check runs first because DaoWrapper.split turns an empty list into one
        // chunk, which would still call the mapper.
        if (CollectionUtils.isNotEmpty(fsEnvironments)) {
            // For example, 230 environments with a batch size of 100 become chunks of 100, 100 and
            // 30, updated in three mapper calls.
            List<List<FsEnvironment>> partitions = DaoWrapper.split(fsEnvironments);
            for (List<FsEnvironment> partition: partitions) {
                fsEnvirMapperDAO.updateEnvironments(partition);
            }
        } else {
            LOGGER.info("fsEnvironments is empty.");
        }
    }
}
