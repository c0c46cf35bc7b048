/*
 * Holds one mutable configuration record covering client identity, SMTP mail settings, proxy
 * settings, site details and the mail and HTTP reporting flags, all on top of what CountInfo
 * declares. Lombok generates a getter and a setter for each field.
 */
package com.huawei.tool.entities;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@Getter
@Setter
public class CloudServiceConfig extends CountInfo {
    public static final int CONTACT_INFO_LEN = 5;
    public static final int MONITOR_INFO_LEN = 7;
    /**
     * The id starts at -1 rather than null, so a record with no id set still returns a number.
     */
    private Long id = -1L;
    private String clientID;
    private String cupId = "178BFBFF000306E4";
    private String sendMail;
    private String smtpServer;
    /**
     * The default of 465 is the usual SMTP port for implicit TLS, which matches sslEnable being
     * true by default.
     */
    private int smtpPort = 465;
    /**
     * These flags are Boolean wrappers, so their setters can still store null even though each one
     * starts non-null.
     */
    private Boolean sslEnable = true;
    private Boolean encryptEnable = true;
    private Boolean smtpAuthenticateEnable = false;
    private String smtpUserName;
    private String smtpUserPwd;
    private String receiveMail;
    private int proxyType;
    private String proxyServer;
    private int proxyPort;
    private Boolean proxyAuthenticateEnable = true;
    private String proxyUserName;
    private String proxyUserPwd;
    private String serverDomain;
    private String companyName;
    private String siteName;
    private String region;
    private String timeZone;
    private String contactList;
    private String monitorList;
    private String registerCode;
    private Boolean mailReport = false;
    private Boolean httpReport = false;

    /**
     * Reflection prints every field except smtpUserPwd, proxyUserPwd and registerCode, so this
     * output does not carry those values.
     */
    @Override
    public String toString() {
        // The multi-line style puts each field on its own line. The reflection also picks up
        // fields that CountInfo declares.
        return new ReflectionToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
            .setExcludeFieldNames("smtpUserPwd", "proxyUserPwd", "registerCode").toString();
    }
}
