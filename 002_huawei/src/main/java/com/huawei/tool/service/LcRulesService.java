/*
 * Declares reading, adding and updating LcRules. lcRulesCheck takes an item number and a node type
 * id, both as Strings, and returns an LcRulesErrorInfo.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.logcollect.LcRules;
import com.huawei.tool.service.impl.LcRulesErrorInfo;

import java.util.List;

public interface LcRulesService {
    List<LcRules> getLcRules(LcRules condition);

    boolean addLcRules(LcRules lcRules);

    boolean addLcRulesList(List<LcRules> lcRulesList);

    boolean updateLcRules(LcRules lcRules);

    LcRulesErrorInfo lcRulesCheck(String itemNo, String nodeTypeId);

}
