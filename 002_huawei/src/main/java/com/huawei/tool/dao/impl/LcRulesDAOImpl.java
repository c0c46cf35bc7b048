/*
 * Wraps the mapper for the collection-rule table. It queries rules by an example object and
 * inserts one rule or a list split into partitions. It either inserts or saves a rule depending on
 * its ID. All work is delegated to the injected mapper, which must be set before any call.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.ILcRulesDAO;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.logcollect.LcRules;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 日志采集的数据库访问层LcRules（规则信息表）的数据访问操作类 <br/>
 * 
 */
public class LcRulesDAOImpl
{
    private static final Logger log = Logger.getLogger(LcRulesDAOImpl.class.getName());

    /**
     * Every method delegates to this mapper; it must be injected or set through the setter before
     * use.
     */
    @Autowired
    private ILcRulesDAO lcRulesMapperDAO;

    public ILcRulesDAO getLcRulesMapperDAO() {
        return lcRulesMapperDAO;
    }

    public void setLcRulesMapperDAO(ILcRulesDAO lcRulesMapperDAO) {
        this.lcRulesMapperDAO = lcRulesMapperDAO;
    }

    /**
     * @param lcRules LcRules对象，用于查询条件
     * @return List<LcRules> lcRules的列表
     */
    
    public List<LcRules> getLcRulesList(LcRules lcRules)
    {
        return lcRulesMapperDAO.getLcRulesList(lcRules);
    }

    /**
     * 将规则信息插入数据表中<br/>
     * 1.将规则信息插入数据库中<br/>
     * 2.操作成功则返回成功，否则返回错误<br/>
     * 
     * @param lcRules 需要插入数据表中的规则信息
     * @return 是否成功
     */
    
    public boolean insert(LcRules lcRules)
    {
        return lcRulesMapperDAO.insert(lcRules) > 0;
    }

    /**
     * 把规则信息批量插入数据表中<br/>
     * 1.将列表分批<br/>
     * 2.逐批将规则信息插入数据库中<br/>
     * 
     * @param lcRulesList 需要插入数据表中的规则信息列表
     * @return 是否成功
     */
    
    public boolean insert(List<LcRules> lcRulesList)
    {
        // Each partition from DaoWrapper.split becomes one batchInsert call. The results are not
        // checked, so true means only that the loop finished.
        List<List<LcRules>> partitions = DaoWrapper.split(lcRulesList);
        for (List<LcRules> partition : partitions)
        {
            lcRulesMapperDAO.batchInsert(partition);
        }
        return true;
    }

    /**
     * 修改规则信息，然后更新到数据表中<br/>
     * 1.判断规则信息的 lcRulesId<br/>
     * 2.如果为 -1，则插入该规则信息<br/>
     * 3.否则保存或更新该规则信息<br/>
     * 
     * @param lcRules 需要修改的规则信息
     * @return 是否修改成功
     */
    
    public boolean update(LcRules lcRules)
    {
        // An ID of -1 marks a new rule, which is inserted; that branch returns true only if a row
        // was added. Any other ID goes to saveOrUpdate, whose count is ignored, so that branch
        // returns true whenever the call does not throw.
        if (lcRules.getLcRulesId() == -1)
        {
            return lcRulesMapperDAO.insert(lcRules) > 0;
        }
        lcRulesMapperDAO.saveOrUpdate(lcRules);
        return true;
    }
}
