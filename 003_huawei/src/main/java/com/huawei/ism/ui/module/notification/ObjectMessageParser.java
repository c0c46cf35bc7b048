package com.huawei.ism.ui.module.notification;

/**
 * Turns a message object into alarm text.
 */
public interface ObjectMessageParser
{
    /**
     * 将对象转换为告警字符串。
     * 
     * @param obj
     *                包括告警等信息的对象
     * @return 告警字符串
     */
    String parseObject(Object obj);
}
