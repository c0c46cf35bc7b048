/*
 * Keeps the time of the latest mouse, key or focus event, or of the latest setTime call.
 * ServiceTaskExecutor reads it to decide whether to use a progress dialog.
 */
package com.huawei.ism.tool.obase.taskexecutor;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;

/**
 * 记录最近一次界面操作（鼠标、键盘、焦点事件）的时间。
 */
class UIListener
    implements AWTEventListener
{
    
    /**
     * Volatile because it is written on the AWT event thread and on task threads and read on the
     * thread that calls the executor.
     */
    private volatile long lastTime;
    
    public UIListener()
    {
        lastTime = System.currentTimeMillis();
        // One registration per mask, so this one object receives events of each of the three
        // kinds.
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.FOCUS_EVENT_MASK);
    }
   
    @Override
    public void eventDispatched(AWTEvent event)
    {
        lastTime = System.currentTimeMillis();
        
    }
    
    public void setTime()
    {
        lastTime = System.currentTimeMillis();
    }
    
    public long getUILastOpertionTime()
    {
        return lastTime;
    }
    
}
