/*
 * Callbacks the alarm view gets when device sources are added or removed by id, when fault events
 * are added, removed, updated or cleared (with clear times keyed by identifier), and when history
 * events are appended.
 */
package com.huawei.ism.ui.module.event;

import com.huawei.ism.common.bean.Event;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * alarm显示布局的监听器接口
 */
public interface EventManagerListener {
    void fireSourceRemoved(String... sourceIds);

    void fireSourceAdded(String... sourceIds);

    void fireFaultEventsAdded(Collection<Event> events);

    void fireFaultEventRemoved(Collection<Event> clearEvents);

    void fireFaultEventUpdated(Collection<Event> updateEvents);

    void fireFaultCleared(Collection<Event> clearEvents, Map<Event.Identifier, Long> clearEventIDs);

    void fireEventsAdded(List<Event> events);
}
