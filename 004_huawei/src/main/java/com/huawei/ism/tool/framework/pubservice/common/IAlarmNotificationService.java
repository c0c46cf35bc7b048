package com.huawei.ism.tool.framework.pubservice.common;

/**
 * 告警通知服务
 */
public interface IAlarmNotificationService extends IPublicService {
    /**
     * 
     * <处理新告警提示 >
     * @return 处理结果
     */
    public boolean doAlarmNotificationDeal();
}
