/*
 * Sends an alarm report mail using SMTP settings loaded through a Spring-managed configuration
 * service, optionally encrypting the body first. sendMail reads the stored config, decrypts the
 * SMTP password with AES128, builds a SimpleMailSender and a SimpleMail, and sends the mail to the
 * configured receiver address. When encryption is enabled, encryptContent draws a fresh random
 * key, encrypts the UTF-8 body with AesEncrypter and wraps the key with RsaEncrypter. Failures are
 * logged and reported as a false result rather than thrown.
 */
package com.huawei.tool.cloudservice;

import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.encrypt.cloudservice.AesEncrypter;
import com.huawei.tool.common.encrypt.cloudservice.PubKey;
import com.huawei.tool.common.encrypt.cloudservice.RsaEncrypter;
import com.huawei.tool.common.mail.SimpleMail;
import com.huawei.tool.common.mail.SimpleMailSender;
import com.huawei.tool.entities.CloudServiceConfig;
import com.huawei.tool.service.CloudServiceConfigService;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

public class AlarmReportMailSender {
    private static final Logger LOGGER = Logger.getLogger(AlarmReportMailSender.class);

    private static final int PWD_LENGTH = 16;

    /**
     * CRLF separates every line of the encrypted message body built in encryptContent.
     */
    private static final String WRAP = "\r\n";

    /**
     * Returns true only once sender.send completes without throwing; null arguments, a missing
     * config or SMTP server, failed encryption or any exception all yield false.
     */
    public static boolean sendMail(String subject, String content) {
        if (subject == null || content == null) {
            LOGGER.error("subject or content is null.");
            return false;
        }

        try {
            CloudServiceConfigService cloudServiceConfigService = (CloudServiceConfigService) SpringHelper
                    .getBean("cloudServiceConfigService");
            CloudServiceConfig config = cloudServiceConfigService.queryCloudServiceConfig();
            if (config != null && config.getSmtpServer() != null) {
                String pwdDencry = null;
                // The stored password is decrypted only when a user name and a non-empty password
                // are both present; otherwise pwdDencry stays null and is passed to the sender as
                // null.
                if (config.getSmtpUserName() != null && config.getSmtpUserPwd() != null
                        && !config.getSmtpUserPwd().equals("")) {
                    pwdDencry = AES128.dencrytorAesNew(config.getSmtpUserPwd());
                }

                SimpleMailSender sender = new SimpleMailSender(config.getSmtpServer(), config.getSendMail(),
                        config.getSmtpUserName(), pwdDencry, config.getSslEnable(), String.valueOf(config.getSmtpPort()));
                SimpleMail smail = new SimpleMail();
                smail.setSubject(subject);
                if (config.getEncryptEnable()) {
                    String encryptContent = encryptContent(content);
                    // A null result means the symmetric key could not be wrapped, so the mail is
                    // not sent at all rather than going out unencrypted.
                    if (encryptContent == null) {
                        return false;
                    }
                    smail.setContent(encryptContent);
                } else {
                    smail.setContent(content);
                }
                sender.send(config.getReceiveMail(), smail);
                return true;
            } else {
                LOGGER.error("Not config email info.");
            }
        } catch (AddressException e) {
            LOGGER.error("send address error");
        } catch (MessagingException e) {
            LOGGER.error("send message error");
        } catch (Exception e) {
            LOGGER.error("sendReport error, exception:", e);
        }
        return false;
    }

    /**
     * Returns null when RsaEncrypter.encrypt returns null; otherwise returns the formatted
     * ciphertext block.
     */
    private static String encryptContent(String content) {
        byte[] encryptContentByte;
        // A new key is generated for each call, so every mail body is encrypted under its own key,
        // which is included in the output only in its RSA-wrapped form.
        byte[] symKey = generateSymmetricKey();

        try {
            encryptContentByte = AesEncrypter.encryptByte(content.getBytes("UTF-8"), symKey);
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("content get utf-8 bytes error.");
            encryptContentByte = content.getBytes();
        }

        PubKey pubKey = RsaEncrypter.encrypt(symKey);
        if(pubKey != null) {
            StringBuilder msg = new StringBuilder();
            // The layout is a header line followed by three blocks (the Base64 ciphertext, the
            // wrapped key content and the key version), each followed by a dashed line, so a
            // reader must split on these separators in this order.
            msg.append("Message Ciphertext").append(WRAP)
                    .append("-----------------------------------").append(WRAP)
                    .append(new Base64().encodeToString(encryptContentByte)).append(WRAP)
                    .append("-----------------------------------").append(WRAP)
                    .append(pubKey.getContent()).append(WRAP)
                    .append("-----------------------------------").append(WRAP)
                    .append(pubKey.getVersion()).append(WRAP)
                    .append("-----------------------------------").append(WRAP);
            return msg.toString();
        }
        LOGGER.error("encrypt symKey failed.");
        return null;
    }

    /**
     * Fills PWD_LENGTH (16) bytes, which gives a 128-bit key, from the SecureRandom supplied by
     * CommonUtil.
     */
    private static byte[] generateSymmetricKey() {
        byte[] key = new byte[PWD_LENGTH];
        try{
            SecureRandom rand = CommonUtil.getSecureRandom();
            rand.nextBytes(key);
        }catch (Exception e){
            LOGGER.error("Get random array error !");

        }
        return key;
    }
}
