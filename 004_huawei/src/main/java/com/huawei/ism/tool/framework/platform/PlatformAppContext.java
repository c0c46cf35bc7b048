/*
 * Holds the process-wide registry of the platform: one shared instance, created lazily from a
 * runtime supplied beforehand, keeps the loaded tools, features, functions, toolbox, settings,
 * service centers and background tasks. Tools and features are each stored twice, as an ordered id
 * list for iteration and an id-to-object map for lookup, and functions are grouped by the id of
 * the feature they report. Each add method for tools, the toolbox, features and functions also
 * passes the plugin on to the plugin manager. A string-keyed configuration map answers function
 * switches, with an empty map or a blank value read as enabled.
 */
package com.huawei.ism.tool.framework.platform;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.common.tool.AbstractTool;
import com.huawei.ism.tool.framework.platform.common.toolbox.AbstractFeature;
import com.huawei.ism.tool.framework.platform.common.toolbox.AbstractFunction;
import com.huawei.ism.tool.framework.platform.common.toolbox.AbstractSetting;
import com.huawei.ism.tool.framework.platform.common.toolbox.AbstractToolBox;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.plugin.PluginManager;
import com.huawei.ism.tool.framework.platform.pubservice.IServiceCenter;
import com.huawei.ism.tool.framework.platform.runtime.AbstractRuntime;
import com.huawei.ism.tool.framework.platform.task.IBackgroundTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 平台应用上下文
 *
 */
public class PlatformAppContext {
    /**
     * 应用上下文实例对象
     */
    private static PlatformAppContext singleton = null;

    /**
     * 平台上下文
     */
    private static AbstractRuntime paramRuntime = null;

    /**
     * 平台上下文
     */
    private AbstractRuntime runtime = null;

    private IServiceCenter serviceCenter = null;

    private IServiceCenter uiCenter = null;

    /**
     * Filled only by setPublicKeyConfig under the keys "needPublicKey" and "publicKeyTips"; the
     * getter hands out this live map rather than a copy.
     */
    private Map<String, String> authTypeConfig = new HashMap<String, String>();

    /**
     * 插件管理
     */
    private PluginManager pluginMng = PluginManager.getInstance();

    /**
     * 工具箱
     */
    private AbstractToolBox toolBox = null;

    /**
     * 个人配置
     */
    private AbstractSetting setting = null;

    /**
     * 工具插件ID列表
     */
    private List<String> tools = new ArrayList<String>();

    /**
     * 特性插件ID列表
     */
    private List<String> features = new ArrayList<String>();

    /**
     * 功能插件Map
     */
    private Map<String, List<String>> functionsMap = new HashMap<String, List<String>>();

    /**
     * 工具插件ID对应对象
     */
    private Map<String, AbstractTool> toolIdMap = new HashMap<String, AbstractTool>();

    /**
     * 特性插件ID对应对象
     */
    private Map<String, AbstractFeature> featureIdMap = new HashMap<String, AbstractFeature>();

    /**
     * 功能插件ID对应对象
     */
    private Map<String, AbstractFunction> functionIdMap = new HashMap<String, AbstractFunction>();

    /**
     * 后台任务列表
     */
    private List<IBackgroundTask> taskList = new LinkedList<IBackgroundTask>();

    /**
     * 存储插件的一些配置信息
     */
    private Map<String, String> functionCfgs = new HashMap<String, String>();

    /**
     * <函数功能说明> 初始化设置平台上下文
     *
     * @param runtime 运行时
     */
    public static void setParamRuntime(AbstractRuntime runtime) {
        // Read only when getInstance first builds the instance, so it must be set before that
        // first call; setting it afterwards leaves the existing context's runtime unchanged.
        paramRuntime = runtime;
    }

    /**
     * <函数功能说明> 获取平台上下文实例
     *
     * @return 平台上下文单例对象
     */
    public static PlatformAppContext getInstance() {
        // The first caller builds the context and logs once; every later caller receives that same
        // object.
        if (null == singleton) {
            singleton = new PlatformAppContext(paramRuntime);
            ToolLoggerFactory.getLogger(PlatformAppContext.class).info("Platform inited successfully.");
        }
        return singleton;
    }

    /**
     * <函数功能说明> 上下文中添加具体工具
     *
     * @param tool 新工具
     */
    public synchronized void addTool(AbstractTool tool) {
        // A null tool is ignored. Adding two tools with the same id puts the id into the list
        // twice while the map keeps only the second object, so getTools then returns that second
        // object twice.
        if (null != tool) {
            tools.add(tool.getId());
            toolIdMap.put(tool.getId(), tool);
            pluginMng.savePlugin(tool);
        }
    }

    /**
     * <函数功能说明> 获取上下文中的工具
     *
     * @return 所有的工具集
     */
    public synchronized List<AbstractTool> getTools() {
        // Rebuilds the tools in the order they were added, resolving each id through the map; the
        // caller gets a new list, so changing it does not alter the context.
        List<AbstractTool> toolsList = new ArrayList<AbstractTool>(tools.size());
        for (String toolId : tools) {
            toolsList.add(toolIdMap.get(toolId));
        }
        return toolsList;
    }

    /**
     * <函数功能说明> 上下文中添加工具箱
     *
     * @param abToolBox 工具箱
     */
    public synchronized void addToolBox(AbstractToolBox abToolBox) {
        // A later toolbox replaces the earlier one, while a null argument leaves the current one
        // in place.
        if (null != abToolBox) {
            toolBox = abToolBox;
            pluginMng.savePlugin(abToolBox);
        }
    }

    /**
     * <函数功能说明> 上下文中获取工具箱对象
     *
     * @return 工具箱对象
     */
    public synchronized AbstractToolBox getToolBox() {
        return toolBox;
    }

    /**
     * <函数功能说明> 上下文中添加特性
     *
     * @param feature 新特性
     */
    public synchronized void addFeature(AbstractFeature feature) {
        // The same duplicate-id behaviour as addTool applies to features.
        if (null != feature) {
            features.add(feature.getId());
            featureIdMap.put(feature.getId(), feature);
            pluginMng.savePlugin(feature);
        }
    }

    /**
     * <函数功能说明> 上下文中获取特性
     *
     * @return 特性集合
     */
    public synchronized List<AbstractFeature> getFeatures() {
        List<AbstractFeature> featureList = new ArrayList<AbstractFeature>(features.size());
        for (String featureId : features) {
            featureList.add(featureIdMap.get(featureId));
        }
        return featureList;
    }

    /**
     * <函数功能说明> 上下文中按id获取特性
     *
     * @param id 特性id
     * @return 特性对象
     */
    public synchronized AbstractFeature getFeature(String id) {
        // Returns null for an id that was never added.
        return featureIdMap.get(id);
    }

    /**
     * <函数功能说明> 上下文中添加功能
     *
     * @param function 功能对象
     */
    public synchronized void addFunction(AbstractFunction function) {
        if (null != function) {
            // Functions are grouped by their feature id, and the first function of a feature
            // creates its group; adding functions "a" and "b" that both report feature "f" gives
            // functionsMap {f=[a, b]}.
            List<String> funList = functionsMap.get(function.getFeatureId());
            if (null == funList) {
                funList = new ArrayList<String>();

                functionsMap.put(function.getFeatureId(), funList);
            }
            funList.add(function.getId());
            // Function ids share one map across all features, so a later function reusing an id
            // replaces the earlier one in lookups from every group holding that id.
            functionIdMap.put(function.getId(), function);
            pluginMng.savePlugin(function);
        }
    }

    /**
     * <函数功能说明> 上下文中获取特性下的功能
     *
     * @param featureId 特性id
     * @return 功能集合
     */
    public synchronized List<AbstractFunction> getFunctions(String featureId) {
        // An unknown feature id yields an empty list rather than null.
        List<AbstractFunction> functionList = new ArrayList<AbstractFunction>();
        List<String> funIdList = functionsMap.get(featureId);
        if (null != funIdList) {
            for (String funId : funIdList) {
                functionList.add(functionIdMap.get(funId));
            }
        }
        return functionList;
    }

    /**
     * <函数功能说明> 上下文中添加后台任务
     *
     * @param task 后台任务对象
     */
    public synchronized void addBackgroundTask(IBackgroundTask task) {
        // Tasks are kept in the order they were added, and the same task may be added more than
        // once.
        taskList.add(task);
    }

    /**
     * <函数功能说明> 上下文中删除后台任务
     *
     * @param task 后台任务对象
     */
    public synchronized void removeBackgroundTask(IBackgroundTask task) {
        // Removes only the first entry equal to the task, following List.remove(Object).
        taskList.remove(task);
    }

    /**
     * <函数功能说明> 上下文中获取后台任务
     *
     * @return 后台任务集
     */
    public synchronized List<IBackgroundTask> getBackgroundTasks() {
        // Returns a snapshot copy, so callers can iterate it while tasks are added or removed.
        return new ArrayList<IBackgroundTask>(taskList);
    }

    /**
     * 设置中心
     *
     * @param serviceCenter 服务中心
     */
    public void setServiceCenter(IServiceCenter serviceCenter) {
        this.serviceCenter = serviceCenter;
    }

    /**
     * <函数功能说明> 获取中心
     *
     * @return 中心
     */
    public IServiceCenter getServiceCenter() {
        return serviceCenter;
    }

    /**
     * <函数功能说明> UI中心
     *
     * @param uiCenter UI
     */
    public void setUiCenter(IServiceCenter uiCenter) {
        this.uiCenter = uiCenter;
    }

    /**
     * <函数功能说明> 获取UI中心
     *
     * @return UI中心
     */
    public IServiceCenter getUiCenter() {
        return uiCenter;
    }

    public AbstractRuntime getRuntime() {
        return runtime;
    }

    /**
     * Private, so instances are obtained only through getInstance.
     */
    private PlatformAppContext(AbstractRuntime runtime) {
        this.runtime = runtime;
    }

    public Map<String, String> getAuthTypeConfig() {
        return authTypeConfig;
    }

    public void setPublicKeyConfig(boolean needPublicKey, String publicKeyTips) {
        // Stores the flag as the text "true" or "false", so readers of getAuthTypeConfig must
        // parse it back.
        authTypeConfig.put("needPublicKey", String.valueOf(needPublicKey));
        authTypeConfig.put("publicKeyTips", publicKeyTips);
    }

    public AbstractSetting getSetting() {
        return setting;
    }

    public void setSetting(AbstractSetting setting) {
        this.setting = setting;
    }

    public Map<String, String> getFunctionCfgs() {
        return functionCfgs;
    }

    /**
     * Replaces the whole map, dropping entries added earlier through addFunctionCfgs; the map
     * passed must not be null, because both lookup methods call isEmpty on it.
     */
    public void setFunctionCfgs(Map<String, String> functionCfgs) {
        this.functionCfgs = functionCfgs;
    }

    public String getFunctionByKey(String key) {
        // The empty check only short-circuits, since a missing key also yields null through get.
        if (functionCfgs.isEmpty()) {
            return null;
        } else {
            return functionCfgs.get(key);
        }
    }

    /**
     * Defaults to enabled: both an empty map and a value that StringUtils.isNULLStr flags yield
     * true.
     */
    public boolean getFunctionBooleanByKey(String key) {
        if (functionCfgs.isEmpty()) {
            return true;
        } else {
            String value = functionCfgs.get(key);
            if (StringUtils.isNULLStr(value)) {
                return true;
            } else {
                // Boolean.valueOf returns true only for "true" in any letter case, so a stored
                // value such as "yes" or "1" turns the switch off.
                return Boolean.valueOf(value);
            }
        }
    }

    /**
     * Writes into whichever map is current, including one supplied through setFunctionCfgs.
     */
    public void addFunctionCfgs(String key, String value) {
        functionCfgs.put(key, value);
    }
}
