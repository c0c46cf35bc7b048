/*
 * Defines the login client contract: getLoginInfo supplies login details as Properties, and the
 * fire methods signal start, success with the resulting info, or failure with a message. The
 * constants are fixed string keys.
 */
package com.huawei.ism.tool.framework.platform.auth;

import java.util.Properties;

public interface ILogin {
    public static final String KEY_USER_NAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_IP = "ip";
    public static final String KEY_PORT = "port";
    public static final String KEY_SSL_TYPE = "sslType";
    public static final String KEY_DEVICE_ID = "deviceId";

    /**
     * <函数功能说明> 获取登录需要的信息
     * @return 登陆信息
     */
    Properties getLoginInfo();

    /**
     * 触发登陆开始事件.
     */
    void fireLoginStart();

    /**
     * 触发登陆成功事件.
     * @param info 登陆信息
     */
    void fireLoginSuccess(Properties info);

    /**
     * 触发登陆失败事件.
     * @param msg 错误返回信息
     */
    void fireLoginFail(String msg);
}
