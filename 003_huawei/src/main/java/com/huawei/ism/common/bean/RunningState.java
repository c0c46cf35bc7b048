/*
 * Lists the states that stored objects and tasks can report, each tied to a fixed string code
 * rather than to its constant name. getName returns that code, and getDescription turns it into
 * the localized text stored under the resource key "State." plus the code. toString joins the
 * description and the code with "|", so the text it returns depends on the resource lookup.
 */
package com.huawei.ism.common.bean;

import com.huawei.ism.common.resourcemanager.ResourceManager;

/**
 * This enum define common as well as module specific states of all objects. <br/>e.g System, HardWareObject, StoragePool<br/>etc
 */
public enum RunningState
{
    // 存储设备在线状态
    ONLINE("ONLINE"),
    OFFLINE("OFFLINE"),
    
    STARTING("STARTING"),
    
    NORMAL("NORMAL"),
    /*
    * 未定义的状态定义初始化时状态UNKNOWN
    */
    UNKNOWN("UNKNOW"),
    
    /**
     * The code differs from the constant name here, so FAULTED.getName() is "FAILED" and the
     * description is looked up under "State.FAILED".
     */
    FAULTED("FAILED"),
    CLOSING("CLOSING"),
    
    EXIST("EXIST"),
    NOTEXIST("NOTEXIST"),
    
    RESTRUCTURE("RESTRUCTURE"),
    RESTRUCTURECOMPLETE("RESTRUCTURECOMPLETE"),
    COPYBACK("COPYBACK"),
    SPARECOPY("SPARECOPY"),
    I2CFAULT("I2CFAULT"),
    STATESWITCHOFF("STATESWITCHOFF"),
    FREESPARE("FREESPARE"),
    USEDSPARE("USEDSPARE"),
    OVERVOLTAGE("OVERVOLTAGE"),
    LACKVOLTAGE("LACKVOLTAGE"),
    NOTFORMATTED("NOTFORMATTED"),
    NOINITIALIZE("NOINITIALIZE"),
    FORMATING("FORMATING"),
    ILLEGAL("ILLEGAL"),
    BUTT("BUTT"),
    /**
     * 休眠
     */
    HIBERNATE("HIBERNATE"),

    /**
     * Maps to the code DEV_POWER_LOGIC_STATE_LOST, so getName and the resource key use that
     * string, not EXIST_BUT_NO_INPUT.
     */
    EXIST_BUT_NO_INPUT("DEV_POWER_LOGIC_STATE_LOST"),
    /**
     * 电源模式运行逻辑状态告警
     */
    DEV_POWER_LOGIC_STATE_ALARM("DEV_POWER_LOGIC_STATE_ALARM"),
    /**
     * 初始化
     */
    INITIALIZE("INITIALIZE"),
    
    /**
     * 正在删除
     */
    DELETING("DELETING"),
    INACTIVE("INACTIVE"),
    /**
     * 开机
     */
    POWERON("POWERON"),
    /**
     * 关机
     */
    POWEROFF("POWEROFF"),
    /**
     * 切关机完成
     */
    POWEROFF_END("POWEROFF_END"),
    /**
     * 虚拟机克隆快照回滚过程中不可用
     */
    SNAPSHOTROLLBACK("SNAPSHOTROLLBACK"),
    /**
     * 虚拟机克隆快照激活
     */
    SNAPSHOTACTIVE("SNAPSHOTACTIVE"),
    /**
     * 虚拟机克隆快照未激活
     */
    SNAPSHOTDISABLE("SNAPSHOTDISABLE"),
    
    /**
     * 暂停
     */
    PAUSE("PAUSE"),
    
    COPYCOMPLETE("COPYCOMPLETE"),
    
    /**
     * 复制中
     */
    COPYING("COPYING"),
    
    /**
     * 恢复完成
     */
    RECOVERCOMPLETE("RECOVERCOMPLETE"),
    
    /**
     * 恢复中
     */
    RECOVERING("RECOVERING"),
    CLOUDBACKUPCOPYCOMPLETE("CLOUDBACKUPCOPYCOMPLETE"),
    STOPCOPY("STOPCOPY"),
    STOPRECOVER("STOPRECOVER"),
    STOP("STOP"),
    WARTING("WARTING"),
    /**
     * 未开始
     */
    UNSTART("UNSTART"),
    
    SYNCHRONIZING("SYNCHRONIZING"),
    
    WAIT_RECOVER("WAIT_RECOVER"),
    
    INTERRUPTED("INTERRUPTED"),
    
    SPLITED("SPLITED"),
    INVALID("INVALID"),
    
    ACTIVE("ACTIVE"),
    CLEAN("CLEAN"),
    
    EMPTY("EMPTY"),
    NEEDSYNC("NEEDSYNC"),
    
    REPLAY("REPLAY"),
    
    SYNC("SYNC"),
    
    ONLINE_READY_PRIVATE_AUTOCONFIG_INVALID("ONLINE_READY_PRIVATE_AUTOCONFIG_INVALID"),
    ONLINE_READY_PRIVATE_AUTOCONFIG_AUTOIMPORT_IMPORTED(
            "ONLINE_READY_PRIVATE_AUTOCONFIG_AUTOIMPORT_IMPORTED"),
    ONLINE_READY_PRIVATE_AUTOCONFIG_AUTOIMPORT("ONLINE_READY_PRIVATE_AUTOCONFIG_AUTOIMPORT"),
    ONLINE_READY_PRIVATE_AUTOCONFIG("ONLINE_READY_PRIVATE_AUTOCONFIG"),
    OFFLINE_PRIVATE_AUTO_CONFIG("OFFLINE_PRIVATE_AUTO_CONFIG"),
    ONLINE_READY_PRIVATE_AUTOCONFIG_SHARED_AUTO_IMPORT(
            "ONLINE_READY_PRIVATE_AUTOCONFIG_SHARED_AUTO_IMPORT"),
    ENABLED("ENABLED"),
    
    DISABLED("DISABLED"),
    
    DETACHED("DETACHED"),
    ONLINE_READY_PRIVATE_AUTOCONFIG_UDID_MISMATCH(
            "ONLINE_READY_PRIVATE_AUTOCONFIG_UDID_MISMATCH"),
    ONLINE_READY_PRIVATE_AUTOCONFIG_INVALID_IMPORTED(
            "ONLINE_READY_PRIVATE_AUTOCONFIG_INVALID_IMPORTED"),
    ONLINE_READY_PRIVATE_AUTOCONFIG_FAILING_AUTOIMPORT(
            "ONLINE_READY_PRIVATE_AUTOCONFIG_FAILING_AUTOIMPORT"),
    
    CHARGE_INVALID("CHARGE_INVALID"),
    
    /**
     * 已退出
     */
    EXITED("EXITED"),

    /**
     * 正在退出
     */
    LEAVING("LEAVING"),
    /**
     * 在线
     */
    UP("UP"),
    
    /**
     * 安装中
     */
    INSTALLING("INSTALLING"),
    INSTALLED("INSTALLED"),
    /**
     * 运行中
     */
    RUNNING("ONLINE"), 
    
    /**
     * 故障 
     */
    FAILING("FAILING");
    /**
     * Code string passed to the constructor. RUNNING and ONLINE both carry "ONLINE", so they share
     * one resource key and one description.
     */
    private final String name;
    
    /**
     * Runs once for each constant when the enum is loaded; the stored code never changes after
     * that.
     */
    RunningState(String nameIn)
    {
        this.name = nameIn;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    /**
     * Builds the key from getName(), not name(), so UNKNOWN resolves "State.UNKNOW" and FAULTED
     * resolves "State.FAILED".
     */
    public String getDescription()
    {
        return ResourceManager.getString("State." + this.getName());
    }
    
    /**
     * To string.
     * 
     * @return the localized description followed by "|" and the state name
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // For ONLINE the result is the text found under "State.ONLINE", then "|ONLINE".
        return this.getDescription() + "|" + this.name;
    }
}
