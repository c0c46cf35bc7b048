/*
 * Reads HTTPS-related settings from the CloudServiceProperties Properties object, with a fixed
 * default behind every key. getPropValue is the single lookup path: a blank key, a missing key or
 * a blank value all yield the default. The URL builders append a path default that starts with
 * ":port/" straight after a domain. That domain comes from the argument, from the modem domain
 * property, or from the server domain stored in the cloudServiceConfigService bean. The numeric
 * getters parse their value and fall back to a default when it is not a number, and some also
 * reset values outside a fixed range.
 */
package com.huawei.tool.cloudservice.net;

import com.huawei.tool.cloudservice.CloudServiceProperties;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.entities.CloudServiceConfig;
import com.huawei.tool.service.CloudServiceConfigService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * 获取CloudService.properties中https相关的配置信息
 * 
 */
public final class HttpsPropUtils
{
    /**
     * This is the fallback domain used when the domain passed in, or the stored server domain, is
     * blank.
     */
    private static final String DEFAULT_URL_DOMAIN = "domain.enterprise";
    
    private static final String MODEM_URL_DOMAIN = "modem.url.domain";
    
    private static final String DEFAULT_MODEM_URL_DOMAIN = "hdefault.modem.url.domain";
    
    private static final String HTTPS_FILE_PREPARE_URL = "https.file.prepare.url";
    
    private static final String HTTPS_FILE_UPLOAD_URL = "https.file.upload.url";
    
    private static final String HTTPS_FILE_TEST_URL = "https.file.test.url";
    
    /**
     * Each path default begins with ":port/" and is appended directly to the domain. A domain that
     * already ends in a port or a slash would therefore produce a broken URL.
     */
    private static final String DEFAULT_FILE_PREPARE_URL = ":443/uploadGateway/prepare";
    
    private static final String DEFAULT_FILE_UPLOAD_URL = ":443/uploadGateway/upload";
    
    private static final String DEFAULT_FILE_TEST_URL = ":443/uploadGateway/test";

    private static final String HTTPS_MESSAGE_TEST_URL = "https.message.test.url";

    private static final String HTTPS_MESSAGE_SEND_URL = "https.message.send.url";

    private static final String DEFAULT_MESSAGE_TEST_URL = ":8445/messageGateway/test";

    private static final String DEFAULT_MESSAGE_SEND_URL = ":8445/messageGateway/message";
    
    private static final String HTTPS_CERT_APPLY_URL = "https.cert.apply.url";
    
    private static final String DEFAULT_CERT_APPLY_URL = ":7445/Certificate/applyRegister";
    
    private static final String HTTPS_UPLOAD_ALLOW_FILE_COMPRESS_TYPE = "https.upload.allow.file.compress.type";
    
    /**
     * The list is comma separated with no spaces, and each entry is upper-cased when read.
     */
    private static final String DEFAULT_ALLOW_FILE_COMPRESS_TYPE = "zip,rar,7z,bz2,gz,tar,wim,xz";
    
    private static final String HTTPS_UPLOAD_ALLOW_FILE_NONECOMP_TYPE = "https.upload.allow.file.nonecomp.type";
    
    private static final String DEFAULT_ALLOW_FILE_NONECOMP_TYPE = "log,txt";
    
    private static final String HTTPS_NOTIFY_CYCLE = "https.notify.cycle";
    
    /**
     * This default is used when the notify cycle property is missing, blank or not an integer.
     */
    private static final int DEFAULT_NOTIFY_CYCLE = 30; // 默认的通知周期
    
    private static final String HTTPS_NOTIFY_CUSTOMER_CYCLE = "https.notify.customer.cycle";
    
    private static final int DEFAULT_NOTIFY_CUSTOMER_CYCLE = 5; // 通知客户的时间
    
    /**
     * This constant holds the property key that getDownloadUrl looks up. HTTPS_FILE_DOWNLOAD_URL
     * below holds the default path used with it.
     */
    private static final String DEFAULT_FILE_DOWNLOAD_URL = "https.file.download.url";
    
    private static final String HTTPS_FILE_DOWNLOAD_URL = ":9443/uploadGateway/download";
    
    private static final String SPLITER = ",";
    
    /**
     * The Properties reference is fetched once at class initialization, and every lookup in this
     * class goes through it.
     */
    private static Properties properties = CloudServiceProperties.getInstance().getProperties();
    
    /**
     * The access-tool name, lower-cased, is appended to these prefixes to form per-tool keys.
     */
    private static final String TLS_LOCAL_PORT = "tls.local.port.";
    
    private static final String TLS_SOCKET_CONNECTIONS = "tls.socket.connections.";
    
    private static final String INTERNET_ACCESS_AUDIT_TIMEOUT = "internet.access.audit.timeout";
    
    private static final int MIN_LOCAL_PORT = 1;
    
    private static final int MAX_LOCAL_PORT = 65000;
    
    /** 上传同步起的socket连接默认为1 **/
    private static final int DEFAULT_SOCKET_CONNECTIONS = 1;
    
    /** 上传同步起的socket连接最小为1 **/
    private static final int MIN_SOCKET_CONNECTIONS = 1;
    
    /** 上传同步起的socket连接最大为10 **/
    private static final int MAX_SOCKET_CONNECTIONS = 10;
    
    /** 接入审核，服务端保持连接的时间，默认为300**/
    private static final int DEFAULT_ACCESS_AUDIT_TIMEOUT = 300;
    
    /** 接入审核，服务端保持连接的最小时间为30**/
    private static final int MIN_ACCESS_AUDIT_TIMEOUT = 30;
    
    /** 接入审核，服务端保持连接的最大时间为600**/
    private static final int MAX_ACCESS_AUDIT_TIMEOUT = 600;
    
    private HttpsPropUtils()
    {
        
    }
    
    /**
     * 从properties文件中获取值，避免出现异常
     * 
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getPropValue(String key, String defaultValue)
    {
        // A blank key, a key that is absent, or a value that is blank or whitespace-only all
        // return defaultValue. This way callers never receive null unless they pass null as the
        // default.
        if (StringUtils.isBlank(key) || !properties.containsKey(key))
        {
            return defaultValue;
        }
        
        String value = properties.getProperty(key);
        if (StringUtils.isBlank(value))
        {
            return defaultValue;
        }
        
        return value;
    }
    
    /**
     * 
     * 获取上传文件中允许的文件压缩格式
     * 
     * @return
     */
    public static List<String> getAllowCompFileTypes()
    {
        String fileTypeStr = getPropValue(HTTPS_UPLOAD_ALLOW_FILE_COMPRESS_TYPE,
            DEFAULT_ALLOW_FILE_COMPRESS_TYPE);
        
        // Example: "zip,rar,7z" becomes ["ZIP","RAR","7Z"]. Entries are not trimmed, so "zip, rar"
        // yields " RAR", which a lookup for "rar" does not match.
        String[] fileTypeArray = fileTypeStr.split(SPLITER);
        if (null == fileTypeArray)
        {
            return new ArrayList<String>(0);
        }
        
        List<String> fileTypeList = new ArrayList<String>();
        for (String fileType : fileTypeArray)
        {
            fileTypeList.add(fileType.toUpperCase(Locale.ENGLISH));
        }
        
        return fileTypeList;
    }
    
    /**
     * 获取上传文件中允许的非压缩格式
     * 
     * @return
     */
    public static List<String> getAllowNoneCompFileTypes()
    {
        String fileTypeStr = getPropValue(HTTPS_UPLOAD_ALLOW_FILE_NONECOMP_TYPE,
            DEFAULT_ALLOW_FILE_NONECOMP_TYPE);
        
        // This follows the same splitting and upper-casing as the compressed list, e.g. the
        // default "log,txt" becomes ["LOG","TXT"].
        String[] fileTypeArray = fileTypeStr.split(SPLITER);
        if (null == fileTypeArray)
        {
            return new ArrayList<String>(0);
        }
        
        List<String> fileTypeList = new ArrayList<String>();
        for (String fileType : fileTypeArray)
        {
            fileTypeList.add(fileType.toUpperCase(Locale.ENGLISH));
        }
        
        return fileTypeList;
    }
    
    public static List<String> getAllowFileTypes()
    {
        // getAllowCompFileTypes returns a new list on every call, so addAll mutates only this
        // call's list. With the defaults the result has 10 entries, 8 compressed and 2 plain.
        List<String> fileTypeList = getAllowCompFileTypes();
        fileTypeList.addAll(getAllowNoneCompFileTypes());
        
        return fileTypeList;
    }
    
    /**
     * 判断文件是否是允许上传的文件类型
     * @param fileType
     * @return
     */
    public static boolean isAllowFileType(String fileType)
    {
        // The match ignores case, so "Log" becomes "LOG" and matches. The type is compared as
        // given, so ".zip" with its dot becomes ".ZIP" and does not match.
        if (StringUtils.isBlank(fileType))
        {
            return false;
        }
        
        List<String> fileTypeList = getAllowFileTypes();
        return fileTypeList.contains(fileType.toUpperCase(Locale.ENGLISH));
    }
    
    /**
     * 判定用户输入的文件类型是否属于压缩包文件
     * @param fileType
     * @return
     */
    public static boolean isCompFileType(String fileType)
    {
        if (StringUtils.isBlank(fileType))
        {
            return false;
        }
        
        // Only the compressed list is checked here, so "txt" is allowed for upload but returns
        // false.
        List<String> fileTypeList = getAllowCompFileTypes();
        return fileTypeList.contains(fileType.toUpperCase(Locale.ENGLISH));
    }
    
    /**
     * 通过配置文件获取需要上传的tls的url
     * 
     * @return
     */
    public static String getFileTransUrl(String domain, boolean isModemChannel)
    {
        String result = domain;
        if (StringUtils.isBlank(result))
        {
            result = DEFAULT_URL_DOMAIN;
        }
        
        if (isModemChannel)
        {
            result = getPropValue(MODEM_URL_DOMAIN, DEFAULT_MODEM_URL_DOMAIN);
        }
        
        return result + getPropValue(HTTPS_FILE_UPLOAD_URL, DEFAULT_FILE_UPLOAD_URL);
    }

    /**
     * The domain comes from the stored service config through getHttpsDomain, which falls back to
     * DEFAULT_URL_DOMAIN.
     */
    private static String getMsgNotifyUrl(boolean isModemChannel)
    {
        String domain = getHttpsDomain();

        return domain + getPropValue(HTTPS_MESSAGE_SEND_URL, DEFAULT_MESSAGE_SEND_URL);
    }

    public static String getMsgNotifyUrl()
    {
        return getMsgNotifyUrl(false);
    }

    public static String getMsgNotifyUrl(String domain)
    {
        // Unlike the file URL builders, a blank domain is not replaced by a default here; it is
        // concatenated exactly as given.
        String result = domain;

        return result + getPropValue(HTTPS_MESSAGE_SEND_URL, DEFAULT_MESSAGE_SEND_URL);
    }
    
    /**
     * 获取文件下载的URL.
     * 
     * @return
     */
    public static String getDownloadUrl()
    {

        String domain = getHttpsDomain();


        // With no property set and no stored domain, the result is
        // "domain.enterprise:9443/uploadGateway/download".
        return domain + getPropValue(DEFAULT_FILE_DOWNLOAD_URL, HTTPS_FILE_DOWNLOAD_URL);
    }

    // 获取消息链路测试URL
    public static String getMsgUrl(String domain)
    {
        String result = domain;

        // The domain is used as given, followed by ":8445/messageGateway/test" unless that path is
        // overridden in the properties.
        return result + getPropValue(HTTPS_MESSAGE_TEST_URL, DEFAULT_MESSAGE_TEST_URL);
    }

    public static String getMsgTestUrl(String domain)
    {
        return getMsgUrl(domain);
    }

    /**
     * 
     * 通过配置文件获取上传准备的url
     * 
     * 
     * @return
     */
    public static String getFilePrepareUrl(String domain, boolean isModemChannel)
    {
        String result = domain;
        if (StringUtils.isBlank(result))
        {
            result = DEFAULT_URL_DOMAIN;
        }
        
        if (isModemChannel)
        {
            result = getPropValue(MODEM_URL_DOMAIN, DEFAULT_MODEM_URL_DOMAIN);
        }
        
        return result + getPropValue(HTTPS_FILE_PREPARE_URL, DEFAULT_FILE_PREPARE_URL);
    }
    
    /**
     * 
     * 通过配置文件获取上传测试的url
     * 
     * 
     * @return
     */
    public static String getFileTestUrl(String domain, boolean isModemChannel)
    {
        String result = domain;
        if (StringUtils.isBlank(result))
        {
            result = DEFAULT_URL_DOMAIN;
        }
        
        if (isModemChannel)
        {
            result = getPropValue(MODEM_URL_DOMAIN, DEFAULT_MODEM_URL_DOMAIN);
        }
        
        return result + getPropValue(HTTPS_FILE_TEST_URL, DEFAULT_FILE_TEST_URL);
    }
    
    // 获取证书申请的URL
    public static String getCertRequestUrl(String urlDomain)
    {
        
        return urlDomain + getPropValue(HTTPS_CERT_APPLY_URL, DEFAULT_CERT_APPLY_URL);
    }
    
    /**
     * 获取notify接口通知客户端的时间
     * @return
     */
    public static int getNotifyCycle()
    {
        // There is no range check here: "abc" gives 30, but "-5" is returned as -5.
        String cycle = getPropValue(HTTPS_NOTIFY_CYCLE, String.valueOf(DEFAULT_NOTIFY_CYCLE));
        int cycleTime = 0;
        try
        {
            cycleTime = Integer.parseInt(cycle);
        }
        catch (NumberFormatException e)
        {
            cycleTime = DEFAULT_NOTIFY_CYCLE;
        }
        
        return cycleTime;
    }

    // 获取当有变更时，通知客户端的时间，该时间是配置文件的配置的时间
    public static int getNotifyCustomerCycle()
    {
        // The parse rule matches getNotifyCycle, with 5 as the fallback for a non-numeric value.
        String cycle = getPropValue(HTTPS_NOTIFY_CUSTOMER_CYCLE, String.valueOf(DEFAULT_NOTIFY_CUSTOMER_CYCLE));
        int cycleTime = 0;
        try
        {
            cycleTime = Integer.parseInt(cycle);
        }
        catch (NumberFormatException e)
        {
            cycleTime = DEFAULT_NOTIFY_CUSTOMER_CYCLE;
        }

        return cycleTime;
    }

    private static String getHttpsDomain()
    {
        // The Spring bean is looked up and queried on every call, so the context must be running
        // and the bean must be registered. A null config or a blank server domain falls back to
        // DEFAULT_URL_DOMAIN.
        CloudServiceConfigService cloudServiceConfigService =
            (CloudServiceConfigService) SpringHelper.getBean("cloudServiceConfigService");
        CloudServiceConfig config = cloudServiceConfigService.queryCloudServiceConfig();

        String domain = null;

        if (config != null)
        {
            domain = config.getServerDomain();
        }

        if (StringUtils.isBlank(domain))
        {
            domain = DEFAULT_URL_DOMAIN;
        }

        return domain;
    }

    public static String getModemDomain()
    {
        return getPropValue(MODEM_URL_DOMAIN, DEFAULT_MODEM_URL_DOMAIN);
    }

    public static int getLocalPort(String accessTool)
    {
        if (StringUtils.isBlank(accessTool))
        {
            return 0;
        }
        
        String lowerAccessTool = accessTool.toLowerCase(Locale.ENGLISH);
        // Example: tool "Abc" reads key "tls.local.port.abc". A missing key, a non-numeric value
        // or a value outside 1..65000 gives 0, so "70000" also returns 0.
        String portStr = getPropValue(TLS_LOCAL_PORT + lowerAccessTool, "0");
        int port = 0;
        
        try
        {
            port = Integer.parseInt(portStr);
            if ((port < MIN_LOCAL_PORT) || (port > MAX_LOCAL_PORT))
            {
                port = 0;
            }
        }
        catch (NumberFormatException e)
        {
            port = 0;
        }
        
        return port;
    }
    
    public static int getMaxSocketConnections(String accessTool)
    {
        if (StringUtils.isBlank(accessTool))
        {
            return DEFAULT_SOCKET_CONNECTIONS;
        }
        
        String lowerAccessTool = accessTool.toLowerCase(Locale.ENGLISH);
        // Values from 1 to 10 inclusive are kept, and anything else becomes 1: "4" gives 4, while
        // "12" or "x" give 1.
        String connStr = getPropValue(TLS_SOCKET_CONNECTIONS + lowerAccessTool, "1");
        int conn = DEFAULT_SOCKET_CONNECTIONS;
        
        try
        {
            conn = Integer.parseInt(connStr);
            if ((conn < MIN_SOCKET_CONNECTIONS) || (conn > MAX_SOCKET_CONNECTIONS))
            {
                conn = DEFAULT_SOCKET_CONNECTIONS;
            }
        }
        catch (NumberFormatException e)
        {
            conn = DEFAULT_SOCKET_CONNECTIONS;
        }
        
        return conn;
    }
    
    public static int getAccessAuditTimeOut()
    {
        String cycle =
            getPropValue(INTERNET_ACCESS_AUDIT_TIMEOUT, Integer.toString(DEFAULT_ACCESS_AUDIT_TIMEOUT));
        int cycleTime = 0;
        try
        {
            cycleTime = Integer.parseInt(cycle);
        }
        catch (NumberFormatException e)
        {
            cycleTime = DEFAULT_ACCESS_AUDIT_TIMEOUT;
        }
        
        // Parse failures and values outside 30..600 both reset to 300. Both bounds are inclusive:
        // "600" is kept, while "10" becomes 300.
        if ((cycleTime < MIN_ACCESS_AUDIT_TIMEOUT) || (cycleTime > MAX_ACCESS_AUDIT_TIMEOUT))
        {
            cycleTime = DEFAULT_ACCESS_AUDIT_TIMEOUT;
        }
        
        return cycleTime;
    }
}
