/*
 * Event listener type with one callback, endStateChanged, that takes a Swing ChangeEvent.
 */
package com.huawei.ism.ui.swing.table;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;

public interface EndChangeListener extends EventListener {
    void endStateChanged(ChangeEvent event);
}
