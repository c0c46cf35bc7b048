/*
 * Holds objects in a shared string-keyed map behind a read-write lock, so that one module can
 * store a value under an id and another can fetch or drop it later. saveObject, removeObject and
 * removeAllObject take the write lock and getObject takes the read lock, while isUuidContains and
 * getAllObjects read the map without locking.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.obase.log.ToolLoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 临时的数据访问器，用于模块间页面跳转时传递数据
 * 
 */
public class ToolDataAccess
{
    /**
     * Lets many getObject calls run at once, while each save, remove or clear runs alone.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    private Map<String, Object> objectMap = new HashMap<String, Object>();

    /**
     * 保存对象
     * 
     * @param uuid key
     * @param obj value
     */
    public void saveObject(String uuid, Object obj)
    {
        // A null object is ignored, so an entry already stored under the same id is kept as it is.
        if (null != obj)
        {
            try
            {
                lock.writeLock().lock();

                objectMap.put(uuid, obj);
            }
            finally
            {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * 获取对象
     * 
     * @param uuid 对象的uuid
     * @return 找不到时返回null
     */
    public Object getObject(String uuid)
    {
        // This read holds the read lock; getAllObjects returns the live map, so callers
        // see and can change it directly.
        try
        {
            lock.readLock().lock();

            Set<String> keys = objectMap.keySet();

            // Scans the keys one by one with uuid.equals, so a null uuid throws
            // NullPointerException once the map holds any entry; with an empty map it falls
            // through to the log and returns null.
            for (String key : keys)
            {
                if (uuid.equals(key))
                {
                    return objectMap.get(key);
                }
            }
        }
        finally
        {
            lock.readLock().unlock();
        }

        // Reached only on a miss, after the read lock has been released.
        ToolLoggerFactory.getLogger(ToolDataAccess.class).error("Can not find object in cache,uuid :" + uuid);
        return null;
    }

    /**
     * 查找uuid对应的对象是否在存储器中存在
     * 
     * @param uuid
     */
    public boolean isUuidContains(String uuid)
    {
        return objectMap.containsKey(uuid);
    }

    /**
     * 删除uuid对应的对象
     * 
     * @param uuid
     */
    public void removeObject(String uuid)
    {
        try
        {
            lock.writeLock().lock();

            // Removing an id that is not stored leaves the map unchanged.
            objectMap.remove(uuid);
        }
        finally
        {
            lock.writeLock().unlock();
        }
    }

    /**
     * 删除所有对象
     */
    public void removeAllObject()
    {
        try
        {
            lock.writeLock().lock();

            objectMap.clear();
        }
        finally
        {
            lock.writeLock().unlock();
        }
    }

    /**
     * 获取所有对象
     */
    public Map<String, Object> getAllObjects()
    {
        return objectMap;
    }

}
