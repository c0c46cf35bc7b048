/*
 * Wraps another X509TrustManager and adds checks from CertificateValidator on top of its normal
 * chain validation. Server chains must pass the wrapped manager first and then the extra checks.
 * Client chains are not examined, and accepted issuers come from the wrapped manager.
 */
package com.huawei.tool.cloudservice.net.cert;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTPS信任证书管理类
 *
 */
public class HttpsTrustManager implements X509TrustManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(HttpsTrustManager.class);

    private X509TrustManager trustManager;

    public HttpsTrustManager(final X509TrustManager wrappedTrustManager) {
        this.trustManager = wrappedTrustManager;
    }

    /**
     * 校验服务端证书链。只有1张叶子证书时先由被包装的TrustManager校验，再校验其密钥用途和扩展密钥用途；
     * 否则先由被包装的TrustManager校验证书链，再校验根证书的扩展属性。
     *
     * @param chain 服务端证书链
     * @param authType 认证类型
     * @throws java.security.cert.CertificateException 证书链为空或校验不通过
     */
    @Override
    public void checkServerTrusted(final X509Certificate[] chain,
            final String authType) throws CertificateException {

        if (null == chain || chain.length < 1) {
            throw new CertificateException("checkServerTrusted:X509Certificate chain array is null or empty.");
        }

        // A lone certificate has no separate root, so its key usage is checked instead of root
        // extensions.
        if (1 == chain.length) {
            this.trustManager.checkServerTrusted(chain, authType);
            CertificateValidator.checkTlsServerCert(chain[0]);
            return;
        }

        // The delegate runs first, so root extensions are inspected only on a chain it has already
        // accepted.
        this.trustManager.checkServerTrusted(chain, authType);

        CertificateValidator.checkRootCAExtensions(chain);
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        // Returns without inspecting the chain or throwing, so every client chain passes.
        LOGGER.info("no need check client");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.trustManager.getAcceptedIssuers();
    }
}
