/*
 * Insert, save-or-update, batch and truncate operations on HcIaasPlucInfo records, plus lookup by
 * node id through a map.
 */
package com.huawei.dao;

import com.huawei.tool.entities.healthcheck.HcIaasPlucInfo;

import java.util.List;
import java.util.Map;

public interface IHcIaasPluInfoDAO {

    /**
     * Clears every row, not only the rows for one node.
     */
    Integer truncateHcIaasPlusInfo();

    List<HcIaasPlucInfo> selectHcIaasPlusInfoListByHcNodeId(Map<Object, Object> params);

    Integer batchSaveOrUpdate(List<HcIaasPlucInfo> list);

    Integer batchInsert(List<HcIaasPlucInfo> hcIaasPlucInfoList);

    Integer saveOrUpdate(HcIaasPlucInfo hcIaasPlucInfo);

    Integer insert(HcIaasPlucInfo hcIaasPlucInfo);
}
