/*
 * Action that opens the event management frame, passing null for both of showFrame's arguments.
 */
package com.huawei.ism.ui.module.event;

import com.huawei.ism.ui.widgets.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 * 打开告警管理窗口的事件.
 */
public class EventManagerAction extends BaseAction
{
    private static final long serialVersionUID = 1L;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        
        EventManagerFrame.showFrame(null, null);
    }
    
}
