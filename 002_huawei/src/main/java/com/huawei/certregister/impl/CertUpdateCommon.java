package com.huawei.certregister.impl;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 证书更新公共方法
 */
public class CertUpdateCommon {
    private static final Logger LOGGER = LoggerFactory.getLogger(CertUpdateCommon.class);

    private CertUpdateCommon() {
    }

    /**
     * Reads one X.509 certificate, PEM or DER.
     *
     * @param stream the certificate content, may be null
     * @return the certificate, or null when the stream is null or holds no valid certificate
     */
    public static X509Certificate analysisCert(ByteArrayInputStream stream) {
        if (stream == null) {
            return null;
        }
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(stream);
        } catch (CertificateException e) {
            LOGGER.error("analysis cert failed.", e);
            return null;
        }
    }
}
