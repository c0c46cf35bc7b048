package com.huawei.ism.ui.swing.table;

import java.util.EventListener;
import java.util.EventObject;

/**
 * IsmTable的标记改变监听器，监听ism表格中标记行是否改变，主要对多次过滤的表格起作用。
 * <p/>
 */
@SuppressWarnings({ "PMD.ImplementsJustEventListenersRule", "PMD.ShortClassName" })
public interface MarkChangeListener extends EventListener {
    /**
     * 标记行是否改变
     * @param event 事件类型
     */
    void valueChanged(EventObject event);
}
