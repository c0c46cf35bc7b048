/*
 * Gives JavaMail the username and password fixed at construction whenever a mail session asks for
 * authentication.
 */
package com.huawei.tool.common.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * SMTP认证：用配置的用户名和密码登录邮件服务器
 */
public class MailAuthenticator extends Authenticator {
    private final String username;

    private final String password;

    public MailAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        // A new PasswordAuthentication is built on each request from the stored values.
        return new PasswordAuthentication(username, password);
    }
}
