/*
 * Builds one shared OkHttp client on first use of the singleton, and wraps it in GET, PUT and POST
 * helpers that send string bodies with caller-supplied headers. getInstance loads the nested
 * holder class, whose constructor runs init. init sets up TLS 1.2 with the platform's default
 * trust manager, reads timeouts from properties, attaches a cookie jar backed by the host-keyed
 * cookie map, and stores the client in a static field. The request methods and getClient all read
 * that field, so getInstance has to be called first. Until then, or if init failed, the field is
 * null. Each request method logs any exception and returns null instead of a response.
 */
package com.huawei.fusioncare.httpclient;

import com.huawei.tool.common.PropertiesUtil;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.log4j.Logger;

/**
 * Http client object.
 */
public class HttpClientWeb {
    /**
     * Set only by init, then used by every request method and exposed through getClient.
     */
    private static OkHttpClient client;

    /**
     * Keyed only by host name, so ports, paths and schemes on one host share cookies. Each
     * response merges its cookies into that host's list, replacing cookies of the same name,
     * domain and path.
     */
    private static final Map<String, List<Cookie>> COOKIE_STORE = Collections.synchronizedMap(new HashMap<>());

    private static final String HTTP_CLIENT_CONNECT_TIMEOUT_SECONDS = "HttpClientConnectTimeOutSeconds";

    /**
     * Fallback passed to getIntPropertyOrDefault for the connect timeout, in seconds.
     */
    private static final int DEFAUL_HTTP_CLIENT_CONNECT_TIMEOUT_SECONDS = 10;

    private static final String HTTP_CLIENT_READ_TIMEOUT_SECONDS = "HttpClientReadTimeOutSeconds";

    /**
     * Fallback for the read timeout, also in seconds.
     */
    private static final int DEFAUL_HTTP_CLIENT_READ_TIMEOUT_SECONDS = 500;

    private static final Logger LOGGER = Logger.getLogger(HttpClientWeb.class);

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * Returns the live synchronized map, not a copy, so callers that iterate over it must lock on
     * it themselves, as saveFromResponse does.
     */
    public static Map<String, List<Cookie>> getCookieStore() {
        return COOKIE_STORE;
    }

    /**
     * INNER STATIC CLASS FOR SINGLETON MODE FOR HTTPCLIENT.
     */

    private static final class SingletonHolder {
        /**
         * Built when getInstance first touches this holder. JVM class initialisation runs this
         * once even under concurrent calls, and the constructor is private, so init runs once
         * through this path.
         */
        private static final HttpClientWeb INSTANCE = new HttpClientWeb();
    }

    private HttpClientWeb() {
        init();
    }

    /**
     * Passing a null KeyStore makes the factory use the platform's default trust store, so server
     * certificates are checked against the JDK's standard CA set. The first X509TrustManager found
     * is returned, and NoSuchAlgorithmException is thrown if there is none.
     */
    private static X509TrustManager defaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new NoSuchAlgorithmException("No X509TrustManager available");
    }

    private static void init() {
        try {
            X509TrustManager x509TrustManager = defaultTrustManager();
            // The same trust manager is given both to the SSL context and to the builder, because
            // OkHttp needs it alongside the socket factory.
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, new X509TrustManager[] {x509TrustManager}, SecureRandom.getInstanceStrong());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // Both values are seconds: 10 for connect and 500 for read, unless the properties
            // supply other integers.
            int connectTimeout = PropertiesUtil.getInstance()
                    .getIntPropertyOrDefault(HTTP_CLIENT_CONNECT_TIMEOUT_SECONDS,
                            DEFAUL_HTTP_CLIENT_CONNECT_TIMEOUT_SECONDS);

            int readTimeout = PropertiesUtil.getInstance()
                    .getIntPropertyOrDefault(HTTP_CLIENT_READ_TIMEOUT_SECONDS,
                            DEFAUL_HTTP_CLIENT_READ_TIMEOUT_SECONDS);

            // Both kinds of redirect are disabled, so a 3xx response comes back to the caller as
            // it is, with its Location header.
            client = new OkHttpClient.Builder()
                    .cookieJar(new CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                            // New cookies are merged into the host's entry; earlier cookies with
                            // the same name, domain and path are replaced.
                            synchronized (COOKIE_STORE) {
                                // Example: the host holds [id=1 path=/, lang=en] and the response
                                // sets [id=2 path=/]. The old id matches on name, domain and path
                                // and is dropped, lang is kept, and the result is [lang=en, id=2].
                                List<Cookie> merged = new ArrayList<>();
                                List<Cookie> existing = COOKIE_STORE.get(httpUrl.host());
                                if (existing != null) {
                                    for (Cookie old : existing) {
                                        boolean replaced = false;
                                        for (Cookie cookie : list) {
                                            if (cookie.name().equals(old.name())
                                                    && cookie.domain().equals(old.domain())
                                                    && cookie.path().equals(old.path())) {
                                                replaced = true;
                                                break;
                                            }
                                        }
                                        if (!replaced) {
                                            merged.add(old);
                                        }
                                    }
                                }
                                merged.addAll(list);
                                // A new list is stored rather than the old one being edited, so
                                // lists already handed out by loadForRequest never change
                                // afterwards.
                                COOKIE_STORE.put(httpUrl.host(), merged);
                            }
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                            // Returns the stored list itself. A host with no entry gets an empty
                            // list, so no cookies are sent to it.
                            List<Cookie> cookies = COOKIE_STORE.get(httpUrl.host());
                            return cookies != null ? cookies : new ArrayList<>();
                        }
                    })
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .sslSocketFactory(sslSocketFactory, x509TrustManager)
                    .build();

        } catch (NoSuchAlgorithmException e) {
            // On any of these three failures the client field stays null and the error is only
            // logged. Later request calls then fail inside their try blocks and return null.
            LOGGER.error("Post request failed, NoSuchAlgorithmException.", e);
        } catch (KeyManagementException e) {
            LOGGER.error("Post request failed,KeyManagementException", e);
        } catch (KeyStoreException e) {
            LOGGER.error("Post request failed,KeyStoreException", e);
        }
    }

    /**
     * INSTANCE OF HTTPCLIENT.
     *
     * @return singleton httpclient.
     */
    public static HttpClientWeb getInstance() {
        // This call is what triggers init, so it must come before getClient or any request method
        // is used.
        return SingletonHolder.INSTANCE;
    }

    /**
     * GET call.
     *
     * @param url address
     * @param headers headers
     * @return response of OKHttp client
     */
    public Response get(String url, Map<String, String> headers) throws IOException {
        try {
            // Any exception, such as an invalid URL, header text that OkHttp rejects, or an I/O
            // failure, is logged and turned into a null return. A non-null Response must be closed
            // by the caller to release its connection.
            Headers headerLists = Headers.of(headers);

            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .headers(headerLists)
                    .build();

            return client.newCall(request).execute();
        } catch (Exception e) {
            LOGGER.error("Post request failed.", e);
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
    public Response put(String url, String body,Map<String, String> headers) {
        try {
            // The body is always labelled application/json. Because that media type names no
            // charset, OkHttp encodes the string as UTF-8.
            MediaType mediaType = MediaType.parse("application/json");
            Headers headerLists = Headers.of(headers);

            Request request = new Request.Builder()
                    .url(url)
                    .put(RequestBody.create(mediaType, body))
                    .headers(headerLists)
                    .build();

            return client.newCall(request).execute();
        } catch (Exception e) {
            LOGGER.error("Post request failed.", e);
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
    public Response post(String url, String body,Map<String, String> headers) {
        try {
            // Same as put, but with POST: a fixed JSON content type, and any error gives a null
            // result.
            MediaType mediaType = MediaType.parse("application/json");
            Headers headerLists = Headers.of(headers);
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(mediaType, body))
                    .headers(headerLists)
                    .build();
            return client.newCall(request).execute();
        } catch (Exception e) {
            LOGGER.error("Post request failed.", e);
            return null;
        }
    }

    /**
     * POST call.
     *
     * @param url address
     * @param body request body
     * @param headers headers
     * @param contentType contentType
     * @return response of OKHttp client
     */
    public Response post(String url, String body,Map<String, String> headers, String contentType) {
        try {
            // If contentType cannot be parsed, MediaType.parse returns null. RequestBody.create
            // then encodes the body as UTF-8 and the request carries no Content-Type header.
            MediaType mediaType = MediaType.parse(contentType);
            Headers headerLists = Headers.of(headers);
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(mediaType, body))
                    .headers(headerLists)
                    .build();
            return client.newCall(request).execute();
        } catch (Exception e) {
            LOGGER.error("Post request failed.", e);
            return null;
        }
    }
}
