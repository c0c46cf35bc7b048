/*
 * Exercises the SSH layer against a live sshd described by SshTestHost: login and command
 * execution, the error id for a bad password, host key checking driven by a system.properties flag
 * and the known-hosts cache, a jump-host local forward, SOCKS5 over dynamic forwarding, and SFTP
 * transfers. Tests that take a pooled connection from SshConnectionManager release it by node in
 * finally. Remote SFTP directories go under /tmp with a System.nanoTime suffix, so runs do not
 * collide. Tests that change shared state (the config file, the known-hosts cache, the remote-user
 * map) undo it in finally, so later tests see defaults.
 */
package com.huawei.ism.tool.obase.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.tool.framework.platform.util.UserOpDataSaveUtil;
import com.huawei.ism.tool.obase.TestWork;
import com.huawei.ism.tool.obase.connection.mina.SshUtils;
import com.huawei.ism.tool.obase.connection.ssh.SshKnownHostsManager;
import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.obase.exception.ToolException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.util.List;

import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.util.net.SshdSocketAddress;
import org.apache.sshd.sftp.client.SftpClient;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SSH, jump host, SOCKS5 and SFTP against the real sshd on localhost.
 */
class SshJobsTest {
    @BeforeAll
    static void startFramework() {
        TestWork.start();
    }

    @TempDir
    Path tmp;

    @Test
    void loginRunsCommandAndWrongPasswordIsRefused() throws Exception {
        DevNode node = SshTestHost.node(SshTestHost.PASSWORD);
        ICliConnection conn = SshConnectionManager.getSshConnection(node);
        try {
            // The shell expands $((40+2)) to 42, so finding "ism-42" proves a shell ran the
            // command and did not just return the text sent.
            assertTrue(conn.execCmd("echo ism-$((40+2))").contains("ism-42"));
        } finally {
            SshConnectionManager.releaseConnection(node);
        }

        // Any password that differs from the test user's must fail with the id
        // "ssh.connect.auth.fail".
        ToolException e = assertThrows(ToolException.class,
            () -> SshConnectionManager.getSshConnection(SshTestHost.node("wrong-" + SshTestHost.PASSWORD)));
        assertEquals("ssh.connect.auth.fail", e.getErrorId());
    }

    @Test
    void sessionChecksTheCachedHostKeyWhenTheHostIsFlagged() throws Exception {
        Path cfg = Paths.get(UserOpDataSaveUtil.getToolBoxPath(), "configuration", "system.properties");
        Files.createDirectories(cfg.getParent());
        // Turns on strict host key checking for the sessions below; the file is deleted in
        // finally.
        Files.writeString(cfg, "ssh.should.verify.public.key.strictHostKeyChecking=true\n");
        try {
            String realKey;
            // A first session fetches the host's real key line, which is cached later.
            try (ClientSession session = SshUtils.getDefaultSession(SshTestHost.USER, SshTestHost.HOST,
                SshTestHost.PORT, SshTestHost.PASSWORD)) {
                session.auth().verify(10000);
                realKey = SshUtils.getKnownHostsInfo(session, SshTestHost.HOST);
            }
            // Marks the host as one whose cached key must be checked.
            SshKnownHostsManager.cacheHostKeyInfoVerifyFlag(SshTestHost.HOST, true);

            // With the real key cached, authentication must succeed.
            SshKnownHostsManager.cacheHostKey(SshTestHost.HOST, realKey);
            try (ClientSession session = SshUtils.getDefaultSession(SshTestHost.USER, SshTestHost.HOST,
                SshTestHost.PORT, SshTestHost.PASSWORD)) {
                assertTrue(session.auth().verify(10000).isSuccess());
            }

            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            SshKnownHostsManager.cacheHostKey(SshTestHost.HOST,
                SshTestHost.HOST + " " + PublicKeyEntry.toString(generator.generateKeyPair().getPublic()));
            assertThrows(IOException.class, () -> {
                try (ClientSession session = SshUtils.getDefaultSession(SshTestHost.USER, SshTestHost.HOST,
                    SshTestHost.PORT, SshTestHost.PASSWORD)) {
                    session.auth().verify(10000);
                }
            });
        } finally {
            // Clears the flag and the cached key before deleting the config file, so later
            // sessions run unchecked.
            SshKnownHostsManager.cacheHostKeyInfoVerifyFlag(SshTestHost.HOST, false);
            SshKnownHostsManager.removeHost(SshTestHost.HOST);
            Files.delete(cfg);
        }
    }

    @Test
    void jumpHostForwardsALocalPort() throws Exception {
        MultiRouteNode jump = new MultiRouteNode(SshTestHost.HOST, SshTestHost.PORT, SshTestHost.USER,
            SshTestHost.PASSWORD);
        try (MultiRouteManager manager = new MultiRouteManager(List.of(jump))) {
            // Forwards a local port through the jump host to the sshd itself. Reading an SSH
            // banner from that local port shows the tunnel carries traffic.
            int local = manager.createForwarderLocalPort(SshTestHost.HOST, SshTestHost.PORT);
            try (Socket socket = new Socket(MultiRouteManager.LOCAL_IP, local)) {
                assertTrue(readBanner(socket.getInputStream()).startsWith("SSH-2.0-"));
            }
        }
    }

    @Test
    void socks5ProxyConnectsThroughDynamicForward() throws Exception {
        try (SshClient client = SshClient.setUpDefaultClient()) {
            client.start();
            try (ClientSession session = client.connect(SshTestHost.USER, SshTestHost.HOST, SshTestHost.PORT)
                .verify(10000).getSession()) {
                session.addPasswordIdentity(SshTestHost.PASSWORD);
                session.auth().verify(10000);
                // Port 0 lets the client pick a free local port; the returned address holds the
                // actual one.
                SshdSocketAddress socks = session.startDynamicPortForwarding(new SshdSocketAddress("127.0.0.1", 0));
                ProxySOCKS5 proxy = new ProxySOCKS5(socks.getHostName(), socks.getPort());
                // Connects through the SOCKS5 proxy to the SSH port, so the banner proves the
                // proxied path works end to end.
                proxy.connect(SshTestHost.HOST, SshTestHost.PORT, 10000);
                try {
                    assertTrue(readBanner(proxy.getSocket().getInputStream()).startsWith("SSH-2.0-"));
                } finally {
                    proxy.close();
                }
            }
        }
    }

    @Test
    void sftpPutsListsGetsAndRefusesUnsignedFile() throws Exception {
        DevNode node = SshTestHost.node(SshTestHost.PASSWORD);
        ICliConnection conn = SshConnectionManager.getSshConnection(node);
        SftpTransporter sftp = new SftpTransporter(conn);
        try {
            File local = tmp.resolve("report.txt").toFile();
            Files.writeString(local.toPath(), "sftp round trip");
            String remoteDir = "/tmp/ism-sftp-" + System.nanoTime();
            assertTrue(sftp.mkdir(remoteDir));
            // Uploads into the directory just created, then lists it and downloads to a second
            // local file, so content equality checks the full round trip.
            sftp.putFile(local, remoteDir, null);
            assertTrue(sftp.listFiles(remoteDir).contains("report.txt"));
            File back = tmp.resolve("back.txt").toFile();
            sftp.getFile(remoteDir + "/report.txt", back, null);
            assertEquals("sftp round trip", Files.readString(back.toPath()));

            // A signature file that holds no valid signature sits next to the local file. The
            // signed upload must throw and must leave no target file behind.
            Files.writeString(tmp.resolve("report.txt.sign"), "not a signature");
            assertThrows(ToolException.class, () -> sftp.putFullPathFileOfSignVerfy(local, remoteDir + "/signed.txt", null));
            assertTrue(!sftp.isFileExist(remoteDir, "signed.txt"));
        } finally {
            sftp.close();
            SshConnectionManager.releaseConnection(node);
        }
    }

    @Test
    void sftpPutsIntoNewFolderWithSpaceThroughPermissionFallback() throws Exception {
        DevNode node = SshTestHost.node(SshTestHost.PASSWORD);
        ICliConnection conn = SshConnectionManager.getSshConnection(node);
        SftpTransporter sftp = new SftpTransporter(conn);
        // Maps the device key to its login user for the duration of the test; removed in finally
        // so the entry does not reach other tests.
        SshConnectionManager.getRuserMap().put(node.getDevKey(), node.getLoginUser());
        try {
            File local = tmp.resolve("report.txt").toFile();
            Files.writeString(local.toPath(), "into a folder with a space");
            // Neither level exists beforehand, and the last holds a space, so putFile itself must
            // create the path.
            String remoteDir = "/tmp/ism-sftp-" + System.nanoTime() + "/my reports";
            sftp.putFile(local, remoteDir, null);
            assertTrue(sftp.listFiles(remoteDir).contains("report.txt"));
        } finally {
            SshConnectionManager.getRuserMap().remove(node.getDevKey());
            sftp.close();
            SshConnectionManager.releaseConnection(node);
        }
    }

    @Test
    void sftpPutWithRetryUploadsOnceWhenItSucceeds() throws Exception {
        DevNode node = SshTestHost.node(SshTestHost.PASSWORD);
        ICliConnection conn = SshConnectionManager.getSshConnection(node);
        SftpTransporter sftp = new SftpTransporter(conn);
        // One retry with a 20000 ms interval: a successful upload that returns in under 20000 ms
        // shows no retry wait was taken.
        sftp.setRetryTimes(1);
        sftp.setRetryInterval(20000);
        try {
            File local = tmp.resolve("report.txt").toFile();
            Files.writeString(local.toPath(), "uploaded once");
            String remoteDir = "/tmp/ism-sftp-" + System.nanoTime();
            assertTrue(sftp.mkdir(remoteDir));
            long start = System.currentTimeMillis();
            sftp.putFile(local, remoteDir, null);
            assertTrue(System.currentTimeMillis() - start < 20000);
            assertTrue(sftp.listFiles(remoteDir).contains("report.txt"));
        } finally {
            sftp.close();
            SshConnectionManager.releaseConnection(node);
        }
    }

    @Test
    void remoteFileSizeIsTheFilesOwnSize() throws Exception {
        DevNode node = SshTestHost.node(SshTestHost.PASSWORD);
        ICliConnection conn = SshConnectionManager.getSshConnection(node);
        SftpTransporter sftp = new SftpTransporter(conn);
        try {
            File local = tmp.resolve("data").toFile();
            Files.writeString(local.toPath(), "12345");
            String remoteDir = "/tmp/ism-sftp-" + System.nanoTime() + "/data";
            // The parent is created first, then a directory named data inside it.
            assertTrue(sftp.mkdir(remoteDir.substring(0, remoteDir.lastIndexOf('/'))));
            assertTrue(sftp.mkdir(remoteDir));
            sftp.putFile(local, remoteDir, null);
            // The uploaded file "12345" is 5 bytes. The path names the file inside the data
            // directory, so the size must be the file's own, not the directory's.
            assertEquals(5, sftp.getRemoteFileSize(remoteDir + "/data"));
        } finally {
            sftp.close();
            SshConnectionManager.releaseConnection(node);
        }
    }

    @Test
    void sftpByIpRefusesAWrongPasswordAtConstruction() {
        // The host-based constructor logs in at once, so a bad password fails at construction.
        assertThrows(ToolException.class,
            () -> new SftpTransporter(SshTestHost.HOST, SshTestHost.USER, "wrong-" + SshTestHost.PASSWORD));
    }

    @Test
    void sftpByIpClosesItsSessionOnClose() throws Exception {
        SftpTransporter sftp = new SftpTransporter(SshTestHost.HOST, SshTestHost.USER, SshTestHost.PASSWORD);
        // Reads the private sftpClient field by reflection to reach its session; renaming that
        // field breaks this test.
        Field field = SftpTransporter.class.getDeclaredField("sftpClient");
        field.setAccessible(true);
        ClientSession session = ((SftpClient) field.get(sftp)).getClientSession();
        assertTrue(session.isOpen());
        sftp.close();
        assertFalse(session.isOpen());
    }

    private static String readBanner(InputStream in) throws Exception {
        byte[] buf = new byte[8];
        // readNBytes blocks until 8 bytes or end of stream. 8 is the length of "SSH-2.0-", the
        // prefix every check looks for.
        int len = in.readNBytes(buf, 0, buf.length);
        return new String(buf, 0, len, StandardCharsets.US_ASCII);
    }
}
