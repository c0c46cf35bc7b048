/*
 * Holds one process-wide SSLSocketFactory for HTTPS calls, built on first request through
 * CertService and reused afterwards; HttpsCertService passes it when opening connections.
 */
package com.huawei.tool.cloudservice.net.cert;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  HTTPS证书单例管理类
 *
 */
public class HttpsCertManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpsCertManager.class);

    /**
     * 单例对象
     */
    private static final HttpsCertManager INSTANCE = new HttpsCertManager();

    /**
     * SSL工厂类对象
     */
    private static SSLSocketFactory sslServerSocketFactory;

    private CertService certService = new CertService();

    /**
     * 获取实例
     * @return 单例对象
     */
    public static HttpsCertManager getInstance() {
        return INSTANCE;
    }

    /**
     * This is an alias of getSslServerSocketFactory and shares its lazily built cache.
     */
    public SSLSocketFactory getSslSocketFactory() {
        return getSslServerSocketFactory();
    }

    /**
     * 获取服务器SSL工厂
     * @return SSLSocketFactory SSL工厂
     */
    public SSLSocketFactory getSslServerSocketFactory() {

        // Only a null cache triggers a build. If building throws or yields null, the field stays
        // null and the next call tries again, so failures are logged but not cached.
        if (null == sslServerSocketFactory) {
            try {
                sslServerSocketFactory = certService.getServerSSLFactory();
            } catch (CertificateException e) {
                LOGGER.error("getSslServerSocketFactory: CertificateException");
            } catch (NoSuchAlgorithmException e) {
                LOGGER.error("getSslServerSocketFactory: NoSuchAlgorithmException");
            } catch (KeyStoreException e) {
                LOGGER.error("getSslServerSocketFactory: KeyStoreException");
            }
        }

        // A null return means no factory could be built, and callers must handle it.
        return sslServerSocketFactory;
    }

}
