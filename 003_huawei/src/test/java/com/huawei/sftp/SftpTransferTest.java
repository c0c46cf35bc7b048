/*
 * Round-trips one file through SFTP. It uploads the file into a fresh remote directory, overwrites
 * it with a second upload to the file path, downloads it into a local folder, and checks that the
 * content is the second version. Host, port, user and password each come from a system property,
 * then an environment variable, then a default. On success the remote file and directory are
 * removed before the session closes.
 */
package com.huawei.sftp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.sftp.client.SftpClient;
import org.apache.sshd.sftp.client.SftpClientFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job: files are put on and got from an SSH server over SFTP. The server is the real one that
 * .ci/sshd-setup.sh starts; its settings come from ssh.test.* properties or SSH_TEST_* variables.
 */
class SftpTransferTest
{
    private static final String HOST = setting("ssh.test.host", "SSH_TEST_HOST", "127.0.0.1");

    /**
     * Parsed when the class loads; a non-numeric setting makes class initialization fail, so no
     * test runs.
     */
    private static final int PORT = Integer.parseInt(setting("ssh.test.port", "SSH_TEST_PORT", "2222"));

    private static final String USER = setting("ssh.test.user", "SSH_TEST_USER", "ismtest");

    private static final String PASSWORD = setting("ssh.test.password", "SSH_TEST_PASSWORD", "Ism@test123");

    /**
     * The environment value serves as the property's fallback. An empty result is treated like a
     * missing one and gives the default, e.g. with the property unset and SSH_TEST_PORT set to "",
     * the port is "2222".
     */
    private static String setting(String property, String env, String def)
    {
        String value = System.getProperty(property, System.getenv(env));
        return value == null || value.isEmpty() ? def : value;
    }

    @Test
    void putsReplacesAndGetsAFile(@TempDir Path local) throws Exception
    {
        Path first = Files.writeString(local.resolve("report.txt"), "first");
        Path got = Files.createDirectory(local.resolve("got"));
        // The nanoTime suffix keeps directory names apart between runs against the same server.
        String remoteDir = "sftp-transfer-test-" + System.nanoTime();
        try (SshClient client = SshClient.setUpDefaultClient())
        {
            client.start();
            // Connecting and authenticating each wait up to 10000 ms.
            try (ClientSession session = client.connect(USER, HOST, PORT).verify(10000).getClientSession())
            {
                session.addPasswordIdentity(PASSWORD);
                session.auth().verify(10000);
                try (SftpClient sftp = SftpClientFactory.instance().createSftpClient(session))
                {
                    sftp.mkdir(remoteDir);
                    // The first upload names only the directory and the second names the full file
                    // path. The download reads remoteDir/report.txt, so the final check passes
                    // only if the second upload replaced that file.
                    SftpTransfer.uploadFile(remoteDir, first.toString(), sftp);
                    Files.writeString(first, "second");
                    SftpTransfer.uploadFile(remoteDir + "/report.txt", first.toString(), sftp);

                    // Downloads into the local folder got, where the file is expected under its
                    // remote name, report.txt.
                    SftpTransfer.downloadFile(got.toString(), remoteDir + "/report.txt", sftp);

                    sftp.remove(remoteDir + "/report.txt");
                    sftp.rmdir(remoteDir);
                }
            }
        }
        // Checked after every resource is closed; reading "second" shows that the replacing upload
        // took effect.
        assertEquals("second", new String(Files.readAllBytes(got.resolve("report.txt")), StandardCharsets.UTF_8));
    }
}
