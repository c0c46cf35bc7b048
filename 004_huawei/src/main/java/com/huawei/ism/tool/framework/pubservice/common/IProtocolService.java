package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.pubservice.exception.ServiceException;

/**
 * This starts and stops TLV services per device IP.
 */
public interface IProtocolService extends IPublicService{
    /** <启动tlv服务>
     * @param ip//设备连接ip
     * @param pwd//连接密码
     * @param sn//sn
     * @return 成功返回true，失败返回false
     */
    public boolean startTlv(String ip, String pwd, String sn)throws ServiceException;
    
    /** <停止tlv服务>
     * @param ip//设备连接ip
     */
    public void stopTlv(String ip);
}
