/*
 * Inserts, reads and deletes LcTempItemId rows through the injected ILcTempItemIdDAO mapper. List
 * inserts and deletes are cut into partitions by DaoWrapper.split and sent with one mapper call
 * per partition, so a large list becomes several batched statements.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.ILcTempItemIdDAO;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.LcTempItemId;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class LcTempItemIdDAOImpl {

    @Autowired
    private ILcTempItemIdDAO lcTempItemIdMapperDAO;

    public ILcTempItemIdDAO getLcTempItemIdMapperDAO() {
        return lcTempItemIdMapperDAO;
    }

    public void setLcTempItemIdMapperDAO(ILcTempItemIdDAO lcTempItemIdMapperDAO) {
        this.lcTempItemIdMapperDAO = lcTempItemIdMapperDAO;
    }

    /**
     * 功能描述: batch insert data
     */
    public boolean insert(List<LcTempItemId> LcTempItemIdList) {
        List<List<LcTempItemId>> partitions = DaoWrapper.split(LcTempItemIdList);

        for (List<LcTempItemId> partition : partitions) {
            // Partitions are sent in order; if one throws, the exception leaves this method and
            // later partitions are not sent, while earlier ones already were.
            lcTempItemIdMapperDAO.batchInsert(partition);
        }
        return true;
    }

    /**
     * 功能描述: query LcTempItemIdList
     * <p>
     * 返回值: java.util.List<com.huawei.tool.entities.LcTempItemId>
     */
    public List<LcTempItemId> getLcTempItemIdList(LcTempItemId id) {
        return lcTempItemIdMapperDAO.getLcTempItemIdList(id);
    }

    public boolean deleteLcTempItemId(List<LcTempItemId> lcTempItemIdList) {
        List<List<LcTempItemId>> partitions = DaoWrapper.split(lcTempItemIdList);
        for (List<LcTempItemId> partition : partitions) {
            // Same partitioned pattern as insert; true is returned once every partition call
            // returns without throwing.
            lcTempItemIdMapperDAO.delete(partition);
        }
        return true;
    }

    public boolean deleteAllLcTempItemId() {
        // True only when the mapper reports at least one deleted row, so an already empty table
        // gives false.
        return lcTempItemIdMapperDAO.deleteAllLcTempItemId() > 0;
    }
}
