/*
 * Inserts, lists, updates and deletes snapshot records through a mapper. The task-id methods wrap
 * the id in a map under the key taskId. The mapper field has no @Autowired, so
 * setSnapshotMapperDAO must be called before any other method.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.ISnapshotDAO;
import com.huawei.tool.entities.SnapshotInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnapshotDAOImpl
{

    /**
     * Set only through setSnapshotMapperDAO; there is no getter.
     */
    private ISnapshotDAO snapshotMapperDAO;

    public void setSnapshotMapperDAO(ISnapshotDAO snapshotMapperDAO)
    {
        this.snapshotMapperDAO = snapshotMapperDAO;
    }

    /**
     * Returns the mapper's Integer result unchanged.
     */
    public Integer insertSnapshotInfo(SnapshotInfo snapshotInfo)
    {
        return snapshotMapperDAO.insertSnapshotInfo(snapshotInfo);
    }

    public List<SnapshotInfo> getSnapshotInfoList(SnapshotInfo snapshotInfo)
    {

        return snapshotMapperDAO.getSnapshotInfoList(snapshotInfo);
    }

    /**
     * The map key taskId must match the parameter name the mapper's query reads.
     */
    public SnapshotInfo getSnapshotInfoByTaskId(String taskId)
    {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("taskId", taskId);
        return snapshotMapperDAO.getSnapshotInfoByTaskId(params);
    }

    public void deleteSnapshotInfoByTaskId(String taskId)
    {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("taskId", taskId);
        snapshotMapperDAO.deleteSnapshotInfoByTaskId(params);
    }

    /**
     * The whole object is passed on, and the mapper's statement decides which fields select the
     * row and which are written.
     */
    public void updateSnapshotInfoByTaskId(SnapshotInfo snapshotInfo)
    {
        snapshotMapperDAO.updateSnapshotInfoByTaskId(snapshotInfo);

    }

    /**
     * The mapper's query decides which record counts as the last one.
     */
    public SnapshotInfo getLastSnapshotInfo()
    {
        return snapshotMapperDAO.getLastSnapshotInfo();
    }
}
