package com.huawei.ism.ui.widgets.action;

/**
 * 
 * <class description>
 * <br>存放Action的常量定义
 *
 */
public final class ActionConstants
{
    /**
     * 
     * <variable description>
     * <br>性能统计到文件
     */
    public static final String PERF_STATISTICS_FILE_ACTION_ID = "performanceFile";
    
    /**
     * 
     * <variable description>
     * <br>性能统计
     */
    public static final String PERFORMANCE_STATISTICS = "performanceStatistics";
    
    /**
     * 
     * <variable description>
     * <br>历史性能统计
     */
    public static final String HISTORY_PERF_ACTION_ID = "historyPerformance";
    
    /**
     * 
     * <variable description>
     * <br>用户管理
     */
    public static final String USER_MANAGER_ACTION_ID = "userManager";
    
    /**
     * 
     * <variable description>
     * <br>许可证管理
     */
    public static final String LICENSE_MANAGER_ACTION_ID = "licenseManager";
    
    /**
     * 
     * <variable description>
     * <br>告警设置
     */
    public static final String ALARM_SET_ACTION_ID = "alarmSet";
    
    /**
     * 
     * <variable description>
     * <br>软件升级
     */
    public static final String SOFTWARE_UPGRADE_ACTION_ID = "softwareUpgrade";
    
    /**
     * 
     * <variable description>
     * <br>设备属性
     */
    public static final String VIEW_DEVICE_PROPERTY_ACTION_ID = "deviceProperty";
    
    /**
     * 
     * <variable description>
     * <br>重启设备
     */
    public static final String RESET_DEVICE_ACTION_ID = "resetDevice";
    
    /**
     * 
     * <variable description>
     * <br>关机
     */
    public static final String POWER_OFF_DEVICE_ACTION_ID = "poweroffDevice";
    
    /**
     * 
     * <variable description>
     * <br> 同步性能对话框
     */
    public static final String SYNC_PERFORMACE_ACTIONID = "syncPerformace";
    
    
}
