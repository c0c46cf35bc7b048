/*
 * Declares a registry of ICustomerImproveObserver listeners: read all of them, add one, remove
 * one, or remove a whole list at once.
 */
package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.pubservice.listener.ICustomerImproveObserver;

import java.util.List;

/**
 * 客户定制功能
 */
public interface ICustomerImproveService extends IPublicService {
    public List<ICustomerImproveObserver> getAllCustomerImproveObservers();
    
    public void removeCustomerImproveObserver(ICustomerImproveObserver customerImproveObserver);
    
    public void addCustomerImproveObserver(ICustomerImproveObserver customerImproveObserver);
    
    /**
     * Bulk counterpart of removeCustomerImproveObserver.
     */
    public void removeObserverList(List<ICustomerImproveObserver> list);
}
