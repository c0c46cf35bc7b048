package com.huawei.ism.tool.mail.auth;

/**
 * 认证结果
 *
 */
public class AuthResult {
    /**
     * 连接成功
     */
    public static final int CERTIFICATE_OK = 0;

    /**
     * 连接异常
     */
    public static final int CERTIFICATE_CONNECT_EXCEPTION = -1;

    /**
     * 证书不可用
     */
    public static final int CERTIFICATE_INVALID = -2;

    /**
     * 内部错误
     */
    public static final int CERTIFICATE_INNER_ERROR = -3;

    /**
     * 需要尝试第二协议进行
     */
    public static final int CERTIFICATE_RETRY_OTHER_PROTOCOL = -4;

}
