/*
 * Turns the result code of a task-create or task-retry call into a single audit-log row, written
 * through the service bean looked up when the manager is built. Each method compares the response
 * code with the constants below, and a code that matches none of them writes nothing.
 */
package com.huawei.tool.common.auditlog;

import com.huawei.api.beans.ApiResult;
import com.huawei.api.beans.CreateTaskResult;
import com.huawei.tool.bean.InspectionTasksActionRequest;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.service.SysAuditLogService;

/**
 * 审计日志管理器
 */

public class AuditLogManager {
    /**
     * The bean is looked up once per instance from the application context, so that context must
     * be ready before an AuditLogManager is constructed.
     */
    private SysAuditLogService auditLogService = (SysAuditLogService) ContextUtils.getBean("sysAuditLogService");

    public static final int RC_TASK_NAME_EXIST = 10028;
    public static final int RC_INTERNAL_ERROR = 9999;
    public static final int RC_SUCCESS = 0;

    /**
     * 创建任务审计日志记录
     */
    public void createTaskAuditLog(CreateTaskResult response) {
        // These are separate ifs, but the three constants differ, so one call writes at most one
        // row.
        if (RC_TASK_NAME_EXIST == response.getResultCode()) {
            auditLogService.insertSysAuditLog("INSERT", "fusioncare",
                    "fail", "create task failed, the task name is already exist.",
                    "MINOR");
        }

        if (RC_SUCCESS == response.getResultCode()) {
            auditLogService.insertSysAuditLog("INSERT", "fusioncare",
                    "success", "create task success.", "MINOR");
        }

        if (RC_INTERNAL_ERROR == response.getResultCode()) {
            auditLogService.insertSysAuditLog("INSERT", "fusioncare",
                    "fail", "create task failed, fusionCare internal error.",
                    "MINOR");
        }

    }

    /**
     * 重新执行任务审计日志记录
     */
    public void reInspectionTaskAuditLog(ApiResult response, InspectionTasksActionRequest request) {
        // This label is used when the request is null; otherwise the request's operation text
        // starts both messages.
        String operation = "retry or skip";
        if (request != null) {
            operation = request.getOperation();
        }
        // Only the success code and the internal-error code are logged for retries; the
        // task-name-exists code writes no row here.
        if (RC_SUCCESS == response.getResultCode()) {
            auditLogService.insertSysAuditLog("UPDATE", "fusioncare",
                    "success", operation + " retry the  task success.",
                    "MINOR");
        }

        if (RC_INTERNAL_ERROR == response.getResultCode()) {
            auditLogService.insertSysAuditLog("UPDATE", "fusioncare",
                    "fail", operation + " retry the task failed, fusionCare internal error.",
                    "MINOR");
        }

    }
}
