package com.huawei.ism.notification;

/**
 * It is used to process notification detail info. It is implemented by SDK user.
 */
public interface INotificationHandler
{
    /**
     * When a notification occurs, this function will be called. It is implemented by SDK user.
     * 
     * @param notificationDetail which occurs
     */
    void notificationOccured(Object notificationDetail);
}
