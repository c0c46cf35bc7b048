package com.huawei.ism.connection;

import com.huawei.ism.common.bean.User;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.tlv.bean.DataPackage;
import com.huawei.ism.tlv.bean.Param;
import com.huawei.ism.tlv.bean.Record;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * connection specific for tlv
 * real tlv message will be sent or received by this connection
 */
public abstract class TLVConnection implements IConnection
{
    /**
     * success
     */
    public static final int SUCCESS = 0;

    /**
     * parameter is not found or illegal
     */
    public static final int ADD_PARAMETER_ERROR = 1;

    /**
     * option is not found or illegal
     */
    public static final int OPTION_PARAMETER_ERROR = 2;

    /**
     * end of table reached
     */
    public static final int END_OF_TABLE = 1;

    /**
     * the tag received is not requested one
     */
    public static final int ERROR_TAG = 0xFFF;

    /**
     * time out time
     */
    public static final int TIME_OUT = 30;

    /**
     * the time out
     */
    public static final int LONG_TIME_OUT = 60;

    /**
     * failed to set ip
     */
    public static final int SET_IP_ERROR = 8;
    
    /**
     * ethernet port number cannot be 00 or 01
     */
    public static final int ETH_NUM_CANNOT_BE_00_01 = 9;
    /**
     * message length default max value
     */
    public static final int MSG_MAX_LEN = 1024 * 1024;
    
    
    public static final int OM_PORT_DEFAULT = 8080;
    
    public static final int TLV_MSG_VERSION = 3;
    
    /**
     * plain socket protocol
     */
    public static final int CONN_PROTOCOL_SOCKET = 0;
    
    public static final int CONN_PROTOCOL_SSL = 1;
    

    
    /**
     * default timeout in seconds
     */
    public static final int DEFAULT_TIME_OUT_SECOND = 30;
    
    public static enum CMD_WORK_CONTRL
    {
        /**
         * cmd work for master controller
         */
        MASTER_CONTROLLER, 
        
        /**
         * cmd work for current controller
         */
        CURRENT_CONTROLLER
    }
    
    /**
     * Used only when this connection has no device ID. Otherwise the pool is looked up through
     * ConnectionManager.
     */
    private SocketPool socketPool = null;

    /**
     * @return near record
     * @param cmd command
     * @param record key
     * @throws IsmException Execption
     */
    public abstract List<Record> getNext(long cmd, Param record) throws IsmException;
    /**
     * @return near record
     * @param cmd command
     * @param record key
     * @param datasource data source
     * @throws IsmException Execption
     */
    public abstract List<Record> getNext(long cmd, Param record, int datasource) throws IsmException;
    
    /**
     * send and get result
     * @param command command
     * @param params param set
     * @return entity result
     */
    public abstract Record invoke(long command, List<Param> params) throws IsmException;
    
    /**
     * send and get result
     * @param command command
     * @param params param set
     * @param controler the controller the command works on
     * @return entity result
     */
    public abstract Record invoke(long command, List<Param> params, CMD_WORK_CONTRL controler) throws IsmException;
    
    /**
     * send and get result
     * @param command command
     * @param params param set
     * @param flag the requesting table flag
     * @return entity result
     */
    public abstract Record invoke(long command, List<Param> params, int flag) throws IsmException;

    /**
     * send and get result
     * @param command command
     * @param params param set
     * @param flag
     * @return entity result
     */
    public abstract Record invoke(long command, List<Param> params, int flag, int dataSource) throws IsmException;
    /**
     * send and get result
     * @param socket the socket
     * @param command command
     * @param params param set
     * @param flag 
     * @return entity result
     */
    public abstract Record invoke(Socket socket, long command, List<Param> params, int flag) throws IsmException;
    
    /**
     * send and get result
     * @param command command
     * @param params param set
     * @param controler the controller the command works on
     * @return entity result
     */
    public abstract Record invoke(long command, List<Param> params, CMD_WORK_CONTRL controler, int dataSource) throws IsmException;

    /**
     * @return nearest records
     * @param cmd command
     * @throws IsmException Execption
     */
    public abstract List<Record> getBatch(long cmd, List<Param> record) throws IsmException;
    
    /**
     * @return nearest records
     * @param cmd command
     * @param dataSource data source
     * @throws IsmException Execption
     */
    public abstract List<Record> getBatch(long cmd, List<Param> record, int dataSource) throws IsmException;

    /**
     * @return nearest records
     * @param cmd command
     * @throws IsmException Execption
     */
    public abstract List<Record> getBatch(long cmd, List<Param> record, int dataSource, int maxSize) throws IsmException;

    /**
     * get multiple recordset
     * @param cmd command
     * @param record key
     * @param database data source
     * @return next records
     * @throws IsmException Execption
     */
    public abstract List<Record> bacthNext(long cmd, List<Param> record, int database) throws IsmException;

    /**
     * get multiple recordset
     * @param cmd command
     * @param record key
     * @param database data source
     * @return next records
     * @throws IsmException Execption
     */
    public abstract List<Record> bacthNext(long cmd, List<Param> record, int database, int maxSize) throws IsmException;

    /**
     * create entity
     * @param pmId
     * @param params
     * @param flag create mode
     * @return created record
     * @throws IsmException
     */
    public abstract Record pmCreate(int pmId, List<Param> params, int flag) throws IsmException;
    
    /**
     * delete entity
     * @param pmId
     * @param searchData
     * @param flag delete mode
     * @throws IsmException
     */
    public abstract void pmDelete(int pmId, String searchData, int flag) throws IsmException;
    
    /**
     * modify record
     * @param pmId Performance Management ID
     * @param searchData search data
     * @param params set data
     * @param flag data source
     * @throws IsmException exceptions
     */
    public abstract void pmModify(int pmId, String searchData, List<Param> params, int flag) throws IsmException;

    /**
     * get perform data
     * @param pmId
     * @param searchData
     * @param flag
     * @return
     * @throws IsmException
     */
    public abstract Record pmGet(int pmId, String searchData, int flag) throws IsmException;

    /**
     * get records in batches
     * @param pmId Performance Management ID
     * @param params search data
     * @param flag data source for data mode
     * @throws IsmException exceptions
     */
    public abstract List<Record> pmGetBacthNext(int pmId, List<Param> params, int flag) throws IsmException;
    
    /**
     * get size of Entity
     * @param pmId
     * @param params
     * @param flag
     * @return
     * @throws IsmException
     */
    public abstract int pmCount(int pmId, List<Param> params, int flag) throws IsmException;
    
    /**
     * get associations of given entity
     * @param pmId
     * @param assocId
     * @param searchData
     * @param flag
     * @return
     * @throws IsmException
     */
    public abstract List<Record> pmAssociate(int pmId, int assocId, String searchData, int flag) throws IsmException;
    
    /**
     * create using the same form as entities, called createAssociate
     * @param pmId
     * @param searchData
     * @param assocId
     * @param assocKey
     * @param params
     * @param flag
     * @return
     * @throws IsmException
     */
    public abstract Record pmCreateAssociate(int pmId, String searchData, int assocId, String assocKey, List<Param> params, int flag) throws IsmException;
    
    /**
     * remove association between required and associated records
     * @param pmId
     * @param searchData
     * @param assocId
     * @param assocKey
     * @param params
     * @param flag
     * @throws IsmException
     */
    public abstract void pmRemoveAssociate(int pmId, String searchData, int assocId, String assocKey, List<Param> params,
            int flag) throws IsmException;
    
    /**
     * @return server result
     * @param message send message
     * @throws IsmException Execption
     */
    public abstract DataPackage sendAndReceive(DataPackage message, int timeout) throws IsmException;
    
    /**
     * Same as sendAndReceive(message, timeout), but on a socket the caller supplies.
     */
    public abstract DataPackage sendAndReceive(Socket socket, DataPackage message, int timeout) throws IsmException;

    /**
     * return an available socket for Action
     * @return
     * @throws IsmException
     */
    public abstract Socket getSocket() throws IsmException;
    
    /**
     *  the socket is not used any more,release the socket.
     * @param socket
     */
    public abstract void releaseSocket(Socket socket) throws IsmException;

    /**
     * if connected return session id.
     * 
     * @param sk the socket
     * @return the user info
     * @throws IsmException the exception
     */
    public abstract User authenticate(Socket sk) throws IsmException;

    /**
     * if connected return session id.
     * 
     * @return the user info
     * @throws IsmException the exception
     */
    public abstract User authenticate() throws IsmException;
    
    /**
     * return the tcp port of server
     * @return port
     */
    public abstract int getPort();

    /**
     * return the protocol type of connection
     * @return protocol type
     */
    public abstract int getProtocalType();
    
    /**
     * return session key
     * @return session key
     */
    public abstract String getSessionKey();

    /**
     * set session key
     * @param sessionKey the session key
     */
    public abstract void setSessionKey(String sessionKey);

    /**
     * return login user
     * @return login user
     */
    public abstract User getLoginUser();
    
    /**
     * connection state management
     */
    private List<StateChangeListener> stateChangeListeners = new ArrayList<StateChangeListener>(0);

    /**
     * The listener is added only if it is not already registered, so one listener is never
     * notified twice.
     */
    @Override
    public void addStateChangeListener(StateChangeListener listener)
    {
        if (!this.stateChangeListeners.contains(listener))
        {
            this.stateChangeListeners.add(listener);
        }
    }

    @Override
    public void removeStateChangeListener(StateChangeListener listener)
    {
        if (this.stateChangeListeners.contains(listener))
        {
            this.stateChangeListeners.remove(listener);
        }
    }

    /**
     * Listeners run on the caller's thread, in the order they were registered. An exception from
     * one listener stops the notification of the rest.
     */
    protected void notifyStateChanged(ConnectionState state)
    {
        for (StateChangeListener e : this.stateChangeListeners)
        {
            e.stateChanged(state);
        }
    }
    
    /**
     * get socket pool
     * 
     * @return socketPool
     */
    public SocketPool getSocketPool()
    {
        // A device ID takes precedence over the pool set through setSocketPool. That pool is
        // returned only when getDeviceID gives null.
        String deviceID = this.getDeviceID();
        if (null != deviceID)
        {
            return ConnectionManager.getInstance().getSocketPoolByDeviceID(deviceID);
        }
        return socketPool;
    }

    /**
     * Has no effect on getSocketPool while getDeviceID returns a non-null value.
     */
    public void setSocketPool(SocketPool socketPool)
    {
        this.socketPool = socketPool;
    }
    
}
