/*
 * Records one system audit log entry: who did what, from which terminal, on which object, at what
 * security level and with what result. The constructor fills every descriptive field at once,
 * while the id is kept apart with its own hand-written accessors.
 */
package com.huawei.tool.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * 系统审计日志实体
 */
public class SysAuditLog {
    //主键IID
    private Long sysAuditLogId = -1L;

    //操作开始时间（毫秒）
    @Getter
    @Setter
    private Long startTime;

    //操作员
    @Getter
    @Setter
    private String operator;

    //操作
    @Getter
    @Setter
    private String operation;

    //安全级别
    @Getter
    @Setter
    private String auditLevel;

    //操作人所在机器IP
    @Getter
    @Setter
    private String terminalIPAddress;

    //操作对象
    @Getter
    @Setter
    private String operationObject;

    //审计结果
    @Getter
    @Setter
    private String auditResult;

    //详细描述
    @Getter
    @Setter
    private String details;

    /**
     * All eight arguments are positional and six of them are Strings, so two swapped Strings still
     * compile. The id is not taken here and stays -1 until setSysAuditLogId is called.
     */
    public SysAuditLog(Long startTime, String operator, String operation, String auditLevel, String terminalIPAddress, String operationObject, String auditResult, String details) {
        this.startTime = startTime;
        this.operator = operator;
        this.operation = operation;
        this.auditLevel = auditLevel;
        this.terminalIPAddress = terminalIPAddress;
        this.operationObject = operationObject;
        this.auditResult = auditResult;
        this.details = details;
    }

    public Long getSysAuditLogId() {
        return sysAuditLogId;
    }

    public void setSysAuditLogId(Long sysAuditLogId) {
        this.sysAuditLogId = sysAuditLogId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null String prints as 'null' inside the
        // quotes.
        return "SysAuditLog:{ sysAuditLogId=" + sysAuditLogId + ", startTime=" + startTime + ",  operator='" + operator
                + '\'' + ", operation='" + operation + '\'' + ", auditLevel='" + auditLevel + '\''
                + ", terminalIPAddress='" + terminalIPAddress + '\'' + ", operationObject='" + operationObject + '\''
                + ", auditResult='" + auditResult + '\'' + ", details='" + details + '\'' + '}';
    }
}
