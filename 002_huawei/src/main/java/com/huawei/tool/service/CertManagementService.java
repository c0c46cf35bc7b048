/*
 * Declares per-account certificate operations: reading the last update time and registration
 * status, and setting the certificate flag and keep-active time.
 */
package com.huawei.tool.service;

public interface CertManagementService {
    public Long queryUpdateTime(String applicantAccount);
    public boolean queryCertRegisterStatus(String applicantAccount);
    public boolean setRegisteredStatus(String account, boolean useCert);
    public boolean setKeepActiveTime(String account, long keepedTime);
}
