/*
 * Reads HTTPS settings from the CloudServiceProperties properties, which are fetched once when the
 * class loads. Timeouts are read in seconds, replaced by a default when outside 5 to 300, and
 * returned in milliseconds. Proxy types are mapped between the ints 1 and 2 and the matching
 * Proxy.Type values.
 */
package com.huawei.tool.cloudservice.net;

import com.huawei.tool.cloudservice.CloudServiceProperties;

import java.net.Proxy;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public final class HttpsConfigUtils
{
    private static final String HTTPS_READ_TIMEOUT = "https.read.timeout";
    
    private static final String HTTPS_CONN_TIMEOUT = "https.conn.timeout";
    
    private static final int DEFAULT_TIMEOUT = 120;
    
    private static final int MIN_TIMEOUT = 5;
    
    private static final int MAX_TIMEOUT = 300;
    
    private static final int SECOND = 1000;
    
    private static final int HTTP_PROXY = 1;
    
    private static final int SOCKS_PROXY = 2;
    
    /**
     * Set by init when the class loads; init returns early if it is already set.
     */
    private static Properties properties = null;
    
    static
    {
        init();
    }
    
    private HttpsConfigUtils()
    {
    }
    
    /**
     * <获取配置文件中的内容>
     * 
     * @param key key
     * @return String 返回配置文件中的内容
     */
    public static String getPropValue(String key)
    {
        // A blank key or a key that is not present yields an empty string.
        if (!StringUtils.isBlank(key))
        {
            if (properties.containsKey(key))
            {
                return properties.getProperty(key);
            }
        }
        return "";
    }

	private static void init() {
		if (null != properties) {
			return;
		}

		properties = CloudServiceProperties.getInstance().getProperties();
	}
    
    /**
     * 获取读事件超时时间
     * 
     * @return int
     */
    public static int getHttpsReadTimeOut()
    {
        String cycle = getPropValue(HTTPS_READ_TIMEOUT);
        int timeout = 0;
        try
        {
            // An unset key gives "", which fails parsing and falls back to DEFAULT_TIMEOUT.
            timeout = Integer.parseInt(cycle);
        }
        catch (NumberFormatException e)
        {
            timeout = DEFAULT_TIMEOUT;
        }
        // Example: "30" gives 30000 ms, while "3", "400" or "abc" all give 120000 ms.
        if (timeout < MIN_TIMEOUT || timeout > MAX_TIMEOUT)
        {
            timeout = DEFAULT_TIMEOUT;
        }
        return timeout * SECOND;
    }
    
    /**
     * 获取连接超时时间
     * 
     * @return int
     */
    public static int getHttpsConnTimeOut()
    {
        // Same parsing and clamping as getHttpsReadTimeOut, applied to the https.conn.timeout key.
        String cycle = getPropValue(HTTPS_CONN_TIMEOUT);
        int timeout = 0;
        try
        {
            timeout = Integer.parseInt(cycle);
        }
        catch (NumberFormatException e)
        {
            timeout = DEFAULT_TIMEOUT;
        }
        if (timeout < MIN_TIMEOUT || timeout > MAX_TIMEOUT)
        {
            timeout = DEFAULT_TIMEOUT;
        }
        return timeout * SECOND;
    }
    
    public static Proxy.Type getProxyType(int typeInt)
    {
        if (typeInt == HTTP_PROXY)
        {
            return Proxy.Type.HTTP;
        }
        else if (typeInt == SOCKS_PROXY)
        {
            return Proxy.Type.SOCKS;
        }
        else
        {
            // Any other code, such as the -1 from getProxyTypeInt, gives null.
            return null;
        }
    }
    
    public static int getProxyTypeInt(String type)
    {
        // Compares case-sensitively with the enum names "HTTP" and "SOCKS"; anything else,
        // including "DIRECT", gives -1.
        if (type.equals(Proxy.Type.HTTP.toString()))
        {
            return HTTP_PROXY;
        }
        else if (type.equals(Proxy.Type.SOCKS.toString()))
        {
            return SOCKS_PROXY;
        }
        else
        {
            return -1;
        }
    }
}
