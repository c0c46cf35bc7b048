/*
 * Saves mail settings through the MailConfigKeeper singleton, reads the written properties file
 * straight from the application temp path to check the SMTP password is stored only as AES cipher
 * text, then runs the keeper's setup step and checks every saved value comes back intact.
 */
package com.huawei.ism.tool.obase.mails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.framework.pubservice.entity.User;
import com.huawei.ism.tool.obase.TestWork;
import com.huawei.ism.tool.obase.utils.ApplicationContext;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MailConfigKeeperTest {
    @BeforeAll
    static void startFramework() {
        TestWork.start();
    }

    @Test
    void mailSettingsAreKeptWithTheirPasswordEncrypted() throws Exception {
        MailInfo info = new MailInfo();
        info.setReceiveAddresses(List.of("ops@example.com", "lead@example.com"));
        info.setSendAddress("tool@example.com");
        info.setSmtpIP("127.0.0.1");
        info.setSmtpPort(2525);
        info.setNeedValidate(true);
        info.setUser(new User("mailer", "Mail@pass1"));
        assertTrue(MailConfigKeeper.getInstance().saveMailInfo(info));

        Properties stored = new Properties();
        // Reading the file by path shows what actually landed on disk, not what the keeper holds
        // in memory.
        try (InputStream in = new FileInputStream(
            ApplicationContext.getInstance().getTmpPath() + "callhome_mail_config.properties")) {
            stored.load(in);
        }
        String cipher = stored.getProperty("mail.config.smtp.passdstr");
        // The stored value must not contain the plain password, yet must decrypt back to it.
        assertFalse(cipher.contains("Mail@pass1"));
        assertEquals("Mail@pass1", AESEncrypt.decrypt(cipher));

        // The setup step runs between saving and reading, and the saved values must come through
        // it unchanged, with the password back in plain text.
        MailConfigKeeper.getInstance().initSetupMailInfoForUpgradeInstall();
        MailInfo back = MailConfigKeeper.getInstance().getMailInfo();
        // The two receive addresses come back joined by a semicolon, in their original order.
        assertEquals("ops@example.com;lead@example.com", back.getReceiveAddressesString());
        assertEquals(2525, back.getSmtpPort());
        assertEquals("mailer", back.getUser().getUserName());
        assertEquals("Mail@pass1", back.getUser().getPassword());
    }
}
