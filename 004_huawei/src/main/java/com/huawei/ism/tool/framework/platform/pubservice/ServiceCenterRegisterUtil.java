/*
 * Installs the service center and the UI center into the platform application context once each,
 * initialising each with the runtime captured when this class was loaded.
 */
package com.huawei.ism.tool.framework.platform.pubservice;

import com.huawei.ism.tool.framework.platform.PlatformAppContext;
import com.huawei.ism.tool.framework.platform.runtime.AbstractRuntime;

public final class ServiceCenterRegisterUtil {
    private static final PlatformAppContext CONTEXT = PlatformAppContext.getInstance();

    private static final AbstractRuntime RUNTIME = CONTEXT.getRuntime();

    /**
     * 注册服务中心
     *
     */
    public static void registerServiceCenter(IServiceCenter serviceCenter) {
        // Only the first center is stored and initialised; later calls are ignored without doInit,
        // and the center is stored before its doInit runs.
        if (null == CONTEXT.getServiceCenter()) {
            CONTEXT.setServiceCenter(serviceCenter);
            serviceCenter.doInit(RUNTIME);
        }
    }

    /**
     * 注册UI中心
     *
     */
    public static void registerUICenter(IServiceCenter uiCenter) {
        if (null == CONTEXT.getUiCenter()) {
            CONTEXT.setUiCenter(uiCenter);
            uiCenter.doInit(RUNTIME);
        }
    }
}
