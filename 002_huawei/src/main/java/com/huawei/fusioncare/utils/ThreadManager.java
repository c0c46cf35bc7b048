/*
 * Pauses the calling thread for a given number of milliseconds by waiting on a private lock object
 * that no other thread can notify.
 */
package com.huawei.fusioncare.utils;

import org.apache.log4j.Logger;

/**
 * 程序处理时挂起线程工具类
 * 
 */
public abstract class ThreadManager
{
    private static final Logger LOGGER = Logger.getLogger(ThreadManager.class);
    
    /**
     * 挂起N毫秒
     * 
     * @param millSecond 挂起的毫秒数
     */
    public static void waitNMillSecond(long millSecond)
    {
        Object obj = new Object();
        boolean flag = true;
        try
        {
            synchronized (obj)
            {
                while (flag)
                {
                    if (flag)
                    {
                        // Runs once. A value of 0 blocks until the thread is interrupted, and a
                        // negative value throws IllegalArgumentException, which is not caught. An
                        // interrupt ends the wait early and is only logged.
                        obj.wait(millSecond);
                        flag = false;
                    }
                }
            }
        }
        catch (InterruptedException e)
        {
            LOGGER.error("InterruptedException exception!Thread sleep error", e);
        }
    }
}
