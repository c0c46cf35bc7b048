package com.huawei.tool.entities.healthcheck;

import lombok.Getter;
import lombok.Setter;

/**
 * One active alarm of an IaaS service found by a health check task.
 */
@Getter
@Setter
public class HcServiceAlarmResult {
    /**
     * -1 marks a record not stored yet.
     */
    private Long id = -1L;

    private Long taskId;

    private String serviceName;

    private String alarmId;

    private String alarmName;

    private String probableCause;

    private int severity;

    /**
     * Alarm serial number, as text.
     */
    private String csn;
}
