/*
 * Lists the kinds of notification mail, each with a display name: the first five are lowercase
 * single words, the rest spaced titles.
 */
package com.huawei.ism.tool.obase.client;

/**
 * 定义邮件类型
 * 
 */
public enum InformType {
    /**
     * 故障告警
     */
    ALARM("alarm"),

    /**
     * 部署邮件
     */
    DEPLOY("deploy"),

    /**
     * 巡检邮件
     */
    INSPECT("inspect"),

    /**
     * 生成日志文件
     */
    INFOCOLLECT("infocollect"),

    /**
     * 心跳检查邮件
     */
    HEART_RUNNING("heartbeat"),

    /**
     * 磁盘健康评估
     */
    DHA("Disk Health Information"),

    /**
     * 服务注册邮件
     */
    SERVICE_REGISTER("Service Register"),

    /**
     * 配置信息邮件
     */
    CONFIG("System Config"),

    /**
     * 系统事件
     */
    EVENT("System Event"),

    /**
     * 服务注销指令
     */
    SERVICE_CANCEL("Service Cancel");

    private String typeName = "";

    InformType(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the display string, which can differ from name(); for example, HEART_RUNNING gives
     * "heartbeat".
     */
    public String getTypeName() {
        return typeName;
    }
}
