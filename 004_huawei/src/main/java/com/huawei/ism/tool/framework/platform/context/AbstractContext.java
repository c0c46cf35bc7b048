/*
 * Per-plugin store of shared objects held in two thread-safe maps. objListMap groups many objects
 * by type and then by uuid, and objMap holds at most one object per type. Getters return new
 * ArrayList copies or single lookups and treat an unknown type as empty. The fire methods forward
 * the plugin id set by setPluginId to the application context.
 */
package com.huawei.ism.tool.framework.platform.context;

import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractContext
{
    
    /**
     * 获取对应类型的对象uuid列表
     * 
     * @param type
     *            对象类型
     * @return uuid列表
     */
    public List<String> getUuids(String type)
    {
        // Each call returns a fresh list, so callers can modify it without touching the store; an
        // unknown type gives an empty list, not null.
        List<String> stringList = new ArrayList<String>();
        Map<String, Object> objList = objListMap.get(type);
        if (null != objList)
        {
            stringList.addAll(objList.keySet());
        }
        return stringList;
    }
    
    /**
     * 获取多个对象
     * 
     * @param type
     *            对象类型
     * @return
     */
    public List<Object> getObjectList(String type)
    {
        List<Object> objList = new ArrayList<Object>();
        Map<String, Object> dataList = objListMap.get(type);
        if (null != dataList)
        {
            objList.addAll(dataList.values());
        }
        return objList;
    }
    
    /**
     * 获取对象
     * 
     * @param type
     *            对象类型
     * @param uuid
     *            uuid
     * @return 对象信息
     */
    public Object getObject(String type, String uuid)
    {
        Map<String, Object> dataList = objListMap.get(type);
        if (null != dataList)
        {
            // ConcurrentHashMap rejects null keys, so a null uuid throws NullPointerException once
            // the type exists.
            return dataList.get(uuid);
        }
        return null;
    }
    
    /**
     * 获取单个对象
     * 
     * @param type
     *            对象类型
     * @return
     */
    public Object getSingleObject(String type)
    {
        return objMap.get(type);
    }
    
    /**
     * 将对象保存到对应类型
     * 
     * @param type
     *            对象类型
     * @param uuid
     *            uuid
     * @param data
     *            对象
     */
    public synchronized void saveObjectToList(String type, String uuid,
        Object data)
    {
        // This method is synchronized so two threads saving a new type cannot each create an inner
        // map and lose entries to the other. For example, saving ("host","u1",a) and then
        // ("host","u2",b) leaves one inner map with two keys, and a repeated uuid replaces the
        // earlier object.
        Map<String, Object> dataList = objListMap.get(type);
        if (null == dataList)
        {
            dataList = new ConcurrentHashMap<String, Object>();
            objListMap.put(type, dataList);
        }
        dataList.put(uuid, data);
    }
    
    /**
     * 保存某类型的单个对象
     * 
     * @param type
     *            对象类型
     * @param object
     *            单个对象
     */
    public void saveSingleObject(String type, Object object)
    {
        // A null type or object throws NullPointerException, because ConcurrentHashMap allows no
        // nulls.
        objMap.put(type, object);
    }
    
    /**
     * 删除对于类型的对象列表
     * 
     * @param type
     *            对应类型
     */
    public void removeObjectList(String type)
    {
        Map<String, Object> dataList = objListMap.get(type);
        if (null != dataList)
        {
            // The emptied inner map stays registered under its type, so later saves reuse it and
            // getUuids returns an empty list.
            dataList.clear();
        }
    }
    
    /**
     * 删除单个对象
     * 
     * @param type
     *            对象类型
     */
    public void removeSingleObject(String type)
    {
        objMap.remove(type);
    }
    
    /**
     * 清除所有对象
     */
    public void clearAll()
    {
        objListMap.clear();
        objMap.clear();
    }
    
    public void setPluginId(String pluginId)
    {
        this.pluginId = pluginId;
    }
    
    /**
     * 触发工具启动事件
     */
    public void fireToolStarted()
    {
        // pluginId stays null unless setPluginId ran first, and the event carries that value.
        ApplicationContext.getInstance().fireToolStarted(pluginId);
    }
    
    /**
     * 触发工具正常终止事件
     */
    public void fireToolStopped()
    {
        ApplicationContext.getInstance().fireToolStopped(pluginId);
    }
    
    /**
     * 强制关闭某工具
     */
    public void forceToolStopped()
    {
        ApplicationContext.getInstance().forceToolStopped(pluginId);
    }
    
    private Map<String, Map<String, Object>> objListMap = new ConcurrentHashMap<String, Map<String, Object>>();
    private Map<String, Object> objMap = new ConcurrentHashMap<String, Object>();
    private String pluginId = null;
}
