/*
 * Daemon thread that sleeps for timeout milliseconds and then throws the supplied TimeOutException
 * from run unless cancel was called first. The flag is read and written through synchronized
 * methods so that cancel from another thread is seen after the sleep. An interrupt ends the sleep
 * early, and it is only logged at debug level, so nothing is thrown. Being a daemon, the thread
 * does not keep the JVM alive.
 */
package com.huawei.tool.common;

import com.huawei.tool.exception.TimeOutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeoutThread extends Thread
{
    private static final Logger LOGGER = LoggerFactory.getLogger(TimeoutThread.class.getName());

    private long timeout;
    private boolean isCanceled = false;
    private TimeOutException timeoutException;

    public TimeoutThread(long timeout, TimeOutException timeoutErr)
    {
        this.timeout = timeout;
        this.timeoutException = timeoutErr;
        setDaemon(true);
    }

    public synchronized void cancel()
    {
        isCanceled = true;
    }

    public synchronized boolean isCanceled()
    {
        return isCanceled;
    }

    @Override
	public void run()
    {
        try
        {
            Thread.sleep(timeout);
            if (!isCanceled())
            {
                // The exception is thrown on this thread, ending it.
                throw timeoutException;
            }
        }
        catch (InterruptedException e)
        {
            LOGGER.debug("timeoutException ", e);
        }
    }

}
