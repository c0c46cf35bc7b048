package com.huawei.dao;

import com.huawei.tool.entities.logcollect.LcRules;

import java.util.List;

/**
 * 日志采集规则表DAO
 *
 */

public interface ILcRulesDAO {

    /**
     * 保存和更新LcRules
     *
     * @param lcLevel
     * @return Integer
     */
    Integer saveOrUpdate(LcRules lcLevel);

    /*
     * 批量插入
     */
    Integer batchInsert(List<LcRules> lcLevelList);

    /*
     * 新增
     */
    Integer insert(LcRules lcLevel);

    /**
     * 查询relist
     *
     * @param condition
     * @return List<LcRules>
     */
    List<LcRules> getLcRulesList(LcRules condition);

}
