package com.huawei.ism.service;

import com.huawei.ism.connection.IConnection;

import java.util.Map;

/**
 * function designed for specifical MOType, eg: Restart an APP, this MO with Application type will have a function like
 * restart.
 */
public interface IMethod2
{

    /**
     * set the connection used by this function
     *
     * @param conn
     *            connection
     */
    public void setConnection(IConnection conn);

    /**
     * @return conn
     */
    public IConnection getConnection();

    /**
     * @return func name
     */
    public String name();

    /**
     * invoke function with map
     *
     * @param args
     *            input args of function
     * @return ouput of function
     */
    public Map<Object, Object> invoke(Map<Object, Object> args);
}
