/*
 * Wraps the identity, compute and host-item REST calls of one FusionSphere OpenStack address for
 * health-check and information-collection work. A caller first gets a token: the V2 path returns
 * only the token id, while getV3AuthenToken also stores the token's service catalog in
 * openStackUrl. Until that call succeeds, endpoints() finds nothing, so getAzoneInfo,
 * getVmCountByAz and getRunningVmInfoByAz return empty results. Host and item calls add a
 * caller-given URI to url and address a host by the id taken out of a "name(id)" node name. Item
 * definitions read from health-check URIs are also registered in the shared CommonOp.HC_INFO_MAP.
 */
package com.huawei.tool.common.rest;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.http.HttpClient;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.entities.healthcheck.AddItem;
import com.huawei.tool.entities.healthcheck.ErrorInfo;
import com.huawei.tool.exception.RestException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FusionSphere OpenStack rest 工具类：keystone认证、服务目录、巡检与信息收集接口、nova查询
 */
public class FspRestUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(FspRestUtil.class);

    /**
     * Node type name and its id, stamped on every AddItem that listItemInfo builds.
     */
    private static final String NODE_TYPE = "FusionSphereOpenStack";

    private static final String NODE_TYPE_ID = "12";

    /**
     * Used as the user's domain and, when a tenant is given, as the project's domain in the V3
     * request.
     */
    private static final String DEFAULT_DOMAIN = "Default";

    private static final String ITEMS_URI = "/items";

    /**
     * A page of exactly this many servers makes listServers request the next page.
     */
    private static final int SERVER_PAGE_SIZE = 1000;

    /**
     * FSP items carry their known errors as the XML items do: error_info, itemList, then
     * entries of id, name_zh and name_en.
     */
    private static final String ERROR_INFO = "error_info";

    /**
     * The host address as given, such as an identity domain name or a node IP.
     */
    private final String ip;

    /**
     * https base URL built from ip and port.
     */
    private final String url;

    /**
     * Sent as Accept-Language on every request built by jsonHeader.
     */
    private final String language;

    /**
     * Credentials and tenant are set only by the six-argument constructor; with the three-argument
     * one they stay null, and org.json drops null values from the token body.
     */
    private String username;

    private String password;

    /**
     * A null or empty tenant leaves the token request unscoped: no tenantName in V2 and no scope
     * in V3.
     */
    private String tenant;

    /**
     * Floating IPs of the AZs that share this identity endpoint, so callers can reuse a token.
     */
    private List<String> azList = new ArrayList<>();

    /**
     * Endpoints of the last V3 token's catalog: service type to a list of maps holding "url"
     * and "region".
     */
    private Map<String, Object> openStackUrl;

    public FspRestUtil(String ip, String language, String port) {
        this.ip = ip;
        this.language = language;
        // IPv6 addresses go in brackets; IPv4 addresses and domain names are used as they are.
        String host = ip != null && ip.contains(":") ? "[" + ip + "]" : ip;
        this.url = "https://" + host + ":" + port;
    }

    public FspRestUtil(String ip, String language, String port, String username, String password,
        String tenant) {
        this(ip, language, port);
        this.username = username;
        this.password = password;
        this.tenant = tenant;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers are seen here.
     */
    public List<String> getAzList() {
        return azList;
    }

    public void setAzList(List<String> azList) {
        this.azList = azList;
    }

    /**
     * Null until getV3AuthenToken runs, and set to null again if that response has no token
     * object.
     */
    public Map<String, Object> getOpenStackUrl() {
        return openStackUrl;
    }

    /**
     * 获取V2 token的完整响应，含access.token.id和服务目录
     *
     * @param tokenUri V2 token接口
     * @return 响应
     * @throws RestException 接口调用异常
     */
    public JSONObject getFSPInfoCollectorData(String tokenUri) throws RestException {
        // Builds {"auth":{"passwordCredentials":{"username","password"},"tenantName"}}, where
        // tenantName is added only for a non-empty tenant.
        JSONObject passwordCredentials = new JSONObject();
        passwordCredentials.put("username", username);
        passwordCredentials.put("password", password);
        JSONObject auth = new JSONObject();
        auth.put("passwordCredentials", passwordCredentials);
        if (StringUtils.isNotEmpty(tenant)) {
            auth.put("tenantName", tenant);
        }
        JSONObject body = new JSONObject();
        body.put("auth", auth);
        return RestManager.post(url + tokenUri, jsonHeader(), body);
    }

    /**
     * 获取V2 token，失败时返回空串
     *
     * @param tokenUri V2 token接口
     * @return token
     * @throws RestException 接口调用异常
     */
    public String getAuthenToken(String tokenUri) throws RestException {
        JSONObject response = getFSPInfoCollectorData(tokenUri);
        // A null response, or one without "access", gives an empty string instead of an exception;
        // a missing token object under access still throws JSONException from getJSONObject.
        if (response == null || !response.has("access")) {
            LOGGER.error(LogUtil.logForging("get v2 token fail, url=" + url));
            return "";
        }
        return response.getJSONObject("access").getJSONObject("token").optString("id");
    }

    /**
     * 获取V3 token的完整响应，token放在careToken中
     *
     * @param tokenUri V3 token接口
     * @return 响应
     * @throws RestException 接口调用异常
     */
    public JSONObject getV3FSPInfoCollectorData(String tokenUri) throws RestException {
        // The body has auth.identity.methods=["password"] and
        // auth.identity.password.user{name,password,domain}; the same domain object is reused in
        // the project scope.
        JSONObject domain = new JSONObject();
        domain.put("name", DEFAULT_DOMAIN);
        JSONObject user = new JSONObject();
        user.put("name", username);
        user.put("password", password);
        user.put("domain", domain);
        JSONObject passwordJson = new JSONObject();
        passwordJson.put("user", user);
        JSONObject identity = new JSONObject();
        identity.put("methods", new JSONArray().put("password"));
        identity.put("password", passwordJson);
        JSONObject auth = new JSONObject();
        auth.put("identity", identity);
        if (StringUtils.isNotEmpty(tenant)) {
            JSONObject project = new JSONObject();
            project.put("name", tenant);
            project.put("domain", domain);
            auth.put("scope", new JSONObject().put("project", project));
        }
        JSONObject body = new JSONObject();
        body.put("auth", auth);
        // getJsonAndTokenPost returns the token under careToken, which getToken and
        // getV3AuthenToken read.
        return RestManager.getJsonAndTokenPost(url + tokenUri, jsonHeader(), body);
    }

    /**
     * 获取V3 token
     *
     * @param tokenUri V3 token接口
     * @return token
     * @throws RestException 接口调用异常
     */
    public String getToken(String tokenUri) throws RestException {
        // Returns null, not an empty string, when careToken is absent, and unlike getV3AuthenToken
        // it leaves openStackUrl as it was.
        return getV3FSPInfoCollectorData(tokenUri).optString("careToken", null);
    }

    /**
     * 获取V3 token，并记录其服务目录供getOpenStackUrl使用
     *
     * @param tokenUri V3 token接口
     * @return token
     * @throws RestException 接口调用异常
     */
    public String getV3AuthenToken(String tokenUri) throws RestException {
        JSONObject response = getV3FSPInfoCollectorData(tokenUri);
        JSONObject token = response.optJSONObject("token");
        // Replaces the catalog of any earlier token, so later endpoint lookups follow the most
        // recent V3 login.
        openStackUrl = token == null ? null : parseCatalog(token.optJSONArray("catalog"));
        return response.optString("careToken", null);
    }

    /**
     * Admin endpoints per service type; a type without one keeps its public endpoints.
     */
    private static Map<String, Object> parseCatalog(JSONArray catalog) {
        // LinkedHashMap keeps the catalog's service order, and endpoints are visited in that
        // order.
        Map<String, Object> endpointsByType = new LinkedHashMap<>();
        if (catalog == null) {
            return endpointsByType;
        }
        for (int i = 0; i < catalog.length(); i++) {
            JSONObject service = catalog.getJSONObject(i);
            JSONArray endpoints = service.optJSONArray("endpoints");
            if (endpoints == null) {
                continue;
            }
            List<Map<String, String>> admin = new ArrayList<>();
            List<Map<String, String>> publicList = new ArrayList<>();
            for (int j = 0; j < endpoints.length(); j++) {
                JSONObject endpoint = endpoints.getJSONObject(j);
                Map<String, String> entry = new HashMap<>();
                entry.put("url", endpoint.optString("url"));
                entry.put("region", endpoint.optString("region"));
                // Endpoints with any other interface value, such as internal, are dropped.
                if ("admin".equals(endpoint.optString("interface"))) {
                    admin.add(entry);
                } else if ("public".equals(endpoint.optString("interface"))) {
                    publicList.add(entry);
                }
            }
            // Example: a compute service with one admin and two public endpoints maps "compute" to
            // the single admin entry. With no admin endpoint it maps to the two public entries,
            // and with neither it maps to an empty list. A repeated service type overwrites the
            // earlier entry.
            endpointsByType.put(service.optString("type"), admin.isEmpty() ? publicList : admin);
        }
        return endpointsByType;
    }

    /**
     * 用token查询完整url
     *
     * @param restUrl 完整url
     * @param tokenId token
     * @return 响应
     * @throws RestException 接口调用异常
     */
    public JSONObject getInfo(String restUrl, String tokenId) throws RestException {
        return RestManager.get(restUrl, tokenHeader(tokenId));
    }

    /**
     * 查询所有计算节点上的可用分区名称
     *
     * @param tokenId token
     * @return 可用分区名称
     * @throws RestException 接口调用异常
     */
    public List<String> getAzoneInfo(String tokenId) throws RestException {
        List<String> azNames = new ArrayList<>();
        // Queries os-availability-zone on each compute endpoint and merges the zone names in the
        // order first seen, skipping empty names and names already collected.
        for (Map<String, String> endpoint : endpoints("compute")) {
            JSONArray zones = getInfo(endpoint.get("url") + "/os-availability-zone", tokenId)
                .optJSONArray("availabilityZoneInfo");
            for (int i = 0; zones != null && i < zones.length(); i++) {
                String zoneName = zones.getJSONObject(i).optString("zoneName");
                if (StringUtils.isNotEmpty(zoneName) && !azNames.contains(zoneName)) {
                    azNames.add(zoneName);
                }
            }
        }
        return azNames;
    }

    /**
     * 可用分区中的虚拟机数量
     *
     * @param azName 可用分区
     * @param tokenId token
     * @return 数量
     * @throws RestException 接口调用异常
     */
    public long getVmCountByAz(String azName, String tokenId) throws RestException {
        // Fetches every page of server details across all tenants with no status filter, so
        // servers in every state are counted.
        return listServers(azName, null, tokenId).length();
    }

    /**
     * 可用分区中运行中的虚拟机详情，含flavor
     *
     * @param azName 可用分区
     * @param tokenId token
     * @return 虚拟机
     * @throws RestException 接口调用异常
     */
    public JSONArray getRunningVmInfoByAz(String azName, String tokenId) throws RestException {
        // Same listing as getVmCountByAz, filtered to status ACTIVE.
        return listServers(azName, "ACTIVE", tokenId);
    }

    /**
     * Pages through servers/detail of every compute endpoint, SERVER_PAGE_SIZE at a time.
     */
    private JSONArray listServers(String azName, String status, String tokenId) throws RestException {
        JSONArray servers = new JSONArray();
        String query;
        try {
            // Example: azName "az1" with status ACTIVE gives
            // "?all_tenants=1&limit=1000&availability_zone=az1&status=ACTIVE". Only the zone name
            // is URL-encoded.
            query = "?all_tenants=1&limit=" + SERVER_PAGE_SIZE + "&availability_zone="
                + URLEncoder.encode(azName, StandardCharsets.UTF_8.name()) + (status == null ? "" : "&status=" + status);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available in Java, so this branch only turns the checked exception
            // into a RestException.
            throw new RestException("400", e.getMessage());
        }
        for (Map<String, String> endpoint : endpoints("compute")) {
            // The marker restarts at null for each endpoint. After each page it holds the id of
            // that page's last server, and the next request passes it so paging resumes after that
            // server.
            String marker = null;
            JSONArray page;
            do {
                String pageUrl = endpoint.get("url") + "/servers/detail" + query + (marker == null ? "" : "&marker="
                    + marker);
                page = getInfo(pageUrl, tokenId).optJSONArray("servers");
                for (int i = 0; page != null && i < page.length(); i++) {
                    servers.put(page.getJSONObject(i));
                    marker = page.getJSONObject(i).optString("id");
                }
            } while (page != null && page.length() == SERVER_PAGE_SIZE);
        }
        return servers;
    }

    /**
     * The unchecked cast relies on parseCatalog storing a List<Map<String, String>> per type; an
     * unknown type or a missing catalog gives an empty list.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, String>> endpoints(String type) {
        if (openStackUrl == null || openStackUrl.get(type) == null) {
            return new ArrayList<>();
        }
        return (List<Map<String, String>>) openStackUrl.get(type);
    }

    /**
     * 查询主机列表，如/health-check/hosts
     */
    public JSONObject listHost(String hostUri, String tokenId) throws RestException {
        // This and the three lookups below send a GET to this instance's own base url plus a URI,
        // whereas getInfo takes a full url such as a catalog endpoint.
        return getInfo(url + hostUri, tokenId);
    }

    /**
     * 查询CPS主机列表
     */
    public JSONObject listCpsHost(String cpsHostUri, String tokenId) throws RestException {
        return getInfo(url + cpsHostUri, tokenId);
    }

    /**
     * 查询信息收集的服务列表
     */
    public JSONObject getServices(String servicesUri, String tokenId) throws RestException {
        return getInfo(url + servicesUri, tokenId);
    }

    /**
     * 查询升级服务记录的版本
     */
    public JSONObject getAzVersion(String versionUri, String tokenId) throws RestException {
        return getInfo(url + versionUri, tokenId);
    }

    /**
     * 查询主机支持的检查项或收集项id
     *
     * @param nodeName 主机名，形如name(id)时取id
     * @param hostUri 主机接口，如/health-check/hosts
     * @param lang 语言
     * @param tokenId token
     * @return 检查项id
     * @throws RestException 接口调用异常
     */
    public List<String> listItem(String nodeName, String hostUri, String lang, String tokenId)
        throws RestException {
        // tokenHeader builds a fresh map on each call, so overriding Accept-Language with lang
        // affects only this request.
        Map<String, String> header = tokenHeader(tokenId);
        header.put("Accept-Language", lang);
        // nodeName must not be null, because hostId calls lastIndexOf on it.
        JSONObject response = RestManager.get(url + hostUri + "/" + hostId(nodeName) + ITEMS_URI, header);
        JSONArray items = response.optJSONArray("items");
        // Returns null rather than an empty list when the response has no items array, so callers
        // must tell "no answer" apart from "no items".
        if (items == null) {
            return null;
        }
        List<String> itemIds = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            Object item = items.get(i);
            // Items may be objects with an id or bare values, and both become strings; for example
            // {"id":7} and 7 both give "7".
            itemIds.add(item instanceof JSONObject ? String.valueOf(((JSONObject) item).get("id")) : String.valueOf(
                item));
        }
        return itemIds;
    }

    /**
     * 查询检查项或收集项的定义，取自接口下第一台主机；检查项同时登记到CommonOp.HC_INFO_MAP
     *
     * @param hostUri 主机接口，如/health-check/hosts
     * @param nodeIp 节点地址
     * @param tokenId token
     * @param version 节点版本
     * @return 检查项
     * @throws RestException 接口调用异常
     */
    public List<AddItem> listItemInfo(String hostUri, String nodeIp, String tokenId, String version)
        throws RestException {
        List<AddItem> addItems = new ArrayList<>();
        // Items are read from the first listed host only; with no hosts the method logs the error
        // and returns an empty list.
        JSONArray hosts = listHost(hostUri, tokenId).optJSONArray("hosts");
        if (hosts == null || hosts.length() == 0) {
            LOGGER.error(LogUtil.logForging("no host found on " + nodeIp + hostUri));
            return addItems;
        }
        // getString throws JSONException if that first host has no id.
        String hostId = hosts.getJSONObject(0).getString("id");
        JSONArray items = getInfo(url + hostUri + "/" + hostId + ITEMS_URI, tokenId).optJSONArray("items");
        // Only URIs beginning with /health-check register their items in HC_INFO_MAP; other URIs
        // just return the list.
        boolean isHcItem = hostUri.startsWith("/health-check");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            AddItem addItem = new AddItem();
            // String.valueOf turns numeric ids into string keys, so 12 becomes "12".
            addItem.setId(String.valueOf(item.get("id")));
            addItem.setNameEn(item.optString("name_en"));
            addItem.setNameZn(item.optString("name_zh"));
            addItem.setType(item.optString("type"));
            addItem.setNodeType(NODE_TYPE);
            addItem.setNodeTypeId(NODE_TYPE_ID);
            addItem.setVersion(version);
            if (isHcItem) {
                // The key suffix is "_" plus the version, so the same item id under two versions
                // gets two map entries.
                addItems2HcInfoMap("_" + version, item, addItem);
            }
            addItems.add(addItem);
        }
        return addItems;
    }

    /**
     * 把检查项的错误信息加入检查项，并按"id_版本"登记到CommonOp.HC_INFO_MAP
     *
     * @param versionFix "_"加版本
     * @param item 检查项json
     * @param addItem 检查项
     */
    public static void addItems2HcInfoMap(String versionFix, JSONObject item, AddItem addItem) {
        // A missing error_info or itemList adds no errors, but the item is still registered.
        JSONObject errorInfo = item.optJSONObject(ERROR_INFO);
        JSONArray errors = errorInfo == null ? null : errorInfo.optJSONArray("itemList");
        for (int i = 0; errors != null && i < errors.length(); i++) {
            JSONObject error = errors.getJSONObject(i);
            // error.get("id") throws JSONException when an error entry has no id.
            addItem.getErrorList().add(new ErrorInfo(String.valueOf(error.get("id")), error.optString("name_zh"),
                error.optString("name_en")));
        }
        // A later item with the same id and version replaces the earlier map entry.
        CommonOp.HC_INFO_MAP.put(addItem.getId() + versionFix, addItem);
    }

    /**
     * 在主机上执行检查项
     *
     * @param json 请求，{"items":[id...]}
     * @param hostUri 主机接口
     * @param nodeName 主机名，形如name(id)时取id
     * @param tokenId token
     * @return 各检查项结果
     * @throws RestException 接口调用异常
     */
    public JSONObject exeHcItem(JSONObject json, String hostUri, String nodeName, String tokenId)
        throws RestException {
        // Posts the caller's JSON through RestManager.post to the same host items URL that
        // listItem reads.
        return RestManager.post(url + hostUri + "/" + hostId(nodeName) + ITEMS_URI, tokenHeader(tokenId), json);
    }

    /**
     * 在主机上执行收集项，结果上传到请求中的ftp；400错误的描述为响应体
     *
     * @param json 请求
     * @param hostUri 主机接口
     * @param nodeName 主机名，形如name(id)时取id
     * @param tokenId token
     * @return 各收集项结果
     * @throws RestException 接口调用异常
     */
    public JSONObject exeLcItem(JSONObject json, String hostUri, String nodeName, String tokenId)
        throws RestException {
        // Sends the request itself on the collection client, so the body of a 400 response becomes
        // the RestException message.
        String restUrl = url + hostUri + "/" + hostId(nodeName) + ITEMS_URI;
        HttpPost post = new HttpPost(restUrl);
        post.setEntity(new StringEntity(json.toString(), ContentType.APPLICATION_JSON));
        for (Map.Entry<String, String> entry : tokenHeader(tokenId).entrySet()) {
            post.setHeader(entry.getKey(), entry.getValue());
        }
        try (CloseableHttpResponse res = HttpClient.getLcHttpClient().execute(post)) {
            if (res.getCode() == 400) {
                // The service explains a refused collection in the body, which the caller shows.
                String body = res.getEntity() == null ? "" : EntityUtils.toString(res.getEntity(),
                    StandardCharsets.UTF_8);
                throw new RestException("400", body);
            }
            // Any status other than 400 is passed to HttpResponse.dealWithResponse, and the text
            // it returns is parsed as a JSON object here.
            return new JSONObject(HttpResponse.dealWithResponse(restUrl, StandardCharsets.UTF_8.name(), res));
        } catch (IOException | ParseException e) {
            LOGGER.error(LogUtil.logForging("bad request! url=" + restUrl), e);
            throw new RestException("400", e.getMessage());
        } catch (JSONException e) {
            LOGGER.error(LogUtil.logForging("response is not json, url=" + restUrl), e);
            // A response that is not JSON is logged and gives null instead of an exception.
            return null;
        } finally {
            // Aborts the request on every path, after try-with-resources has already closed the
            // response.
            post.abort();
        }
    }

    /**
     * Host names are stored as "name(id)" when they differ from the host id; the interface is
     * addressed by the id.
     */
    private static String hostId(String nodeName) {
        // Example: "host-1(abc)" gives "abc", while "host-1" and "host(1" come back whole.
        // lastIndexOf uses the last "(", so "a(b)(c)" gives "c" and "x()" gives "".
        int begin = nodeName.lastIndexOf('(');
        if (begin >= 0 && nodeName.endsWith(")")) {
            return nodeName.substring(begin + 1, nodeName.length() - 1);
        }
        return nodeName;
    }

    /**
     * Every request from this class carries a JSON content type and the instance's language;
     * tokenHeader adds X-Auth-Token on top of these.
     */
    private Map<String, String> jsonHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("Accept", "application/json");
        header.put("Accept-Language", language);
        return header;
    }

    private Map<String, String> tokenHeader(String tokenId) {
        Map<String, String> header = jsonHeader();
        header.put("X-Auth-Token", tokenId);
        return header;
    }
}
