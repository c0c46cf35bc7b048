/*
 * Service for log-collection levels that hands each call to the LcLevelDAOImpl set through
 * setLcLevelDAO.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.dao.impl.LcLevelDAOImpl;
import com.huawei.tool.entities.logcollect.LcLevel;
import com.huawei.tool.service.LcLevelService;

import java.util.List;

public class LcLevelServiceImpl implements LcLevelService {
	private LcLevelDAOImpl lcLevelDAO;
	
	public void setLcLevelDAO(LcLevelDAOImpl lcLevelDAO) {
		this.lcLevelDAO = lcLevelDAO;
	}

	@Override
	public List<LcLevel> query(LcLevel lcLevel) {
		return lcLevelDAO.query(lcLevel);
	}

	@Override
	public List<LcLevel> queryAllLcLevel() {
		// An empty LcLevel serves as the query probe for fetching all levels.
		LcLevel lcLevel = new LcLevel();
		return lcLevelDAO.query(lcLevel);
	}

	@Override
	public boolean insert(LcLevel lcLevel) {
		return lcLevelDAO.insert(lcLevel);
	}
}
