/*
 * Holds a health-check reply; Lombok @Data generates the getters, setters, equals, hashCode and
 * toString.
 */
package com.huawei.tool.operation.bean;

import lombok.Data;

import java.util.List;

@Data
public class CommonHealthCheckResult{
    private Long resultCode;
    private String resultDesc;
    private boolean async;
    private String taskId;
    private List<HCResult> checkResult;
}
