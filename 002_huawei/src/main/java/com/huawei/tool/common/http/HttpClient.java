/*
 * Lazily builds and caches two Apache HttpClient 5 clients with identical settings, each behind
 * its own lock and getter. Both come from getSecuredHttpClient, which sets up a TLSv1.2 context
 * with a custom trust manager. getCloseableHttpClient then reads TLS versions and pool sizes from
 * the PropertiesUtil properties and assembles the pooled client. When
 * SsoConstant.IS_START_USING_CAS is set, server chains go to checkCertIsRevoked, which loads
 * stored CA and CRL data through the certInfoDAO Spring bean and passes each certificate to
 * CommonOp.printLogByVerifyCert.
 */
package com.huawei.tool.common.http;

import com.huawei.api.filters.sso.SsoConstant;
import com.huawei.certregister.impl.CertUpdateCommon;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.dao.impl.CertInfoDAOImpl;
import com.huawei.tool.entities.CertInfo;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.impl.DefaultSchemePortResolver;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.ssl.NoopHostnameVerifier;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactoryBuilder;
import org.apache.hc.core5.util.TimeValue;
import org.apache.hc.core5.util.Timeout;
import org.bouncycastle.util.Arrays;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpClient {
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpClient.class);
    /**
     * The response timeout of 3600 seconds lets one request wait up to an hour.
     */
    private static final int DEFAULT_CONNECTION_TIME_OUT = 60; //sec
    private static final int DEFAULT_RESPONSE_TIME_OUT = 3600; //sec

    /**
     * Pooled connections are retired one minute after creation, and idle ones are evicted after
     * five seconds.
     */
    private static final long DEFAULT_CONNECTIONS_TIME_TO_LIVE = 1; // Min
    private static final long DEFAULT_CONNECTIONS_IDLE_TIME_OUT = 5; //Sec

    /**
     * volatile so that the unlocked first null check in the getters sees a fully built client
     * published by another thread.
     */
    private static volatile CloseableHttpClient httpClientLc = null;
    private static volatile CloseableHttpClient httpClientHc = null;

    /**
     * Separate locks let the two clients be created at the same time without one blocking the
     * other.
     */
    private static final Object hcHttpClientLock = new Object();
    private static final Object lcHttpClientLock = new Object();

    /**
     * Double-checked lazy creation: the fast path returns the cached client without locking, and
     * the repeated null test inside the lock makes only one thread build it. If building throws,
     * the error is logged and null is returned, and the next call tries again.
     */
    public static CloseableHttpClient getHcHttpClient() {
        if (httpClientHc != null) {
            return httpClientHc;
        }
        try {
            synchronized (hcHttpClientLock) {
                if (httpClientHc == null) {
                    httpClientHc = getSecuredHttpClient();
                }
            }
        } catch (Exception e) {
            LOGGER.error("Get hc Http Client exception :", e);
        }
        return httpClientHc;
    }

    /**
     * Same pattern as getHcHttpClient, for a second, separately built client with the same
     * settings.
     */
    public static CloseableHttpClient getLcHttpClient() {
        if (httpClientLc != null) {
            return httpClientLc;
        }
        try {
            synchronized (lcHttpClientLock) {
                if (httpClientLc == null) {
                    httpClientLc = getSecuredHttpClient();
                }
            }
        } catch (Exception e) {
            LOGGER.error("Get lc http Client exception :", e);
        }
        return httpClientLc;

    }

    private static CloseableHttpClient getSecuredHttpClient()
            throws NoSuchAlgorithmException, KeyManagementException {
        // Empty array shared by every getAcceptedIssuers call on this trust manager.
        final X509Certificate[] acceptedIssuers = new X509Certificate[0];
        SSLContext ctx = SSLContext.getInstance("TLSv1.2");
        X509TrustManager tm = new X509TrustManager() {
            public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                // 客户端证书不做强制校验
                LOGGER.info("no need check client.");
            }

            // Chains are checked only while CAS is enabled; otherwise the method returns having
            // done nothing.
            public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                if (SsoConstant.IS_START_USING_CAS) {
                    LOGGER.info("start check cert crl");
                    checkCertIsRevoked(chain, authType);
                }
            }

            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return acceptedIssuers;
            }
        };
        // Passing null key managers means no client certificate is offered; the random source
        // comes from CommonUtil.
        ctx.init(null, new TrustManager[]{tm}, CommonUtil.getSecureRandom());

        return getCloseableHttpClient(ctx);
    }

    private static CloseableHttpClient getCloseableHttpClient(SSLContext ctx) {
        Properties properties = PropertiesUtil.getInstance().getProperties();
        // httpClientSSL is a comma-separated list, e.g. "TLSv1.2,TLSv1.3" gives two entries for
        // setTlsVersions. A missing property makes split throw, and the getters catch and log
        // that, leaving the client null.
        String sslversion = properties.getProperty("httpClientSSL");
        String[] sslSupport = sslversion.split(",");

        // 不进行主机名验证
        final SSLConnectionSocketFactory ssf = SSLConnectionSocketFactoryBuilder.create().setSslContext(ctx)
                .setTlsVersions(sslSupport).setHostnameVerifier(new NoopHostnameVerifier()).build();
        // Both pool limits are parsed with Integer.parseInt, so a missing or non-numeric value
        // throws NumberFormatException, which the getters catch. The per-route value caps
        // connections to one host, and the total caps the whole pool.
        String maxConnectionsInPool = properties.getProperty("maxConnectionsInPool");
        String maxCDefaultMaxPerRoute = properties.getProperty("maxCDefaultMaxPerRoute");
        final PoolingHttpClientConnectionManager cmHc = PoolingHttpClientConnectionManagerBuilder.create()
                .setSSLSocketFactory(ssf).setMaxConnPerRoute(Integer.parseInt(maxCDefaultMaxPerRoute))
                .setMaxConnTotal(Integer.parseInt(maxConnectionsInPool))
                .setConnectionTimeToLive(TimeValue.ofMinutes(DEFAULT_CONNECTIONS_TIME_TO_LIVE))
                .setSchemePortResolver(new DefaultSchemePortResolver()).build();

        // Connect timeout is 60 seconds and response timeout is 3600 seconds for every request
        // made through this client.
        final RequestConfig requestConfig = RequestConfig.custom()
                .setConnectTimeout(Timeout.ofSeconds(DEFAULT_CONNECTION_TIME_OUT))
                .setResponseTimeout(Timeout.ofSeconds(DEFAULT_RESPONSE_TIME_OUT)).build();
        // The two evict calls start a background evictor that closes pooled connections past their
        // one-minute lifetime or idle for more than five seconds.
        return HttpClients.custom().setConnectionManager(cmHc).setDefaultRequestConfig(requestConfig)
                .evictExpiredConnections()
                .evictIdleConnections(TimeValue.ofSeconds(DEFAULT_CONNECTIONS_IDLE_TIME_OUT))
                .build();
    }

    /**
     * Returns early with a log when the chain is null or holds a null entry, or when no CertInfo
     * rows exist. Only the first row is used: its CA content is read as UTF-8 text into a
     * certificate. Each chain certificate is checked against it only when that row has a non-empty
     * CRL and the CA parsed.
     */
    private static void checkCertIsRevoked(java.security.cert.X509Certificate[] chain, String authType) {
        if (Arrays.isNullOrContainsNull(chain)) {
            LOGGER.warn("server cert is null");
            return;
        }

        CertInfoDAOImpl certInfoDAO = (CertInfoDAOImpl) SpringHelper.getBean("certInfoDAO");
        List<CertInfo> certInfos = certInfoDAO.getCertInfo();

        if (CollectionUtils.isEmpty(certInfos)) {
            LOGGER.error("crl is null.");
            return;
        }

        ByteArrayInputStream stream = null;
        try {
            stream = new ByteArrayInputStream(certInfos.get(0).getCaContent().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("Check cert is revoked unsupported encoding exception", e);
        }

        java.security.cert.X509Certificate caCert = CertUpdateCommon.analysisCert(stream);
        // An empty CRL skips the per-certificate check entirely, even when the CA certificate
        // parsed.
        if (StringUtils.isNotEmpty(certInfos.get(0).getCrl())) {
            if (null == caCert) {
                LOGGER.warn("analysis cert failed.");
                return;
            }
            for (java.security.cert.X509Certificate cert : chain) {
                CommonOp.printLogByVerifyCert(certInfos, caCert, cert);
            }
        }
    }
}
