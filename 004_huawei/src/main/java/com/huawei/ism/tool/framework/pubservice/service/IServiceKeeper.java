package com.huawei.ism.tool.framework.pubservice.service;

/**
 * 服务管理器
 */
public interface IServiceKeeper {
    /**
     * 通过接口获取服务对象
     * 
     * @param interfaceClazz
     * 
     * @return 服务对象
     */
    public <T> T getServiceByIntf(Class<T> interfaceClazz);

    /**
     * 注册服务
     * 
     * @param interfaceClazz
     * @param service
     */
    public <T> void regServiceOfInterface(Class<T> interfaceClazz, Object service);

}
