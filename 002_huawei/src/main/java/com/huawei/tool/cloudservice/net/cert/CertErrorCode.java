package com.huawei.tool.cloudservice.net.cert;

/**
 * 证书申请结果返回码
 *
 */
public class CertErrorCode {
    /**
     * 成功
     */
    public static final int SUCCESS = 0;
    /**
     * 参数缺失或错误
     */
    public static final int PARA_ERROR = 1;
    /**
     * 认证失败
     */
    public static final int AUTH_FAILED = 2;
    /**
     * 网络链接失败
     */
    public static final int CONNECT_FAILED = 3;
    /**
     * 证书缺失或版本过低（读取证书失败）
     */
    public static final int CERT_READ_FAILED = 4;
    /**
     * 证书保存失败
     */
    public static final int CERT_SAVE_FAILED = 5;

    /**
     * 用户被过滤
     */
    public static final int USER_BE_FILTERED = 6;

    /**
     * 业务返回值:申请证书成功
     */
    public static final int REQ_SUCCESS = 1;

    /**
     * 业务返回值:申请证书失败
     */
    public static final int REQ_FAILED = 0;

    /**
     * 账号密码错误
     */
    public static final String AUTH_FAILED_REASON = "Invalid user name or password.";

    /**
     * 被过滤用户无法申请注册码
     */
    public static final String FILTERED_FAILED_REASON = "The user can not apply register code.";
}
