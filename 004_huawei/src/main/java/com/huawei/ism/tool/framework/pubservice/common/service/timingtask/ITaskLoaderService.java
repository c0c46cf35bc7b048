/*
 * Public-service contract with one no-argument, no-result call that registers the tool's timing
 * tasks.
 */
package com.huawei.ism.tool.framework.pubservice.common.service.timingtask;

import com.huawei.ism.tool.framework.pubservice.common.IPublicService;

public interface ITaskLoaderService extends IPublicService {
    /**
     * 加载本工具支持的定时任务到Helper
     */
    void loadTasksToContext();
}
