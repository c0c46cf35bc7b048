package com.huawei.ism.notification;

/**
 * It is used to process refresh event of notification. It is implemented by SDK user.
 * 
 */
public interface IRefreshHandler
{
    /**
     * When the abnormal link is rebuilt, the function is called. Refresh configure information of the relative
     * component. It is implemented by SDK user.
     * 
     * @param connectionID device which links
     */
    public void notificationRefresh(String connectionID);
}
