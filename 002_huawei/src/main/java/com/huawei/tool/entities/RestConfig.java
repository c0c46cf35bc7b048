package com.huawei.tool.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * REST account of a node type, global (no environment) or of one environment.
 */
@Getter
@Setter
public class RestConfig {
    /**
     * -1 marks a config not stored yet; the DAO inserts it then.
     */
    private Long restId = -1L;

    private String environmentName;

    private String nodeType;

    private String httpsFilePath;

    private String httpsFilePwd;

    private String language;

    private String port;

    private String user;

    /**
     * Encrypted.
     */
    private String pwd;

    private String tenant;
}
