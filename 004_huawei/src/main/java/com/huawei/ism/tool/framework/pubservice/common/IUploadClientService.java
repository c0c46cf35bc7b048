/*
 * Public service that pairs a start call and a close call for an upload train.
 */
package com.huawei.ism.tool.framework.pubservice.common;

public interface IUploadClientService extends IPublicService
{
    /**
     * 工具启动时启动列车
     * 
     */
    public void startUploadTrain();

    /**
     * 工具退出时退出列车
     * 
     */
    public void closeUploadTrain();

}
