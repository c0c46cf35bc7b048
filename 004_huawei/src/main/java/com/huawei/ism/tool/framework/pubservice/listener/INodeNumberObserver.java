/*
 * Callback receiving a changed device count, identified by an observer ID string.
 */
package com.huawei.ism.tool.framework.pubservice.listener;

/**
 * 节点数量变更监听接口
 */
public interface INodeNumberObserver {
    void fireDeviceNumberChange(int devNumber);

    String getNodeNumberObserverId();
}
