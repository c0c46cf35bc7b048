/*
 * Holds an updated certificate bundle tied to a task id and a source service name: a list of CA
 * certificates, one certificate and a CRL string.
 */
package com.huawei.api.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UpdatedCertInfo {
    private String taskId;
    private String sourceServiceName;
    /**
     * Pins the JSON key to CAs instead of the name Jackson would derive from the getCAs accessor.
     */
    @JsonProperty("CAs")
    private List<CACert> CAs;
    private Cert cert;
    private String crl;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSourceServiceName() {
        return sourceServiceName;
    }

    public void setSourceServiceName(String sourceServiceName) {
        this.sourceServiceName = sourceServiceName;
    }

    public List<CACert> getCAs() {
        return CAs;
    }

    public void setCAs(List<CACert> CAs) {
        this.CAs = CAs;
    }

    public Cert getCert() {
        return cert;
    }

    public void setCert(Cert cert) {
        this.cert = cert;
    }

    public String getCrl() {
        return crl;
    }

    public void setCrl(String crl) {
        this.crl = crl;
    }
}
