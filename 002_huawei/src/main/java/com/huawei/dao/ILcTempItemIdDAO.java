/*
 * Data-access calls for LcTempItemId records: batch insert from a list, query by an example
 * record, delete by a list of records, and delete of all rows.
 */
package com.huawei.dao;

import com.huawei.tool.entities.LcTempItemId;

import java.util.List;

public interface ILcTempItemIdDAO {

    /*
     * 批量插入
     */
    Integer batchInsert(List<LcTempItemId> lcTempItemIdList);

    /*
     * 查询全部
     */
    List<LcTempItemId> getLcTempItemIdList(LcTempItemId lcTempItemId);

    /**
     * 通过对象容器List<LcTempItemId>容器删除表
     *
     * @return
     */
    Integer delete(List<LcTempItemId> lcTempItemIdList);

    /**
     * 删除表ACC_TEMP_ITEMID所有数据
     *
     * @return
     */
    Integer deleteAllLcTempItemId();

}
