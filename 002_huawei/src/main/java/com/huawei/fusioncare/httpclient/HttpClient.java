/*
 * Wraps a single OkHttp client set up for TLS 1.2 with the platform's default certificate trust,
 * and exposes blocking GET, DELETE, PUT, POST and PATCH calls that send JSON bodies. The first
 * getInstance call creates the singleton. Its constructor runs init, which builds the shared
 * client from the HttpConnectTimeout and HttpReadTimeout properties and stores the trust manager.
 * Each request method builds a Request from the URL and header map, executes it synchronously and
 * returns the Response, or logs an IOException and returns null. The four-argument post builds a
 * one-off client with its own timeout instead, reusing the stored trust manager.
 */
package com.huawei.fusioncare.httpclient;

import com.huawei.tool.common.PropertiesUtil;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Http client object.
 */
public class HttpClient {
    private static final Logger log = LoggerFactory.getLogger(HttpClient.class);

    /**
     * Used by every request method except the timed post; stays null if init hits one of the
     * security exceptions it catches.
     */
    private static OkHttpClient client;

    /**
     * Kept after init so the timed post can build its own SSL context that makes the same trust
     * decisions.
     */
    private static X509TrustManager x509TrustManager = null;

    /**
     * INNER STATIC CLASS FOR SINGLETON MODE FOR HTTPCLIENT.
     */
    private static final class SingletonHolder {
        /**
         * Created on first access to this holder, which is the first getInstance call; JVM class
         * initialization makes this happen once even with concurrent callers.
         */
        private static final HttpClient INSTANCE = new HttpClient();
    }

    /**
     * Runs only once, from the holder, so init builds the static client a single time.
     */
    private HttpClient() {
        init();
    }

    /**
     * Returns the first X509 trust manager offered by the platform's default-algorithm factory.
     */
    private static X509TrustManager defaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the JVM's default trust store.
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        // Reached only when the factory offers no X509 manager; it is reported as
        // NoSuchAlgorithmException so that init's catch handles it.
        throw new NoSuchAlgorithmException("No X509TrustManager available");
    }

    private static void init() {
        // Timeouts are property strings in seconds, defaulting to 10 for connect and 100 for read;
        // they must parse as integers, because a NumberFormatException is not caught here.
        String connectTimeout = PropertiesUtil.getInstance().getProperties()
            .getProperty("HttpConnectTimeout", "10");
        String readTimeout = PropertiesUtil.getInstance().getProperties()
            .getProperty("HttpReadTimeout", "100");

        try {
            x509TrustManager = defaultTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, new X509TrustManager[] {x509TrustManager},
                SecureRandom.getInstanceStrong());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // Passing the same trust manager alongside the TLSv1.2 socket factory lets OkHttp
            // verify server certificates against the default trust store.
            client = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, x509TrustManager)
                .connectTimeout(Integer.parseInt(connectTimeout), TimeUnit.SECONDS)
                .readTimeout(Integer.parseInt(readTimeout), TimeUnit.SECONDS)
                .build();
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // On failure only a log entry is written, and client keeps its previous value, which
            // is null on the first run.
            log.error("certificate verification failed.", e);
        }
    }

    /**
     * INSTANCE OF HTTPCLIENT.
     *
     * @return singleton HttpClient.
     */
    public static HttpClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * GET call.
     *
     * @param url address
     * @param headers headers
     * @return response of OKHttp client
     */
    public Response get(String url, Map<String, String> headers) {
        try {
            log.debug("The get url is : {}", url);
            Request request = new Request.Builder().url(url).get().headers(Headers.of(headers)).build();
            // Blocking call; the caller receives the open Response and must close it, as OkHttp
            // requires, to release the connection.
            return this.client.newCall(request).execute();
        } catch (IOException e) {
            log.error("get url {} error.", url, e);
            // Null signals a transport failure; an HTTP error status still comes back as a
            // Response.
            return null;
        }
    }

    /**
     * DELETE call.
     *
     * @param url address
     * @param headers headers
     * @return response of OKHttp client
     */
    public Response delete(String url, Map<String, String> headers) {
        try {
            log.debug("The delete url is : {}", url);
            Request request = new Request.Builder().url(url).delete().headers(Headers.of(headers)).build();
            return this.client.newCall(request).execute();
        } catch (IOException e) {
            log.error("delete url {} error.", url, e);
            return null;
        }
    }

    /**
     * PUT call.
     *
     * @param url address
     * @param body request body
     * @param headers headers
     * @return response of OKHttp client
     */
    public Response put(String url, String body, Map<String, String> headers) {
        try {
            log.info("The put url is : {}", url);
            Request request = new Request.Builder().url(url).put(RequestBody.create(
                MediaType.parse("application/json"), body)).headers(Headers.of(headers)).build();
            return this.client.newCall(request).execute();
        } catch (IOException e) {
            log.error("put url {} error.", url, e);
            return null;
        }
    }

    /**
     * POST call.
     *
     * @param url address
     * @param body request body
     * @param headers headers
     * @return response of OKHttp client
     */
    public Response post(String url, String body, Map<String, String> headers) {
        try {
            log.info("The post url is : {}", url);
            // defaultString turns a null body into an empty string, so post(url, null, headers)
            // sends an empty JSON body rather than failing while the request body is created.
            Request request = new Request.Builder().url(url).post(RequestBody.create(
                    MediaType.parse("application/json"), StringUtils.defaultString(body)))
                    .headers(Headers.of(headers)).build();
            return this.client.newCall(request).execute();
        } catch (IOException e) {
            log.error("post url {} error.", url, e);
            return null;
        }
    }

    /**
     * PATCH call.
     *
     * @param url address
     * @param body request body
     * @param headers headers
     * @return response of OKHttp client
     */
    public Response patch(String url, String body, Map<String, String> headers) {
        try {
            log.info("The patch url is : {}", url);
            Request request = new Request.Builder().url(url).patch(RequestBody.create(
                MediaType.parse("application/json"), body)).headers(Headers.of(headers)).build();
            return this.client.newCall(request).execute();
        } catch (IOException e) {
            log.error("patch url {} error.", url, e);
            return null;
        }
    }

    /**
     * POST call.
     *
     * @param url address
     * @param body request body
     * @param timeOut  timeout period
     * @param headers headers
     * @return response of OKHttp client
     */
    public Response post(String url, String body, int timeOut, Map<String, String> headers) {
        // Builds a fresh client for each call so that timeOut applies only to this request; for
        // example, timeOut 30 gives 30-second connect and read limits while the shared client
        // keeps its configured values.
        try {
            log.info("The post is : {}", url);
            // x509TrustManager was set by init when the singleton was constructed, which must
            // already have happened for this instance method to be reachable.
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, new X509TrustManager[] {x509TrustManager},
                SecureRandom.getInstanceStrong());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient postClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, x509TrustManager)
                .connectTimeout(timeOut, TimeUnit.SECONDS)
                .readTimeout(timeOut, TimeUnit.SECONDS)
                .build();
            Request request = new Request.Builder().url(url).post(RequestBody.create(
                MediaType.parse("application/json"), body)).headers(Headers.of(headers)).build();
            // The one-off client serves this call only and is not kept.
            return postClient.newCall(request).execute();
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            log.error("post url {} error.", url, e);
            return null;
        }
    }
}
