/*
 * Wraps the injected ILcLevelDAO mapper for LcLevel records: query passes the given LcLevel to
 * selectLcLevelList as a filter, and insert reports success when the mapper returns a count above
 * zero.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.ILcLevelDAO;
import com.huawei.tool.entities.logcollect.LcLevel;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class LcLevelDAOImpl {

    @Autowired
    private ILcLevelDAO lcLevelMapperDAO;

    public ILcLevelDAO getLcLevelMapperDAO() {
        return lcLevelMapperDAO;
    }

    public void setLcLevelMapperDAO(ILcLevelDAO lcLevelMapperDAO) {
        this.lcLevelMapperDAO = lcLevelMapperDAO;
    }

    public List<LcLevel> query(LcLevel lcLevel){
        return lcLevelMapperDAO.selectLcLevelList(lcLevel);
    }

    public boolean insert(LcLevel lcLevel){
        return lcLevelMapperDAO.insert(lcLevel)>0;
    }

}
