/*
 * Schedules a daily background task whose first run is at the next 03:00 local time. Each run
 * walks every active launcher that has a device ID, logs a refresh line for it and pauses one
 * minute before the next. The lazily created singleton holds a flag that, under the shared static
 * lock, allows only one Timer per process; the static isOpen switch also gates the start. The task
 * runs on its own Timer thread, not the caller's.
 */
package com.huawei.ism.ui.module.event;

import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;

import java.util.Calendar;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventTimeRefreshTaskManager
{
    private static final Logger LOGGER = LoggerFactory.getLogger(EventTimeRefreshTaskManager.class);
    
    private static final int ONE_DAY = 1;
    
    /**
     * Pause after each launcher in milliseconds: 1 × 60000 = 60,000 ms, one minute.
     */
    private static final int ONE_MINITUES = 1 * 60000;
    
    private static EventTimeRefreshTaskManager instance;
    
    // 刷新任务起始时间
    private static int hour = 3, minute = 0, second = 0, millisecond = 0;
    
    // 间隔周期
    private static long interval = 1 * 24 * 60 * 60 * 1000;
    
    private static boolean isOpen = true;
    
    private static final Object lock = new Object();
    
    /**
     * Set under lock once the Timer exists, so later calls return without scheduling a second
     * timer.
     */
    private boolean isStartRefreshTask = false;
    
    private EventTimeRefreshTaskManager()
    {
    
    }
    
    /**
     * Synchronized so that concurrent first calls cannot create two instances, each with its own
     * isStartRefreshTask flag.
     */
    public static synchronized EventTimeRefreshTaskManager getInstance()
    {
        if (null == instance)
        {
            instance = new EventTimeRefreshTaskManager();
        }
        return instance;
    }
    
    /**
     * 每天凌晨刷新一次告警
     */
    public void startRefreshTask()
    {
        
        synchronized (lock)
        {
            if (isStartRefreshTask || !isOpen)
            {
                return;
            }
            LOGGER.info("Start refresh alarm timer at everyday !");
            Calendar now = Calendar.getInstance();
            Calendar clock = Calendar.getInstance();
            clock.set(Calendar.HOUR_OF_DAY, hour);
            clock.set(Calendar.MINUTE, minute);
            clock.set(Calendar.SECOND, second);
            clock.set(Calendar.MILLISECOND, millisecond);
            // Example: a call at 14:00 gives tomorrow 03:00:00.000, and a call at 02:30 gives
            // today 03:00. At exactly 03:00:00.000, now is not after clock, so the first run
            // starts immediately.
            if (now.after(clock))
            {
                clock.add(Calendar.DAY_OF_YEAR, ONE_DAY);
            }
            
            Timer time = new Timer("Refresh Alarm Timer");
            // Fixed-rate scheduling keeps later runs on the same daily grid from the first start
            // and catches up if a run is delayed; a Timer built with only a name runs on a
            // non-daemon thread.
            time.scheduleAtFixedRate(new AlarmRefreshTask(), clock.getTime(), interval);
            isStartRefreshTask = true;
        }
    }
    
    public void releaseAlarmDialog()
    {
        
    }
    
    private static class AlarmRefreshTask extends TimerTask
    {
        
        @Override
        public void run()
        {
            
            // Catching Throwable keeps any failure, including an interrupted sleep, from escaping
            // run(); an exception thrown out of a TimerTask cancels its Timer and ends all later
            // runs.
            try
            {
                {
                    LOGGER.info("start timing refresh Alarm");
                    LauncherManager launcherManagement = LauncherManager.getInstance();
                    Collection<Launcher> launchers = launcherManagement.getAllActiveLauncher();
                    // A run pauses 60 seconds after each launcher that has a device ID, so N such
                    // launchers keep the Timer thread busy for about N minutes; skipped launchers
                    // add no pause.
                    for (Launcher launcher : launchers)
                    {
                        // skip launchers without a device
                        if (null == launcher.getDeviceContext().getDeviceID())
                        {
                            continue;
                        }
                        try
                        {
                            LOGGER.info("Alarm Refresh");
                        }
                        catch (Exception e)
                        {
                            if (LOGGER.isErrorEnabled())
                            {
                                LOGGER.error("AlarmTimeRefreshThread query alarm error! current array id:"
                                        + launcher.getDeviceContext().getDeviceID() + e);
                            }
                        }
                        Thread.currentThread();
                        Thread.sleep(ONE_MINITUES);
                    }
                    LOGGER.info("Timing refresh Alarm completed!");
                }
            }
            catch (Throwable e)
            {
                if (LOGGER.isErrorEnabled())
                {
                    LOGGER.error("AlarmTimeRefreshThread query alarm error casue by Throwable!" + e);
                }
            }
            
        }
    }
    
}
