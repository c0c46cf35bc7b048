/*
 * Contract for a device connection: a device ID, a lifecycle of init and close, a queryable state,
 * and registration of listeners for state changes. It also declares string property-name
 * constants.
 */
package com.huawei.ism.connection;

import java.util.Properties;

/**
 * IConnection
 * 
 *
 */
public interface IConnection
{
    /**
     * As an interface field this is implicitly public, static and final, like the other constants.
     */
    public String TIME_OUT_PROPERTY = "TIME_OUT_PROPERTY";
    
    public static final String CONN_PROTOCOL = "CONN_PROTOCOL";
    
    public static final String USER_NAME = "USER_NAME";
    
    public static final String USER_WORD = "USER_WORD";
    
    public static final String USERSCOPE = "USERSCOPE";
    
    public static final String IP_OR_NAME = "IP_OR_NAME";
    
    public static final String PORT = "PORT";
    
    /**
     * getDeviceID
     * 
     * @return String
     */
    String getDeviceID();

    /**
     * setDeviceID
     * 
     * @param deviceID deviceID
     */
    void setDeviceID(String deviceID);
    
    
    /**
     * Only two states exist; ConnectionMonitor reacts only to Disconnected beyond posting a
     * message.
     */
    public enum ConnectionState
    {
        Connected,
        Disconnected;
    }
    
    /**
     * <对象状态变化监听器>
     *
     *
     */
    public static interface StateChangeListener
    {
        /**
         * Receives the new state; ConnectionMonitor is the implementation attached by
         * ConnectionManager.buildConnection.
         */
        public void stateChanged(ConnectionState state);
    }

    /**
     * get connection state
     * @return ConnectionState
     */
    public ConnectionState getConnectionState();

    /**
     * get connection string
     * @return String
     */
    public String getURL();
    
    /**
     * init connection
     * @param properties properties
     * @return boolean
     */
    boolean init(Properties properties);
    
    /**
     * close connection
     * 
     */
    void close();
    
    /**
     * ConnectionManager.buildConnection uses this to attach its monitor.
     */
    public void addStateChangeListener(StateChangeListener listener);
    
    public void removeStateChangeListener(StateChangeListener listener);
    
}
