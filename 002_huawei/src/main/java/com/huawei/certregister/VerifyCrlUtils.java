package com.huawei.certregister;

import java.security.GeneralSecurityException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 证书吊销检查：用CA签发的CRL判断证书是否已吊销
 */
public class VerifyCrlUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(VerifyCrlUtils.class);

    private VerifyCrlUtils() {
    }

    /**
     * Checks a certificate against a CRL. The CRL counts only when it was issued and signed by the
     * CA; a CRL that is missing or cannot be trusted fails the check, as does a missing
     * certificate.
     *
     * @param caCert the CA certificate that issued the CRL
     * @param cert the certificate to check
     * @param crl the certificate revocation list
     * @return true when the certificate is revoked or the check cannot be made
     */
    public static boolean verifyCertByCRL(X509Certificate caCert, X509Certificate cert, X509CRL crl) {
        if (caCert == null || cert == null || crl == null) {
            LOGGER.error("verify cert by crl failed: certificate or crl is missing.");
            return true;
        }
        if (!crl.getIssuerX500Principal().equals(caCert.getSubjectX500Principal())) {
            LOGGER.error("verify cert by crl failed: the crl is not issued by the ca.");
            return true;
        }
        try {
            crl.verify(caCert.getPublicKey());
        } catch (GeneralSecurityException e) {
            LOGGER.error("verify cert by crl failed: the crl signature is invalid.", e);
            return true;
        }
        return crl.isRevoked(cert);
    }
}
