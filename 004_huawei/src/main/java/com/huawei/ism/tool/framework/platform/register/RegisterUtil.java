/*
 * Registers the framework's modules (one toolbox, features, functions, tools and a setting) in the
 * shared PlatformAppContext and links them to each other. It also builds such modules, plus the
 * public service and UI centers, from a properties file by reflection. The config readers load
 * pluginsCfg.properties and turn comma-separated class-name lists into plugin instances. Service
 * and UI plugins go to their centers, and the other plugins are sent by type to the add and
 * register methods. Each register method runs doInit with the shared runtime, stores the object in
 * the context, attaches it to related objects already present and pulls in those registered before
 * it, so features, sub-features, functions, tools and the toolbox may arrive in either order. A
 * tool whose dependencies are not met by the service and UI centers held in the context is never
 * initialized.
 */
package com.huawei.ism.tool.framework.platform.register;

import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.PlatformAppContext;
import com.huawei.ism.tool.framework.platform.common.data.DataType;
import com.huawei.ism.tool.framework.platform.common.tool.AbstractTool;
import com.huawei.ism.tool.framework.platform.common.toolbox.AbstractFeature;
import com.huawei.ism.tool.framework.platform.common.toolbox.AbstractFunction;
import com.huawei.ism.tool.framework.platform.common.toolbox.AbstractSetting;
import com.huawei.ism.tool.framework.platform.common.toolbox.AbstractToolBox;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.plugin.AbstractPlugin;
import com.huawei.ism.tool.framework.platform.pubservice.IServiceCenter;
import com.huawei.ism.tool.framework.platform.pubservice.ServiceCenterRegisterUtil;
import com.huawei.ism.tool.framework.platform.runtime.AbstractRuntime;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;

/**
 * 注册单一模块到CONTEXT和服务中心的工具类
 * <p>
 * 各种模块的注册可通过此类方法实现
 *
 */
public final class RegisterUtil {

    //该静态变量表示公用服务的启动类
    private static final String PUBLIC_SERVICE_MNG_IMPL = "com.huawei.ism.tool.framework.pubservice.PublicServiceManage";

    //该静态变量表示公用UI的启动类
    private static final String PUBLIC_UI_MNG_IMPL = "com.huawei.ism.tool.framework.pubui.PublicUiManage";

    /** 公共服务插件配置 **/
    private static final String PUBLIC_SERVICE_PLUGINS = "public.service.plugins";

    /** 公共ui插件配置 **/
    private static final String PUBLIC_UI_PLUGINS = "public.ui.plugins";

    /** 公共ui插件配置 **/
    private static final String PUBLIC_UI_PLUGINS_BEFORE = "public.ui.plugins.before";

    /** 默认插件配置 **/
    private static final String PLUGINS = "plugins";

    /**
     * Shared singleton that holds every registered module; every register method reads and writes
     * it, which is how objects registered at different times find each other.
     */
    private static final PlatformAppContext CONTEXT = PlatformAppContext.getInstance();

    /**
     * Read once when the class is initialized and passed to every doInit call; the config readers
     * below ask CONTEXT for the runtime again on each call instead.
     */
    private static final AbstractRuntime RUNTIME = CONTEXT.getRuntime();

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(RegisterUtil.class);

    /** 默认插件注册信息配置文件名称 **/
    private static final String DEFAULT_PLUGIN_CONFIG = "pluginsCfg.properties";

    /*********************************************************************/
    /************************ 如下为模块对象的注册方法 ************************/
    /*********************************************************************/
    /**
     * 初始化并注册工具箱及其子功能和工具。
     * <p>
     * 本方法用于注册一个新的工具箱对象。
     * <p>
     * 注意：如果当前框架中没有工具箱，则尝试以新的工具箱作为框架工具箱并填充框架工具箱
     * 注意：如果工具箱对象初始化返回false，则不会注册工具箱
     * @param toolBox 需要注册的工具箱对象
     * @see AbstractToolBox
     */
    public static void registerToolBox(AbstractToolBox toolBox) {
        String boxId = toolBox.getId();
        // Only one toolbox is kept: a later one is rejected before doInit, so it is never
        // initialized.
        if (null != CONTEXT.getToolBox()) {
            // Info messages are built only when info logging is enabled, which avoids the string
            // concatenation otherwise.
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Register Toolbox[" + boxId + "] failed because already exists.");
            }
            return;
        }
        // 如果初始化工具箱失败，则不再将该工具箱作为系统工具箱
        if (!toolBox.doInit(RUNTIME)) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Failed to initialize toolbox[" + boxId + "].");
            }
            return;
        }
        
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Toolbox[" + boxId + "] init success.");
        }
        // 在往工具箱中填充功能和工具前，将工具箱设置为当前工具箱
        CONTEXT.addToolBox(toolBox);
        
        // 往工具箱中填充所有顶级功能
        for (AbstractFeature feature : CONTEXT.getFeatures()) {
            // Sub-features are skipped because addFeature attaches them to their parent feature;
            // only features without a parent go straight into the toolbox.
            if (feature.hasParent()) {
                continue;
            }
            toolBox.addFeature(feature);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Added Feature[" + feature.getId() + "] into toolbox[" + boxId + "]");
            }
        }
        
        // 往工具箱中填充所有工具
        for (AbstractTool tool : CONTEXT.getTools()) {
            // Tools registered before the toolbox waited in CONTEXT and are added now; as in
            // addTool, afterAddIntoBox runs right after the box has received the tool.
            toolBox.addTool(tool);
            tool.afterAddIntoBox(toolBox);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Added tool[" + tool.getId() + "] into toolbox[" + boxId + "]");
            }
        }

        // Reached only when doInit succeeded; the early returns above skip registerSuccess.
        toolBox.registerSuccess(toolBox.getId());
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Finished to register toolbox[" + boxId + "].");
        }
    }
    
    /**
     * 初始化并注册功能及其子功能和功能函数
     * <p>
     * 本方法用于注册一个新的功能对象到CONTEXT和服务中心上，此功能的子功能如果已经注册，则会被自动加入到新注册的功能对象中。
     * <p>
     * 注意：如果功能对象初始化返回false，则不会注册功能
     * @param feature 需要注册的功能对象
     * @see AbstractFeature
     */
    public static void addFeature(AbstractFeature feature) {
        // ftId must not be null, because equals is called on it in the sub-feature loop below.
        String ftId = feature.getId();
        
        // 对新增加的表示初始化
        if (!feature.doInit(RUNTIME)){
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Failed to initialize feature[" + ftId + "].");
            }
            return;
        }
        
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Feature[" + ftId + "] init success.");
        }
        // 将该功能加入CONTEXT
        CONTEXT.addFeature(feature);
        
        // 如果存在当前工具箱，且本功能不是子功能，则直接往当前工具箱插入该功能
        AbstractToolBox toolBox = CONTEXT.getToolBox();
        // Only a feature without a parent goes into the toolbox here; a sub-feature is attached to
        // its parent below instead.
        if (null != toolBox && !feature.hasParent()) {
            toolBox.addFeature(feature);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Feature[" + ftId + "] has been added into toolbox[" + toolBox.getName() + "]");
            }
        }
        
        // 该功能有父功能
        if (feature.hasParent()) {
            String parentId = feature.getParentId();
            // If the parent is not registered yet, nothing happens here; the parent's own
            // addFeature call later finds this feature in the loop below.
            AbstractFeature parentfeature = CONTEXT.getFeature(parentId);
            if (null != parentfeature) {
                parentfeature.addSubFeature(feature);
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("Feature[" + ftId + "] has been added into parent feature[" + parentId + "]");
                }
            }
        }
        
        // 将已经存在的子功能加入该功能（子功能先于父功能注册时）
        for (AbstractFeature existsFeature : CONTEXT.getFeatures()) {
            // Calling equals on ftId tolerates features whose parent id is null. Example: child C
            // with parent id P is registered first, then P; when P is added, this loop finds C and
            // runs P.addSubFeature(C).
            if (ftId.equals(existsFeature.getParentId())) {
                feature.addSubFeature(existsFeature);
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("Feature[" + existsFeature.getId() + "] has been added into parent feature[" + ftId
                            + "]");
                }
            }
        }
        
        // 将该功能所属的所有功能函数都加入该功能（子功能功能函数不会被加入父功能）
        for (AbstractFunction func : CONTEXT.getFunctions(ftId)) {
            // Functions registered before their feature were stored only in CONTEXT under ftId;
            // this loop hands them over now, and later ones are added by addFunction.
            feature.addFunction(func);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Added function[" + func.getId() + "] into feature[" + ftId + "].");
            }
        }
        
        feature.registerSuccess(feature.getId());
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Finished to register feature[" + ftId + "].");
        }
    }
    
    /**
     * 初始化并注册工具对象
     * <p>
     * 本方法用于注册一个新的工具对象到CONTEXT，如果系统存在当前工具箱并且该工具箱中不存在该工具，则将该工具加入到工具箱中
     * @param tool 需要注册的工具对象
     * @see AbstractTool
     */
    public static void addTool(AbstractTool tool) {
        String toolId = tool.getId();
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Register tool[" + toolId + "] ...");
        }
        // 相同工具已存在时，以先注册的为准
        if (CONTEXT.getTools().contains(tool)) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("tttttttt:Register tool[" + toolId + "] aborted because already exists.");
            }
            return;
        }
        // 获取公共服务中心和公共UI中心，检查工具依赖的服务
        IServiceCenter serviceCenter = CONTEXT.getServiceCenter();
        IServiceCenter uiCenter = CONTEXT.getUiCenter();
        // Both checks must pass. Because && short-circuits, lacking services means the UI
        // dependencies are not tracked, and only the service failure is reported to the tool. The
        // checks come before doInit, so a tool with unmet dependencies is never initialized.
        if (checkDependences(serviceCenter, tool, tool.getDependingServices())
                && checkDependences(uiCenter, tool, tool.getDependingUIs())) {
            // 对新增加的表示初始化
            if (!tool.doInit(RUNTIME)) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("Failed to initialize tool[" + toolId + "].");
                }
                return;
            }
                    
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Tool[" + toolId + "] init success.");
            }
            
            // 将该工具加入所有工具列表
            CONTEXT.addTool(tool);
            
            // 如果存在当前工具箱，则将该工具加入当前工具箱中
            AbstractToolBox toolBox = CONTEXT.getToolBox();
            // With no toolbox yet, the tool stays only in CONTEXT and registerToolBox adds it
            // later.
            if (null != toolBox) {
                toolBox.addTool(tool);
                tool.afterAddIntoBox(toolBox);
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("Tool[" + toolId + "] has been added into toolbox[" + toolBox.getName() + "]");
                }
            }

            tool.registerSuccess(toolId);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Finished to register tool[" + toolId + "].");
            }
        }else{
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Register tool[" + toolId + "] aborted because lack of required service interfaces.");
            }
        }
    }
    
    /**
     * 初始化并注册功能函数
     * <p>
     * 本方法用于注册一个新的功能函数到CONTEXT，如果该功能函数所属功能已经注册到CONTEXT上，则将该功能函数加入该功能中
     * @param function 需要注册的功能函数对象
     * @see AbstractFunction
     */
    public static void addFunction(AbstractFunction function) {
        String funId = function.getId();
        // The feature id is the key both for the duplicate check and for finding the owning
        // feature.
        String ftId = function.getFeatureId();
        
        // 相同功能函数已存在时，以先注册的为准
        if (CONTEXT.getFunctions(ftId).contains(function)) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("ffffffff Register function[" + funId + "] aborted because already exists.");
            }
            return;
        }
        
        // 对新增加的表示初始化
        if (!function.doInit(RUNTIME)) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Failed to initialize function[" + funId + "].");
            }
            return;
        }
 
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Function[" + funId + "] init success.");
        }
        // 将该功能函数加入所有功能函数列表
        CONTEXT.addFunction(function);
        
        // 获取该功能函数所属功能，若该功能存在，则将该功能函数加入该功能中
        AbstractFeature feature = CONTEXT.getFeature(ftId);
        // When the feature is not registered yet, the function stays in CONTEXT and addFeature
        // collects it by feature id later.
        if (null != feature) {
            feature.addFunction(function);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Function[" + funId + "] has been added into feature[" + ftId + "]");
            }
        }
        
        // 若Setting存在，则将该功能函数加入setting
        AbstractSetting setting = CONTEXT.getSetting();
        // Only a setting that is already present receives the function; addSetting does not go
        // back over earlier functions, so functions registered before the setting are not added to
        // it by this class.
        if (null != setting) {
            setting.addFunction(function);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Function[" + funId + "] has been added into feature[" + ftId + "]");
            }
        }
        
        function.registerSuccess(funId);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Finished to register function[" + funId + "].");
        }
    }
    
    /**
     * 注册功能选项功能
     * @param abstractSetting 需要注册的功能选项
     */
    public static void addSetting(AbstractSetting abstractSetting) {
        // No duplicate check is made; the setting is stored through CONTEXT.setSetting once doInit
        // succeeds, and from then on addFunction passes new functions to it.
        String funId = abstractSetting.getId();
        // 对Setting进行初始化
        if (!abstractSetting.doInit(RUNTIME)) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Failed to initialize function[" + funId + "].");
            }
            return;
        }
 
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Function[" + funId + "] init success.");
        }
        CONTEXT.setSetting(abstractSetting);
        abstractSetting.registerSuccess(funId);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Finished to register function[" + funId + "].");
        }
    }
    
    /**
     * 从当前的工具箱中移除工具
     * 
     * @param tool
     *            工具实例
     */
    public static void removeTool(AbstractTool tool) {
        // Only the current toolbox is changed, and with no toolbox nothing happens. The tool stays
        // in CONTEXT's tool list, so a later addTool with the same tool returns early as already
        // present.
        AbstractToolBox toolBox = CONTEXT.getToolBox();
        if (null != toolBox) {
            toolBox.removeTool(tool.getId());
        }
    }
    
    /*********************************************************************/
    /************************ 如下为注册插件的方法 ************************/
    /*********************************************************************/
    
    /**
     * 根据配置文件注册插件
     * <p>
     * 该方法将按照配置文件中指定的服务类的路径进行注册。
     *
     */
    public static void registerPluginsFromCfg() {
        // A missing file or any read or registration failure is logged and swallowed; the general
        // Exception catch also covers errors thrown from the registration calls, and the stream is
        // closed in finally either way.
        Properties cfg = new Properties();
        InputStream in = null;
        try {
            // The file name is appended to the runtime's application config path as is; all three
            // readers build the same path and read the file separately.
            String cfgPath = CONTEXT.getRuntime().getPath(DataType.applicationCfg) + DEFAULT_PLUGIN_CONFIG;
            in = new FileInputStream(cfgPath);
            cfg.load(in);
            registerPluginsFromCfg(cfg);
        }
        catch (FileNotFoundException e) {
            LOGGER.error("Plugin config {} not found.", DEFAULT_PLUGIN_CONFIG);
        }
        catch (IOException e) {
            LOGGER.error("Read plugin config errer.", e);
        }
        catch (Exception e) {
            LOGGER.error("Read plugin config errer Exception.", e);
        }
        finally {
            StreamUtils.closeStream(null, in);
        }
    }
    
    /***
     * 根据配置文件注册UI
     *
     */
    public static void registerUIFromCfg() {
        // Same file and error handling as registerPluginsFromCfg(), but only the public UI center
        // and its "before" plugin list are registered.
        Properties properties = new Properties();
        InputStream in = null;
        try {
            String cfgPath = CONTEXT.getRuntime().getPath(DataType.applicationCfg) + DEFAULT_PLUGIN_CONFIG;
            in = new FileInputStream(cfgPath);
            properties.load(in);
            registerUIFromCfg(properties);
        }
        catch (FileNotFoundException e) {
            LOGGER.error("UI Plugin config {} not found.", DEFAULT_PLUGIN_CONFIG);
        }
        catch (IOException e) {
            LOGGER.error("Read UI plugin config errer.", e);
        }
        catch (Exception e) {
            LOGGER.error("Read UI plugin config errer Exception.", e);
        }
        finally {
            StreamUtils.closeStream(null, in);
        }
    }

    /**
     * Reads the same file and registers the public service center and its plugins; it catches only
     * file-not-found and I/O errors, so other exceptions from registration reach the caller.
     */
    public static void registerServicesFromCfg() {
        Properties cfg = new Properties();
        InputStream in = null;
        try {
            String cfgPath = CONTEXT.getRuntime().getPath(DataType.applicationCfg) + DEFAULT_PLUGIN_CONFIG;
            in = new FileInputStream(cfgPath);
            cfg.load(in);
            registerServciesFromCfg(cfg);
        }
        catch (FileNotFoundException e) {
            LOGGER.error("Plugin config {} not found.", DEFAULT_PLUGIN_CONFIG);
        }
        catch (IOException e) {
            LOGGER.error("Read plugin config errer.", e);
        }
        finally {
            StreamUtils.closeStream(null, in);
        }
    }
    
    /**
     * 根据配置信息注册UI插件
     * 
     * @param properties 插件配置
     */
    public static void registerUIFromCfg(Properties properties) {
        // Null properties do nothing. If the UI center cannot be loaded, getServiceCenter returns
        // null and no UI plugin is registered. This method uses the "before" key, while
        // registerPluginsFromCfg(Properties) registers the same center with the plain UI key.
        if (null == properties) {
            return;
        }
        // 获取公共ui中心，若存在，则将加入CONTEXT和服务接口
        IServiceCenter uiCenter = getServiceCenter(PUBLIC_UI_MNG_IMPL);
        if (null != uiCenter) {
            ServiceCenterRegisterUtil.registerUICenter(uiCenter);
            registerServicePlugins(properties, uiCenter, PUBLIC_UI_PLUGINS_BEFORE);
        }
    }
    
    /**
     * 根据配置信息注册插件
     * <p>
     * 建议先注册服务和界面相关的功能插件，再注册其他插件
     * <p>
     * 注意：
     * <li>先从配置信息中注册公共UI平台及公共ui插件</li>
     * 
     * @param properties 插件配置
     */
    public static void registerPluginsFromCfg(Properties properties) {
        if (null == properties) {
            return;
        }
        // 获取公共ui中心，若存在，则将加入CONTEXT和服务接口
        IServiceCenter uiCenter = getServiceCenter(PUBLIC_UI_MNG_IMPL);
        if (null != uiCenter) {
            ServiceCenterRegisterUtil.registerUICenter(uiCenter);
            registerServicePlugins(properties, uiCenter, PUBLIC_UI_PLUGINS);
        }
        
        // 获取其他插件
        List<AbstractPlugin> plugins = getPlugins(properties, PLUGINS);
        
        // 注册所有其他插件
        for (AbstractPlugin plugin : plugins) {
            // The first matching type wins, so a class extending more than one of these types is
            // handled only as the earliest one; a plugin of none of these types is created but
            // ignored.
            if (plugin instanceof AbstractTool) {
                addTool((AbstractTool)plugin);
            }
            else if (plugin instanceof AbstractToolBox) {
                registerToolBox((AbstractToolBox)plugin);
            }
            else if (plugin instanceof AbstractFeature) {
                addFeature((AbstractFeature)plugin);
            }
            else if (plugin instanceof AbstractFunction) {
                addFunction((AbstractFunction)plugin);
            }
            else if (plugin instanceof AbstractSetting) {
                addSetting((AbstractSetting)plugin);
            }
        }
    }
    
    /**
     * 根据配置信息注册公共服务插件
     * <p>
     * 注意：
     * <li>先从配置信息中注册公共服务平台</li>
     * 
     * @param properties 插件配置
     */
    public static void registerServciesFromCfg(Properties properties) {
        if (null == properties) {
            return;
        }
        
        // If the service center class cannot be loaded or built, no service plugin is registered.
        IServiceCenter svcCenter = getServiceCenter(PUBLIC_SERVICE_MNG_IMPL);
        if (null != svcCenter) {
            ServiceCenterRegisterUtil.registerServiceCenter(svcCenter);
            registerServicePlugins(properties, svcCenter, PUBLIC_SERVICE_PLUGINS);
        }
    }
    
    /**
     * 获取服务中心对象
     * 
     * @param clsName
     *            服务中心实现类的路径名称
     * @return 注册服务中心成功后的对象
     */
    private static IServiceCenter getServiceCenter(String clsName) {
        try {
            // 检查是否允许访问当前线程
            SecurityManager security = System.getSecurityManager();
            if (security != null) {
                security.checkAccess(Thread.currentThread());
            }
            // The class must implement IServiceCenter, or asSubclass throws ClassCastException. It
            // must also declare an accessible static getInstance with no parameters, since invoke
            // ignores its receiver only for a static method.
            Class<?> clazz = Class.forName(clsName);
            Class<? extends IServiceCenter> svcCenterClazz = clazz.asSubclass(IServiceCenter.class);
            Method methodGetInst = svcCenterClazz.getDeclaredMethod("getInstance");
            return (IServiceCenter)methodGetInst.invoke(clazz);
        }
        catch (ClassNotFoundException e) {
            LOGGER.error("ClassNotFoundException:" + clsName, e);
        }
        catch (Exception e) {
            LOGGER.error("Initialize ServiceCenter Exception: getInstance() in " + clsName, e);
        }

        // Null tells callers to skip the whole center and its plugins.
        return null;
    }
    
    /**
     * 注册服务插件到服务中心
     * 
     * @param properties 配置信息
     * @param svcCenter 服务中心
     * @param pluginsKey 服务的key
     */
    private static void registerServicePlugins(Properties properties, IServiceCenter svcCenter, String pluginsKey) {
        List<AbstractPlugin> plugins = getPlugins(properties, pluginsKey);
        for (AbstractPlugin plugin: plugins) {
            svcCenter.registerServicePlugin(plugin);
        }
    }
    
    /**
     * 获取指定key的插件对象列表
     * 
     * @param properties 配置信息
     * @param key 插件列表配置的key
     * @return 插件列表
     */
    private static List<AbstractPlugin> getPlugins(Properties properties, String key) {
        List<AbstractPlugin> plugins = new ArrayList<AbstractPlugin>();
        // A missing or empty key yields an empty list, so the callers' loops do nothing.
        String pluginsStr = properties.getProperty(key);
        if (null == pluginsStr || pluginsStr.isEmpty()) {
            return plugins;
        }
        // Example: "a.B, c.D" splits into "a.B" and " c.D", and getPlugin trims each. A trailing
        // comma adds no element because split drops trailing empty strings, while "a.B,,c.D"
        // yields an empty name that fails to load and is skipped.
        String[] pluginsArr = pluginsStr.split(",");
        for (String pluginClassName: pluginsArr) {
            AbstractPlugin plugin = getPlugin(pluginClassName);
            // Classes that fail to load or instantiate come back as null and are left out, so one
            // bad entry does not stop the rest.
            if (null != plugin) {
                plugins.add(plugin);
            }
        }
        return plugins;
    }
    
    /**
     * 根据插件实现类名称获取插件对象
     * 
     * @param className 插件实现类名
     * @return 插件对象
     */
    private static AbstractPlugin getPlugin(String className) {
        try {
            // newInstance needs an accessible no-arg constructor. A class that is not an
            // AbstractPlugin makes asSubclass throw ClassCastException, which none of the catches
            // below handle, so it reaches the caller.
            Class<?> clazz = Class.forName(className.trim());
            Class<? extends AbstractPlugin> pluginClazz = clazz.asSubclass(AbstractPlugin.class);
            return pluginClazz.newInstance();
        }
        catch (ClassNotFoundException e) {
            LOGGER.error("ClassNotFoundException:" + StringUtils.getCleanMessage(className), e);
        }
        catch (InstantiationException e) {
            LOGGER.error("InstantiationException:" + StringUtils.getCleanMessage(className), e);
        }
        catch (IllegalAccessException e) {
            LOGGER.error("IllegalAccessException:" + StringUtils.getCleanMessage(className), e);
        }
        
        return null;
    }
    
    /**
     * 检查服务中心是否支持指定的工具所需的服务
     * 
     * @param checker
     *            服务中心
     * @param tool
     *            需要验证的工具
     * @param svcs
     *            工具所需的服务列表
     * @return 服务中心是否支持指定的工具所需的服务
     */
    private static boolean checkDependences(IServiceCenter checker, AbstractTool tool, Collection<Class<?>> svcs) {
        // No dependencies means success even when the center is null; for example, a tool with no
        // UI dependencies passes the UI check without any UI center.
        if (null == svcs || svcs.isEmpty()) {
            return true;
        }
        // Dependencies but no center means failure, without notifying the tool.
        if (null == checker) {
            return false;
        }
        // trackServices returns the services the center cannot provide; the tool is told about
        // exactly those before the check fails.
        Collection<Class<?>> unsup = checker.trackServices(tool, svcs);
        if (!unsup.isEmpty()) {
            tool.fireServiceUnavailable(unsup);
            return false;
        }
        return true;
    }
}
