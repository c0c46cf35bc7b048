/*
 * Daemon thread that wakes every five seconds and locks the main frame once no mouse or key event
 * has been seen for the given number of minutes; the thread itself is registered on the AWT
 * toolkit as a listener that records the time of each such event.
 */
package com.huawei.ism.ui.forms.lockui;

import com.huawei.ism.ui.forms.mainframe.MainFrame;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Locks the main frame after the user has given no mouse or key input for the lock interval.
 */
public class LockUIThread extends Thread implements AWTEventListener
{
    private static final Logger LOGGER = LoggerFactory.getLogger(LockUIThread.class);

    private static final long CHECK_INTERVAL_MILLIS = 5000;

    private static final long MINUTE_TO_MILLIS = 60000;

    private final MainFrame mainFrame;

    private final long lockIntervalMillis;

    /**
     * Written on the event dispatch thread and read by this thread, hence volatile; starting at
     * construction time means the idle interval counts from creation.
     */
    private volatile long lastInputTime = System.currentTimeMillis();

    /**
     * @param mainFrame the frame to lock
     * @param lockMinutes idle minutes before the lock
     */
    public LockUIThread(MainFrame mainFrame, int lockMinutes)
    {
        super("Lock UI Processor");
        this.mainFrame = mainFrame;
        // MINUTE_TO_MILLIS is a long, so the product is computed in long without int overflow: 30
        // minutes gives 1800000.
        this.lockIntervalMillis = lockMinutes * MINUTE_TO_MILLIS;
        setDaemon(true);
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
    }

    @Override
    public void run()
    {
        try
        {
            while (!isInterrupted())
            {
                Thread.sleep(CHECK_INTERVAL_MILLIS);
                if (System.currentTimeMillis() - lastInputTime >= lockIntervalMillis && !mainFrame.isLock())
                {
                    mainFrame.setLock(true);
                }
            }
        }
        catch (InterruptedException e)
        {
            LOGGER.info("Lock UI processor stopped.");
        }
    }

    @Override
    public void eventDispatched(AWTEvent event)
    {
        lastInputTime = System.currentTimeMillis();
    }
}
