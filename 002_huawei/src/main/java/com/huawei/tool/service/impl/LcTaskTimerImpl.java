/*
 * A TimerTask that, on each run, starts the next log-collection task through LcTaskService, but
 * only when getRunningTaskCount reports that none are running.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.service.LcTaskService;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collect Task Timer
 */
public class LcTaskTimerImpl extends TimerTask {

    private static final Logger LOGGER = LoggerFactory.getLogger(LcTaskTimerImpl.class.getName());

    @Override
    public void run() {
       
        LcTaskService lcTaskService = (LcTaskService) SpringHelper.getBean("lcTaskService");
        
        try {
        	
        	if(lcTaskService.getRunningTaskCount() == 0)
        	{
        		lcTaskService.startTask();
        	}
        	
        }catch(Exception e) {
               // Catching here keeps an exception from ending the java.util.Timer thread, which
               // would stop all later runs.
               LOGGER.error("error is", e);         
        }
    }
   
}
