package com.huawei.ism.tool.operalogmanager.entity;

import java.util.Date;

import lombok.NonNull;

/**
 * 操作日志实体问类。
 *
 */
public class OperaLog {

    /**
     * The ordinal of each constant is written to the log line, so reordering or inserting
     * constants changes how existing entries are read back.
     */
    public enum OperaLevel {
        /**
         * hint.
         */
        HINT,
        /**
         * comm.
         */
        COMM,
        /**
         * warning.
         */
        WARNING,
        /**
         * danger.
         */
        DANGER
    }

    // 操作名
    @NonNull
    private String operaName = "";

    // 用户名
    private String userName = "";

    // 操作等级
    private OperaLevel level = OperaLevel.COMM;

    // 操作时间
    private Date operateDate = new Date();

    // 操作类型
    private String operateType = "";

    // 执行结果
    private boolean result = true;

    // 操作对象(如果操作对象是多个，则展示多个对象，中间用逗号分隔)
    private String deviceName = "";

    // 操作对象 英文(如果操作对象是多个，则展示多个对象，中间用逗号分隔)
    private String deviceNameEn = "";

    // 其它详细信息
    private String detailInfo = "";

    // 结果展示信息
    private String resultView = "";

    // 结果是否有报告
    private boolean resultHasReport = false;

    /**
     * 获取拷贝对象（操作时间对象与原对象共用）。
     *
     * @return 一个 OperaLog 的新实例。
     */
    public OperaLog copy() {
        // Fields are copied through the setters, so a field added to the class must also be added
        // here or the queued copy will carry its default value.
        OperaLog copyLog = new OperaLog();
        copyLog.setOperaName(this.operaName);
        copyLog.setUserName(this.userName);
        copyLog.setLevel(this.level);
        // The Date instance is shared, not cloned; mutating it on either object changes the time
        // recorded by the queued task.
        copyLog.setOperateDate(this.operateDate);
        copyLog.setOperateType(this.operateType);
        copyLog.setResult(this.result);
        copyLog.setDeviceName(this.deviceName);
        copyLog.setDeviceNameEn(this.deviceNameEn);
        copyLog.setDetailInfo(this.detailInfo);
        copyLog.setResultView(this.resultView);
        copyLog.setResultHasReport(this.resultHasReport);
        return copyLog;
    }

    /**
     * 获取 operaName。
     *
     * @return operaName 值
     */
    @NonNull
    public String getOperaName() {
        return operaName;
    }

    /**
     * 获取 userName。
     *
     * @return userName 值
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 获取 level。
     *
     * @return level 值
     */
    public OperaLevel getLevel() {
        return level;
    }

    /**
     * 获取 operateDate。
     *
     * @return operateDate 值
     */
    public Date getOperateDate() {
        return operateDate;
    }

    /**
     * 获取 operateType。
     *
     * @return operateType 值
     */
    public String getOperateType() {
        return operateType;
    }

    /**
     * 获取 result。
     *
     * @return result 值
     */
    public boolean isResult() {
        return result;
    }

    /**
     * 获取 deviceName。
     *
     * @return deviceName 值
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 获取 deviceNameEn。
     *
     * @return deviceNameEn 值
     */
    public String getDeviceNameEn() {
        return deviceNameEn;
    }

    /**
     * 获取 detailInfo。
     *
     * @return detailInfo 值
     */
    public String getDetailInfo() {
        return detailInfo;
    }

    /**
     * 获取 resultView。
     *
     * @return resultView 值
     */
    public String getResultView() {
        return resultView;
    }

    /**
     * 获取 resultHasReport。
     *
     * @return resultHasReport 值
     */
    public boolean isResultHasReport() {
        return resultHasReport;
    }

    /**
     * 设置 operaName。
     *
     * @param operaName operaName 值
     */
    public void setOperaName(@NonNull String operaName) {
        // Lombok inserts a null check here, so passing null throws NullPointerException instead of
        // storing it; an empty string is accepted.
        this.operaName = operaName;
    }

    /**
     * 设置 userName。
     *
     * @param userName userName 值
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 设置 level。
     *
     * @param level level 值
     */
    public void setLevel(OperaLevel level) {
        // A null level is stored as is but makes operaLogToString fail with NullPointerException
        // when it reads the ordinal.
        this.level = level;
    }

    /**
     * 设置 operateDate。
     *
     * @param operateDate operateDate 值
     */
    public void setOperateDate(Date operateDate) {
        // A null date is stored as is but makes operaLogToString fail with NullPointerException on
        // getTime.
        this.operateDate = operateDate;
    }

    /**
     * 设置 operateType。
     *
     * @param operateType operateType 值
     */
    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    /**
     * 设置 result。
     *
     * @param result result 值
     */
    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * 设置 deviceName。
     *
     * @param deviceName deviceName 值
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * 设置 deviceNameEn。
     *
     * @param deviceNameEn deviceNameEn 值
     */
    public void setDeviceNameEn(String deviceNameEn) {
        this.deviceNameEn = deviceNameEn;
    }

    /**
     * 设置 detailInfo。
     *
     * @param detailInfo detailInfo 值
     */
    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    /**
     * 设置 resultView。
     *
     * @param resultView resultView 值
     */
    public void setResultView(String resultView) {
        this.resultView = resultView;
    }

    /**
     * 设置 resultHasReport。
     *
     * @param resultHasReport resultHasReport 值
     */
    public void setResultHasReport(boolean resultHasReport) {
        this.resultHasReport = resultHasReport;
    }

}
