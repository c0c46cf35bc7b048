/*
 * Holds a public key's version and content in a plain mutable bean whose fields stay null until
 * their setters are called.
 */
package com.huawei.tool.common.encrypt.cloudservice;

/**
 * 公钥：版本和内容（公钥文本，或用它加密后的Base64密文）
 */
public class PubKey {
    private String version;

    private String content;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
