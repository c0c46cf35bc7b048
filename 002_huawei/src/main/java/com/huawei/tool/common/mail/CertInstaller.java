/*
 * Builds a JSSE socket factory that trusts a given mail host's TLS certificate, importing that
 * certificate into the JRE trust store when needed. getKeyStore loads jssecacerts from the JRE
 * lib/security directory, or cacerts when jssecacerts is absent. installCert builds a trust
 * manager from that store, wraps it in SavingTrustManager, and lets certifyCert try a TLSv1.2
 * handshake. If the handshake succeeds, the factory is returned. Otherwise the first certificate
 * the server sent is added and the store is written to jssecacerts, and null is returned, so a
 * second installCert call is needed to get a factory that trusts it.
 */
package com.huawei.tool.common.mail;

import com.huawei.tool.common.DefaultConfigUtil;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.encrypt.AES128;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertInstaller {

    private static final Logger LOGGER = LoggerFactory.getLogger(CertInstaller.class);

    /**
     * Read once at class load. When the caller gives no passphrase, the value
     * AES128.dencrytorAesNew derives from this one is used.
     */
    public static final String DEFAULT_PASSPHRASE = DefaultConfigUtil.getInstance().getMailCertPValue();

    /**
     * Port used by the one-argument constructor.
     */
    private static final int DEFAULT_SMTP_SECURITY_PORT = 465;

    private static final char SEP = File.separatorChar;

    private static final String JAVA_CERT_DIR = System.getProperty("java.home") + SEP + "lib" + SEP + "security";

    /**
     * 10000 ms, applied in certifyCert as the socket read timeout during the handshake, not as a
     * connect timeout.
     */
    private static final int SMTP_CONNECTION_TIMEOUT = 10 * 1000;

    private String host = "";

    private int port = DEFAULT_SMTP_SECURITY_PORT;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public CertInstaller(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public CertInstaller(String host) {
        this.host = host;
    }

    private KeyStore getKeyStore(String passphrase) {
        // A null argument selects the derived default; installCert already passes a resolved
        // value.
        String validPassphrase = passphrase == null ? AES128.dencrytorAesNew(DEFAULT_PASSPHRASE) : passphrase;
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        } catch (KeyStoreException e1) {
            LOGGER.error("get default keystore fail", e1);
        }
        if (keyStore == null) {
            return null;
        }

        File dir = new File(FileUtil.normalizePath(JAVA_CERT_DIR));
        File file = new File(dir, "jssecacerts");
        // Once installCert has written jssecacerts, later loads read that file, which is how an
        // imported certificate becomes trusted.
        if (!file.exists()) {
            file = new File(dir, "cacerts");
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            keyStore.load(in, validPassphrase.toCharArray());
        } catch (FileNotFoundException e) {
            LOGGER.error("[Load keystore] No cert file found!");
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("[Load keystore] NoSuchAlgorithmException", e);
        } catch (CertificateException e) {
            LOGGER.error("[Load keystore] CertificateException", e);
        } catch (IOException e) {
            LOGGER.error("[Get keystore] IOException", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LOGGER.error("[Load keystore] IOException", e);
                }
            }
        }
        return keyStore;
    }

    public SSLSocketFactory installCert(String passphrase) throws Exception {
        String validPassphrase = passphrase == null ? AES128.dencrytorAesNew(DEFAULT_PASSPHRASE) : passphrase;
        KeyStore keyStore = getKeyStore(validPassphrase);
        if (keyStore == null) {
            LOGGER.error("Install cert fail as key store is null");
            return null;
        }
        TrustManagerFactory trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        // Takes the first trust manager the factory provides and casts it to X509TrustManager.
        X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        SavingTrustManager savingTrustMgr = new SavingTrustManager(defaultTrustManager);
        // certifyCert returns a factory only when the handshake passes with the current keystore
        // contents.
        SSLSocketFactory factory = certifyCert(savingTrustMgr);
        if (factory != null) {
            return factory;
        }
        X509Certificate[] chain = savingTrustMgr.getChain();
        // With no chain reported there is nothing to import.
        if (chain == null || chain.length == 0) {
            LOGGER.error("Could not obtain server certificate chain");
            return null;
        }
        LOGGER.info("Server sent {} certificate(s)", chain.length);
        X509Certificate cert = chain[0];
        // The alias is the host plus "-1"; for host mailhost that is mailhost-1. Only chain[0],
        // the server's own certificate, is added, so a rerun for the same host overwrites that
        // entry.
        String alias = host + "-" + 1;
        keyStore.setCertificateEntry(alias, cert);

        OutputStream out = null;
        try {
            // Writes the whole keystore, including the entries loaded from the JRE file, to
            // jssecacerts under the passphrase it was loaded with.
            out = new FileOutputStream(FileUtil.normalizePath(JAVA_CERT_DIR + SEP + "jssecacerts"));
            keyStore.store(out, validPassphrase.toCharArray());
        } catch (FileNotFoundException e) {
            LOGGER.error("{} not found", "jssecacerts");
            return null;
        } catch (IOException e) {
            LOGGER.error("catch IOException", e);
            return null;
        } finally {
            FileUtil.closeCloseableStream(out);
        }

        // Even after a successful import, this returns null. The caller must call installCert
        // again, which reloads from jssecacerts.
        return null;
    }

    private SSLSocketFactory certifyCert(SavingTrustManager savingTrustMgr)
        throws NoSuchAlgorithmException, KeyManagementException {
        // The handshake uses only TLSv1.2 and trusts what savingTrustMgr accepts. No key managers
        // are given, so no client certificate is offered.
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(null, new TrustManager[] {savingTrustMgr}, SecureRandom.getInstanceStrong());
        SSLSocketFactory factory = context.getSocketFactory();
        SSLSocket socket = null;
        try {
            socket = (SSLSocket) factory.createSocket(host, port);
            // The timeout bounds reads during the handshake. The socket is closed afterwards in
            // every case, since only the factory is kept.
            socket.setSoTimeout(SMTP_CONNECTION_TIMEOUT);
            LOGGER.info("Starting SSL handshake...");
            socket.startHandshake();
            LOGGER.info("No errors, certificate is already trusted");
            return factory;
        } catch (Exception e) {
            LOGGER.error("SSLException while check cert is trusted", e);
            return null;
        } finally {
            if (socket != null && !socket.isClosed()) {
                try {
                    socket.close();
                } catch (Exception e) {
                    LOGGER.error("socket close found exception", e);
                }
            }
        }
    }
}
