/*
 * Pairs one login client with one login handler and calls the handler's doLogin once both are
 * present, whichever is registered first.
 */
package com.huawei.ism.tool.framework.platform.auth;

public final class LoginManager {
    private static LoginManager instance = new LoginManager();

    /**
     * 登录客户端
     */
    private ILogin client = null;

    /**
     * 登录处理器
     */
    private ILoginHandler handler = null;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * <函数功能说明> 执行登陆信息
     *
     * @param loginClient
     *            登陆客户端
     */
    public synchronized void login(ILogin loginClient) {
        // Only the first non-null client is kept. doLogin runs now if a handler already exists;
        // otherwise registerLoginHandler triggers it later.
        if (null == loginClient || null != client) {
            return;
        }
        client = loginClient;
        if (null != handler) {
            handler.doLogin(loginClient);
        }
    }

    /**
     * <函数功能说明> 注册登陆处理器
     *
     * @param loginHandler
     *            登陆处理器
     */
    public synchronized void registerLoginHandler(ILoginHandler loginHandler) {
        // Only the first handler is accepted. doLogin runs while this lock is held.
        if (null == loginHandler || null != handler) {
            return;
        }
        handler = loginHandler;
        if (null != client) {
            loginHandler.doLogin(client);
        }
    }

    private LoginManager() {
    }
}
