package com.huawei.ism.tool.framework.platform.listener;

/**
 * 监听器基础接口
 */
public interface IListener {
    /**
     * 取得listener的名字
     * @return String
     */
    String getListenerName();
}
