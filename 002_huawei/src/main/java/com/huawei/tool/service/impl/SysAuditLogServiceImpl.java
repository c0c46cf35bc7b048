/*
 * Records audit entries for operations and attributes each one to the current web user when a
 * request is reachable, or to a fixed system identity otherwise. insertSysAuditLog looks for the
 * current HTTP request first through Spring's request holder and then through the Struts action
 * context. With neither, or with a null request, it hands off to insertSysLog. Both paths build a
 * SysAuditLog stamped with the current time, store it through the DAO and echo it to the log. Each
 * method catches and logs its own failures, so callers never see an exception from auditing.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.dao.impl.SysAuditLogDAOImpl;
import com.huawei.tool.entities.SysAuditLog;
import com.huawei.tool.service.SysAuditLogService;
import com.huawei.tool.utils.RequestUtil;
import com.opensymphony.xwork2.ActionContext;

import java.net.InetAddress;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * User action interface implementation
 *
 */
public class SysAuditLogServiceImpl implements SysAuditLogService
{
    private static final Logger LOGGER = Logger.getLogger(SysAuditLogServiceImpl.class);

    @Autowired
    private SysAuditLogDAOImpl sysAuditLogDAO;

    @Override
    public void insertSysAuditLog(String operation, String operationObject, String operationResult, String details,
            String auditLevel)
    {
        try
        {
            HttpServletRequest request = null;

            // Spring's holder is tried first; the Struts context is only a fallback for threads
            // where Spring has bound no request.
            ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes)RequestContextHolder
                    .getRequestAttributes();
            if (null != servletRequestAttributes)
            {
                request = servletRequestAttributes.getRequest();
            }
            else if (null != ActionContext.getContext())
            {
                request = ServletActionContext.getRequest();
            }
            else
            {
                insertSysLog(operation, operationObject, operationResult, details, auditLevel);
                return;
            }

            // ServletActionContext can still return null inside an action context, so a missing
            // request also falls back to the system identity.
            if (null == request)
            {
                insertSysLog(operation, operationObject, operationResult, details, auditLevel);
            }
            else
            {
                // getSession() creates a session when none exists, and the user name stays null if
                // the session never stored "userName".
                String userName = (String)request.getSession().getAttribute("userName");
                // The source address comes from the client request here, whereas insertSysLog uses
                // the local host instead.
                String sourceIp = RequestUtil.getClientIpAddr(request);

                SysAuditLog tmpAct = new SysAuditLog(System.currentTimeMillis(), userName, operation, auditLevel,
                        sourceIp, operationObject, operationResult, details);
                sysAuditLogDAO.insertSysAuditLog(tmpAct);

                LOGGER.info(tmpAct.toString());
            }
        }
        catch (Exception e)
        {
            LOGGER.error("insertSysAuditLog error.", e);
        }
    }

    @Override
    public List<SysAuditLog> getSysAuditLogInfo(SysAuditLog userAction)
    {
        return sysAuditLogDAO.getSysAuditLogList(userAction);
    }

    /**
     * set sysAuditLogDAO
     * @param sysAuditLogDAO sysAuditLogDAO
     */
    public void setSysAuditLogDAO(SysAuditLogDAOImpl sysAuditLogDAO)
    {
        this.sysAuditLogDAO = sysAuditLogDAO;
    }

    @Override
    public void insertSysLog(String operation, String operationObject, String operationResult, String details,
            String auditLevel)
    {
        try
        {
            // InetAddress.toString() gives the host name and the address joined by a slash, not
            // the bare IP used on the request path.
            String sourceIp = InetAddress.getLocalHost().toString();

            // Entries without a request context are attributed to this fixed user name rather than
            // to a session user.
            SysAuditLog tmpAct = new SysAuditLog(System.currentTimeMillis(), "fusioncare", operation, auditLevel,
                    sourceIp, operationObject, operationResult, details);
            sysAuditLogDAO.insertSysAuditLog(tmpAct);

            LOGGER.info(tmpAct.toString());
        }
        catch (Exception e)
        {
            LOGGER.error("insertSysLog error.", e);
        }
    }
}
