package com.huawei.ism.tool.cert.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.tool.obase.TestWork;
import com.huawei.ism.tool.obase.connection.MultiRouteNode;
import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.obase.mails.CheckCertService;
import com.huawei.ism.tool.obase.mails.MailInfo;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Device and mail-server certificate checks against local TLS servers: one whose certificate the
 * configured CA signed, and one with a self-signed certificate.
 */
class CertificateChecksTest {
    /**
     * The same password protects the in-memory key entry and unlocks it in the KeyManagerFactory,
     * so both uses must match.
     */
    private static final char[] STORE_PASS = "changeit".toCharArray();

    /**
     * Created once in makeCa and shared by every test; tlsServer signs CA-backed leaves with its
     * private key.
     */
    private static KeyPair caKeys;

    private static X509Certificate ca;

    @TempDir
    Path tmp;

    /**
     * Runs before any test, so ca and caKeys are set when tlsServer needs them.
     */
    @BeforeAll
    static void makeCa() throws Exception {
        TestWork.start();
        caKeys = keyPair();
        // A self-issued certificate with the CA basic constraint set.
        ca = certificate("CN=Test CA", caKeys, "CN=Test CA", caKeys.getPrivate(), true);
    }

    @Test
    void restStepAcceptsADeviceCertificateSignedByItsCaOnly() throws Exception {
        // the device's own CA goes where RestAuthStep looks for it: devicecerts/<ip>/ca.crt
        Path caFile = Path.of(System.getProperty("user.dir"), "devicecerts", "127.0.0.1", "ca.crt");
        // Creates the directory chain if absent; the finally block deletes only the file, leaving
        // the directories.
        Files.createDirectories(caFile.getParent());
        Files.write(caFile, ca.getEncoded());
        DevNode node = new DevNode();
        node.setIp("127.0.0.1");
        // Both servers run at once. The node and CA file are the same for both checks, so only the
        // port, and with it the served certificate, differs.
        try (SSLServerSocket signed = tlsServer(true); SSLServerSocket selfSigned = tlsServer(false)) {
            assertEquals(AuthResult.CERTIFICATE_OK, new RestAuthStep(node, signed.getLocalPort()).process());
            assertEquals(AuthResult.CERTIFICATE_INVALID, new RestAuthStep(node, selfSigned.getLocalPort()).process());
        } finally {
            Files.delete(caFile);
        }
    }

    @Test
    void restStepOverAnSshForwardClosesTheForwardWhenDone() throws Exception {
        Path caFile = Path.of(System.getProperty("user.dir"), "devicecerts", "127.0.0.1", "ca.crt");
        Files.createDirectories(caFile.getParent());
        Files.write(caFile, ca.getEncoded());
        // Each SSH setting is read from a system property, then an environment variable, then a
        // default, so the test can point at another sshd without code changes.
        int sshPort = Integer.parseInt(sshSetting("ssh.test.port", "SSH_TEST_PORT", "2222"));
        DevNode node = new DevNode();
        node.setIp("127.0.0.1");
        node.setSshForwardList(List.of(new MultiRouteNode(sshSetting("ssh.test.host", "SSH_TEST_HOST", "127.0.0.1"),
            sshPort, sshSetting("ssh.test.user", "SSH_TEST_USER", "ismtest"),
            sshSetting("ssh.test.password", "SSH_TEST_PASSWORD", "Ism@test123"))));
        // Baseline taken before the step runs, so sockets this JVM already holds to the SSH port
        // do not count against it.
        long before = ownSocketsTo(sshPort);
        try (SSLServerSocket signed = tlsServer(true)) {
            assertEquals(AuthResult.CERTIFICATE_OK, new RestAuthStep(node, signed.getLocalPort()).process());
        } finally {
            Files.delete(caFile);
        }
        // Polls in 100 ms steps for up to 5000 ms after process returns, rather than reading the
        // count once.
        long deadline = System.currentTimeMillis() + 5000;
        while (ownSocketsTo(sshPort) > before && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertTrue(ownSocketsTo(sshPort) <= before);
    }

    @Test
    void mailCertCheckAcceptsAServerCertificateSignedByTheConfiguredCaOnly() throws Exception {
        // Lives in the JUnit temp directory, which is removed with the test.
        Path caFile = tmp.resolve("mail_ca.crt");
        Files.write(caFile, ca.getEncoded());
        MailInfo mail = new MailInfo();
        mail.setSmtpIP("127.0.0.1");
        mail.setTls(true);
        mail.setCertParh(caFile.toString());
        // One MailInfo is reused, and only the SMTP port changes between the accepted and the
        // refused server.
        try (SSLServerSocket signed = tlsServer(true); SSLServerSocket selfSigned = tlsServer(false)) {
            mail.setSmtpPort(signed.getLocalPort());
            assertTrue(new CheckCertService().checkCert(mail));
            mail.setSmtpPort(selfSigned.getLocalPort());
            assertFalse(new CheckCertService().checkCert(mail));
        }
    }

    @Test
    void securedTlsMailCertCheckAcceptsAServerCertificateSignedByTheConfiguredCa() throws Exception {
        Path caFile = tmp.resolve("mail_ca.crt");
        Files.write(caFile, ca.getEncoded());
        MailInfo mail = new MailInfo();
        mail.setSmtpIP("127.0.0.1");
        mail.setTls(true);
        // Same as the plain TLS case but with securedTls also set; only the CA-signed server is
        // checked here.
        mail.setSecuredTls(true);
        mail.setCertParh(caFile.toString());
        try (SSLServerSocket signed = tlsServer(true)) {
            mail.setSmtpPort(signed.getLocalPort());
            assertTrue(new CheckCertService().checkCert(mail));
        }
    }

    /**
     * A TLS server on localhost that completes the handshake with each client; its certificate is
     * signed by the test CA or by itself.
     */
    private static SSLServerSocket tlsServer(boolean signedByCa) throws Exception {
        KeyPair keys = keyPair();
        X509Certificate cert = signedByCa
            ? certificate("CN=127.0.0.1", keys, "CN=Test CA", caKeys.getPrivate(), false)
            : certificate("CN=127.0.0.1", keys, "CN=127.0.0.1", keys.getPrivate(), false);
        // An empty PKCS12 store is created in memory; load with nulls initializes it without a
        // file.
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        // The chain holds only the leaf, so a client accepts it only when it already trusts the
        // issuer.
        store.setKeyEntry("server", keys.getPrivate(), STORE_PASS, new X509Certificate[] {cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, STORE_PASS);
        SSLContext context = SSLContext.getInstance("TLS");
        // Null trust managers and random source select the defaults; the server asks for no client
        // certificate.
        context.init(kmf.getKeyManagers(), null, null);
        SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory()
            .createServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            // Serves connections one at a time until the socket is closed. Closing it makes accept
            // throw, the exception is caught, and the loop condition then ends the thread.
            while (!server.isClosed()) {
                try (SSLSocket socket = (SSLSocket) server.accept()) {
                    socket.startHandshake();
                } catch (IOException e) {
                    // a refused handshake, or the server closed
                }
            }
        }, "tls-test-server");
        // Daemon, so a thread left blocked in accept cannot keep the JVM alive.
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    private static String sshSetting(String property, String env, String def) {
        // The property lookup falls back to the environment value, and an empty result is treated
        // as unset. With neither set, the port resolves to "2222".
        String value = System.getProperty(property, System.getenv(env));
        return value == null || value.isEmpty() ? def : value;
    }

    /**
     * Established TCP connections of this JVM to the given remote port, read from /proc.
     */
    private static long ownSocketsTo(int remotePort) throws IOException {
        Set<String> own = new HashSet<>();
        // Socket descriptors link to targets such as "socket:[12345]", whose number is the inode
        // shown in the TCP tables.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Path.of("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    own.add(Files.readSymbolicLink(fd).toString());
                } catch (IOException e) {
                    // closed meanwhile
                }
            }
        }
        // The tables print ports as four uppercase hex digits after a colon; port 2222 becomes
        // ":08AE".
        String remote = String.format(":%04X", remotePort);
        long count = 0;
        for (String table : new String[] {"/proc/self/net/tcp", "/proc/self/net/tcp6"}) {
            for (String line : Files.readAllLines(Path.of(table))) {
                String[] fields = line.trim().split("\\s+");
                // Field 2 is the remote address, field 3 the state ("01" is established), and
                // field 9 the inode. The header line fails the remote-port match.
                if (fields.length > 9 && fields[2].endsWith(remote) && "01".equals(fields[3])
                    && own.contains("socket:[" + fields[9] + "]")) {
                    count++;
                }
            }
        }
        return count;
    }

    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static X509Certificate certificate(String subject, KeyPair subjectKeys, String issuer,
        PrivateKey issuerKey, boolean isCa) throws Exception {
        // Validity runs from one minute before now to 24 hours after, so clock skew cannot make a
        // fresh certificate not yet valid.
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer),
            BigInteger.valueOf(now), new Date(now - 60_000L), new Date(now + 86_400_000L), new X500Name(subject),
            subjectKeys.getPublic());
        // The basic constraints extension is marked critical; isCa decides whether the certificate
        // may sign others.
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(isCa));
        return new JcaX509CertificateConverter()
            .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
    }
}
