/*
 * Timer task that starts the next pending health-check task, but only while fewer than the
 * configured maximum are already running.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.service.HcTaskService;

import java.util.TimerTask;

import org.apache.log4j.Logger;

public class TaskTimerImpl extends TimerTask
{
    private static final Logger LOGGER = Logger.getLogger(TaskTimerImpl.class.getName());
    /**
     * Read once at class load from "maxHcRunningTask", defaulting to 10; with 10 tasks running, a
     * tick starts nothing.
     */
    private static final Integer MAX_RUN_COUNT_LIMIT = Integer
        .valueOf(PropertiesUtil.getInstance().getProperties().getProperty("maxHcRunningTask", "10"));
    
    @Override
    public void run()
    {
        
        HcTaskService hcTaskService = (HcTaskService)SpringHelper.getBean("hcTaskService");
        try
        {
            if (hcTaskService.getRunningTaskCount() < MAX_RUN_COUNT_LIMIT)
            {
                hcTaskService.startTask();
            }
        }
        catch (Exception e)
        {
            // Catching here keeps an exception from ending the Timer's thread.
            LOGGER.error(e,e);
        }
    }

    
}
