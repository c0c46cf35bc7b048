/*
 * Declares listing SysAuditLog entries by an example object and inserting one, returning an
 * Integer.
 */
package com.huawei.dao;

import com.huawei.tool.entities.SysAuditLog;

import java.util.List;

public interface ISysAuditLogDAO {

	public abstract List<SysAuditLog> getSysAuditLogList(SysAuditLog log);

	public abstract Integer insertSysAuditLog(SysAuditLog log);

	
}
