package com.huawei.tool.entities.healthcheck;

import lombok.Getter;
import lombok.Setter;

/**
 * Alarm statistics of one IaaS service in a health check task.
 */
@Getter
@Setter
public class HcServiceStatisticsInfo {
    /**
     * -1 marks a record not stored yet.
     */
    private Long id = -1L;

    private Long taskId;

    private String regionName;

    private String serviceName;

    private int criticalAlarmNum;

    private int majorAlarmNum;

    private int minorAlarmNum;

    private int warningAlarmNum;

    /**
     * Empty when the alarms were read; otherwise "key@detail" or a message key.
     */
    private String errorDesc;
}
