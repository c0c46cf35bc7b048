package com.huawei.ism.tool.obase.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A store of objects keyed by type: one single object per type in objMap, or a uuid-keyed group
 * per type in objListMap.
 */
public class CommonContext {
    private Map<String, Object> objMap = new ConcurrentHashMap<String, Object>();

    private Map<String, Map<String, Object>> objListMap = new ConcurrentHashMap<String, Map<String, Object>>();

    /**
     * 获取对应type的所有uuid
     *
     * @param type 类型
     * @return 所有uuid
     */
    public List<String> getUuids(String type) {
        // Each call returns a new list, so callers can change it without touching the stored map.
        List<String> list = new ArrayList<String>();
        Map<String, Object> objectMap = objListMap.get(type);
        if (null != objectMap) {
            // ConcurrentHashMap does not accept null keys or values, so nothing stored here is
            // null.
            list.addAll(objectMap.keySet());
        }
        return list;
    }

    /**
     * 获取对应type的所有对象
     *
     * @param type 类型
     * @return 所有对象
     */
    public List<Object> getObjectList(String type) {
        List<Object> list = new ArrayList<Object>();
        Map<String, Object> dataMap = objListMap.get(type);
        if (null != dataMap) {
            list.addAll(dataMap.values());
        }
        return list;
    }

    /**
     * 获取对应type和uuid的对象
     *
     * @param type 类型
     * @param uuid uuid
     * @return 对象
     */
    public Object getObject(String type, String uuid) {
        Object object;
        Map<String, Object> dataMap = objListMap.get(type);
        if (null != dataMap) {
            object = dataMap.get(uuid);
            return object;
        }
        return null;
    }

    /**
     * 获取单个对象
     *
     * @param type 类型
     * @return 对象
     */
    public Object getSingleObject(String type) {
        return objMap.get(type);
    }

    /**
     * 保存对象到 list
     *
     * @param type     类型
     * @param uuid     uuid
     * @param dataList 对象
     */
    public synchronized void saveObjectToList(String type, String uuid, Object dataList) {
        // Synchronized so that two first saves for the same type cannot each create a map and lose
        // one of them.
        Map<String, Object> dataMap = objListMap.get(type);
        if (null == dataMap) {
            dataMap = new ConcurrentHashMap<String, Object>();
            objListMap.put(type, dataMap);
        }
        // A null uuid or value throws, because ConcurrentHashMap rejects nulls; an existing uuid
        // is overwritten.
        dataMap.put(uuid, dataList);
    }

    /**
     * 保存单个对象
     *
     * @param type 类型
     * @param obj  对象
     */
    public void saveSingleObject(String type, Object obj) {
        // Not synchronized; a null type or object throws. Saving under an existing type replaces
        // the earlier object.
        objMap.put(type, obj);
    }

    /**
     * 清除对应type的所有对象
     *
     * @param type 类型
     */
    public void removeObjectList(String type) {
        // Empties the group but keeps the type's map in place, so later saves reuse it.
        Map<String, Object> dataMap = objListMap.get(type);
        if (null != dataMap) {
            dataMap.clear();
        }
    }

    /**
     * 清除context对象
     */
    public void clearAll() {
        objListMap.clear();
        objMap.clear();
    }

    /**
     * 删除指定单个对象
     *
     * @param type 类型
     */
    public void removeSingleObject(String type) {
        objMap.remove(type);
    }
}
