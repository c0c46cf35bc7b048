package com.huawei.ism.tool.framework.platform.auth;

public interface ILoginHandler {
    /**
     * <函数功能说明> 登陆处理函数
     *
     * @param loginClient
     *            登陆客户端
     */
    void doLogin(ILogin loginClient);
}
