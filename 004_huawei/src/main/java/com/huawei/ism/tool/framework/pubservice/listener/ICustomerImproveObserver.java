package com.huawei.ism.tool.framework.pubservice.listener;

/**
 * 客户体验改进计划页面刷新观察者
 *
 * <p>
 * <p>
 * 客户体验改进计划中需要考虑多语言切换的问题</p>
 *
 */
public interface ICustomerImproveObserver
{
    /**
     * 刷整个页面
     */
    public void refreshUI();

    /**
     * 获取观察者ID
     */
    public String getObserverId();
}
