/*
 * Builds and queries HTTPS connections for uploads and gateway calls made through one shared
 * instance. getHttpsConnByUrl turns a URL, an optional HttpProxy and an SSLSocketFactory into a
 * configured multipart POST connection, wrapped in an HttpsConnection that carries an error code.
 * Callers then use the read helpers on that connection: the first response-code call sends the
 * request, and later calls reuse the cached status. getProxy and setHttpsRequestParams prepare the
 * proxy and the request headers. The only shared state is JVM-wide: getProxy replaces the default
 * Authenticator and the HTTP authentication cache.
 */
package com.huawei.tool.cloudservice.net;

import com.huawei.tool.common.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

import sun.net.www.protocol.http.AuthCacheImpl;
import sun.net.www.protocol.http.AuthCacheValue;

/**
 * 
 * 管理https的连接和请求，获取连接，获取数据。
 * 
 */
public class HttpsConnManager
{
    /**
     * These are public so that code writing the multipart body can build part delimiters matching
     * the Content-Type set in getHttpsConnByUrl: each delimiter is BOUNDARY_PREFIX + BOUNDARY,
     * i.e. "--boundary", and each line ends with WRAP.
     */
    public static final String BOUNDARY_PREFIX = "--";
    
    public static final String BOUNDARY = "boundary";
    
    public static final String WRAP = "\r\n";
    
    /**
     * Used both as the Charset request header and as the decoder for response bodies in
     * getHttpsResponseContent.
     */
    public static final String CHARSET = "UTF-8";
    
    private static final Logger LOGGER = Logger.getLogger(HttpsConnManager.class);
    
    /**
     * Created eagerly. The class has no per-instance fields, so every caller shares this one
     * object.
     */
    private static final HttpsConnManager INSTANCE = new HttpsConnManager();
    
    // 定义通用的文件请求的Content-Type
    private static final String CONTENT_TYPE = "multipart/form-data";
    
    public static HttpsConnManager getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * 根据url格式判断，如果是标准的url，就返回URL的connection.
     * 
     * @param url
     * @param httpProxy
     * @param sslSocketFactory
     * @return
     */
    public HttpsConnection getHttpsConnByUrl(String url, HttpProxy httpProxy, SSLSocketFactory sslSocketFactory)
    {
        // This is the only path that returns null, for a blank url or a missing socket factory.
        // Every later outcome is wrapped in an HttpsConnection with an error code.
        if (StringUtils.isBlank(url) || (null == sslSocketFactory))
        {
            LOGGER.error("the url or sslSocketFactory is blank.");
            return null;
        }
        
        // 判断是不是url，如果不是，返回URL错误
        URL requestUrl = null;
        try
        {
            requestUrl = new URL(url);
        }
        catch (MalformedURLException e)
        {
            LOGGER.error("the url format is error.");
        }
        
        // A malformed URL gives a wrapper with a null connection and URL_ERROR, which callers can
        // tell apart from a setup failure.
        if (null == requestUrl)
        {
            return new HttpsConnection(null, HttpsErrorCode.URL_ERROR);
        }
        
        HttpsURLConnection connection = null;
        // 获取代理客户端
        Proxy proxy = getProxy(httpProxy);
        
        try
        {
            connection = (HttpsURLConnection) requestUrl.openConnection(proxy);
            
            // The factory must be set before the connection is opened, because it supplies the TLS
            // socket used at connect time.
            connection.setSSLSocketFactory(sslSocketFactory);
            
            connection.setReadTimeout(HttpsConfigUtils.getHttpsReadTimeOut());// 设置超时时间
            connection.setConnectTimeout(HttpsConfigUtils.getHttpsConnTimeOut());// 设置超时时间
            connection.setDoInput(true); // 采用输入流
            connection.setDoOutput(true); // 输出可能会有较大数据量，这里用流的形式比较稳当，而且可执行分段处理
            connection.setUseCaches(false); // 不允许缓存
            connection.setRequestMethod("POST"); // 采用POST请求
            // 设置属性，进行登录认证和设置文件上传
            connection.setRequestProperty("Connection", "keep-alive"); // HTTP长连接
            
            connection.setRequestProperty("Charset", CHARSET);
            // This produces "multipart/form-data;boundary=boundary", so body writers must use the
            // same BOUNDARY value.
            connection.setRequestProperty("Content-Type", CONTENT_TYPE + ";" + BOUNDARY + "=" + BOUNDARY);
        }
        catch (IOException e)
        {
            LOGGER.error("getHttpsConnByUrl io exception.");
            connection = null;
        }
        catch (Exception e)
        {
            LOGGER.error("getHttpsConnByUrl exception.", e);
            connection = null;
        }
        
        // A null connection after any setup exception gives FAILED. Otherwise the result is
        // SUCCESS with a configured POST connection that has not connected yet.
        HttpsConnection conn = new HttpsConnection(connection, null == connection ? HttpsErrorCode.FAILED
            : HttpsErrorCode.SUCCESS);
        return conn;
    }
    
    /**
     * 测试网络是否ok
     * @param url
     * @param proxy
     * @param sslSocketFactory
     * @return 0-ok
     * 7=CertificateException
     */
    public int testHttpsConnByUrl(String url, HttpProxy proxy, SSLSocketFactory sslSocketFactory)
    {
        // 获取connection
        HttpsConnection connection = getHttpsConnByUrl(url, proxy, sslSocketFactory);
        // A null wrapper only comes from a blank url or a null factory, and this method reports
        // that case as SERVER_CERT_ERROR.
        if (null == connection)
        {
            // CertificateException
            return HttpsErrorCode.SERVER_CERT_ERROR;
        }
        
        // 检查是否连接成功
        if (!(connection.isSuccess()))
        {
            return connection.getErrorCode();
        }
        
        int retCode = 0;
        try
        {
            
            // getResponseCode sends the request and waits for the status. Connect failures, TLS
            // handshake failures, proxy failures and timeouts surface here as IOException.
            retCode = connection.getConnection().getResponseCode();
            
            if (retCode == HttpsErrorCode.HTTP_SUCCESS)
            {
                return HttpsErrorCode.SUCCESS;
            }
            else
            {
                LOGGER.error("https error:" + retCode);
                // Any other status is returned unchanged, e.g. 404 comes back as 404, so callers
                // get HttpsErrorCode values and raw HTTP codes from the same method.
                return retCode;
            }
            
        }
        catch (UnknownHostException e)
        {
            LOGGER.error("handle https response error, proxy host is unknown.");
        }
        catch (IOException e)
        {
            LOGGER.error("handle https response error.", e);
        }
        
        // Reached only when the request threw, so every exception path yields FAILED.
        return HttpsErrorCode.FAILED;
    }
    
    /**
     * 获取请求的响应内容
     * 
     * @param conn
     * @return
     */
    public String getHttpsResponseContent(HttpsURLConnection conn)
    {
        if (null == conn)
        {
            return "";
        }
        
        // The body is decoded as UTF-8 text, so multi-byte characters come back intact.
        StringBuffer retStr = new StringBuffer();
        InputStream in = null;
        int retCode = 0;
        try
        {
            
            // 获取响应
            retCode = conn.getResponseCode();
            // The body is read only for HTTP_SUCCESS. Any other status leaves the result as "".
            if (retCode == HttpsErrorCode.HTTP_SUCCESS)
            {
                in = conn.getInputStream();
                InputStreamReader reader = new InputStreamReader(in, CHARSET);
                int ch;
                while ((ch = reader.read()) != -1)
                {
                    retStr.append((char) ch);
                    
                }
            }
            else
            {
                LOGGER.error("https error:" + retCode);
            }
        }
        catch (IOException e)
        {
            // If reading fails partway, the characters already appended are still returned, so a
            // partial body is possible.
            LOGGER.error("handle https response error.");
        }
        
        // 关闭输入流
        if (in != null)
        {
            try
            {
                // Closing the underlying byte stream also releases the reader built on top of it.
                in.close();
            }
            catch (IOException e)
            {
                LOGGER.error("close inputstream error.");
            }
        }
        
        return retStr.toString();
    }
    
    /**
     * 获取响应码，连接为空时返回-1
     * 
     * @param conn
     * @return
     * @throws IOException
     */
    public int getResponseCode(HttpsURLConnection conn)
        throws IOException
    {
        // A null connection gives FAILED, and otherwise the raw status is returned. The status is
        // cached after the first call, so this can follow isHttpsResponseSuccess on the same
        // connection without a second request.
        if (null == conn)
        {
            return HttpsErrorCode.FAILED;
        }
        try
        {
            // 获取响应 
            int retCode = conn.getResponseCode();
            
            return retCode;
        }
        catch (IOException e)
        {
            LOGGER.error("isHttpsResponseSuccess error.");
            throw e;
        }
    }
    
    /**
     * 获取响应的params参数
     * 
     * @param conn
     * @param key
     * @return
     */
    public String getHttpsResponseParams(HttpsURLConnection conn, String key)
        throws IOException
    {
        if (null == conn)
        {
            return "";
        }
        
        int retCode = 0;
        try
        {
            // The header is read only after HTTP_SUCCESS. A blank header or any other status gives
            // "". The value is URL-decoded, reversing setHttpsRequestParams, so "a+b%2Fc" becomes
            // "a b/c".
            retCode = conn.getResponseCode();
            if (retCode == HttpsErrorCode.HTTP_SUCCESS)
            {
                String headerValue = conn.getHeaderField(key);
                if (StringUtils.isBlank(headerValue))
                {
                    return "";
                }
                
                return URLDecoder.decode(headerValue, "utf-8");
            }
            else
            {
                LOGGER.error("https error:" + retCode);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            LOGGER.error("handle https response error.");
        }
        catch (SocketException e)
        {
            LOGGER.error("handle https response error.", e);
            throw e;
        }
        catch (IOException e)
        {
            LOGGER.error("handle https response error.", e);
            throw e;
        }
        
        return "";
    }
    
    /**
     * 将参数经URL编码后设置到请求头中
     * 
     * @param conn
     * @param params
     */
    public void setHttpsRequestParams(HttpsURLConnection conn, Map<String, String> params)
    {
        // conn and params must be non-null, and this must run before the connection connects.
        // Blank values are sent as empty headers, and the rest are UTF-8 URL-encoded, e.g. "a b/c"
        // becomes "a+b%2Fc". addRequestProperty appends, so a key set twice carries two values.
        if (params.isEmpty())
        {
            return;
        }
        
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            if (StringUtils.isBlank(value))
            {
                conn.addRequestProperty(key, "");
            }
            else
            {
                String valued = value;
                try
                {
                    if (!StringUtils.isBlank(valued))
                    {
                        valued = URLEncoder.encode(valued, "utf-8");
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    // If encoding fails, the raw value is sent unchanged.
                    valued = value;
                }
                
                conn.addRequestProperty(key, valued);
            }
            
        }
    }
    
    public Proxy getProxy(HttpProxy httpProxy)
    {
        // With no proxy settings the connection goes direct.
        if (null == httpProxy)
        {
            return Proxy.NO_PROXY;
        }
        
        LOGGER.info(LogUtil.logForging("the proxy type int:" + httpProxy.getProxyType()));
        // The connection stays direct when the host is blank, the port is 0 or the proxy type is
        // 0.
        Proxy proxy = Proxy.NO_PROXY;
        // 获取代理客户端
        if (StringUtils.isBlank(httpProxy.getHost()) || (0 == httpProxy.getPort()) || (0 == httpProxy.getProxyType()))
        {
            // 直连
            
        }
        else
        {
            Proxy.Type type = HttpsConfigUtils.getProxyType(httpProxy.getProxyType());
            // A proxy type number that HttpsConfigUtils cannot map also falls back to a direct
            // connection.
            if (null == type)
            {
                return proxy;
            }
            
            LOGGER.debug(LogUtil.logForging("the proxy type:" + type.toString()));
            proxy = new Proxy(type, new InetSocketAddress(httpProxy.getHost(), httpProxy.getPort()));
            
            // 设置代理认证
            AuthCacheValue.setAuthCache(new AuthCacheImpl());
            
            // Both steps here change state for the whole JVM. The authentication cache is replaced
            // with a new one so credentials cached earlier are not reused. When a user name is
            // given, the default Authenticator for every connection is also replaced; without one,
            // the Authenticator installed before stays in place.
            if (!StringUtils.isBlank(httpProxy.getUserName()))
            {
                Authenticator.setDefault(new BasicAuthenticator(httpProxy.getUserName(), httpProxy.getPassword()));
            }
        }
        return proxy;
    }
    
    /**
     * 判断是否请求https成功
     * @return
     */
    public boolean isHttpsResponseSuccess(HttpsURLConnection conn)
    {
        // Never throws: a null connection, any status other than HTTP_SUCCESS, or an IOException
        // all give false.
        if (null == conn)
        {
            return false;
        }
        
        int retCode = 0;
        try
        {
            
            // 获取响应 
            retCode = conn.getResponseCode();
            if (retCode == HttpsErrorCode.HTTP_SUCCESS)
            {
                return true;
            }
            else
            {
                LOGGER.error("https error:" + retCode);
                return false;
            }
        }
        catch (IOException e)
        {
            LOGGER.error("isHttpsResponseSuccess error.", e);
            return false;
        }
    }
}
