/*
 * Holds the settings of one SOCKS5 proxy entry: name, server address, port as text, user, password
 * and an authentication flag. Each new instance gets a random UUID. The password is stored only in
 * encrypted form: setPass encrypts through AESEncrypt and getPass decrypts, while getEcptPass and
 * setEcptPass pass the stored ciphertext through unchanged, which is also the form toJson writes.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.json.JSONObject;

import java.io.Serializable;
import java.util.UUID;

/**
 * 代理实体
 */
public class Socks5Proxy implements Serializable, Cloneable {
    private static final long serialVersionUID = 3395444971362709152L;

    /**
     * Generated once per new object; setUuid replaces it.
     */
    private String uuid = UUID.randomUUID().toString();

    private String name = "";

    private String serverIp = "";

    private String port = "";

    private String user = "";

    /**
     * Holds ciphertext, never the plain password.
     */
    private String pass = "";

    private boolean authentic = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * 获取真实密码
     *
     * @return 获取真实密码
     */
    public String getPass() {
        return AESEncrypt.decrypt(pass);
    }

    /**
     * 加密保存密码
     *
     * @param pass 代理密码
     */
    public void setPass(String pass) {
        this.pass = AESEncrypt.encrypt(pass);
    }

    /**
     * 获取加密的密码
     *
     * @return 加密的密码
     */
    public String getEcptPass() {
        return pass;
    }

    /**
     * 设置已加密的密码
     *
     * @param pass 已加密的密码
     */
    public void setEcptPass(String pass) {
        // No encryption is applied, so the argument must already be ciphertext, such as a value
        // from getEcptPass or toJson.
        this.pass = pass;
    }

    @Override
    public String toString() {
        // Returns only the name, so the UUID and credentials stay out of string output.
        return this.name;
    }

    public boolean isAuthentic() {
        return authentic;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAuthentic(boolean authentic) {
        this.authentic = authentic;
    }

    /**
     * 实体克隆
     *
     * @return object Socks5Proxy
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow field copy; the clone keeps the same uuid and shares the immutable String
        // values.
        return (Socks5Proxy) super.clone();
    }

    public JSONObject toJson() {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("port", port);
        jsonObj.put("name", name);
        jsonObj.put("serverIp", serverIp);
        jsonObj.put("uuid", uuid);
        jsonObj.put("user", user);
        // Writes the encrypted password as stored, not the decrypted one.
        jsonObj.put("pass", pass);
        jsonObj.put("authentic", authentic);

        return jsonObj;
    }

    /**
     * 转成json字符串
     *
     * @return json字符串
     */
    public String toJsonString() {
        return toJson().toString();
    }
}
