/*
 * Static entry points for starting the framework: init gives PlatformAppContext a ServerRuntime
 * rooted at the given application path, or at SystemEnvUtil's default user directory, and the load
 * methods hand off to RegisterUtil or RegisterFunUtil to register plugins, services, UI and
 * functions from configuration.
 */
package com.huawei.ism.tool.framework.init;

import com.huawei.ism.tool.base.utils.SystemEnvUtil;
import com.huawei.ism.tool.framework.platform.PlatformAppContext;
import com.huawei.ism.tool.framework.platform.register.RegisterFunUtil;
import com.huawei.ism.tool.framework.platform.register.RegisterUtil;
import com.huawei.ism.tool.framework.platform.runtime.impl.ServerRuntime;

import java.util.Properties;

/**
 *
 * 类说明: 框架初始化类<br>
 *
 * <p>
 * 在初始化服务时，需调用框架中初始化类 另外还有注册功能<br>
 * UI和Action映射关系配置读取接口<br>
 */
public final class FrameworkInitiator
{
    /**
     * Private constructor blocks instances; every member is static.
     */
    private FrameworkInitiator()
    {
    }

    /**
     * 功能描述: <br>
     * 初始化框架上下文，默认为用户目录 <br>
     */
    public static void init()
    {
        init(SystemEnvUtil.getDefaultUserDir());
    }

    /**
     * 功能描述: <br>
     * 初始化框架上下文 <br>
     *
     * @param appAbsolutePath
     *            应用的绝对路径
     */
    public static void init(String appAbsolutePath)
    {
        PlatformAppContext.setParamRuntime(new ServerRuntime(appAbsolutePath));
    }

    /**
     * 功能描述: 从配置读取并注册插件<br>
     */
    public static void loadPluginsFromCfg()
    {

        RegisterUtil.registerPluginsFromCfg();
    }
    
    /**
     * 功能描述: 从配置读取并注册服务<br>
     */
    public static void loadServiceFromCfg()
    {

        RegisterUtil.registerServicesFromCfg();
    }
    
    /**
     * 功能描述: 从配置读取并注册UI<br>
     */
    public static void loadUIFromCfg()
    {

        RegisterUtil.registerUIFromCfg();
    }
    
    /**
     * 功能描述: 读取插件配置，Properties对象形式<br>
     *
     * @param cfg
     *            配置文件
     */
    public static void loadPluginsFromCfg(Properties cfg)
    {

        // Hands caller-supplied Properties to RegisterUtil instead of the no-argument form.
        RegisterUtil.registerPluginsFromCfg(cfg);
    }

    /**
     * 功能描述: 从配置读取并注册功能<br>
     */
    public static void loadFunctionFromCfg()
    {

        RegisterFunUtil.registerFunFromConfig();
    }
}
