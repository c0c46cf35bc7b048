package com.huawei.tool.entities.healthcheck;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Alarm report file written for a health check task, one per language.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class HcTaskAlarm {
    private Long taskId;

    private String fileName;

    private Long createTime;

    /**
     * zh_CN or en_US.
     */
    private String lang;
}
