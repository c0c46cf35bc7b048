/*
 * Gets IAM tokens and uses them on an API gateway. One token is for the operations account in the
 * op_service domain; the other is for a tenant account whose domain has the account's own name.
 * getHealthcheckApi lists the APIs registered on the gateway, and exeHealthCheck calls one
 * health-check URL. Both catch RestException and return an empty list or an error marker instead
 * of throwing.
 */
package com.huawei.tool.common.rest;

import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.exception.RestException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IaaS 服务 rest 工具类：IAM认证、API网关上注册的健康检查接口及其调用
 */
public class IaaSRestUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(IaaSRestUtil.class);

    private static final String IAM_AUTH_URI = "/v3/auth/tokens";

    /**
     * The gateway's list of registered APIs; each entry names its service, path and domain.
     */
    private static final String APIG_APIS_URI = "/v1.0/apigw/apis";

    private static final String OP_SERVICE_DOMAIN = "op_service";

    /**
     * Both base URLs are built once, by CommonUtil.converIp2Uri, from an address and a port.
     */
    private final String iamUrl;

    private final String apigwUrl;

    /**
     * Credentials come only from the setters and must be set before the matching token call;
     * otherwise org.json leaves the null name or password out of the request.
     */
    private String username;

    private String password;

    private String tenantUsername;

    private String tenantPassword;

    public IaaSRestUtil(String iamIp, String apigwIp, int iamPort, int apigwPort) {
        this.iamUrl = CommonUtil.converIp2Uri(iamIp, iamPort);
        this.apigwUrl = CommonUtil.converIp2Uri(apigwIp, apigwPort);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTenantUsername(String tenantUsername) {
        this.tenantUsername = tenantUsername;
    }

    public void setTenantPassword(String tenantPassword) {
        this.tenantPassword = tenantPassword;
    }

    /**
     * 运维账号的IAM token
     *
     * @return token
     * @throws RestException 接口调用异常
     * @throws JSONException 响应解析异常
     */
    public String getAuthenToken() throws RestException, JSONException {
        return getIamToken(username, password, OP_SERVICE_DOMAIN);
    }

    /**
     * 租户账号的IAM token，租户账号属于与其同名的域
     *
     * @return token
     * @throws RestException 接口调用异常
     * @throws JSONException 响应解析异常
     */
    public String getTenantAuthenToken() throws RestException, JSONException {
        return getIamToken(tenantUsername, tenantPassword, tenantUsername);
    }

    /**
     * The token is scoped to the same domain the user belongs to, not to a project; null is
     * returned when careToken is absent.
     */
    private String getIamToken(String user, String pass, String domainName) throws RestException {
        JSONObject domain = new JSONObject().put("name", domainName);
        JSONObject userJson = new JSONObject().put("name", user).put("password", pass).put("domain", domain);
        JSONObject identity = new JSONObject().put("methods", new JSONArray().put("password"))
            .put("password", new JSONObject().put("user", userJson));
        JSONObject auth = new JSONObject().put("identity", identity)
            .put("scope", new JSONObject().put("domain", domain));
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        JSONObject response = RestManager.getJsonAndTokenPost(iamUrl + IAM_AUTH_URI, header,
            new JSONObject().put("auth", auth));
        return response.optString("careToken", null);
    }

    /**
     * 查询API网关上注册的接口，每项含serviceName、sourceUri、urlDomain；失败时返回空列表
     *
     * @param token token
     * @return 接口列表
     */
    public List<JSONObject> getHealthcheckApi(String token) {
        List<JSONObject> apis = new ArrayList<>();
        try {
            // A missing "apis" array gives an empty list. An entry that is not an object throws
            // JSONException, which is caught, so the entries added before it are kept.
            JSONArray apiArray = RestManager.get(apigwUrl + APIG_APIS_URI, tokenHeader(token)).optJSONArray("apis");
            for (int i = 0; apiArray != null && i < apiArray.length(); i++) {
                apis.add(apiArray.getJSONObject(i));
            }
        } catch (RestException | JSONException e) {
            LOGGER.error("get apis from api gateway fail", e);
        }
        return apis;
    }

    /**
     * 调用服务的健康检查接口；调用失败时返回{"hasRestEx": 错误码}
     *
     * @param token token
     * @param healthCheckUrl 健康检查接口完整url
     * @return 健康检查结果
     */
    public JSONObject exeHealthCheck(String token, String healthCheckUrl) {
        try {
            // Only RestException is caught here; the failure is logged and its error code is
            // returned in place of a result.
            return RestManager.get(healthCheckUrl, tokenHeader(token));
        } catch (RestException e) {
            LOGGER.error("call health check fail", e);
            return new JSONObject().put("hasRestEx", e.getErrorCode());
        }
    }

    /**
     * Unlike the FSP headers, no Accept or Accept-Language header is sent.
     */
    private static Map<String, String> tokenHeader(String token) {
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", token);
        return header;
    }
}
