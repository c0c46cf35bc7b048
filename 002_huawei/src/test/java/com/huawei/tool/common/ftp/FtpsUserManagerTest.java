/*
 * Points catalina.home at a temporary folder, writes a users file with one user whose password is
 * cipher text from AES128.encrytorAesNew and one with the password in plain text, loads it into
 * the FtpsUserManager singleton and authenticates. The encrypted user logs in only with the
 * matching password; the plain-text user is refused even with the same text.
 */
package com.huawei.tool.common.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.secas.kmc.EncryptUtil;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.encrypt.AES128;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The FTPS server's users log in against passwords kept as KMC cipher text in the user file.
 */
class FtpsUserManagerTest {
    @TempDir
    Path home;

    @Test
    void onlyTheStoredPasswordLogsIn() throws Exception {
        // conf/ksPath under the new catalina.home exists before EncryptUtil is constructed on the
        // next lines.
        Files.createDirectories(home.resolve("conf/ksPath"));
        System.setProperty("catalina.home", home.toString());
        new EncryptUtil();
        // The users file lives under CommonUtil.getResourcePath(); the user.file property below
        // names it relative to that folder.
        Path users = Paths.get(CommonUtil.getResourcePath(), "ftp-test", "users.properties");
        Files.createDirectories(users.getParent());
        Files.writeString(users, "ftpserver.user.fc.userpassword=" + AES128.encrytorAesNew("Ftp-pw1") + "\n"
            + "ftpserver.user.fc.homedirectory=" + home + "\n"
            + "ftpserver.user.plain.userpassword=Ftp-pw1\n"
            + "ftpserver.user.plain.homedirectory=" + home + "\n");
        Properties props = new Properties();
        props.setProperty("user.file", "ftp-test/users.properties");
        // load runs after the file is written and before getUserManager, so the manager works from
        // this file.
        FtpsUserManager.getInstance().load(props);
        UserManager manager = FtpsUserManager.getInstance().getUserManager();

        assertEquals("fc", manager.authenticate(new UsernamePasswordAuthentication("fc", "Ftp-pw1")).getName());
        assertThrows(AuthenticationFailedException.class,
            () -> manager.authenticate(new UsernamePasswordAuthentication("fc", "Ftp-pw2")));
        assertThrows(AuthenticationFailedException.class,
            () -> manager.authenticate(new UsernamePasswordAuthentication("plain", "Ftp-pw1")));
    }
}
