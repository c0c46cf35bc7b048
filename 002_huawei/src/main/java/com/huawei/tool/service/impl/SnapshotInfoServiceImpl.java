/*
 * Snapshot service that delegates each call to SnapshotDAOImpl, keyed by task id.
 * insertOrUpdateSnapshotInfo adds upsert logic on top.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.dao.impl.SnapshotDAOImpl;
import com.huawei.tool.entities.SnapshotInfo;
import com.huawei.tool.service.SnapshotInfoService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class SnapshotInfoServiceImpl implements SnapshotInfoService {
    private static final Logger LOGGER = LoggerFactory.getLogger(SnapshotInfoServiceImpl.class);

    @Autowired
    private SnapshotDAOImpl snapshotDAO;

    public void setSnapshotDAO(SnapshotDAOImpl snapshotDAO) {
        this.snapshotDAO = snapshotDAO;
    }

    @Override
    public void insertSnapshotInfo(SnapshotInfo snapshotInfo) {
        snapshotDAO.insertSnapshotInfo(snapshotInfo);
    }

    @Override
    public SnapshotInfo getSnapshotInfoByTaskId(String taskId) {
        return snapshotDAO.getSnapshotInfoByTaskId(taskId);
    }

    /**
     * Upserts by task id: an existing row is updated, otherwise a new one is inserted. Any
     * exception, from the lookup or the write, is logged and reported as false instead of thrown.
     * The other methods here let exceptions through.
     */
    @Override
    public boolean insertOrUpdateSnapshotInfo(SnapshotInfo snapshotInfo) {
        try {
            SnapshotInfo snapshotInfoGet = snapshotDAO.getSnapshotInfoByTaskId(snapshotInfo.getTaskId());
            if (snapshotInfoGet == null) {
                this.insertSnapshotInfo(snapshotInfo);
            } else {
                snapshotDAO.updateSnapshotInfoByTaskId(snapshotInfo);

            }
            return true;
        } catch (Exception exception) {
            LOGGER.error("insertOrUpdateSnapshotInfo exception:", exception);
            return false;
        }
    }

    @Override
    public void deleteSnapshotInfoByTaskId(String taskId) {
        snapshotDAO.deleteSnapshotInfoByTaskId(taskId);
    }

    @Override
    public SnapshotInfo getLastSnapshotInfo() {
        return snapshotDAO.getLastSnapshotInfo();
    }
}
