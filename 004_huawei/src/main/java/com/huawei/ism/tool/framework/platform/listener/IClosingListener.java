package com.huawei.ism.tool.framework.platform.listener;

/**
 * 主页面关闭监听器
 * <p>
 *
 */
public interface IClosingListener extends IListener {
    /**
     * 主页面关闭执行函数
     */
    void onClosing();
}
