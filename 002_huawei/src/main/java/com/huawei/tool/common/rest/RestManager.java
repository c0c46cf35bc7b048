/*
 * Static helpers that send HTTP POST, GET, PUT and DELETE requests through shared clients from
 * HttpClient and return the reply as a JSONObject, JSONArray or String. Each method copies the
 * caller's headers onto the request and takes a charset from those headers via
 * CommonOp.getCharset, falling back to the JVM default. Status checking and body decoding are left
 * to HttpResponse.dealWithResponse. An IOException becomes a RestException with code "400", a
 * RestException passes through unchanged, and each request is aborted in a finally block after its
 * body has been read. Several POST and GET variants also write the response headers back into the
 * caller's map, so that map is both input and output. fspHcPost, put, delete and the JSONArray
 * post use getHcHttpClient; every other method uses getLcHttpClient.
 */
package com.huawei.tool.common.rest;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.http.HttpClient;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.exception.RestException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.hc.client5.http.classic.methods.HttpDelete;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpPut;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * rest 管理类
 */
public class RestManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(RestManager.class);

    /**
     * No RequestConfig is set here, so the client's own timeouts apply. json must be non-null. A
     * reply that is not a JSON object makes new JSONObject throw an unchecked JSONException, which
     * propagates because only RestException and IOException are caught.
     */
    public static JSONObject fspHcPost(String url, Map<String, String> header, JSONObject json) throws RestException {
        CloseableHttpClient client = HttpClient.getHcHttpClient();
        String charset = CommonOp.getCharset(header);
        if (null == charset) {
            // The charset is used only to decode the reply; the request entity is always encoded
            // as ContentType.APPLICATION_JSON specifies.
            charset = Charset.defaultCharset().name();
        }
        HttpPost post = null;
        try {
            post = new HttpPost(url);
            StringEntity s = new StringEntity(json.toString(), ContentType.APPLICATION_JSON);
            for (String key : header.keySet()) {
                post.setHeader(key, header.get(key));
            }
            post.setEntity(s);

            CloseableHttpResponse res = client.execute(post);
            Header[] h = res.getHeaders();
            // Response headers overwrite caller headers with the same name. For example, a server
            // Content-Type replaces the request's Content-Type in the caller's map.
            for (int i = 0; i < h.length; i++) {
                header.put(h[i].getName(), h[i].getValue());
            }
            return new JSONObject(HttpResponse.dealWithResponse(url, charset, res));
        } catch (RestException e) {
            throw e;
        } catch (IOException e) {
            RestException restException = new RestException("400", e.getMessage());
            LOGGER.error(LogUtil.logForging("bad request! url=" + url), e);
            throw restException;
        } finally {
            if (post != null) {
                post.abort();
            }
        }
    }


    /**
     * Convenience overload that uses the shared client from getLcHttpClient.
     */
    public static JSONObject post(String url, Map<String, String> header, JSONObject json) throws RestException {
        CloseableHttpClient client = HttpClient.getLcHttpClient();
        return post(url, header, json, client);
    }

    public static JSONObject post(String url, Map<String, String> header, JSONObject json, CloseableHttpClient client)
            throws RestException {
        // A null json sends an empty body. Both timeouts are fixed at 1800000 ms (30 minutes).
        String body = json == null ? "" : json.toString();
        return post(url, header, body, 1800000, 1800000, client);
    }

    public static JSONObject post(String url, Map<String, String> header, String body, int connectionTimeout,
            int socketTimeOut) throws RestException {
        CloseableHttpClient client = HttpClient.getLcHttpClient();
        return post(url, header, body, connectionTimeout, socketTimeOut, client);
    }

    /**
     * The core timed POST behind the other post overloads and behind PythonRestUtil. Unlike the
     * other methods, a successful reply whose body is not a JSON object is logged and returned as
     * null rather than thrown. PythonRestUtil turns that null into a missing token or an empty
     * result list.
     */
    public static JSONObject post(String url, Map<String, String> header, String body, int connectionTimeout,
        int socketTimeOut, CloseableHttpClient client) throws RestException {
        String charset = CommonOp.getCharset(header);
        if (null == charset) {
            charset = Charset.defaultCharset().name();
        }
        HttpPost post = null;
        // Timeouts are in milliseconds. The connect timeout limits opening the connection, and the
        // response timeout limits waiting for data on it.
        RequestConfig requestConfig = RequestConfig.custom()
            .setResponseTimeout(socketTimeOut, TimeUnit.MILLISECONDS)
            .setConnectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
            .build();
        try {
            post = new HttpPost(url);
            post.setConfig(requestConfig);
            StringEntity s = new StringEntity(body, ContentType.APPLICATION_JSON);
            for (String key : header.keySet()) {
                post.setHeader(key, header.get(key));
            }
            post.setEntity(s);
            CloseableHttpResponse res = client.execute(post);
            Header[] h = res.getHeaders();
            for (int i = 0; i < h.length; i++) {
                header.put(h[i].getName(), h[i].getValue());
            }
            JSONObject result = null;
            try {
                result = new JSONObject(HttpResponse.dealWithResponse(url, charset, res));
            } catch (JSONException e) {
                LOGGER.warn("post return 200, but new json 4 response exception:", e);
            }
            return result;
        } catch (RestException e) {
            throw e;
        } catch (IOException e) {
            RestException restException = new RestException("400", e.getMessage());
            LOGGER.error(LogUtil.logForging("bad request! url=" + url), e);
            throw restException;
        } finally {
            if (post != null) {
                post.abort();
            }
        }
    }

    /**
     * Behaves like fspHcPost but uses the shared client from getLcHttpClient. It also stores the
     * X-Subject-Token response header under "careToken" in the returned object.
     */
    public static JSONObject getJsonAndTokenPost(String url, Map<String, String> header, JSONObject json)
            throws RestException {
        CloseableHttpClient client = HttpClient.getLcHttpClient();
        String charset = CommonOp.getCharset(header);
        if (null == charset) {
            charset = Charset.defaultCharset().name();
        }
        HttpPost post = null;
        try {
            post = new HttpPost(url);
            StringEntity stringEntity = new StringEntity(json.toString(), ContentType.APPLICATION_JSON);
            for (String key : header.keySet()) {
                post.setHeader(key, header.get(key));
            }
            post.setEntity(stringEntity);
            CloseableHttpResponse res = client.execute(post);

            Header[] headers = res.getHeaders();
            for (int i = 0; i < headers.length; i++) {
                header.put(headers[i].getName(), headers[i].getValue());
            }

            JSONObject response = new JSONObject(HttpResponse.dealWithResponse(url, charset, res));

            String tokenId = getV3KeyStoneToken(res);
            // If the header is absent, tokenId is null, and org.json's put with a null value
            // removes the key. The result then has no "careToken" entry rather than a null one.
            response.put("careToken", tokenId);

            return response;
        } catch (RestException e) {
            throw e;
        } catch (IOException e) {
            RestException restException = new RestException("400", e.getMessage());
            LOGGER.error(LogUtil.logForging("bad request! url=" + url), e);
            throw restException;
        } finally {
            if (post != null) {
                post.abort();
            }
        }
    }

    /**
     * Matches the header name case-insensitively and returns the first match. A null response or a
     * missing header gives null.
     */
    private static String getV3KeyStoneToken(CloseableHttpResponse response) {
        String token = null;
        if (response == null) {
            return token;
        }

        Header[] headers = response.getHeaders();
        for (int i = 0; i < headers.length; i++) {
            if (headers[i].getName().equalsIgnoreCase("X-Subject-Token")) {
                token = headers[i].getValue();
                break;
            }
        }
        return token;
    }

    /**
     * Sends json as a request entity on a GET, so json must be non-null. The reply must be a JSON
     * object, and the response headers are copied into the caller's map.
     */
    public static JSONObject get(String url, Map<String, String> header, JSONObject json) throws RestException {
        CloseableHttpClient client = HttpClient.getLcHttpClient();
        return get(url, header, json, client);
    }

    public static JSONObject get(String url, Map<String, String> header, JSONObject json, CloseableHttpClient client)
            throws RestException {
        String charset = CommonOp.getCharset(header);
        if (null == charset) {
            charset = Charset.defaultCharset().name();
        }
        HttpGet get = null;
        try {
            get = new HttpGet(url);
            get.setEntity(new StringEntity(json.toString(), ContentType.APPLICATION_JSON));
            for (String key : header.keySet()) {
                get.setHeader(key, header.get(key));
            }
            CloseableHttpResponse res = client.execute(get);

            Header[] headers = res.getHeaders();
            for (int i = 0; i < headers.length; i++) {
                header.put(headers[i].getName(), headers[i].getValue());
            }

            return new JSONObject(HttpResponse.dealWithResponse(url, charset, res));
        } catch (RestException restException) {
            throw restException;
        } catch (IOException e) {
            LOGGER.error(LogUtil.logForging("bad request! url=" + url), e);
            throw new RestException("400", e.getMessage());
        } finally {
            if (get != null) {
                get.abort();
            }
        }
    }

    /**
     * Uses fixed 600000 ms (10-minute) timeouts. Parsing happens outside any catch block, so a
     * non-object reply surfaces as an unchecked JSONException, not as a RestException.
     */
    public static JSONObject get(String url, Map<String, String> header) throws RestException {
        String response = get(url, header, 600000, 600000);
        return new JSONObject(response);
    }

    /**
     * Returns the raw decoded body and does not copy response headers back. A JSONException raised
     * while handling the reply is also turned into a RestException with code "400".
     */
    public static String get(String url, Map<String, String> header, int connectionTimeout, int socketTimeOut)
            throws RestException {
        CloseableHttpClient client = HttpClient.getLcHttpClient();
        String charset = CommonOp.getCharset(header);
        if (null == charset) {
            charset = Charset.defaultCharset().name();
        }
        HttpGet get = null;
        RequestConfig requestConfig = RequestConfig.custom()
            .setResponseTimeout(socketTimeOut, TimeUnit.MILLISECONDS)
            .setConnectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
            .build();
        try {
            get = new HttpGet(url);
            get.setConfig(requestConfig);
            for (String key : header.keySet()) {
                get.setHeader(key, header.get(key));
            }
            CloseableHttpResponse res = client.execute(get);
            return HttpResponse.dealWithResponse(url, charset, res);
        } catch (RestException e) {
            throw e;
        } catch (JSONException e) {
            RestException restException = new RestException("400", e.getMessage());
            LOGGER.error(LogUtil.logForging("bad request! url=" + url), e);
            throw restException;
        } catch (IOException e) {
            RestException restException = new RestException("400", e.getMessage());
            LOGGER.error(LogUtil.logForging("bad request! url=" + url), e);
            throw restException;
        } finally {
            if (get != null) {
                get.abort();
            }
        }
    }

    /**
     * The reply must be JSON array text. Parse and I/O failures are logged with their cause but
     * rethrown with the fixed message "badRequest", so callers do not receive the original error
     * text.
     */
    public static JSONArray getJsonArray(String url, Map<String, String> header) throws RestException {
        CloseableHttpClient client = HttpClient.getLcHttpClient();
        String charset = CommonOp.getCharset(header);
        if (null == charset) {
            charset = Charset.defaultCharset().name();
        }
        HttpGet get = new HttpGet(url);
        try {
            for (String key : header.keySet()) {
                get.setHeader(key, header.get(key));
            }
            CloseableHttpResponse res = client.execute(get);
            return new JSONArray(HttpResponse.dealWithResponse(url, charset, res));
        } catch (RestException e) {
            throw e;
        } catch (JSONException e) {
            LOGGER.error("JSONException", e);
            throw new RestException("400", "badRequest");
        } catch (IOException e) {
            LOGGER.error("IOException", e);
            throw new RestException("400", "badRequest");
        } finally {
            if (get != null) {
                get.abort();
            }
        }
    }

    /**
     * Sends a JSON object and parses the reply as one; a non-object reply throws an unchecked
     * JSONException. putV2 below returns the raw reply string instead.
     */
    public static JSONObject put(String url, JSONObject json, Map<String, String> header) throws RestException {
        return new JSONObject(put(url, json.toString(), header));
    }

    public static String putV2(String url, JSONArray array, Map<String, String> header) throws RestException {
        return put(url, array.toString(), header);
    }

    /**
     * Shared by both PUT entry points. No timeouts are set, so the client's own defaults apply,
     * and the response headers are not copied into the caller's map.
     */
    private static String put(String url, String json, Map<String, String> header) throws RestException {
        CloseableHttpClient client = HttpClient.getHcHttpClient();
        String charset = CommonOp.getCharset(header);
        if (null == charset) {
            charset = Charset.defaultCharset().name();
        }
        HttpPut put = new HttpPut(url);
        try {
            StringEntity s = new StringEntity(json, ContentType.APPLICATION_JSON);
            put.setEntity(s);
            for (String key : header.keySet()) {
                put.setHeader(key, header.get(key));
            }
            CloseableHttpResponse res = client.execute(put);
            return HttpResponse.dealWithResponse(url, charset, res);
        } catch (RestException e) {
            throw e;
        } catch (IOException e) {
            RestException restException = new RestException("400", e.getMessage());
            LOGGER.error(LogUtil.logForging("bad request! url=" + url + "reason:" + e.toString()));
            LOGGER.error("Exception:", e);
            throw restException;
        } finally {
            put.abort();
        }
    }

    /**
     * Sends no body, uses the client's own timeouts and expects a JSON object reply; the response
     * headers are not copied back.
     */
    public static JSONObject delete(String url, Map<String, String> header) throws RestException {
        CloseableHttpClient client = HttpClient.getHcHttpClient();
        String charset = CommonOp.getCharset(header);
        if (null == charset) {
            charset = Charset.defaultCharset().name();
        }
        HttpDelete delete = new HttpDelete(url);
        try {
            for (String key : header.keySet()) {
                delete.setHeader(key, header.get(key));
            }
            CloseableHttpResponse res = client.execute(delete);
            return new JSONObject(HttpResponse.dealWithResponse(url, charset, res));
        } catch (RestException e) {
            throw e;
        } catch (IOException e) {
            RestException restException = new RestException("400", e.getMessage());
            LOGGER.error(LogUtil.logForging("bad request! url=" + url + "reason:" + e.toString()));
            LOGGER.error("Exception:", e);
            throw restException;
        } finally {
            if (delete != null) {
                delete.abort();
            }
        }
    }

    /**
     * Posts a JSON array body but still requires a JSON object reply. Like fspHcPost, it uses the
     * client's own timeouts and writes the response headers into the caller's map.
     */
    public static JSONObject post(String url, Map<String, String> header, JSONArray json) throws RestException {
        CloseableHttpClient client = HttpClient.getHcHttpClient();
        String charset = CommonOp.getCharset(header);
        if (null == charset) {
            charset = Charset.defaultCharset().name();
        }
        HttpPost post = new HttpPost(url);
        try {
            StringEntity stringEntity = new StringEntity(json.toString(), ContentType.APPLICATION_JSON);
            for (String key : header.keySet()) {
                post.setHeader(key, header.get(key));
            }
            post.setEntity(stringEntity);
            CloseableHttpResponse res = client.execute(post);
            Header[] headers = res.getHeaders();
            for (int i = 0; i < headers.length; i++) {
                header.put(headers[i].getName(), headers[i].getValue());
            }
            return new JSONObject(HttpResponse.dealWithResponse(url, charset, res));
        } catch (RestException e) {
            throw e;
        } catch (IOException e) {
            RestException restException = new RestException("400", e.getMessage());
            LOGGER.error(LogUtil.logForging("bad request! url=" + url), e);
            throw restException;
        } finally {
            if (post != null) {
                post.abort();
            }
        }
    }
}
