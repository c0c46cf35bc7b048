/*
 * Sends authenticated REST calls to an item service on a chosen host and turns the replies into
 * result lists or success flags. Each request first gets a login token from a one-entry Guava
 * cache keyed by host IP. On a cache miss, the loader reads the stored password of the default API
 * user, decrypts it and posts it to the login URL. The public post and get methods and the private
 * put then add the token as the X-Auth-Token header. They pass the call to RestManager with an
 * https URL built from the host and the configured item-service port. execOneItem and execute post
 * task bodies and return the reply's "data" array, or a six-element error list when the call
 * throws.
 */
package com.huawei.tool.common.rest;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.entities.ApiUser;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.service.ApiUserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * run python operate utility
 */
public class PythonRestUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(PythonRestUtil.class);

    /**
     * expired time is 15 minutes
     */
    private static final int EXPIRED_TIME = 15;

    /**
     * max cache size is 1
     */
    private static final int MAX_CACHE_SIZE = 1;

    /**
     * default timeout for http request, 30 minutes
     */
    private static final int DEFAULT_TIME_OUT = 1800000;

    /**
     * The maximum allowable timeout for http requests is 60 minutes.
     */
    private static final int DEFAULT_MAX_TIME_OUT = 3600000;

    /**
     * timeout for get x-auth-token
     */
    private static final int GET_X_AUTH_TOKEN_TIME_OUT = 60000;


    /**
     * default user name
     */
    private static final String DEFAULT_USERNAME = "systemman";

    /**
     * item service auth url
     */
    private static final String ITEM_SERVICE_AUTH_URL = "/rest/fusioncare/itemservice/login";

    /**
     * item service execute task url
     */
    private static final String ITEM_SERVICE_EXECUTE_TASK_URL = "/rest/fusioncare/itemservice/task-executor/tasks";

    /**
     * item service certificate url
     */
    private static final String ITEM_SERVICE_CERTIFICATE_URL = "/rest/fusioncare/itemservice/certificate";

    /**
     * Property keys read by getTimeOut4ItemExec; when set, their values replace DEFAULT_TIME_OUT
     * and DEFAULT_MAX_TIME_OUT as the default and upper bound in milliseconds.
     */
    private static final String DEFAULT_REST_TIME_OUT_KEY = "DefaultRestTimeOutMilliseconds";
    private static final String DEFAULT_MAX_REST_TIME_OUT_KEY = "DefaultMaxRestTimeOutMilliseconds";

    /**
     * token cache
     */
    private LoadingCache<String, String> tokenCache = CacheBuilder.newBuilder().maximumSize(MAX_CACHE_SIZE)
            .expireAfterWrite(EXPIRED_TIME, TimeUnit.MINUTES).refreshAfterWrite(EXPIRED_TIME, TimeUnit.MINUTES)
            .build(new CacheLoader<String, String>() {
                @Override
                public String load(String key) {
                    // Runs only on a cache miss or after the 15-minute write expiry, so within
                    // that window repeated requests to the same host reuse one login.
                    return getItemServiceToken(key);
                }
            });

    /**
     * Returns null on every failure path: the API user is missing, any exception is thrown, or the
     * login reply is null. getAuthToken then reports no token and the caller sends nothing.
     */
    private String getItemServiceToken(String hostIp) {
        String token = null;
        try {
            Map<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/json;charset=utf8");
            header.put("Accept", "application/json");
            String username = DEFAULT_USERNAME;
            ApiUserService apiUserService = ContextUtils.getBean(ApiUserService.class);
            ApiUser apiUser = apiUserService.queryByName(username);
            if (apiUser == null) {
                LOGGER.error("get api user error, apiUser is null");
                return null;
            }
            // If decryption yields an empty string, the stored value is used unchanged as the
            // password.
            String password = AES128.dencrytorAesNew(apiUser.getUserPwd());
            if (StringUtils.isEmpty(password)) {
                password = apiUser.getUserPwd();
            }
            JSONObject requestBody = new JSONObject();
            requestBody.put("username", username);
            requestBody.put("password", password);
            // The login uses 60-second connect and response timeouts, independent of the timeout
            // chosen for the task call that needed the token.
            JSONObject response = RestManager.post(buildUrl(hostIp, ITEM_SERVICE_AUTH_URL), header, requestBody.toString(),
                    GET_X_AUTH_TOKEN_TIME_OUT, GET_X_AUTH_TOKEN_TIME_OUT);
            if (response != null) {
                // getString throws JSONException when the reply has no "token" key; the catch
                // below turns that into a null token.
                token = response.getString("token");
            }
        } catch (JSONException e) {
            LOGGER.error("parse response error");
        } catch (RestException e) {
            LOGGER.error("get token failed", e);
        } catch (Exception e) {
            LOGGER.error("unexpect exception", e);
        }
        return token;
    }

    /**
     * get token from cache
     *
     * @return x-auth-token
     */
    private String getAuthToken(String hostIp) {
        try {
            // The cache holds at most one entry, so asking for a second host evicts the first
            // host's token and forces a new login. A null from the loader is not cached; Guava
            // then throws an unchecked exception, which is caught here and yields a null token.
            return tokenCache.get(hostIp);
        } catch (ExecutionException e) {
            LOGGER.error("guava exception", e);
            return null;
        } catch (CacheLoader.InvalidCacheLoadException e) {
            LOGGER.error("token loader returned no token", e);
            return null;
        }
    }

    /**
     * post request with x-auth-token
     *
     * @param hostIp host in
     * @param url url
     * @param header header
     * @param body body
     * @param connectionTimeout connectionTimeout
     * @param socketTimeOut socketTimeOut
     * @return response
     * @throws RestException exception
     */
    public JSONObject post(String hostIp, String url, Map<String, String> header, String body, int connectionTimeout,
        int socketTimeOut) throws RestException {
        // A missing token returns null without throwing, so callers must treat null as "not sent".
        // The caller's header map is modified: the token is added here, and RestManager.post
        // copies the response headers into the same map.
        String token = getAuthToken(hostIp);
        if (token == null) {
            LOGGER.error("Get token failed.");
            return null;
        }
        header.put("X-Auth-Token", token);
        return RestManager.post(buildUrl(hostIp, url), header, body, connectionTimeout, socketTimeOut);
    }

    /**
     * The body must be JSON object text, because new JSONObject(body) throws JSONException
     * otherwise. updateCert catches that exception in its generic catch.
     */
    private JSONObject put(String hostIp, String url, Map<String, String> header, String body) throws RestException {
        String token = getAuthToken(hostIp);
        if (token == null) {
            LOGGER.error("Get token failed.");
            return null;
        }
        header.put("X-Auth-Token", token);
        return RestManager.put(buildUrl(hostIp, url), new JSONObject(body), header);
    }

    /**
     * Same token pattern as post. RestManager.get uses fixed 600000 ms (10-minute) timeouts and
     * expects a JSON object reply.
     */
    public JSONObject get(String hostIp, String url, Map<String, String> header) throws RestException {
        String token = getAuthToken(hostIp);
        if (token == null) {
            LOGGER.error("Get token failed.");
            return null;
        }
        header.put("X-Auth-Token", token);
        return RestManager.get(buildUrl(hostIp, url), header);
    }

    private String buildUrl(String hostIp, String url) {
        String port = CommonUtil.getItemServicePort();
        return "https://" + hostIp + ":" + port + url;
    }

    /**
     * update cert
     *
     * @param hostIp host ip
     * @param request request body
     * @return boolean
     */
    public boolean updateCert(String hostIp, String request) {
        // Returns true only when the reply's resultCode equals the exact literal below. A reply
        // without resultCode throws JSONException, which is caught and yields false, as does a
        // null reply or a failed token.
        LOGGER.info("start to update cert");
        Map<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        header.put("Content-Type", "application/json;charset=utf8");
        try {
            JSONObject resultJson = put(hostIp, ITEM_SERVICE_CERTIFICATE_URL, header, request);
            if (resultJson != null) {
                String resultCode = resultJson.getString("resultCode");
                if ("00000000".equals(resultCode)) {
                    return true;
                }
                LOGGER.error("update cert failed, resultJson is {}", resultJson);
            } else {
                LOGGER.error("resultJson is null");
            }
        } catch (RestException e) {
            LOGGER.error("update cert error", e);
        } catch (Exception e) {
            LOGGER.error("update cert unexpect error", e);
        }
        return false;
    }

    /**
     * timeOutStr is in seconds. The converted millisecond value is used for both the connect and
     * the response timeout of the task post.
     */
    public List<Object> execOneItem(final String body, String host, String timeOutStr) {
        int timeOut = getTimeOut4ItemExec(timeOutStr);
        return executeFun(body, ITEM_SERVICE_EXECUTE_TASK_URL, host, timeOut);
    }

    /**
     * 巡检项调用接口
     *
     * @param body  入参
     * @param url   接口地址
     * @return 巡检项结果
     */
    public List<Object> execute(final String body, String url) {
        return executeFun(body, url, "127.0.0.1", DEFAULT_TIME_OUT);
    }

    /**
     * The result is empty when no token is obtained or the reply body is not a JSON object
     * (RestManager.post then returns null). If the reply lacks a "data" array, getJSONArray throws
     * JSONException, and the generic catch turns that into the error list.
     */
    private List<Object> executeFun(final String body, String url, String host, int timeOut) {
        Map<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        header.put("Content-Type", "application/json;charset=utf8");
        List<Object> singleCheckRet = new ArrayList<Object>();
        try {
            LOGGER.info("execute timeout value:{}.", timeOut);
            JSONObject resultJson = post(host, url, header, body, timeOut, timeOut);
            if (resultJson != null) {
                JSONArray array = resultJson.getJSONArray("data");
                if (array != null) {
                    // toList converts nested JSON objects and arrays into Maps and Lists, so
                    // callers receive plain Java collections.
                    singleCheckRet = array.toList();
                }
            }
        } catch (RestException exception) {
            // rest域异常处理
            String errMsg = "RestManager.post failed when execute, errorCode:"
                    + exception.getErrorCode() + ", errorMsg:" + exception.getErrorDesc();
            LOGGER.error(errMsg);
            // The list is still the empty one created above whenever an exception reaches here, so
            // the six error entries occupy indexes 0–5.
            buildExceptionCheckRet(singleCheckRet, errMsg, "rest");
        } catch (Exception exception) {
            // 非rest域异常处理
            String errMsg = "RestManager.post failed when execute, msg:" + exception.getMessage();
            LOGGER.error(errMsg);
            buildExceptionCheckRet(singleCheckRet, errMsg, "other");
        }
        return singleCheckRet;
    }

    /**
     * 获取巡检的http超时时间,单位毫秒
     *
     * @param timeOut timeOut
     * @return int
     */
    private int getTimeOut4ItemExec(String timeOut) {
        // Worked values: "90" gives 90000 ms and is returned because it lies within the maximum
        // (3600000 ms by default). "0" and "-5" are not positive, and "4000" gives 4000000 ms,
        // above the maximum, so all three fall back to the default. Empty or non-numeric input, as
        // judged by CommonOp.tryParseInt, also gets the default.
        int getDefaultTimeout = PropertiesUtil.getInstance()
                .getIntPropertyOrDefault(DEFAULT_REST_TIME_OUT_KEY, DEFAULT_TIME_OUT);
        if (StringUtils.isEmpty(timeOut)) {
            return getDefaultTimeout;
        } else {
            if (!CommonOp.tryParseInt(timeOut)) {
                return getDefaultTimeout;
            }

            int timeout = Integer.parseInt(timeOut) * 1000;
            int getDefaultMaxTimeout = PropertiesUtil.getInstance().
                    getIntPropertyOrDefault(DEFAULT_MAX_REST_TIME_OUT_KEY, DEFAULT_MAX_TIME_OUT);
            if (timeout > 0 && timeout <= getDefaultMaxTimeout) {
                return timeout;
            } else {
                return getDefaultTimeout;
            }
        }
    }

    /**
     * Error layout read by callers: index 0 is the false result flag, indexes 1–3 repeat the
     * message, index 4 is "rest" or "other" depending on the exception kind, and index 5 is the
     * literal "Exception".
     */
    private void buildExceptionCheckRet(List<Object> singleCheckRet, String errMsg, String exceptionType) {
        singleCheckRet.add(0, false);
        singleCheckRet.add(1, errMsg);
        singleCheckRet.add(2, errMsg);
        singleCheckRet.add(3, errMsg);
        singleCheckRet.add(4, exceptionType);
        singleCheckRet.add(5, "Exception");
    }
}
