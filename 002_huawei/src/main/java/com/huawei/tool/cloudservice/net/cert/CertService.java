/*
 * Builds a TLSv1.2 socket factory whose server-certificate checks run through HttpsTrustManager
 * wrappers around SunX509 trust managers made from the key store held by TrustCertificateService.
 * Calls flow from getServerSSLFactory to getServerSSL to getServerTrustManager to
 * getWrappedTrustManagers. Trust store or trust manager problems propagate as checked exceptions,
 * while a context that cannot be obtained is logged and yields null. HttpsCertManager caches the
 * result.
 */
package com.huawei.tool.cloudservice.net.cert;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * 校验服务端证书的SSL工厂服务
 *
 */
public class CertService {
    private static final Logger LOGGER = Logger.getLogger(CertService.class);

    /**
     * getServerSSLFactory : 获取服务器端的SSL工厂
     * @return          返回SSLSocketFactory
     * @throws CertificateException        证书异常
     * @throws NoSuchAlgorithmException    未支持的算法异常
     * @throws KeyStoreException            密钥库异常
     */
    public SSLSocketFactory getServerSSLFactory() throws CertificateException, NoSuchAlgorithmException,
            KeyStoreException {
        // Each call builds a new context, so any caching is left to HttpsCertManager.
        return getServerSSL();
    }

    /**
     * getServerSSL : 获得服务器端的SSL工厂
     * @return          返回SSL的工厂
     * @throws CertificateException        证书异常
     * @throws NoSuchAlgorithmException    未支持的算法异常
     * @throws KeyStoreException            密钥库异常
     */
    private SSLSocketFactory getServerSSL() throws CertificateException, NoSuchAlgorithmException,
            KeyStoreException {

        LOGGER.info("start to getServerSSLFactory...");

        TrustManager[] serverTrustManager = getServerTrustManager();

        if (null == serverTrustManager) {
            return null;
        }

        SSLContext sslContext = null;

        try {
            // If TLSv1.2 is not available, getInstance throws, sslContext stays null, and the
            // check below returns null instead of throwing.
            sslContext = SSLContext.getInstance("TLSv1.2");
            // No key managers are passed, so the context gets no explicitly configured client key;
            // randomness comes from the platform's strong SecureRandom.
            sslContext.init(null, serverTrustManager, SecureRandom.getInstanceStrong());
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("getServerSSLFactory error.");
        } catch (KeyManagementException e) {
            LOGGER.error("getServerSSLFactory error.");
        }

        if (null == sslContext) {
            return null;
        }

        LOGGER.info("finished to getServerSSLFactory.");

        return sslContext.getSocketFactory();
    }

    /**
     * getServerTrustManager : 获得服务器端的TrustManager
     * @return    服务器端的TrustManager数组
     * @throws CertificateException        证书异常
     * @throws NoSuchAlgorithmException    未支持的算法异常
     * @throws KeyStoreException            密钥库异常
     */
    private TrustManager[] getServerTrustManager() throws CertificateException, NoSuchAlgorithmException, KeyStoreException {

        KeyStore trustStore = TrustCertificateService.getInstance().getTrustKeyStore();
        if (null == trustStore) {
            // A missing trust store fails here as a CertificateException, before any factory is
            // created.
            throw new CertificateException("no trust manager found");
        }

        // 通过初始化密钥库创建信任管理器factory
        TrustManagerFactory factory = TrustManagerFactory.getInstance("SunX509");
        // Initialising with the store makes the resulting trust managers use that store's
        // certificates as trust anchors.
        factory.init(trustStore);

        // 通过factory来获取tmf
        TrustManager[] trustmanagers = getWrappedTrustManagers(factory.getTrustManagers());
        // The wrapper array has the same length as the factory's output, so this fails only when
        // the factory returns no trust managers at all.
        if (trustmanagers.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }

        return trustmanagers;
    }

    /**
     * 用HttpsTrustManager包装其中的X509TrustManager
     * @param tms TrustManager[]
     * @return TrustManager[]
     */
    private static TrustManager[] getWrappedTrustManagers(TrustManager[] tms) {
        final int len = tms.length;
        HttpsTrustManager[] x509TrustManagerWrapper = new HttpsTrustManager[len];
        for (int i = 0; i < len; i++) {
            // Each X509TrustManager is wrapped at the same index, so HttpsTrustManager adds its
            // extension checks on top of the platform validation.
            if (tms[i] instanceof X509TrustManager) {
                x509TrustManagerWrapper[i] = new HttpsTrustManager((X509TrustManager) tms[i]);
            }
        }
        return x509TrustManagerWrapper;
    }
}
