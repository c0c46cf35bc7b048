/*
 * Tests whether the configured mail server's TLS certificate chains to the CA certificate at the
 * account's certificate path, by opening a real TLS connection and running the handshake. process
 * loads that certificate into a MyTrustManager and then tries each protocol name from the
 * constructor in order through testContext. testContext maps the connection and handshake outcome
 * to an AuthResult code. Only CERTIFICATE_RETRY_OTHER_PROTOCOL moves on to the next protocol name;
 * any other code is returned at once. Each attempt opens and closes its own socket.
 */
package com.huawei.ism.tool.mail.auth;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.mails.MailInfo;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.slf4j.Logger;

/**
 * 使用ssl方式进行认证
 */
public class SslEmailServerAuthStep implements AbstractAuthStep {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(AbstractAuthStep.class);

    /**
     * Enabled-protocol lists: TLS_PROTOCOLS is used when the context name equals CONTEXT_TLS, and
     * TLS1_SUB2_PROTOCOLS for any other context name.
     */
    private static final String[] TLS1_SUB2_PROTOCOLS = {CONTEXT_TLS1_SUB2};

    private static final String[] TLS_PROTOCOLS= {"TLSv1.2", "TLSv1.3"};

    private MailInfo emailAccount;

    private String[] agreementType;

    public SslEmailServerAuthStep(MailInfo emailAccount, String[] ssltype) {
        this.emailAccount = emailAccount;
        // Cloning keeps later changes to the caller's array from altering the protocol order tried
        // by process.
        String[] tempSslType = ssltype.clone();
        agreementType = tempSslType;
    }

    @Override
    public int process() {
        TrustManager trustManager = getTrustManagerFromFile();
        // A missing or unreadable CA file is reported with the same code as an untrusted server
        // certificate.
        if (trustManager == null || agreementType == null) {
            return AuthResult.CERTIFICATE_INVALID;
        }

        TrustManager[] tms = new TrustManager[]{trustManager};
        for (String protocol : agreementType) {
            int result = testContext(tms, protocol);
            if (result != AuthResult.CERTIFICATE_RETRY_OTHER_PROTOCOL) {
                return result;
            }
        }

        // Only CONTEXT_TLS attempts return the retry code, so this is reached when the list is
        // empty or holds only CONTEXT_TLS entries that all failed that way.
        return AuthResult.CERTIFICATE_INVALID;
    }

    private TrustManager getTrustManagerFromFile() {
        X509Certificate certificateFromFile = CertUtil.getCertificateFromFile(emailAccount.getCertParh());
        if (certificateFromFile == null) {
            LOGGER.error("Not get x509 certificate from file:" + emailAccount.getCertParh());
            return null;
        }

        return new MyTrustManager(certificateFromFile);
    }

    private int testContext(TrustManager[] tms, String contextString) {
        SSLSocket socket = null;
        SSLSocketFactory ssf = null;
        Socket plainsocket = null;
        try {
            SSLContext context = SSLContext.getInstance(contextString);
            // No key managers are given, so the client presents no certificate of its own;
            // NoSuchAlgorithmException also covers getInstanceStrong finding no strong random
            // source.
            context.init(null, tms, SecureRandom.getInstanceStrong());
            ssf = context.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("Error when init ssl context", e);
            return AuthResult.CERTIFICATE_INNER_ERROR;
        } catch (KeyManagementException e) {
            LOGGER.error("Error when init ssl context", e);
            return AuthResult.CERTIFICATE_INNER_ERROR;
        }

        try {
            // The socket is created unconnected so its enabled protocols can be set before connect
            // and handshake.
            plainsocket = ssf.createSocket();
            if (plainsocket instanceof SSLSocket) {
                socket = (SSLSocket) plainsocket;
            } else {
                throw new ConnectException("Unable to create ssl socket.");
            }

            // 设置ssl协议，TLS启用TLSv1.2和TLSv1.3，其他情况只启用TLSv1.2
            setEnabledProtocolsBySocket(contextString, socket);

            // 连接到特定服务器
            SocketAddress address = new InetSocketAddress(emailAccount.getSmtpIP(), emailAccount.getSmtpPort());
            socket.connect(address);
            socket.setReuseAddress(true);
            // The handshake calls MyTrustManager.checkServerTrusted; a rejection arrives as an
            // SSLHandshakeException whose cause is the CertificateException.
            socket.startHandshake();
        } catch (ConnectException e) {
            LOGGER.error("Unable to connect:" + emailAccount.getSmtpIP(), e);
            return AuthResult.CERTIFICATE_CONNECT_EXCEPTION;
        } catch (SSLHandshakeException e) {
            LOGGER.error("Error when use ssl handshake " + emailAccount.getSmtpIP(), e);

            // A certificate cause means the server was reached but its chain failed the check, so
            // no other protocol is tried.
            if (e.getCause() instanceof CertificateException) {
                return AuthResult.CERTIFICATE_INVALID;
            } else {
                // Other handshake failures, such as no shared protocol version, ask process to try
                // the next name only when this attempt used CONTEXT_TLS.
                if (contextString.equals(AbstractAuthStep.CONTEXT_TLS)) {
                    return AuthResult.CERTIFICATE_RETRY_OTHER_PROTOCOL;
                }

                return AuthResult.CERTIFICATE_CONNECT_EXCEPTION;
            }
        } catch (IOException e) {
            LOGGER.error("IOEx " + emailAccount.getSmtpIP(), e);
            // Any other I/O failure, such as a reset during connect, is reported as a connection
            // problem rather than a certificate problem.
            return AuthResult.CERTIFICATE_CONNECT_EXCEPTION;
        } finally {
            // After a successful cast both variables hold the same socket; closing an already
            // closed socket has no effect, and closeSocket skips null.
            closeSocket(plainsocket);
            closeSocket(socket);
        }

        // Reached only after startHandshake returned, meaning the server chain passed
        // MyTrustManager under this protocol.
        return AuthResult.CERTIFICATE_OK;
    }

    private void setEnabledProtocolsBySocket(String contextString, SSLSocket socket) {
        if (contextString.equals(AbstractAuthStep.CONTEXT_TLS)) {
            socket.setEnabledProtocols(TLS_PROTOCOLS);
        } else {
            socket.setEnabledProtocols(TLS1_SUB2_PROTOCOLS);
        }
    }

    private void closeSocket(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // Close failures are logged and swallowed so they do not replace the result already
            // chosen.
            LOGGER.error("close socket error.", e);
        }
    }
}
