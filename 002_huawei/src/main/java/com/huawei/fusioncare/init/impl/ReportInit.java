/*
 * Prepares alarm reporting at startup in three ordered steps: make sure a cloud service config
 * record exists, touch the ReportManager singleton, then start the AlarmReportManager when mail or
 * HTTP reporting is enabled. The last step reads the same record the first step may have created,
 * so it must run after it. init returns true whatever these steps find.
 */
package com.huawei.fusioncare.init.impl;

import com.huawei.tool.cloudservice.AlarmReportManager;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.manager.ReportManager;
import com.huawei.tool.entities.CloudServiceConfig;
import com.huawei.tool.service.CloudServiceConfigService;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 上报告警相关初始化 
 */
public class ReportInit implements InitInterface
{
    
    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ReportInit.class);
    
    @Override
    public boolean init(String path)
    {
        // 初始化eService配置
        initAlarmReportConfig();
        
        // 启动上报队列
        initReportQueue();
        // 启动上报线程
        initAlarmReportTask();
        return true;
    }
    
    /**
     * 初始化alarm report configure
     * 
     */
    private void initAlarmReportConfig()
    {
        LOGGER.info("start init alarm report config");
        
        CloudServiceConfigService cloudServiceConfigService =
                (CloudServiceConfigService) SpringHelper.getBean("cloudServiceConfigService");
        CloudServiceConfig cloudServiceConfig = cloudServiceConfigService.queryCloudServiceConfig();
        // When no record is stored, a new one is added with only a client ID set; an existing
        // record is left unchanged.
        if (cloudServiceConfig == null)
        {
            cloudServiceConfig = new CloudServiceConfig();
            // The ID is a random UUID string with the current millisecond time appended, so 36
            // UUID characters are followed by 13 digits.
            String clientID = UUID.randomUUID().toString() + System.currentTimeMillis();
            cloudServiceConfig.setClientID(clientID);
            LOGGER.info("eService clientId:{}", clientID);
            cloudServiceConfigService.addCloudServiceConfig(cloudServiceConfig);
        }
        
        LOGGER.info("end init alarm report config");
    }
    
    /**
     * 
     * 启动上报队列
     * 
     */
    private void initReportQueue()
    {
        LOGGER.info("report generate start");
        // The returned instance is discarded; the call matters only for what getInstance does when
        // first used.
        ReportManager.getInstance();
    }
    
    /**
     * 
     * initAlarmReportTask
     * 
     */
    private void initAlarmReportTask()
    {
        CloudServiceConfigService configService =
                (CloudServiceConfigService) SpringHelper.getBean("cloudServiceConfigService");
        // 查询mailReport配置项状态
        CloudServiceConfig alarmConfig = configService.queryCloudServiceConfig();
        // Reached only if the first step did not leave a record, and then the reporting thread is
        // not started.
        if (null == alarmConfig)
        {
            LOGGER.error("No AlarmReportConfig record in database.");
            return;
        }
        
        LOGGER.info("Monitor Alarm status:{}", alarmConfig.getMailReport());
        AlarmReportManager alarmReprotManager = null;
        try
        {
            alarmReprotManager = AlarmReportManager.getInstance();
            // The manager is started only when either channel is on and it reports being shut
            // down, so a running manager is not started twice; with both channels off nothing is
            // stopped, only logged.
            if (alarmConfig.getMailReport() || alarmConfig.getHttpReport())
            {
                // 启动上报线程
                if (alarmReprotManager.isShutdown())
                {
                    alarmReprotManager.start();
                }
                LOGGER.info("Alarm report manager is start.");
            }
            else
            {
                LOGGER.info("Alarm report manager is stop.");
            }
        }
        catch (Exception e)
        {
            LOGGER.error("Exception:", e);
        }
    }
    
}
