/*
 * Three license states, each mapped by getStatus to a numeric code from 1 to 3.
 */
package com.huawei.ism.tool.obase.license;

/**
 * License状态
 * 
 *
 */
public enum LicenseStatus {

    VALID(1), EXPIRE(2), INVALID(3);

    private int status;

    private LicenseStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
