/*
 * Public service contract that keeps a list of IToolboxExitObserver instances. Observers are added
 * one at a time, removed singly or as a list, and the current set is returned by
 * getAllToolboxExitObsers.
 */
package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.pubservice.listener.IToolboxExitObserver;

import java.util.List;

/**
 * Has the same shape as IToolboxTabChangeService, member for member, with only the observer type
 * differing.
 */
public interface IToolboxExitService extends IPublicService
{
    /**
     * 获取所有的UI事件观察者
     * 
     * @return 所有UI事件观察者
     */
    List<IToolboxExitObserver> getAllToolboxExitObsers();

    /**
     * 删除某个UI事件观察者
     * 
     * @param observer
     */
    void removeToolboxExitObsers(IToolboxExitObserver observer);

    /**
     * 添加UI事件观察者
     * 
     * @param observer
     */
    void addToolboxExitObser(IToolboxExitObserver observer);

    /**
     * 删除UI事件观察者List
     * 
     * @param observerList
     */
    void removeObserverList(List<IToolboxExitObserver> observerList);
}
