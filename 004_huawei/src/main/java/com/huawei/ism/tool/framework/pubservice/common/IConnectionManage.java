/*
 * Declares TLV connection handling for DevNode devices; the login and connection getters may throw
 * ConnectionException, tlvLogin returns a session id and closeTLVConnetcion takes one.
 */
package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.pubservice.entity.DevNode;
import com.huawei.ism.tool.framework.pubservice.exception.ConnectionException;

/**
 * <连接管理服务>
 */
public interface IConnectionManage extends IPublicService {
    
    /**
     * 
     * @param obj 设备节点
     * @return  登录之后的sessionId
     * @throws ConnectionException
     */
    public Object tlvLogin(DevNode obj) throws ConnectionException;
    
    public Object getTLVConnection(DevNode obj) throws ConnectionException;

    /**
     * <取得tlv连接>
     */
    public Object getTLVConnWithoutSn(DevNode obj) throws ConnectionException;
    
    public void closeTLVConnetcion(Object sessionId);
    
    /**
     * Maps a device id string to a user id string.
     */
    public String getUserIdByDeviceId(String deviceId);
}
