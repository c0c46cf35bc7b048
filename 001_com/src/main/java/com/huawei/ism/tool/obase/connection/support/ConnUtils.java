/*
 * Sleeps the calling thread for the given milliseconds and logs an interruption instead of
 * rethrowing it, so polling loops need no InterruptedException handling.
 */
package com.huawei.ism.tool.obase.connection.support;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 连接工具类
 */
public final class ConnUtils
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ConnUtils.class);

    private ConnUtils()
    {
    }

    /**
     *线程休息函数
     *@param msecond 休息时间单位：毫秒
     */
    public static void sleep(int msecond)
    {
        try
        {
            Thread.sleep(msecond);
        }
        catch (InterruptedException e)
        {
            LOGGER.error("the receive thread occur interrupt!!", e);
        }
    }
}
