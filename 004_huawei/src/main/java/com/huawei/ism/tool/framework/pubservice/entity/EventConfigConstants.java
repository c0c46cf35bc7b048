/*
 * Key names for the alert-forwarding mail settings in a configuration file, and most match
 * EmailEntity field names.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

/**
 * EventConfigConstants:告警转发配置文件相关字段
 */
public class EventConfigConstants
{
    /**
     * 配置文件中字段
     */
    public static final String STMPSERVER = "stmpServer";
    
    public static final String SMTPPORT = "smtpPort";
    
    public static final String FROMEMAIL = "fromEmail";
    
    public static final String SSL = "ssl";
    
    public static final String AUTH = "auth";
    
    public static final String ACCOUNT = "account";
    
    /**
     * The key is "password", although the EmailEntity field is named pwd.
     */
    public static final String PWD_FIELD = "password";
    
    public static final String TOEMAIL = "toEmail";
}
