/*
 * Plain bean carrying a certificate name, its content, a private key and that key's password, all
 * as strings set and read through getters and setters; nothing here checks, converts or links
 * them.
 */
package com.huawei.api.beans;

public class Cert {
    private String certName;
    private String certContent;
    private String priKey;
    private String priKeyPwd;

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getCertContent() {
        return certContent;
    }

    public void setCertContent(String certContent) {
        this.certContent = certContent;
    }

    public String getPriKey() {
        return priKey;
    }

    public void setPriKey(String priKey) {
        this.priKey = priKey;
    }

    public String getPriKeyPwd() {
        return priKeyPwd;
    }

    public void setPriKeyPwd(String priKeyPwd) {
        this.priKeyPwd = priKeyPwd;
    }
}
