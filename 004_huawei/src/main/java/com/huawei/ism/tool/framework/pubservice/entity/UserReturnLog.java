/*
 * Collects the data of one user operation record: user identity and right, operation and object
 * IDs, status, error message, tool ID and project details. It also records open, close and current
 * dates with a duration. String fields start empty, except the user ID, which starts masked, so
 * reads return "" rather than null until set. Each Date is copied on every read and write, so no
 * caller shares a mutable Date with the record.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import com.huawei.ism.tool.base.utils.ContextUtil;

import java.util.Date;

public class UserReturnLog
{
    /**
     * Starts as the masked text **** instead of empty like the other strings.
     */
    private String userId = "****";
    
    private String userRight = "";
    
    /**
     * currentDate, closeDate and openDate start null and are only reached through copying
     * accessors.
     */
    private Date currentDate;
    
    private String operateId = "";
    
    private String status = "";
    
    private Date closeDate;
    
    private Date openDate;
    
    /**
     * A plain long defaulting to 0, set on its own; this class does not compute it from openDate
     * and closeDate.
     */
    private long duration;
    
    private String operateObjectId = "";
    
    private String errorMsg = "";
    
    private String toolId = "";
    
    private String userNameId = "";
    
    private String userSign = "";
    
    private String projectName = "";
    
    private String projectSolution = "";
    
    private String projectVersion = "";
    
    private String projectExcelName = "";
    
    
    /**
     * The TAG_ and ATTR_ names, ACTIVITY_PROJECTINFO and STATUS_TRUE are public static final
     * Strings, so they are compile-time constants that other classes inline; those classes must be
     * recompiled if a value changes.
     */
    public static final String ACTIVITY_PROJECTINFO = "projectInfo";
    
    public static final String TAG_PRODUCTMANAGE = "productManage";
    
    public static final String TAG_ACTIVITY = "activity";
    
    public static final String TAG_PROJECTNAME = "projectName";
    
    public static final String TAG_SOLUTION = "solution";
    
    public static final String TAG_VERSION = "version";
    
    public static final String TAG_EXCELNAME = "excelName";
    
    public static final String TAG_TOOLID = "toolId";
    
    public static final String TAG_USERID = "userId";
    
    public static final String TAG_OPERATEID = "operateId";
    
    public static final String TAG_STATUS = "status";
    
    public static final String TAG_DATEDES = "dateDes";
    
    public static final String ATTR_ID = "id";
    
    public static final String ATTR_VALUE = "value";
    
    /**
     * This is the String "true", not a boolean, so it matches the status field only through String
     * equality.
     */
    public static final String STATUS_TRUE = "true";
    
    public String getUserId()
    {
        return userId;
    }
    
    public String getUserRight()
    {
        return userRight;
    }
    
    public void setUserRight(String userRight)
    {
        this.userRight = userRight;
    }
    
    /**
     * Date.clone() returns Object, so the copy goes through ContextUtil.convertObject with
     * Date.class to come back as a Date; a null field sends null to that call.
     */
    public Date getCurrentDate()
    {
        return ContextUtil.convertObject(currentDate == null ? null : currentDate.clone(), Date.class);
    }
    
    /**
     * Stores a copy rather than the caller's Date, so later changes to the argument do not alter
     * the record.
     */
    public void setCurrentDate(Date currentDate)
    {
        this.currentDate = ContextUtil.convertObject(currentDate == null ? null : currentDate.clone(), Date.class);
    }
    
    public String getOperateId()
    {
        return operateId;
    }
    
    public void setOperateId(String operateId)
    {
        this.operateId = operateId;
    }
    
    public String getStatus()
    {
        return status;
    }
    
    public void setStatus(String status)
    {
        this.status = status;
    }
    
    /**
     * Uses the same copy-on-read scheme as getCurrentDate.
     */
    public Date getCloseDate()
    {
        return ContextUtil.convertObject(closeDate == null ? null : closeDate.clone(), Date.class);
    }
    
    public void setCloseDate(Date closeDate)
    {
        this.closeDate = ContextUtil.convertObject(closeDate == null ? null : closeDate.clone(), Date.class);
    }
    
    public Date getOpenDate()
    {
        return ContextUtil.convertObject(openDate == null ? null : openDate.clone(), Date.class);
    }
    
    /**
     * Copies on write like setCurrentDate; openDate and closeDate are not checked against each
     * other, so a close date before the open date is accepted.
     */
    public void setOpenDate(Date openDate)
    {
        this.openDate = ContextUtil.convertObject(openDate == null ? null : openDate.clone(), Date.class);
    }
    
    public long getDuration()
    {
        return duration;
    }
    
    public void setDuration(long duration)
    {
        this.duration = duration;
    }
    
    public String getOperateObjectId()
    {
        return operateObjectId;
    }
    
    public void setOperateObjectId(String operateObjectId)
    {
        this.operateObjectId = operateObjectId;
    }
    
    public String getErrorMsg()
    {
        return errorMsg;
    }
    
    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }
    
    public String getToolId()
    {
        return toolId;
    }
    
    public void setToolId(String toolId)
    {
        this.toolId = toolId;
    }
    
    public String getProjectName()
    {
        return projectName;
    }
    
    public void setProjectName(String projectName)
    {
        this.projectName = projectName;
    }
    
    public String getProjectSolution()
    {
        return projectSolution;
    }
    
    public void setProjectSolution(String projectSolution)
    {
        this.projectSolution = projectSolution;
    }
    
    public String getProjectVersion()
    {
        return projectVersion;
    }
    
    public void setProjectVersion(String projectVersion)
    {
        this.projectVersion = projectVersion;
    }
    
    public String getProjectExcelName()
    {
        return projectExcelName;
    }
    
    public void setProjectExcelName(String projectExcelName)
    {
        this.projectExcelName = projectExcelName;
    }
    
    /**
     * userNameId and userSign are plain strings kept apart from userId and default to empty.
     */
    public String getUserNameId()
    {
        return userNameId;
    }
    
    public void setUserNameId(String userNameId)
    {
        this.userNameId = userNameId;
    }
    
    public String getUserSign()
    {
        return userSign;
    }
    
    public void setUserSign(String userSign)
    {
        this.userSign = userSign;
    }
    
}
