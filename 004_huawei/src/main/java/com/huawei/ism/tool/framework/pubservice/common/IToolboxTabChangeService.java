/*
 * Public service contract that keeps a list of IToolboxTabChangeObserver instances. Observers are
 * added one at a time, removed singly or as a list, and the current set is returned by
 * getAllToolboxTabChangeObsers.
 */
package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.pubservice.listener.IToolboxTabChangeObserver;

import java.util.List;

/**
 * Has the same add, remove and get shape as IToolboxExitService, so both registries can be
 * maintained alike.
 */
public interface IToolboxTabChangeService extends IPublicService
{
    /**
     * 获取所有的UI事件观察者
     * 
     * @return 所有UI事件观察者
     */
    List<IToolboxTabChangeObserver> getAllToolboxTabChangeObsers();

    /**
     * 删除某个UI事件观察者
     * 
     * @param observer
     */
    void removeToolboxTabChangeObsers(IToolboxTabChangeObserver observer);

    /**
     * 添加UI事件观察者
     * 
     * @param observer
     */
    void addToolboxTabChangeObser(IToolboxTabChangeObserver observer);

    /**
     * 删除UI事件观察者List
     * 
     * @param observerList
     */
    void removeObserverList(List<IToolboxTabChangeObserver> observerList);
}
