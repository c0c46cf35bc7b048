/*
 * Holds one SSH/SFTP connection's settings; Lombok @Data generates the accessors, and dirName,
 * timeout and isAvailable default to empty, 10000 and false.
 */
package com.huawei.sftppush.model;

import lombok.Data;

/**
 * sftp连接信息
 */
@Data
public class SshConnectInfo {
    private String hostIp;
    
    private String connectUser;
    
    private String connectPassword;
    
    private int connectPort;
    
    private String sourceFileRootPath;
    
    private String targetFileRootPath;
    
    private String dirName = "";
    
    private int timeout = 10000;
    
    private String type;
    
    private String rootPwd;
    
    private boolean isAvailable = false;
}
