package com.huawei.tool.clear.service;

import com.huawei.tool.clear.model.ClearRulesInfo;

/**
 * 清理服务
 */
public interface ClearService {
    /**
     * 执行清理任务
     * @param clearRulesInfo 清理规则
     * @return 清理结果
     */
    boolean clear(ClearRulesInfo clearRulesInfo);
}
