package com.huawei.ism.tool.framework.pubservice.common;

/**
 * 告警监控相关服务接口
 */
public interface IAlarmMonitorService {
    
    /**
     * @param devNode 此设备是否在监控的范围内
     * @return true 需要监控 false 不监控
     */
    public boolean isDevNodeInMonitored(Object devNode);
}
