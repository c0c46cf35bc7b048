package com.huawei.ism.ui.widgets.action;

import com.huawei.ism.common.bean.DeviceType;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 
 * <class description>
 * <br>Action工厂，实现注册和获取Action
 * <pre>实现action的注册和获取并管理
 * </pre>
 *
 */
public class ActionFactory
{
    
    /**
     * 
     * <variable description>
     * <br>唯一实例
     */
    private static ActionFactory instance;
    
    /**
     * Action工厂表
     */
    private static Map<String, ActionFactory> actionFactoryMap = new HashMap<String, ActionFactory>(0);
    
    /**
     * Action注册表
     */
    private Map<String, BaseAction<?>> actionMapFor = new Hashtable<String, BaseAction<?>>(0);
    
    /**
     * 私有构造
     * 
     */
    private ActionFactory()
    {
        
    }

    /**
     * 获取唯一实例
     * <pre>
     * </pre>
     *
     * @return ActionFactory
     */
    public static ActionFactory getInstance()
    {
        // Lazy creation is unsynchronized, so concurrent first calls may build separate instances.
        if (null == instance)
        {
            instance = new ActionFactory();
        }
        return instance;
    }

    /**
     * 获取action
     * <pre>
     *  根据入参，获取指定action
     * </pre>
     * @param deviceType 设备类型
     * @param actionID action标识
     * @return BaseAction<?>
     */
    public BaseAction<?> getAction(String deviceType, String actionID)
    {
        if (null == deviceType || null == actionID)
        {
            throw new IllegalArgumentException("The params is illeagal!");
        }
        // 根据设备类型来获取ActionFactory的实例
        ActionFactory factory = actionFactoryMap.get(deviceType);
        if (null == factory)
        {
            // 如果没有，则调用默认的ActionFactory
            factory = actionFactoryMap.get(DeviceType.OCEAN_STOR.name());
        }
        return factory.getAction(actionID);
    }
    
    /**
     * 直接根据action标识获取action
     * <pre>
     *  根据入参，获取指定action
     * </pre>
     * @param actionID action标识
     * @return BaseAction<?>
     */
    private BaseAction<?> getAction(String actionID)
    {
        return actionMapFor.get(actionID);
    }

    /**
     * 注册action（框架级别）
     * <pre>
     * 注册action（框架级别）\n
     * 使用注意：\n
     * （1）Action对应唯一一个设备类型\n
     * （2）同一个设备对应一个或者一个以上的Action\n
     * （3）调用方负责构造参数<Action, Action实例>\n
     * </pre>
     * @param deviceType 设备类型
     * @param actions action与实例映射表
     */
    public void registerAction(String deviceType, Map<String, BaseAction<?>> actions)
    {
        // 获取ActionFactory的实例
        ActionFactory factory = getActionFactory(deviceType);
        // 待注入的action
        factory.registerAction(actions);
    }

    /**
     * 
     * <method description>
     * <br>注册action（信息域级别）\n
     * 使用注意：\n
     * （1）Action对应唯一一个设备类型\n
     * （2）同一个设备对应一个或者一个以上的Action\n
     * （3）调用方负责构造参数\n
     * <pre>
     * </pre>
     * @param deviceType 设备类型 
     * @param actionID action标识
     * @param action BaseAction<?>
     */
    public synchronized void registerAction(String deviceType, String actionID, BaseAction<?> action)
    {
        // 构造映射表
        ActionFactory factory = getActionFactory(deviceType);
        // Wraps the single action in a map so both registration paths share the same putAll.
        Map<String, BaseAction<?>> proxyMap = new HashMap<String, BaseAction<?>>(0);
        proxyMap.put(actionID, action);
        //注入
        factory.registerAction(proxyMap);
    }
    
    /**
     * 注册action的内部实现
     * @param actionMap actionMap
     */
    private void registerAction(Map<String, BaseAction<?>> actionMap){
        
        // putAll replaces any existing action with the same ID; the last registration wins.
        actionMapFor.putAll(actionMap);
    }
    
    /**
     * 获取对应的ActionFactory实例
     * <pre>
     * </pre>
     *
     * @param deviceType 设备类型
     * @return ActionFactory 对应的ActionFactory实例
     */
    private ActionFactory getActionFactory(String deviceType)
    {
        // An empty device type is rejected here although getAction accepts it and then falls back
        // to the default.
        if (null == deviceType || ("".equals(deviceType)))
        {
            throw new IllegalArgumentException("The params deviceType is illegal!");
        }
        // 根据设备类型获取对应的ActionFactory
        ActionFactory factory = actionFactoryMap.get(deviceType);
        if (null == factory)
        {
            // 没有则需新建，并按照设备类型注册到Map中
            factory = new ActionFactory();    
            // Each device type gets its own factory the first time an action is registered for it.
            actionFactoryMap.put(deviceType, factory);
        }
        return factory;
    }

    
}
