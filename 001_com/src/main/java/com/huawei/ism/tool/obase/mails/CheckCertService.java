/*
 * Checks a mail server's certificate by running an SSL authentication step built from the mail
 * settings; checkCert turns the step result into a boolean, and the EmailEntity overload first
 * copies the entity into a MailInfo.
 */
package com.huawei.ism.tool.obase.mails;

import com.huawei.ism.tool.mail.auth.AbstractAuthStep;
import com.huawei.ism.tool.mail.auth.SslEmailServerAuthStep;

/**
 * 邮箱服务器证书校验服务
 */
public class CheckCertService {
    /**
     * 校验邮箱服务器的证书，通过返回true，否则返回false
     * 
     * @param emailAccount 邮箱账号信息
     * @return 如果校验成功则证书无异常，返回true，否则返回false
     */
    public boolean checkCert(MailInfo emailAccount) {
        int step = this.testMailCrt(emailAccount);
        if (step != 0) {
            return false;
        }
        return true;
    }

    /**
     * 校验邮箱服务器连通性
     * 
     * @param emailConfigAccount 邮箱账号信息
     * @return 如果校验成功，则返回0，否则返回非0值
     */
    public int testMailCrt(MailInfo emailConfigAccount) {
        // Only TLS settings trigger a check; without TLS the result stays 0, so checkCert reports
        // success.
        AbstractAuthStep step = null;
        int result = 0;
        if (emailConfigAccount.isTls()) {
            step = new SslEmailServerAuthStep(emailConfigAccount, new String[] {"TLS"});
            // Secured TLS replaces the step with one limited to "TLSv1.2", discarding the generic
            // "TLS" step built just before.
            if (emailConfigAccount.isSecuredTls()) {
                step = new SslEmailServerAuthStep(emailConfigAccount, new String[] {"TLSv1.2"});
            }
            result = step.process();
        }

        return result;
    }

    /**
     * 校验邮箱服务器的证书，通过返回true，否则返回false
     * 
     * @param emailAccount 邮箱账号信息
     * @return 如果校验成功则证书无异常，返回true，否则返回false
     */
    public boolean checkCert(EmailEntity emailAccount) {
        MailInfo mailInfo = new MailInfo();
        mailInfo.setSmtpIP(emailAccount.getStmpServer());
        mailInfo.setSmtpPort(emailAccount.getSmtpPort());
        mailInfo.setEnableCert(emailAccount.isEnableCert());
        // The certificate path comes from the shared MailConfigKeeper, not from the entity.
        mailInfo.setCertParh(MailConfigKeeper.getInstance().getCertPath());
        mailInfo.setTls(emailAccount.isTls());
        mailInfo.setSecuredTls(emailAccount.isSecuredTls());
        int step = this.testMailCrt(mailInfo);
        if (step != 0) {
            return false;
        }
        return true;
    }
}
