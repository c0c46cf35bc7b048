package com.huawei.tool.common.rest;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.http.HttpClient;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.exception.RestException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * rest 管理类，用于网页式交互：不自动跟随重定向，返回状态码、响应头和Cookie
 */
public class RestManagerWeb {

    private static final Logger LOGGER = LoggerFactory.getLogger(RestManagerWeb.class);

    /**
     * Key of the HTTP status code in the returned objects.
     */
    private static final String STATUS_CODE = "status_code";

    private static final String SET_COOKIE = "Set-Cookie";

    private static final int CONNECT_TIMEOUT = 60000;

    private static final int RESPONSE_TIMEOUT = 600000;

    private static final Map<String, String> ERROR_CODE = HttpResponse.getErrorStatusCodes();

    private RestManagerWeb() {
    }

    /**
     * GET a JSON object.
     */
    public static JSONObject getJsonObject(String url, Map<String, String> header) throws RestException {
        WebResponse response = execute(new HttpGet(url), header);
        checkSuccess(url, response);
        return new JSONObject(response.body);
    }

    /**
     * GET a JSON array.
     */
    public static JSONArray getJsonArray(String url, Map<String, String> header) throws RestException {
        WebResponse response = execute(new HttpGet(url), header);
        checkSuccess(url, response);
        return new JSONArray(response.body);
    }

    /**
     * GET a page without following a redirect. The result holds the status code under
     * "status_code", every response header (such as Location) and every cookie set, by name.
     */
    public static JSONObject getWeb(String url, Map<String, String> header) throws RestException {
        return execute(new HttpGet(url), header).toJson(false);
    }

    /**
     * Like getWeb, and a body that is a JSON object is merged in, its fields first.
     */
    public static JSONObject getWebJson(String url, Map<String, String> header) throws RestException {
        return execute(new HttpGet(url), header).toJson(true);
    }

    /**
     * POST a form body (Content-Type taken from the header) without following a redirect; the
     * result is built as in getWebJson.
     */
    public static JSONObject postWeb(String url, Map<String, String> header, String body) throws RestException {
        return postWeb(url, header, body, header.get("Content-Type"));
    }

    /**
     * POST a body of the given content type; the result is built as in getWebJson.
     */
    public static JSONObject postWeb(String url, Map<String, String> header, String body, String contentType)
        throws RestException {
        return execute(newPost(url, body, contentType), header).toJson(true);
    }

    /**
     * POST to FA and return the response body, which must be a JSON object; an error status
     * throws RestException.
     */
    public static JSONObject postWebForFa(String url, Map<String, String> header, String body, String contentType)
        throws RestException {
        WebResponse response = execute(newPost(url, body, contentType), header);
        checkSuccess(url, response);
        return new JSONObject(response.body);
    }

    /**
     * POST a login request and return its response headers (such as X-Auth-Token) with the body
     * fields; an error status throws RestException.
     */
    public static JSONObject postWebForLogin(String url, Map<String, String> header, String body,
        String contentType) throws RestException {
        WebResponse response = execute(newPost(url, body, contentType), header);
        checkSuccess(url, response);
        return response.toJson(true);
    }

    private static HttpPost newPost(String url, String body, String contentType) {
        HttpPost post = new HttpPost(url);
        ContentType type = contentType == null ? ContentType.APPLICATION_FORM_URLENCODED : ContentType.parse(
            contentType);
        post.setEntity(new StringEntity(body == null ? "" : body, type));
        return post;
    }

    private static void checkSuccess(String url, WebResponse response) throws RestException {
        if (response.status == 200 || response.status == 201) {
            return;
        }
        String code = String.valueOf(response.status);
        String desc = ERROR_CODE.containsKey(code) ? ERROR_CODE.get(code) : "badRequest";
        LOGGER.error(LogUtil.logForging(desc + "! error code=" + code + " url=" + url));
        throw new RestException(ERROR_CODE.containsKey(code) ? code : "400", desc);
    }

    private static WebResponse execute(HttpUriRequestBase request, Map<String, String> header)
        throws RestException {
        String charset = CommonOp.getCharset(header);
        if (charset == null) {
            charset = Charset.defaultCharset().name();
        }
        request.setConfig(RequestConfig.custom()
            .setRedirectsEnabled(false)
            .setConnectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .setResponseTimeout(RESPONSE_TIMEOUT, TimeUnit.MILLISECONDS)
            .build());
        for (Map.Entry<String, String> entry : header.entrySet()) {
            request.setHeader(entry.getKey(), entry.getValue());
        }
        try (CloseableHttpResponse res = HttpClient.getLcHttpClient().execute(request)) {
            WebResponse response = new WebResponse();
            response.status = res.getCode();
            for (Header h : res.getHeaders()) {
                if (SET_COOKIE.equalsIgnoreCase(h.getName())) {
                    String pair = h.getValue().split(";", 2)[0];
                    int index = pair.indexOf('=');
                    if (index > 0) {
                        response.cookies.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
                    }
                } else {
                    response.headers.put(h.getName(), h.getValue());
                }
            }
            response.body = res.getEntity() == null ? "" : EntityUtils.toString(res.getEntity(), charset);
            return response;
        } catch (IOException | ParseException e) {
            // The cause's class name stays in the message, e.g. "java.net.SocketTimeoutException:
            // Read timed out", so callers can tell timeouts and certificate errors apart.
            LOGGER.error(LogUtil.logForging("bad request! url=" + url(request)), e);
            throw new RestException("400", e.toString());
        } finally {
            request.abort();
        }
    }

    private static String url(HttpUriRequestBase request) {
        try {
            return request.getUri().toString();
        } catch (Exception e) {
            return request.getRequestUri();
        }
    }

    /**
     * Status, headers, cookies and body of one response.
     */
    private static class WebResponse {
        private int status;

        private final Map<String, String> headers = new HashMap<>();

        private final Map<String, String> cookies = new HashMap<>();

        private String body;

        private JSONObject toJson(boolean withBody) {
            JSONObject json = new JSONObject();
            if (withBody && body != null && body.trim().startsWith("{")) {
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    LOGGER.warn("response body is not a json object");
                }
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (!json.has(entry.getKey())) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                if (!json.has(entry.getKey())) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            json.put(STATUS_CODE, status);
            return json;
        }
    }
}
