/*
 * Keeps one shared WmicConnection per device key in a static map, so repeated requests for the
 * same device reuse one connection until it is released. Both getWmicConnection overloads compute
 * the key with ConnPoolUtils.getKey before taking the lock. Each then looks up, creates and stores
 * the connection inside one synchronized block on LOCK, so two threads asking for the same device
 * cannot both build a connection. File nodes skip the pool and get a new FileConnection on every
 * call. cacheWmicConnection stores a connection built elsewhere, and releaseConn only removes the
 * map entry.
 */
package com.huawei.ism.tool.obase.connection.win;

import com.huawei.ism.tool.obase.connection.FileConnection;
import com.huawei.ism.tool.obase.connection.ICliConnection;
import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.obase.entity.EntityUtils;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.utils.ConnPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wmic连接管理器
 *
 */
public final class WmicConnectionManager
{
    /**
     * 日志记录器
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(WmicConnectionManager.class);
    
    /**
     * Wmic连接池
     */
    private static Map<String, WmicConnection> connectionPool = new HashMap<>();
    
    /**
     * Every read and write of connectionPool in this class happens inside a synchronized block on
     * this object, because the HashMap itself does no locking.
     */
    private static final Object LOCK = new Object();

    private static List<String> needToReleasePath = new ArrayList<>();

    /**
     * Returns the shared static list itself, so anything a caller adds or removes is seen by every
     * other caller; no method in this class touches it.
     */
    public static List<String> getNeedToReleasePath() {
        return needToReleasePath;
    }

    /**
     * Every member is static and nothing in this class calls this constructor, so the log line is
     * not reached from here.
     */
    private WmicConnectionManager()
    {
        LOGGER.info("WmicConnectionManager has been initialized.");
    }
    
    /**
     * 将已建立的Wmic连接放入连接池
     */
    public static void cacheWmicConnection(DevNode devNode,
            WmicConnection wmicConn) throws ToolException{
        // The key is computed outside the lock. A null wmicConn leaves any existing entry for that
        // key in place, while a non-null one replaces whatever was cached under the same key.
        String key = ConnPoolUtils.getKey(devNode);
        synchronized (LOCK)
        {
            if (wmicConn != null)
            {
                connectionPool.put(key, wmicConn);
            }
        }
    }
    

    /**
     * 获取Wmic连接，文件节点返回文件连接
     *
     * @return 命令行连接
     */
    public static ICliConnection getWmicConnection(DevNode devNode) throws ToolException
    {
        // File nodes are never pooled: each call converts the node and wraps it in a fresh
        // FileConnection.
        if(devNode.isFileNode()){
            return new FileConnection(EntityUtils.toNewDev(devNode));
        }

        String key = ConnPoolUtils.getKey(devNode);
        
        // Lookup, creation and put share one lock, so a slow create holds up every other pool call
        // meanwhile. If create throws ToolException, the put is never reached and nothing is
        // stored, so the next call for that key tries again.
        synchronized (LOCK)
        {
            WmicConnection wmicConn = connectionPool.get(key);
            if (wmicConn == null)
            {
                // new connection
                WmicConnectionCreator creator = new WmicConnectionCreator(EntityUtils.toNewDev(devNode));
                wmicConn = creator.create();
                connectionPool.put(key, wmicConn);
            }
            
            return wmicConn;
        }
    }
    
    /**
     * 释放连接对象
     *
     * @param devNode 设备信息
     */
    public static void releaseConn(DevNode devNode)
    {
        synchronized (LOCK)
        {
            // A null device is a no-op, and removing a key that was never cached changes nothing.
            if(devNode == null)
            {
                return;
            }
            String key = ConnPoolUtils.getKey(devNode);
            connectionPool.remove(key);
        }
    }
    /**
     * 获取Wmic连接，文件节点返回文件连接
     *
     * @param devNode 设备信息
     * @return 命令行连接
     * @throws ToolException 创建连接失败
     */
    public static ICliConnection getWmicConnection(com.huawei.ism.tool.framework.pubservice.entity.DevNode devNode)
            throws ToolException
    {
        // Same flow as the other overload, but the framework DevNode is used directly without
        // EntityUtils.toNewDev; both overloads read and write the same map.
        if(devNode.isFileNode()){
            return new FileConnection(devNode);
        }
        
        String key = ConnPoolUtils.getKey(devNode);
        
        synchronized (LOCK)
        {
            WmicConnection wmicConn = connectionPool.get(key);
            if (wmicConn == null)
            {
                // new connection
                WmicConnectionCreator creator = new WmicConnectionCreator(devNode);
                wmicConn = creator.create();
                connectionPool.put(key, wmicConn);
            }
            
            return wmicConn;
        }
    }
    
    /**
     * 释放连接对象
     *
     * @param devNode 设备信息
     */
    public static void releaseConn(com.huawei.ism.tool.framework.pubservice.entity.DevNode devNode)
    {
        synchronized (LOCK)
        {
            if(devNode == null)
            {
                return;
            }
            String key = ConnPoolUtils.getKey(devNode);
            connectionPool.remove(key);
        }
    }
}
