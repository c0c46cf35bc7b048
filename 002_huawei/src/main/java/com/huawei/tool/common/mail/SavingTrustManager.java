package com.huawei.tool.common.mail;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that keeps the certificate chain the server sent, then defers the check to the
 * default trust manager, so that CertInstaller can store an untrusted server's certificate.
 */
class SavingTrustManager implements X509TrustManager {
    private final X509TrustManager trustManager;

    private X509Certificate[] chain;

    SavingTrustManager(X509TrustManager trustManager) {
        this.trustManager = trustManager;
    }

    /**
     * The chain of the last server checked, null before any handshake.
     *
     * @return the server certificate chain
     */
    X509Certificate[] getChain() {
        return chain == null ? null : chain.clone();
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        trustManager.checkClientTrusted(certs, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        this.chain = certs == null ? null : certs.clone();
        trustManager.checkServerTrusted(certs, authType);
    }
}
