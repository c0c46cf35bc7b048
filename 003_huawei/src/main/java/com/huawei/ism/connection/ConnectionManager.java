/*
 * Process-wide singleton that builds, stores and closes device connections and keeps socket pools
 * per device. Connection classes are registered per device type; buildConnection instantiates the
 * registered class, falling back to the OCEAN_STOR class, initializes it with properties and
 * attaches a ConnectionMonitor. Callers then store the connection under an ID with setConnection.
 * Socket pools are stored per device ID, and the IP-update methods look up a pool and change it
 * while holding one shared lock.
 */
package com.huawei.ism.connection;

import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通信连接管理器
 *
 *
 */
public final class ConnectionManager
{
	/* 
     * 日志记录 
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(ConnectionManager.class);
    
    /**
     * 单例
     */
    private static ConnectionManager instance = new ConnectionManager();

    /**
     * Connection Map
     */
    private Map<String, IConnection> connMap = new Hashtable<String, IConnection>(0);
    
    /**
     * 按设备ID保存的Socket池
     */
    private Map<String, SocketPool> poolMapByDeviceID = new Hashtable<String, SocketPool>(0);
    
    /**
     * Serializes the IP updates on pools; the map accessors rely only on Hashtable's own
     * synchronization.
     */
    private final Lock lock = new ReentrantLock();
    
    /**
     * 按设备类型注册的连接实现类
     */
    private Map<String, Class<? extends IConnection>> connClassMap = new Hashtable<String, Class<? extends IConnection>>(0);

    /**
     * 构造方法
     */
    private ConnectionManager()
    {
    }

    /**
     * getInstance
     * @return ConnectionManager
     */
    public static ConnectionManager getInstance()
    {
        return instance;
    }
    
    /**
     * closeAllConnection
     * 
     */
    public void closeAllConnection()
    {
        // values() is a live view of the map; each connection is closed on its own so one failure
        // does not stop the rest, and the map is emptied afterwards.
        Collection<IConnection> allConnection = connMap.values();
        
        for(IConnection connection : allConnection)
        {
            if(connection == null)
            {
                continue;
            }
            try
            {
                connection.close();
            }
            catch(Exception e)
            {
                ToolLoggerFactory.getLogger(getClass()).error("close all connection error", e);
            }
        }
        connMap.clear();
    }

    /**
     * getConnection
     * @param connectionID connectionID
     * @return connection
     */
    public IConnection getConnection(String connectionID)
    {
        // A null ID returns null here because Hashtable.get throws on a null key.
        if (null == connectionID)
        {
            return null;
        }
        
        return connMap.get(connectionID);
    }
    
    public IConnection removeConnection(String connectionID)
    {
        // Hashtable rejects null keys, so a null ID throws NullPointerException here, unlike in
        // getConnection.
        return connMap.remove(connectionID);
    }

    /**
     * setConnection
     * @param connectionID  connectionID
     * @param conn  conn
     */
    public void setConnection(String connectionID, IConnection conn)
    {
        connMap.put(connectionID, conn);
    }
    
	public SocketPool getSocketPoolByDeviceID(String deviceID)
	{
	    return poolMapByDeviceID.get(deviceID);
	}
    
	public void setSocketPoolByDeviceID(String deviceID, SocketPool pool)
	{
		poolMapByDeviceID.put(deviceID, pool);
	}
	
	public void addDeviceIP(String deviceID, String ip)
	{
		try
		{
			// If no pool is registered for the device, nothing changes.
			lock.lock();
			SocketPool pool = poolMapByDeviceID.get(deviceID);
			if (pool != null)
			{
				pool.addDeviceIP(ip);
			}
		}
		finally
		{
			lock.unlock();
		}
	}

	public void setMasterIP(String deviceID, String ip)
	{
		try
		{
			lock.lock();
			SocketPool pool = poolMapByDeviceID.get(deviceID);
			if (pool != null)
			{
				pool.setMasterIP(ip);
			}
		}
		finally
		{
			lock.unlock();
		}
	}
	
	public void cleanAllIP(String deviceID)
	{
		try
		{
			lock.lock();
			SocketPool pool = poolMapByDeviceID.get(deviceID);
			if (pool != null)
			{
				pool.cleanAllIP();
			}
		}
		finally
		{
			lock.unlock();
		}
	}

    /**
     * buildConnWithoutChgListener
     * @param deviceType deviceType
     * @param properties properties
     * @return IConnection
     */
    public IConnection buildConnWithoutChgListener(String deviceType, Properties properties)
    {
        // Unknown device types use the class registered for OCEAN_STOR, which needs an accessible
        // no-argument constructor for newInstance; if neither class is registered, or creation or
        // init fails, the error is logged and null is returned.
        Class<? extends IConnection> clazz = connClassMap.get(deviceType);
        
        if(null == clazz)
        {
            clazz = connClassMap.get(DeviceType.OCEAN_STOR.name());
        }
        
        try
        {
            IConnection conn = clazz.newInstance();
            conn.init(properties);
            return conn;
        }        
        catch (Exception e)
        {
            LOGGER.error("", e);
        }
        return null;
    }
    
    public IConnection buildConnection(String deviceType, Properties properties)
    {
        IConnection conn = buildConnWithoutChgListener(deviceType, properties);
        if(null != conn)
        {
            // This method only adds the listener; the connection is not put into the map.
            conn.addStateChangeListener(new ConnectionMonitor(conn));
        }
        return conn;
    }

    /**
     * registerConnectionClass
     * @param deviceType deviceType
     * @param clazz clazz
     */    
    public void registerConnectionClass(String deviceType, Class<? extends IConnection> clazz)
    {        
        // A later registration for the same type replaces the earlier class.
        connClassMap.put(deviceType, clazz);
    }
}
