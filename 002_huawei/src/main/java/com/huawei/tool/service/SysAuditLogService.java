package com.huawei.tool.service;

import com.huawei.tool.entities.SysAuditLog;

import java.util.List;

/**
 * Audit log of user and system operations.
 */
public interface SysAuditLogService {

    /**
     * Records an operation of the current request's user, or a system log entry when there is no
     * request.
     */
    void insertSysAuditLog(String operation, String operationObject, String operationResult, String details,
            String auditLevel);

    List<SysAuditLog> getSysAuditLogInfo(SysAuditLog userAction);

    /**
     * Records an operation done by the system itself, outside any user request.
     */
    void insertSysLog(String operation, String operationObject, String operationResult, String details,
            String auditLevel);
}
