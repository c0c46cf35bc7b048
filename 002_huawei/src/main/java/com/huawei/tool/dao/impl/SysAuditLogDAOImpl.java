package com.huawei.tool.dao.impl;

import com.huawei.dao.ISysAuditLogDAO;
import com.huawei.tool.entities.SysAuditLog;

import java.util.List;

/**
 * Mapper is only injected through the setter, so it must be set before any query or insert.
 */
public class SysAuditLogDAOImpl {

    private ISysAuditLogDAO sysAuditLogMapperDAO;

    /**
     * @param sysAuditLogMapperDAO the sysAuditLogMapperDAO to set
     */
    public void setSysAuditLogMapperDAO(ISysAuditLogDAO sysAuditLogMapperDAO) {
        this.sysAuditLogMapperDAO = sysAuditLogMapperDAO;
    }

    /**
     * get sys_audit_log list based on sysAuditLog from db
     * 
     * @param sysAuditLog
     * @return List<SysAuditLog> sysAuditLog list
     */
    public List<SysAuditLog> getSysAuditLogList(SysAuditLog sysAuditLog) {
        return sysAuditLogMapperDAO.getSysAuditLogList(sysAuditLog);
    }

    /**
     * True only when the mapper reports at least one inserted row.
     */
    public boolean insertSysAuditLog(SysAuditLog sysAuditLog) {
        return sysAuditLogMapperDAO.insertSysAuditLog(sysAuditLog) > 0;
    }
}
