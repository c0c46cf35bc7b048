/*
 * Pairs an HttpsURLConnection with an HttpsErrorCode value so a caller can tell why the connection
 * is missing. isSuccess is true only for SUCCESS (0), which getHttpsConnByUrl sets only with a
 * non-null connection.
 */
package com.huawei.tool.cloudservice.net;

import javax.net.ssl.HttpsURLConnection;

/**
 * 本类用于保存Https的连接，以及报错的信息
 * 
 */
public class HttpsConnection
{
    HttpsURLConnection connection;
    
    int errorCode;
    
    public HttpsConnection(HttpsURLConnection connection, int errorCode)
    {
        this.connection = connection;
        this.errorCode = errorCode;
    }

    public HttpsURLConnection getConnection()
    {
        return connection;
    }
    
    public int getErrorCode()
    {
        return errorCode;
    }
    
    public boolean isSuccess()
    {
        if (errorCode == HttpsErrorCode.SUCCESS)
        {
            return true;
        }
        
        return false;
    }
}
