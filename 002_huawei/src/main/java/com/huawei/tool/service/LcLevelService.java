/*
 * Declares lookup by an LcLevel condition object, a full listing, and a single insert that reports
 * success as a boolean.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.logcollect.LcLevel;

import java.util.List;

public interface LcLevelService {
    List<LcLevel> query(LcLevel condition);

    List<LcLevel> queryAllLcLevel();

    boolean insert(LcLevel lcLevel);
}
