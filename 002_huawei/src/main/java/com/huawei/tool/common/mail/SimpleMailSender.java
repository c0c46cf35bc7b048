/*
 * Sends plain-text or multipart mail over SMTP through JavaMail, reusing one MimeMessage built at
 * construction. init sets the host, port, two-minute timeouts and authentication from the
 * arguments. When SSL is enabled, init gets a socket factory from CertInstaller and calls
 * installCert a second time after a one-second pause, because the first call returns null after
 * importing a certificate. The send overloads overwrite the recipient, subject and body on that
 * shared message before each Transport.send, so calls on one instance must not overlap.
 */
package com.huawei.tool.common.mail;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.net.ssl.SSLSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Send Mail
 *
 */
public class SimpleMailSender {

    /** slf4j Logger */
    private static final Logger log = LoggerFactory.getLogger(SimpleMailSender.class);

    private transient MimeMessage message;

    public SimpleMailSender(String smtpHostName, String fromAddr, String username, String password,
        Boolean enableSsl, String port) throws Exception {
        init(fromAddr, username, password, smtpHostName, enableSsl, port);
    }

    private void init(String fromAddr, String username, String password, String smtpHostName, Boolean enableSsl,
        String port) throws Exception {
        Security.addProvider(Security.getProvider("SunJSSE"));
        Properties props = new Properties();
        // set host
        props.put("mail.smtp.host", smtpHostName);
        // Authentication is turned on only for a non-empty password; the authenticator is attached
        // either way.
        if ((password == null) || ("".equals(password))) {
            props.put("mail.smtp.auth", Boolean.FALSE.toString());
        } else {
            props.put("mail.smtp.auth", Boolean.TRUE.toString());
        }
        props.put("mail.transport.protocol", "smtp");
        // Both this timeout and the connection timeout are 120000 ms, two minutes.
        props.put("mail.smtp.timeout", 120000);
        props.put("mail.smtp.port", port);
        props.put("mail.smtp.connectiontimeout", 120000);

        // Is need ssl protocol
        if (enableSsl != null && enableSsl) {
            props.setProperty("mail.smtp.ssl.enable", Boolean.TRUE.toString());
            props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.setProperty("mail.smtp.socketFactory.fallback", Boolean.FALSE.toString());
            props.setProperty("mail.smtp.socketFactory.port", port);
            // port must parse as an integer here; a non-numeric value throws NumberFormatException
            // out of the constructor.
            CertInstaller certInstaller = new CertInstaller(smtpHostName, Integer.parseInt(port));
            SSLSocketFactory factory = certInstaller.installCert(null);
            try {
                // Pause between the first installCert, which may have just written the certificate
                // to jssecacerts, and the retry that loads it.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                log.error(e.getMessage());
            }
            if (factory == null) {
                factory = certInstaller.installCert(null);
            }
            // When both attempts fail, mail setup continues with only the socketFactory.class
            // setting and no preloaded factory.
            if (factory == null) {
                log.error("install cert failed!");
            } else {
                props.put("mail.smtp.ssl.socketFactory", factory);
            }
        }

        // get session object
        MailAuthenticator authenticator = new MailAuthenticator(username, password);
        Session session = Session.getInstance(props, authenticator);

        // create MimeMessage object
        this.message = new MimeMessage(session);
        // The sender address is fixed for the life of the instance.
        message.setFrom(new InternetAddress(fromAddr));
    }

    public void send(String recipient, String subject, Object content) throws MessagingException {
        // create mail info
        this.message.setRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
        this.message.setSubject(subject);
        this.message.setText(content.toString(), StandardCharsets.UTF_8.name());

        // send mail
        Transport.send(this.message);
    }

    /**
     * Subject and content are set once, then the message is resent per recipient with only that
     * address in TO, so recipients do not see each other. A failed address is logged and the loop
     * moves on.
     */
    public void send(List<String> recipients, String subject, Multipart mp) throws MessagingException {
        this.message.setSubject(subject);
        this.message.setContent(mp);
        for (String recipient : recipients) {
            InternetAddress addresse = new InternetAddress(recipient);
            this.message.setRecipient(Message.RecipientType.TO, addresse);
            this.message.setSentDate(new Date());
            try {
                Transport.send(this.message);
            } catch (Exception e) {
                log.error("send mail error ", e);
            }
        }
    }

    /**
     * Uses the text-only path, so any attachments on the mail are not sent.
     */
    public void send(String recipient, SimpleMail mail) throws MessagingException {
        this.send(recipient, mail.getSubject(), mail.getContent());
    }

    public void send(List<String> recipients, SimpleMail mail) throws MessagingException {
        // JVM-wide setting that keeps long encoded attachment names in one parameter instead of
        // split RFC 2231 segments.
        System.setProperty("mail.mime.splitlongparameters", "false");
        Multipart mp = new MimeMultipart();
        // create mail content
        MimeBodyPart mbpContent = new MimeBodyPart();
        mbpContent.setText(mail.getContent(), StandardCharsets.UTF_8.name());
        mp.addBodyPart(mbpContent);
        // create mail attachment
        Enumeration efile = mail.getAttachfile().elements();
        while (efile.hasMoreElements()) {
            MimeBodyPart mbpFile = new MimeBodyPart();
            String filepath = efile.nextElement().toString();
            File filename = new File(filepath);
            // Paths whose file does not exist are skipped without an error.
            if (filename.exists()) {
                FileDataSource fds = new FileDataSource(filepath);
                mbpFile.setDataHandler(new DataHandler(fds));
                try {
                    // The name is URL-decoded and then MIME-encoded; for example, report%20v1.txt
                    // becomes "report v1.txt" before encoding.
                    mbpFile.setFileName(MimeUtility
                        .encodeText(URLDecoder.decode(filename.getName(), StandardCharsets.UTF_8.name())));
                } catch (UnsupportedEncodingException e) {
                    log.error(e.getMessage());
                }
                // add attachment
                mp.addBodyPart(mbpFile);
            }
        }
        // The attachment list is emptied before sending, so a reused SimpleMail goes out without
        // these files even if this send fails.
        mail.getAttachfile().removeAllElements();
        // send mail
        this.send(recipients, mail.getSubject(), mp);
    }
}
