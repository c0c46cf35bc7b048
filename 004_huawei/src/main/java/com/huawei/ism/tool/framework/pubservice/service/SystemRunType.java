/*
 * Reads the tool's run type from the application config key app.runtime.type on each call,
 * applying no default or caching.
 */
package com.huawei.ism.tool.framework.pubservice.service;

import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

/**
 * 获取工具的运行类型
 */
public class SystemRunType {
    /**
     * 获取工具的运行类型
     * 
     * @return 工具的运行类型
     */
    public static String getSystemRunType() {
        return ApplicationContext.getInstance().getAppConfig("app.runtime.type");
    }
}
