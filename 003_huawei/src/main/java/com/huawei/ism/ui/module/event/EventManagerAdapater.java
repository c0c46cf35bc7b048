/*
 * Implements every callback with an empty body, so subclasses override only the notifications they
 * handle and ignore the rest.
 */
package com.huawei.ism.ui.module.event;

import com.huawei.ism.common.bean.Event;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 *空监听器
 */
public class EventManagerAdapater implements EventManagerListener
{

    @Override
    public void fireSourceRemoved(String... deviceIDs)
    {
        
    }

    @Override
    public void fireSourceAdded(String... sourceIDs)
    {
        
    }

    @Override
    public void fireEventsAdded(List<Event> events)
    {
        
    }

    @Override
    public void fireFaultEventsAdded(Collection<Event> events)
    {
        
    }

    @Override
    public void fireFaultEventRemoved(Collection<Event> events)
    {
        
    }

    @Override
    public void fireFaultEventUpdated(Collection<Event> events)
    {
        
    }

    @Override
    public void fireFaultCleared(Collection<Event> events, Map<Event.Identifier, Long> failedMap)
    {
        
    }

}
