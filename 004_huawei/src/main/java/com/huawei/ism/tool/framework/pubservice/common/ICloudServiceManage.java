package com.huawei.ism.tool.framework.pubservice.common;

/**
 * <提供云边通信等云相关服务>
 */
public interface ICloudServiceManage {
    
    /**
     * <获取本地的ClientID>
     * @return clientId
     */
    public String getClientID();
    
}
