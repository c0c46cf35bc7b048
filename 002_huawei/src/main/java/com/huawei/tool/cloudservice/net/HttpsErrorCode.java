package com.huawei.tool.cloudservice.net;

/**
 * Https请求的错误码
 */
public class HttpsErrorCode
{
    /**
     * 成功
     */
    public static final int SUCCESS = 0;
    
    /**
     * 失败
     */
    public static final int FAILED = -1;
    
    /** URL错误 */
    public static final int URL_ERROR = 1;
    
    /** 代理的host错误 */
    public static final int PROXY_HOST_ERROR = 2;
    
    /** 用户名密码错，用户被锁定 */
    public static final int PROXY_USER_ERROR = 3;
    
    /** 连接超时 */
    public static final int CONNECT_TIMEOUT = 4;
    
    /** URL错误，找不到Host */
    public static final int UNKNOWN_HOST = 5;
    
    /** 客户端证书有问题 */
    public static final int CLIENT_CERT_ERROR = 6;
    
    /** 服务端证书有问题 */
    public static final int SERVER_CERT_ERROR = 7;
    
    /** http返回的ok的状态码 */
    public static final int HTTP_SUCCESS = 200;
}
