package com.huawei.ism.tool.framework.pubservice.entity;

import com.huawei.ism.tool.base.utils.ContextUtil;

import java.util.Date;

/**
 * 日志信息<br>
 * 表示日志信息的实体类。
 * 
 */
public class OperaLog
{
    
    /**
     * 操作名称
     */
    private String operaName = "";

    /**
     * 用户名称
     */
    private String userName = "";

    /**
     * 日志级别
     */
    private OperaLevel level = OperaLevel.COMM; 

    /**
     * 操作时间
     */
    private Date operateDate = new Date();

    /**
     * 操作类型
     */
    private String operateType = "";

    /**
     * 结果
     */
    private boolean result = true;

    /**
     * 设备名称
     */
    private String deviceName = "";

    /**
     * 设备英文名称
     */
    private String deviceNameEn = "";
    
    /**
     * 详细信息
     */
    private String detailInfo = "";
    
    /**
     * 检查结果路径
     */
    private String resultView = null;
    
    /**
     * resultView是否为report 文件
     */
    private boolean resultHasReport = false; 
    
    /**
     * Severity order is HINT, COMM, WARNING, DANGER; ordinal comparisons depend on this order.
     */
    public enum OperaLevel{
        HINT, // 通知
        COMM, // 普通
        WARNING, // 警告
        DANGER; // 危险
    } 
    
    /**
     * 操作内容有效性检查(如操作内容不为空)。
     * <p>function: 操作内容有效性检查(如操作内容不为空)。</p>
     * 
     * @return boolean 操作内容是否有效
     */
    public boolean isValid()
    {
        // Only the operation name is checked; a log with empty user or device names still counts
        // as valid.
        if (operaName == null || operaName.length() == 0)
            return false;
        return true;
    }

    /**
     * 生成OperaLog对象副本。
     * <p>function: 生成OperaLog对象副本。</p>
     * 
     * @return OperaLog OperaLog对象
     */
    public OperaLog copy()
    {
        // Builds the copy through the setters, so the date is cloned and the copy does not share
        // it.
        OperaLog copyLog = new OperaLog();
        copyLog.setOperaName(operaName);
        copyLog.setUserName(userName);
        copyLog.setLevel(level);
        copyLog.setOperateDate(operateDate);
        copyLog.setOperateType(operateType);
        copyLog.setResult(result);
        copyLog.setDeviceName(deviceName);
        copyLog.setDeviceNameEn(deviceNameEn);
        copyLog.setDetailInfo(detailInfo);
        copyLog.setResultView(resultView);
        copyLog.setResultHasReport(resultHasReport);
        return copyLog;
    }

    /**
     * 设置操作内容。
     * <p>function: 设置操作内容。</p>
     * 
     * @param operaContent 操作内容
     */
    public void setOperaName(String operaContent)
    {
        this.operaName = operaContent;
    }

    /**
     * 获取操作内容。
     * <p>function: 获取操作内容。</p>
     * 
     * @return String 操作内容
     */
    public String getOperaName()
    {
        return operaName;
    }

    /**
     * 设置操作用户。
     * <p>function: 设置操作用户。</p>
     * 
     * @param userName 操作用户
     */
    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    /**
     * 获取操作用户。
     * <p>function: 获取操作用户。</p>
     * 
     * @return String 用户名
     */
    public String getUserName()
    {
        return userName;
    }

    /**
     * 设置日志级别。
     * <p>function: 设置日志级别。</p>
     * 
     * @param level 日志级别
     */
    public void setLevel(OperaLevel level)
    {
        this.level = level;
    }

    /**
     * 获取日志级别。
     * <p>function: 获取日志级别。</p>
     * 
     * @return OperaLevel 日志级别
     */
    public OperaLevel getLevel()
    {
        return level;
    }

    /**
     * 设置操作时间。
     * <p>function: 设置操作时间。</p>
     * 
     * @param operateDate 操作时间 
     */
    public void setOperateDate(Date operateDate)
    {
        // Clones the date so later changes by the caller do not alter the stored time; null is
        // passed on as null.
        this.operateDate = ContextUtil.convertObject(operateDate == null ? null : (Date)operateDate.clone(), Date.class);
    }

    /**
     * 获取操作时间。
     * <p>function: 获取操作时间。</p>
     * 
     * @return Date 操作时间
     */
    public Date getOperateDate()
    {
        // Returns a clone so callers cannot change the stored time.
        return ContextUtil.convertObject(operateDate == null ? null : (Date)operateDate.clone(), Date.class);
    }

    /**
     * 设置操作类型。
     * <p>function: 设置操作类型.</p>
     * 
     * @param operateType 操作类型
     */
    public void setOperateType(String operateType)
    {
        this.operateType = operateType;
    }

    /**
     * 获取操作类型。
     * <p>function: 获取操作类型.</p>
     * 
     * @return String 操作类型
     */
    public String getOperateType()
    {
        return operateType;
    }

    /**
     * 设置结果.
     * <p>function: 设置结果.</p>
     * 
     * @param result 结果
     */
    public void setResult(boolean result)
    {
        this.result = result;
    }

    /**
     * 获取结果.
     * <p>function: 获取结果.</p>
     * 
     * @return boolean 结果
     */
    public boolean isResult()
    {
        return result;
    }

    /**
     * 设置设备名称.
     * <p>function: 设置设备名称.</p>
     * 
     * @param deviceName 设备名称
     */
    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    /**
     * 获取设备名称.
     * <p>function: 获取设备名称.</p>
     * 
     * @return String 设备名称
     */
    public String getDeviceName()
    {
        return deviceName;
    }

    /**
     * 设置详细信息.
     * <p>function: 设置详细信息.</p>
     * 
     * @param detailInfo 详细信息
     */
    public void setDetailInfo(String detailInfo)
    {
        this.detailInfo = detailInfo;
    }

    /**
     * 获取详细信息.
     * <p>function: 获取详细信息.</p>
     * 
     * @return String 详细信息
     */
    public String getDetailInfo()
    {
        return detailInfo;
    }

    /**
     * 设置resultView.
     * <p>function: 设置resultView.</p>
     * 
     * @param resultView resultView
     */
    public void setResultView(String resultView)
    {
        this.resultView = resultView;
    }

    /**
     * 获取resultView.
     * <p>function: 获取resultView.</p>
     * 
     * @return String resultView.
     */
    public String getResultView()
    {
        return resultView;
    }
    
    /**
     * 获取resultHasReport.
     * <p>function: 获取resultHasReport.</p>
     * 
     * @return resultHasReport.
     */
    public boolean isResultHasReport()
    {
        return resultHasReport;
    }

    /**
     * 设置resultHasReport.
     * <p>function: 设置resultHasReport.</p>
     * 
     * @param isResultHasReport
     */
    public void setResultHasReport(boolean isResultHasReport)
    {
        this.resultHasReport = isResultHasReport;
    }

    /**
     * deviceNameEn设置方法.
     * 
     * @param deviceNameEn deviceNameEn
     */
    public void setDeviceNameEn(String deviceNameEn)
    {
        this.deviceNameEn = deviceNameEn;
    }

    /**
     * deviceNameEn获取方法.
     * 
     * @return deviceNameEn
     */
    public String getDeviceNameEn()
    {
        return deviceNameEn;
    }
}
