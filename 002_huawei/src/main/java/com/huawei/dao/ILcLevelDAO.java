package com.huawei.dao;

import com.huawei.tool.entities.logcollect.LcLevel;

import java.util.List;

/**
 * 日志采集产品等级表DAO
 *
 */

public interface ILcLevelDAO {

    /**
     * 创建和查询时，查询选中的标签
     * 
     * @param lcInfo
     * @return List<LcLevel>
     */
    List<LcLevel> selectLcLevelList(LcLevel lcInfo);

    /**
     * 新增产品等级
     * 
     * @param lcInfo
     * @return Integer
     */
    Integer insert(LcLevel lcInfo);

}
