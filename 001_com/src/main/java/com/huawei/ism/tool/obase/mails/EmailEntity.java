/*
 * Carries one outgoing mail: server, port, sender, receiver, account, title, body, attachments and
 * security flags. The password field holds AESEncrypt output; setPassword and the MailInfo
 * constructor encrypt, and getPassword decrypts on each call. The four-argument constructor takes
 * port, TLS, authentication and certificate flags from the stored MailConfigKeeper settings, while
 * the MailInfo constructor copies them from the given object.
 */
package com.huawei.ism.tool.obase.mails;

import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

/**
 * 配置的实体，用于发送邮件之用,基本信息包括<br>
 * 1、邮件表头（邮件名称，发送者，接受者）<br>
 * 2、邮件内容（正文以及可能得附件）
 * 
 * 
 */
public class EmailEntity {

    /**
     * Standard SMTP port, used only as the initial smtpPort when no constructor overrides it.
     */
    private static final int DEFAULT_PORT = 25;

    private String stmpServer;

    private String fromEmail;

    private String toEmail;

    private String account;

    /**
     * Never holds plain text; reading it back has to go through getPassword.
     */
    private String pwd;

    private String title;

    private String content;

    private String[] attachFile;

    /**
     * Authentication is on by default, so the no-argument constructor leaves it true.
     */
    private boolean auth = true;

    /**
     * 是否需要安全连接
     */
    private boolean tls = false;

    /**
     * 是否使用安全的TLS连接
     */
    private boolean securedTls = false;

    /**
     * 是否nonradio
     */
    private boolean nonRadio = false;

    private int smtpPort = DEFAULT_PORT;

    /**
     * 是否启用证书验证
     */
    private boolean enableCert = false;

    public EmailEntity() {
    }

    /**
     * Reads account and password from mailInfo.getUser(), so that user must be set; the
     * certificate and non-radio flags keep their defaults here.
     */
    public EmailEntity(MailInfo mailInfo, String tomail) {
        this.fromEmail = mailInfo.getSendAddress();
        this.stmpServer = mailInfo.getSmtpIP();
        this.smtpPort = mailInfo.getSmtpPort();
        this.account = mailInfo.getUser().getUserName();
        // 内部保存加密后的密码，与setPassword/getPassword保持一致
        this.pwd = AESEncrypt.encrypt(mailInfo.getUser().getPassword());
        this.auth = mailInfo.isNeedValidate();
        this.tls = mailInfo.isTls();
        this.securedTls = mailInfo.isSecuredTls();
        this.toEmail = tomail;
    }

    /**
     * 构造函数
     * 
     * @param stmpServer smtp服务器地址
     * @param fromEmail 发送者地址
     * @param title 邮件标题
     * @param content 邮件内容
     */
    public EmailEntity(String stmpServer, String fromEmail, String title, String content) {
        super();
        this.stmpServer = stmpServer;
        this.fromEmail = fromEmail;
        this.title = title;
        this.content = content;
        // If reading the stored settings fails, the error is logged and construction still
        // succeeds, keeping any values already set and defaults such as port 25 for the rest.
        try {
            MailInfo mailInfo = MailConfigKeeper.getInstance().getMailInfo();
            this.setSmtpPort(mailInfo.getSmtpPort());
            this.setTls(mailInfo.isTls());
            this.setSecuredTls(mailInfo.isSecuredTls());
            this.setAuth(mailInfo.isNeedValidate());
            this.setEnableCert(mailInfo.isEnableCert());
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(this.getClass()).error("set mail info faild", e);
        }
    }

    /**
     * Stores the given array itself; with separate arguments Java builds a fresh array, but an
     * array passed in stays shared with the caller, unlike setAttachFile.
     */
    public void setAttachments(String... attach) {
        this.attachFile = attach;
    }

    public String getStmpServer() {
        return this.stmpServer;
    }

    public String getFromEmail() {
        return this.fromEmail;
    }

    public String getToEmail() {
        return this.toEmail;
    }

    public String getAccount() {
        return this.account;
    }

    /**
     * Decrypts the stored value on each call; MailConfigKeeper.initMailInfo builds its User from
     * this plain result.
     */
    public String getPassword() {
        return AESEncrypt.decrypt(this.pwd);
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 获取附件路径加文件名（含文件后缀名）
     * 
     * @return 如果内部属性不为空，返回该属性的拷贝 否则返回空数组
     */
    public String[] getAttachFile() {
        // Never returns null: no attachments gives an empty array, otherwise a clone so callers
        // cannot alter the stored list.
        if (null == this.attachFile) {
            return new String[0];
        } else {
            return this.attachFile.clone();
        }
    }

    /**
     * 设置邮件附件文件路径和文件名
     * 
     * @param attachFile 邮件附件路径和名字
     */
    public void setAttachFile(String[] attachFile) {
        // Cloning keeps later edits to the caller's array out of this entity; a null argument
        // throws NullPointerException here.
        String[] tempAttachFile = attachFile.clone();
        this.attachFile = tempAttachFile;
    }

    public boolean isAuth() {
        return this.auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public int getSmtpPort() {
        return this.smtpPort;
    }

    public void setSmtpPort(int smtpPort) {
        this.smtpPort = smtpPort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTls() {
        return this.tls;
    }

    public void setTls(boolean tls) {
        this.tls = tls;
    }

    public boolean isNonRadio() {
        return nonRadio;
    }

    public void setNonRadio(boolean nonRadio) {
        this.nonRadio = nonRadio;
    }

    public void setStmpServer(String stmpServer) {
        this.stmpServer = stmpServer;
    }

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    public void setToEmail(String toEmail) {
        this.toEmail = toEmail;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.pwd = AESEncrypt.encrypt(password);
    }

    @Override
    public String toString() {
        // Lists server, addresses, account, title, content and the TLS and certificate flags;
        // password, port and attachments are left out.
        StringBuffer buffer = new StringBuffer(this.getClass().getName());
        buffer.append(" ").append("stmpServer").append("=").append(this.stmpServer);
        buffer.append(" ").append("fromEmail").append("=").append(this.fromEmail);
        buffer.append(" ").append("toEmail").append("=").append(this.toEmail);
        buffer.append(" ").append("account").append("=").append(this.account);
        buffer.append(" ").append("title").append("=").append(this.title);
        buffer.append(" ").append("content").append("=").append(this.content);
        buffer.append(" ").append("isTLS").append("=").append(this.tls);
        buffer.append(" ").append("isEnableCert").append("=").append(this.enableCert);
        return buffer.toString();
    }

    public boolean isEnableCert() {
        return enableCert;
    }

    public void setEnableCert(boolean enableCert) {
        this.enableCert = enableCert;
    }

    public boolean isSecuredTls() {
        return securedTls;
    }

    public void setSecuredTls(boolean securedTls) {
        this.securedTls = securedTls;
    }

}
