/*
 * Checks the server's certificate chain during a TLS handshake against one CA certificate given at
 * construction. checkServerTrusted hands the first sent certificate and the whole sent chain to
 * CertUtil.isValid. A false result or a security exception from that check ends in a
 * CertificateException, which makes the handshake fail.
 */
package com.huawei.ism.tool.mail.auth;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;

/**
 * 用于验证服务端证书的Trust Manager
 * 
 * 
 */
public class MyTrustManager implements X509TrustManager {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(MyTrustManager.class);

    /**
     * The single trust anchor for every server check, set once by the constructor.
     */
    private X509Certificate certificateFromFile;

    /**
     * 构造函数
     * 
     * @param certificateFromFile CA证书
     */
    public MyTrustManager(X509Certificate certificateFromFile) {
        this.certificateFromFile = certificateFromFile;
    }



    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }


    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {

    }



    @Override
    public void checkServerTrusted(X509Certificate[] deviceCerts, String authType) throws CertificateException {
        boolean findone = false;
        // Math.min bounds the loop to the first entry; an empty array skips the loop and goes
        // straight to the throw.
        for (int i = 0; i < Math.min(deviceCerts.length, 1); i++) {
            X509Certificate cert = deviceCerts[i];
            try {
                // The whole chain is passed as intermediates, so intermediate CAs sent by the
                // server can complete the path to certificateFromFile.
                findone = CertUtil.isValid(cert, certificateFromFile, deviceCerts);
                LOGGER.info("findone result:{}", findone);
            } catch (InvalidAlgorithmParameterException e) {
                // Each of these exceptions leaves findone false, so the check falls through to the
                // throw below.
                LOGGER.error("Error when check.");
            } catch (NoSuchAlgorithmException e) {
                LOGGER.error("Error when check.");
            } catch (NoSuchProviderException e) {
                LOGGER.error("Error when check.");
            }

            if (findone) {
                return;
            }
        }
        throw new CertificateException("Not find matched certificate.");
    }
}
