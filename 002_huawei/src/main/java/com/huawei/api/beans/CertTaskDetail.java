/*
 * Bean carrying an update status and a detail text, both free-form strings passed through getters
 * and setters without any checks.
 */
package com.huawei.api.beans;

public class CertTaskDetail {
    private String updateStatus;
    private String detail;

    public String getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(String updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
