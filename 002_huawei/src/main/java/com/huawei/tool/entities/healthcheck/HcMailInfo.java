package com.huawei.tool.entities.healthcheck;

import lombok.Getter;
import lombok.Setter;

/**
 * Mail settings that the reports of a cycle task are sent with.
 */
@Getter
@Setter
public class HcMailInfo {
    /**
     * Null for settings not stored yet.
     */
    private Long mailId;

    private Long taskingId;

    private String mailServer;

    private String sslPort;

    private Boolean enableSsl;

    private String fromAddr;

    private String userName;

    /**
     * Encrypted.
     */
    private String userPwd;

    /**
     * Recipients, comma separated.
     */
    private String toAddr;

    private String mailTitle;
}
