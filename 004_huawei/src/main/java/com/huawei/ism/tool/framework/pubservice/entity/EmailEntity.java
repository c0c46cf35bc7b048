package com.huawei.ism.tool.framework.pubservice.entity;

import com.huawei.ism.tool.base.utils.AESEncrypt;

/**
 * <p>Title: EmailEntity.java</p> 
 * <p>Description:告警转发邮件实体</p>
 */
public class EmailEntity
{
    /**
     * Standard SMTP port, used when no port is configured.
     */
    private static final int DEFAULT_PORT = 25;

    /**
     * 是否需要密码验证
     */
    private boolean auth = true;

    /**
     * 是否是SSL安全方式
     */
    private boolean ssl = false;

    /**
     * SMTP端口号
     */
    private int smtpPort = DEFAULT_PORT;

    /**
     * 邮件服务器
     */
    private String stmpServer = "";

    /**
     * 发件人
     */
    private String fromEmail = "";

    /**
     * 收件人
     */
    private String toEmail = "";

    /**
     * 用户名
     */
    private String account = "";

    /**
     * 密码
     */
    private String pwd = "";

    /**
     * 主题
     */
    private String title;

    /**
     * 内容
     */
    private String content;

    /**
     * 附件路径
     */
    private String[] attachFile;

    /**
     * @return the stmpServer
     */
    public String getStmpServer()
    {
        return stmpServer;
    }

    /**
     * @return the fromEmail
     */
    public String getFromEmail()
    {
        return fromEmail;
    }

    /**
     * @return the toEmail
     */
    public String getToEmail()
    {
        return toEmail;
    }

    /**
     * @return the account
     */
    public String getAccount()
    {
        return account;
    }

    /**
     * @return the pwd
     */
    public String getPassword()
    {
        // Returns the decrypted text; the field itself only ever holds the output of
        // AESEncrypt.encrypt.
        return AESEncrypt.decrypt(pwd);
    }

    /**
     * @return the title
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * @return the content
     */
    public String getContent()
    {
        return content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content)
    {
        this.content = content;
    }

    /**
     * 获取附件路径
     * @return [String,...]
     */
    public String[] getAttachFile()
    {
        // Never returns null, so callers can loop without a null check.
        if (null == attachFile)
        {
            return new String[0];
        }
        // Returns a copy so callers cannot change the stored paths.
        return attachFile.clone();
    }

    /**
     * 设置附件路径
     * @param attachFile 添加的附件列表：绝对路径列表
     */
    public void setAttachFile(String[] attachFile)
    {
        // Copies the array so later changes by the caller do not reach this entity; null stays
        // null.
        this.attachFile = attachFile == null ? null : attachFile.clone();
    }

    /**
     * @return the auth
     */
    public boolean isAuth()
    {
        return auth;
    }

    /**
     * @param auth the auth to set
     */
    public void setAuth(boolean auth)
    {
        this.auth = auth;
    }

    /**
     * @return the smtpPort
     */
    public int getSmtpPort()
    {
        return smtpPort;
    }

    /**
     * @param smtpPort the smtpPort to set
     */
    public void setSmtpPort(int smtpPort)
    {
        this.smtpPort = smtpPort;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * @param isSSL 设置发送ssl是否加密
     */
    public void setSSL(boolean isSSL)
    {
        this.ssl = isSSL;
    }

    /**
     * @return the ssl
     */
    public boolean isSSL()
    {
        return ssl;
    }

    /**
     * @param stmpServer the stmpServer to set
     */
    public void setStmpServer(String stmpServer)
    {
        this.stmpServer = stmpServer;
    }

    /**
     * @param fromEmail the fromEmail to set
     */
    public void setFromEmail(String fromEmail)
    {
        this.fromEmail = fromEmail;
    }

    /**
     * @param toEmail the toEmail to set
     */
    public void setToEmail(String toEmail)
    {
        this.toEmail = toEmail;
    }

    /**
     * @param account the account to set
     */
    public void setAccount(String account)
    {
        this.account = account;
    }

    /**
     * @param pwd the pwd to set
     */
    public void setPassword(String pwd)
    {
        // Encrypts on the way in, so setPassword followed by getPassword round-trips through
        // AESEncrypt.
        this.pwd = AESEncrypt.encrypt(pwd);
    }

    @Override
    public String toString()
    {
        // Leaves out account, password and addresses, so this text can go to logs.
        return new StringBuffer(getClass().getName()).append(" stmpServer=").append(stmpServer)
                .append(" title=").append(title).append(" isSSL=").append(ssl).toString();
    }

}
