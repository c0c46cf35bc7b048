/*
 * Stops background work when the web application shuts down; context start does nothing. On
 * destroy it stops the FtpsServer singleton, cancels every Timer held in
 * TaskingTimerImpl.TIMER_MAP, and then calls shutDownHces on the InitServiceImpl singleton. The
 * first and last steps catch any exception, so a failed server stop still lets the timers be
 * cancelled.
 */
package com.huawei.tool.common;

import com.huawei.tool.common.ftp.FtpsServer;
import com.huawei.tool.service.impl.InitServiceImpl;
import com.huawei.tool.service.impl.TaskingTimerImpl;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 程序停止监听器
 * 
 * 
 */
public class TimerListener implements ServletContextListener
{
    private static final Logger LOGGER = LoggerFactory.getLogger(TimerListener.class.getName());

    @Override
    public void contextInitialized(ServletContextEvent event)
    {
    }

    @Override
    public void contextDestroyed(ServletContextEvent event)
    {
        try
        {
            FtpsServer.getInstance().stop();
        }
        catch(Exception e)
        {
            LOGGER.error("FtpsServer stop fail");
        }
        
        
        // Timer.cancel discards scheduled tasks but lets a running task finish, and the entries
        // stay in the map.
        Iterator<Map.Entry<Long, Timer>> it = TaskingTimerImpl.TIMER_MAP.entrySet().iterator();
        while (it.hasNext())
        {
            @SuppressWarnings("rawtypes")
            Map.Entry entry = (Map.Entry)it.next();
            Object key = entry.getKey();
            // A key mapped to null is skipped.
            Timer timer = TaskingTimerImpl.TIMER_MAP.get(key);
            if (timer != null)
            {
                LOGGER.debug("stop timer:{}", timer);
                timer.cancel();
            }
        }
        
        try
        {
            InitServiceImpl.getInstance().shutDownHces();
        }
        catch(Exception e)
        {
            LOGGER.error(e.getMessage());
        }
    }
}
