/*
 * Writes JSON bodies to the current Struts servlet response and turns HTTP client responses into
 * strings or RestException. The outPutPrint methods get the response from ServletActionContext,
 * set UTF-8 and a content type (through rspSetComm, or text/html for uploads), serialize the
 * argument with fastjson, then write it once and close the writer. Cookie overloads add cookies
 * first because headers must precede the body. dealWithResponse maps status codes other than 200
 * and 201 through ERROR_CODE to RestException, and otherwise reads the entity as text.
 */
package com.huawei.tool.common.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.exception.RestException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpResponse {
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpResponse.class);

    /**
     * Built once at class load; dealWithResponse looks up codes as strings, e.g. status 404
     * becomes "404" and maps to "notFound".
     */
    private static final Map<String, String> ERROR_CODE = getErrorStatusCodes();

    /**
     * Out put print
     *
     * @param obj object
     */
    public static void outPutPrintArray(Object obj) {
        // buildResult runs after the headers are set; any failure, including a String that isn't a
        // JSON array, is logged and nothing is written.
        HttpServletResponse res = rspSetComm();

        PrintWriter out = null;
        try {
            String result = buildResult(obj);
            out = res.getWriter();
            out.print(result);
            out.flush();
        } catch (Exception e) {
            LOGGER.error("out put error: ", e);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Out put print obj
     *
     * @param obj obj
     */
    public static void outPutPrintObj(Object obj) {
        // Unlike the array variants, a String argument must hold a JSON object; other values are
        // serialized as they stand.
        HttpServletResponse res = rspSetComm();
        processObj2Response(obj, res);
    }

    /**
     * Out put print
     *
     * @param obj    object
     * @param cookie cookie
     */
    public static void outPutPrintObj(Object obj, Cookie cookie) {
        // The cookie is added to the same response that outPutPrintObj fetches again, before the
        // writer flushes and commits the headers.
        HttpServletResponse res = ServletActionContext.getResponse();
        res.addCookie(cookie);
        outPutPrintObj(obj);
    }

    /**
     * Out put print
     *
     * @param obj     object
     * @param cookies cookies
     */
    public static void outPutPrintObj(Object obj, List<Cookie> cookies) {
        HttpServletResponse res = ServletActionContext.getResponse();
        // addCookies forces path "/" and the secure flag on every cookie before adding it.
        addCookies(res, cookies);

        outPutPrintObj(obj);
    }

    /**
     * Out put print obj
     *
     * @param obj obj
     */
    public static void outPutPrintObjForUpload(Object obj) {
        // If the response can't be obtained, e.g. outside a web request, this returns without
        // writing; the content type is text/html here, not JSON.
        try {
            HttpServletResponse res = null;
            try {
                res = ServletActionContext.getResponse();
            } catch (Exception e) {
                LOGGER.error("Auto import packege or other , do not need response.", e);
                return;
            }
            res.setCharacterEncoding("utf-8");
            res.setContentType("text/html;charset=UTF-8");
            processObj2Response(obj, res);
        } catch (Exception e) {
            LOGGER.error("outPutPrintObjForUpload error", e);
        }
    }

    /**
     * A String is parsed as a JSON object and re-serialized, while anything else is serialized
     * directly. On failure only the exception message is logged and nothing is written.
     */
    private static void processObj2Response(Object obj, HttpServletResponse res) {
        PrintWriter out = null;
        try {
            String result;
            if (obj instanceof String) {
                result = JSON.parseObject((String) obj).toJSONString();
            } else {
                result = JSON.toJSONString(obj);
            }

            out = res.getWriter();
            out.print(result);
            out.flush();
        } catch (Exception e) {
            LOGGER.error("out put error: {}", e.getMessage());
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }


    /**
     * Add cookies
     *
     * @param response response
     * @param cookies  cookies
     */
    public static void addCookies(HttpServletResponse response, List<Cookie> cookies) {
        // Changes the caller's cookie objects in place; a null list throws NullPointerException
        // from the for-each loop.
        for (Cookie cookie : cookies) {
            cookie.setPath("/");
            cookie.setSecure(true);
            response.addCookie(cookie);
        }
    }

    /**
     * Out put print with total conut
     *
     * @param obj         obj
     * @param totalCount totalCount
     */
    public static void outPutPrintWithTotalCount(Object obj, long totalCount) {
        // Wraps the rows as {"result": totalCount, "rows": [...]}, e.g. two items with total 10
        // give {"result":10,"rows":[a,b]}. Only IOException is caught here, so an unchecked parse
        // failure from buildResult reaches the caller; try-with-resources closes the writer.
        HttpServletResponse res = rspSetComm();
        try (PrintWriter out = res.getWriter()) {
            String result = buildResult(obj);
            JSONArray jsonArray = JSONArray.parseArray(result);

            JSONObject json = new JSONObject();
            json.put("result", totalCount);
            json.put("rows", jsonArray);

            out.print(json);
            out.flush();
        } catch (IOException e) {
            LOGGER.error("outPut Print With TotalCount Exception .", e);
        }
    }

    /**
     * Same shape as outPutPrintWithTotalCount plus a "statistic" entry holding extraMap, and any
     * exception is caught and logged.
     */
    public static void outPutPrintWithExtra(Object obj, long totalCount, Map<String, Object> extraMap) {
        HttpServletResponse res = rspSetComm();

        try (PrintWriter out = res.getWriter()) {
            String result = buildResult(obj);
            JSONArray jsonArray = JSONArray.parseArray(result);

            JSONObject json = new JSONObject();
            json.put("result", totalCount);
            json.put("rows", jsonArray);
            json.put("statistic", extraMap);

            out.print(json);
            out.flush();
        } catch (Exception e) {
            LOGGER.error("OutPut Print With Extra Exception", e);
        }
    }

    /**
     * Normalizes to JSON array text: a String is parsed as an array and re-serialized, a
     * Collection is serialized directly, and any other object is wrapped in brackets, e.g. a bean
     * {"a":1} becomes [{"a":1}].
     */
    private static String buildResult(Object obj) {
        String result;
        if (obj instanceof String) {
            result = JSONArray.parseArray((String) obj).toJSONString();
        } else if (obj instanceof Collection) {
            result = JSONArray.toJSONString(obj);
        } else {
            result = "[" + JSONArray.toJSONString(obj) + "]";
        }
        return result;
    }

    private static HttpServletResponse rspSetComm() {
        // The encoding is set before any getWriter call, since the servlet writer takes its
        // charset from the response when it is first obtained.
        HttpServletResponse res = ServletActionContext.getResponse();
        res.setCharacterEncoding("UTF-8");
        res.setContentType("application/json;charset=UTF-8");

        return res;
    }

    /**
     * Get error status codes
     *
     * @return errorCode
     */
    public static Map<String, String> getErrorStatusCodes() {
        // Returns a new mutable map on each call, keyed by status code as a string.
        Map<String, String> result = new HashMap<>();

        result.put("400", "badRequest");
        result.put("401", "unauthorized");
        result.put("403", "forbidden");
        result.put("404", "notFound");
        result.put("405", "methodNotAllowed");
        result.put("409", "conflict");
        result.put("500", "internalHostError");
        result.put("501", "notImplemented");
        result.put("503", "serviceUnavailable");

        return result;
    }

    /**
     * deal with response
     * @param url url
     * @param charset charset
     * @param res response
     * @return String
     * @throws RestException exception
     */
    public static String dealWithResponse(String url, String charset, CloseableHttpResponse res) throws RestException {
        // Known codes throw RestException with the code and its name. Unknown ones, e.g. 502,
        // throw "400"/"badRequest", and the log keeps the real code. A failure reading the entity
        // throws RestException "400" with the exception message. res is not closed here.
        RestException restException;
        if (res.getCode() != 200 && res.getCode() != 201) {
            String resCode = String.valueOf(res.getCode());
            String errorMsg = ERROR_CODE.get(resCode);
            if (StringUtils.isNotEmpty(errorMsg)) {
                restException = new RestException(resCode, errorMsg);
                LOGGER.error(LogUtil.logForging(errorMsg + "! error code=" + resCode + " url=" + url));
            } else {
                restException = new RestException("400", "badRequest");
                LOGGER.error(LogUtil.logForging(res.getCode() + ", bad request! url=" + url + ", response : " + res));
            }
            throw restException;
        }

        HttpEntity entity = res.getEntity();
        try {
            return EntityUtils.toString(entity, charset);
        } catch (IOException | ParseException e) {
            restException = new RestException("400", e.getMessage());
            LOGGER.error(LogUtil.logForging("bad request! url=" + url), e);
            throw restException;
        }
    }
}
