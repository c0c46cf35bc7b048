package com.huawei.ism.tool.framework.pubservice.entity;

import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.json.JSONObject;

import java.io.Serializable;

/**
 * 验证服务器信息类<br>
 */
public class PriKeyInfo implements Serializable
{
    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 私钥路径    ex: "c:\\*.crt"
     */
    private String keyPath = "";

    /**
     * 私钥名称    ex: "catest.crt"
     */
    private String keyName = "";

    /**
     * 私钥密码（加密保存）
     */
    private String keyPwd = "";
    
    /**
     * @return the keyPath
     */
    public String getKeyPath()
    {
        return keyPath;
    }
    
    /**
     * @param keyPath the keyPath to set
     */
    public void setKeyPath(String keyPath)
    {
        this.keyPath = keyPath;
    }
    
    /**
     * @return the keyName
     */
    public String getKeyName()
    {
        return keyName;
    }
    
    /**
     * @param keyName the keyName to set
     */
    public void setKeyName(String keyName)
    {
        this.keyName = keyName;
    }
    
    /**
     * @return the keyPwd
     */
    public String getKeyPwd()
    {
        // Decrypts the stored value; use getEcptKeyPwd to get the encrypted form.
        return AESEncrypt.decrypt(keyPwd);
    }
    
    /**
     * @return 加密后的keyPwd
     */
    public String getEcptKeyPwd()
    {
        return keyPwd;
    }

    /**
     * @param pwd 已加密的密码
     */
    public void setEcptKeyPwd(String pwd)
    {
        // Stores the value as given, with no encryption, so pass only text already encrypted, such
        // as text from getEcptKeyPwd or toJsonString.
        this.keyPwd = pwd;
    }
    
    /**
     * @param keyPwd the keyPwd to set
     */
    public void setKeyPwd(String keyPwd)
    {
        // Encrypts the plain password before storing it.
        this.keyPwd = AESEncrypt.encrypt(keyPwd);
    }

    /**
     * 转成ｊｓｏｎ
     * @return ｊｓｏｎ
     */
    public String toJsonString()
    {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("keyPath", keyPath);
        jsonObj.put("keyName", keyName);
        // Writes the encrypted form; reading it back should go through setEcptKeyPwd, not
        // setKeyPwd, to avoid encrypting it twice.
        jsonObj.put("keyPwd", keyPwd);
        return jsonObj.toString();
    }

    @Override
    public String toString()
    {
        // Fixed text, so key paths and passwords never reach logs through toString.
        return "PriKeyInfo";
        
    }
    
}
