/*
 * Calls the storage cluster's REST service for health-check and collection data.
 * setDswareRestUtilProperties must run first: it builds the https base url from the configured
 * address and port, and copies the credentials, environment name and language. Every query then
 * asks the public getAuthenToken for a token, passing a numeric type code. Some codes log in again
 * through the private overload, which stores the new token in this instance's TokensTable keyed by
 * environment name and base url; the other codes only read that cache. The query sends the token
 * in an X-Auth-Token header through RestManager and returns the JSON result.
 */
package com.huawei.tool.common.rest;

import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.exception.RestException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>
 * 请求dsware的工具类<br>
 *
 */
public class DSWareRestUtil {

    private static final Logger LOGGER = Logger.getLogger(DSWareRestUtil.class);
    
    private DSWareRestUtilProperties dswareRestUtilProperties;
    
    private String url;

    private String username;

    private String password;

    private String language;

    private String environmentName;
    
    /**
     * The configured address as given, without scheme, brackets or port.
     */
    private String ip;
    
    /**
     * Per-instance cache, so tokens are not shared between instances even for the same cluster.
     */
    private TokensTable tokensTable = new TokensTable();
    
	public DSWareRestUtilProperties getDswareRestUtilProperties() {
        return dswareRestUtilProperties;
	}

	/**
	 * Must be called before any request, since url and credentials are only set here; a null
	 * argument throws NullPointerException.
	 */
	public void setDswareRestUtilProperties(DSWareRestUtilProperties dswareRestUtilProperties) {
        this.dswareRestUtilProperties = dswareRestUtilProperties;
        ip = dswareRestUtilProperties.getIp();
        if (dswareRestUtilProperties.getIp() != null
                && Pattern.matches("^(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})(\\.(25[0-5]|2[0-4][0-9]|1"
                  + "[0-9][" 
                  + "0-9]|[0-9]{1,2})){3}$", dswareRestUtilProperties.getIp())) {
            this.url = "https://" + dswareRestUtilProperties.getIp() + ":" + dswareRestUtilProperties.getPort();
        } else {
            this.url = "https://[" + dswareRestUtilProperties.getIp() + "]:" + dswareRestUtilProperties.getPort();
        }
        this.username = dswareRestUtilProperties.getUsername();
        // The password is kept in encrypted form and only decrypted when a login request is built.
        this.password = dswareRestUtilProperties.getPassword();
        this.environmentName = dswareRestUtilProperties.getEnvironmentName();
        this.language = dswareRestUtilProperties.getLanguage();
	}

    public String getIp() {
		return ip;
	}

	/**
     * <br>
     * 获取token接口<br>
     * @throws RestException 抛出异常：RestException，如果发生接口调用异常
     */
    private void getAuthenToken() throws RestException {
        // Logs in and caches the token. A RestException from the post propagates to the caller,
        // while JSON errors are only logged, leaving any earlier cached token in place.
        try {
            LOGGER.debug("getAuthenToken method start...");
            String restInterface = url + "/sec/service/login";
            Map<String, String> header = new HashMap<String, String>();
            try {
                header.put("X-Auth-User", username);
                // The stored password is decrypted for each login and sent as the key header.
                header.put("X-Auth-Key", AES128.dencrytorAesNew(password));
                header.put("Accept-Language", language);
                header.put("Accept", "application/json;version=1.0");
                JSONObject jsonParam = new JSONObject("{}");
                RestManager.post(restInterface, header, jsonParam);
                // The token is read back from the same map that was passed to post, so only an
                // X-Auth-Token entry present there after the call counts; the post's returned body
                // is not used.
                String token = header.get("X-Auth-Token");
                // On a missing or empty token nothing is cached, so an older token for the same
                // environment and url, if any, stays in use.
                if (token == null || token.isEmpty()) {
                    LOGGER.error(LogUtil.logForging(String.format("get token fail environmentName=%s floatIp=%s"
							,environmentName, url)));
                } else {
                    // Keyed by environment name and base url; an existing entry for that pair gets
                    // its token replaced.
                    EnvNameFloatIpTokens element = new EnvNameFloatIpTokens(this.environmentName, this.url, token);
                    tokensTable.addOrUpdate(element);
                }
            } catch (JSONException e) {
                LOGGER.error("create json fail!");
            }
        } finally {
            LOGGER.debug("get dsware AuthenToken method end...");
        }
    }

    /**
     * <br>
     * 获取token接口<br>
     * @param envrionmentName 环境名称
     * @param type 类型
     * @return token
     * @throws RestException 抛出异常：RestException，如果发生接口调用异常
     */
    public String getAuthenToken(String envrionmentName, int type) throws RestException {
		// The name must be non-null and is compared case-insensitively. A mismatch returns the
		// literal "data error", which callers then put into the header as if it were a token.
		if (!envrionmentName.equalsIgnoreCase(this.environmentName)) {
            LOGGER.error(LogUtil.logForging(String.format("environmentName error %s!=%s",
            		envrionmentName, this.environmentName)));
            return "data error";
		}
    	// dsware R3C30 or higher start
        String token = "data error";
        // login r3c30
        if (type == 100 || type == 200 || type == 300 || type == 112 || type == 114) {
            // Only types 100, 200, 300, 112 and 114 log in; every other code, such as 101, 102,
            // 103 or 113, only reads the cache. Example: queryFusionStorageClusterInfo (type 101)
            // called before any login-type call finds no entry and gets an empty string.
            getAuthenToken();
        }
        
        // get cached token
        token = tokensTable.getTokenByEnvNameAndFloatIp(this.environmentName, this.url);
        // The cache lookup yields an empty string rather than null when no token is stored, so
        // this branch also logs failure in that case.
        if (token == null || token.isEmpty()) {
        	LOGGER.error("get dsware r3c30 or higher token fail");
        } else {
        	LOGGER.debug("get dsware r3c30 or higher token success");
        }
    	// dsware R3C30 or higher end
        
        return token;
    }
    
    /**
     * <br>
     * 查询存储集群信息<br>
     * @return JSONObject对象
     * @throws RestException 抛出异常：RestException，如果发生接口调用异常
     */
    public JSONObject queryFusionStorageClusterInfo() throws RestException, JSONException {
        LOGGER.info("queryFusionStorageClusterInfo start..");
        String authenToken = null;
        try {
            // Type 101 reuses the cached token without logging in.
            authenToken = getAuthenToken(dswareRestUtilProperties.getEnvironmentName(), 101);
            // 构造请求URL
            String restInterface = url + "/dsware/service/pmi/queryFusionStorageClusterInfo";
            // 构造请求头
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            return RestManager.get(restInterface, header);
        } finally {
            LOGGER.info("queryFusionStorageClusterInfo end..");
        }
    }
    // 查询告警
    public JSONObject getAlarmInfo(String tokenId) throws RestException, JSONException {
        LOGGER.info("queryFusionStorageClusterInfo start..");
        String authenToken = null;
        if (tokenId == null || tokenId.isEmpty()) {
            // A null or empty tokenId falls back to the cached token for type 101; a supplied
            // tokenId is used as is and is not cached.
            authenToken = getAuthenToken(dswareRestUtilProperties.getEnvironmentName(), 101);
        } else {
            authenToken = tokenId;
        }
        try {
        	String alarmQueryRestUri = null;
        	alarmQueryRestUri= url + "/dsware/service/v1/alarm/list";

        	Map<String, String> alarmHeader = new HashMap<String, String>();
        	alarmHeader.put("X-Auth-Token",authenToken);

        	Map<String, Object> restBodyMap = new HashMap<String, Object>();
        	// Fixed filter: alarm type "1", level "0", no name or start time, first page of up to
        	// 1000 alarms. Alarms beyond that page are not fetched by this call.
        	restBodyMap.put("alarmName", "");
            restBodyMap.put("alarmType", "1");
            restBodyMap.put("beginTime", "");
            restBodyMap.put("level", "0");
            restBodyMap.put("limit", 1000);
            restBodyMap.put("pageNum", 1);
            JSONObject restJson = new JSONObject(restBodyMap);
            return RestManager.post(alarmQueryRestUri, alarmHeader, restJson);
        } catch (Exception e) {
            // Unlike the other queries, any failure in the request is logged and returned as null
            // instead of thrown.
            LOGGER.error(e,e);
            return null;
        } finally {
            LOGGER.info("queryFusionStorageClusterInfo end..");
        }
    }

    // 重新登录后查询存储集群信息
    public JSONObject queryFusionStorageClusterInfoRefresh() throws RestException, JSONException {
        LOGGER.info("queryFusionStorageClusterInfo start..");
        String authenToken = null;
        try {
            // Type 114 forces a fresh login before the same cluster query, replacing the cached
            // token.
            authenToken = getAuthenToken(dswareRestUtilProperties.getEnvironmentName(), 114);
            // 构造请求URL
            String restInterface = url + "/dsware/service/pmi/queryFusionStorageClusterInfo";
            // 构造请求头
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            return RestManager.get(restInterface, header);
        } finally {
            LOGGER.info("queryFusionStorageClusterInfo end..");
        }
    }
	
	/**
     * <br>
     * 获取存储检查项<br>
     * @return JSONObject对象
     * @throws RestException 抛出异常：RestException，如果发生接口调用异常
     */
    public JSONObject queryFusionStorageAllCheckItem() throws RestException, JSONException {
        LOGGER.info("queryFusionStorageAllCheckItem start..");
        String authenToken = null;
        try {
            // Type 102 only reads the cache.
            authenToken = getAuthenToken(dswareRestUtilProperties.getEnvironmentName(), 102);
            if (authenToken == null) {
                return null;
            }
            // 构造请求URL
            String restInterface = url + "/dsware/service/pmi/queryFusionStorageAllCheckItem";
            // 构造请求头
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            return RestManager.get(restInterface, header);
        } finally {
            LOGGER.info("queryFusionStorageAllCheckItem end..");
        }
    }
    /**
     * Same endpoint as queryFusionStorageAllCheckItem, but type 112 logs in first, so the token is
     * newly obtained.
     */
    public JSONObject queryFusionStorageAllCheckItemRefreshHcItem() throws RestException, JSONException {
        LOGGER.info("queryFusionStorageAllCheckItemRefreshHcItem start..");
        String authenToken = null;
        try {
            authenToken = getAuthenToken(dswareRestUtilProperties.getEnvironmentName(), 112);
            if (authenToken == null) {
                return null;
            }
            // 构造请求URL
            String restInterface = url + "/dsware/service/pmi/queryFusionStorageAllCheckItem";
            // 构造请求头
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            return RestManager.get(restInterface, header);
        } finally {
            LOGGER.info("queryFusionStorageAllCheckItemRefreshHcItem end..");
        }
    }
    /**
     * <br>
     * 存储一体机检查<br>
     * @param json 输入json
     * @return 一体机检查结果
     * @throws RestException 抛出异常：RestException，如果发生接口调用异常
     */
    public JSONObject fusionStorageCheckOperation(JSONObject json) throws RestException {
        LOGGER.info("fusionStorageCheckOperation start...");
        String authenToken = null;
        try {
            // Type 200 logs in on every call, so each check operation sends a newly obtained
            // token.
            authenToken = getAuthenToken(dswareRestUtilProperties.getEnvironmentName(), 200);
            // 构造请求URL
            String restInterface = url + "/dsware/service/pmi/fusionStorageCheckOperation";
            // 构造请求头
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            return RestManager.post(restInterface, header, json);
        } finally {
            LOGGER.info("fusionStorageCheckOperation end...");
        }
    }
    /**
     * <br>
     * 存储一体机检查<br>
     * @param json 输入json
     * @param tokenId token，为空时重新获取
     * @return 一体机检查结果
     * @throws RestException 抛出异常：RestException，如果发生接口调用异常
     */
    public JSONObject fusionStorageCheckOperation(JSONObject json, String tokenId) throws RestException {
        LOGGER.info("fusionStorageCheckOperation start...");
        // A null or empty token delegates to the overload that logs in on each call; a supplied
        // token skips login and the cache entirely.
        if (StringUtils.isEmpty(tokenId)) {
            return fusionStorageCheckOperation(json);
        }
        try {
            // 构造请求URL
            String restInterface = url + "/dsware/service/pmi/fusionStorageCheckOperation";
            // 构造请求头
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", tokenId);
            return RestManager.post(restInterface, header, json);
        } finally {
            LOGGER.info("fusionStorageCheckOperation end...");
        }
    }
    /**
     * <br>
     * 获取存储收集项<br>
     * @return JSONObject对象
     * @throws RestException 抛出异常：RestException，如果发生接口调用异常
     */
    public JSONObject queryfusionStorageAllCollectItem() throws RestException, JSONException {
        LOGGER.info("queryfusionStorageAllCollectItem start..");
        String authenToken = null;
        try {
            // Type 103 only reads the cache.
            authenToken = getAuthenToken(dswareRestUtilProperties.getEnvironmentName(), 103);
            // 构造请求URL
            String restInterface = url + "/dsware/service/pmi/queryFusionStorageAllCollectItem";
            // 构造请求头
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            return RestManager.get(restInterface, header);
        } finally {
            LOGGER.info("queryfusionStorageAllCollectItem end..");
        }
    }
    /**
     * Same endpoint as queryfusionStorageAllCollectItem. Its type 113 is not among the login
     * codes, so it also uses the cached token rather than logging in.
     */
    public JSONObject queryfusionStorageAllCollectItemRefreshLcItem() throws RestException, JSONException {
        LOGGER.info("queryfusionStorageAllCollectItemRefreshLcItem start..");
        String authenToken = null;
        try {
            authenToken = getAuthenToken(dswareRestUtilProperties.getEnvironmentName(), 113);
            // 构造请求URL
            String restInterface = url + "/dsware/service/pmi/queryFusionStorageAllCollectItem";
            // 构造请求头
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            return RestManager.get(restInterface, header);
        } finally {
            LOGGER.info("queryfusionStorageAllCollectItemRefreshLcItem end..");
        }
    }
    /**
     * <br>
     * 获取存储收集项信息<br>
     * @param json json
     * @return JSONObject对象
     * @throws RestException 抛出异常：RestException，如果发生接口调用异常
     */
    public JSONObject getfusionStorageCollectInfo(JSONObject json) throws RestException {
        LOGGER.debug("getfusionStorageCollectInfo start...");
        String authenToken = null;
        try {
            // Type 300 logs in before posting the caller's JSON as the request body.
            authenToken = getAuthenToken(dswareRestUtilProperties.getEnvironmentName(), 300);
            // 构造请求URL
            String restInterface = url + "/dsware/service/pmi/getFusionStorageCollectInfo";
            // 构造请求头
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            // 请求dsware
            return RestManager.post(restInterface, header, json);
        } finally {
            LOGGER.debug("getfusionStorageCollectInfo end...");
        }
    }

    /**
     * <br>
     * 获取一体机管理信息<br>
     * @return JSONObject对象
     * @throws RestException 抛出异常：RestException，如果发生接口调用异常
     */
    public JSONObject queryFusionStorageManagerInfo() throws RestException {
        LOGGER.info("getNodeInfo start...");
        String authenToken = null;
        try {
            // Type 100 logs in first.
            authenToken = getAuthenToken(dswareRestUtilProperties.getEnvironmentName(), 100);
            // 构造请求URL
            String restInterface = url + "/dsware/service/pmi/queryFusionStorageManagerInfo";
            // 构造请求头
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            return RestManager.get(restInterface, header);
        } finally {
            LOGGER.info("queryFusionStorageManagerInfo end..");
        }
    }
    
    /**
     * 查询集群ESN
     * @return String  ESN，查询不到时返回空字符串
     * @throws RestException  REST异常
     * @throws JSONException  JSON 异常
     */
    public String getLicenseESN() throws RestException, JSONException {
        String authenToken = null;
        try {
            // Type 100 logs in first; the serial number is taken from the response's "sn" field.
            authenToken = getAuthenToken(dswareRestUtilProperties.getEnvironmentName(), 100);
            // 构造请求URL
            String restInterface = url + "/dsware/service/v1/cluster/sn";
            // 构造请求头
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            JSONObject esnJson = RestManager.get(restInterface, header);
            // A null response, or one without "sn", yields an empty string rather than an error.
            if(esnJson != null && esnJson.has("sn")){
            	return esnJson.getString("sn");
            } else {
            	return "";
            }
        } finally {
            LOGGER.info("queryFusionStorageManagerInfo end..");
        }
    }
        
    /**
     * 环境名称、浮动IP与token的对应关系
     */
    private static class EnvNameFloatIpTokens {
        /**
         * Compared exactly with equals, unlike the case-insensitive check in getAuthenToken. Both
         * writes and lookups use this instance's stored name, so they stay consistent.
         */
        String environmentName;
        /**
         * Holds the full base url (scheme, address and port), not only the address.
         */
        String floatIp;
        String token;

        public EnvNameFloatIpTokens(String environmentName, String floatIp, String token) {
            this.environmentName = environmentName;
            this.floatIp = floatIp;
            this.token = token;
        }

        public String getEnvironmentName() {
            return environmentName;
        }

        public String getFloatIp() {
            return floatIp;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Matches on environment name and floatIp only, ignoring the token. A null environmentName
         * or floatIp in this object throws NullPointerException.
         */
        public boolean equalsByEnvNameAndFloatIp(EnvNameFloatIpTokens o) {
        	if (this.environmentName.equals(o.getEnvironmentName())
        	  && this.floatIp.equals(o.getFloatIp())) {
        		return true;
        	} else {
        		return false;
        	}
        }
        
        @Override
        public String toString() {
        	return String.format("EnvNameFloatIpTokens [environmentName=%s, floatIp=%s, token=%s]",
        			environmentName, floatIp, token);
        }
    }
    
    /**
     * token缓存表
     */
    private static class TokensTable {
    	
    	/**
    	 * Entries are only added or updated, never removed, so an instance given new properties
    	 * keeps its old pairs.
    	 */
    	List<EnvNameFloatIpTokens> data = new ArrayList<>();
    	
        public void addOrUpdate(EnvNameFloatIpTokens element) {
        	boolean found = false;
        	// Scans the whole list and updates every match rather than stopping at the first.
        	for (int i=0; i<data.size(); i++) {
        		if (data.get(i).equalsByEnvNameAndFloatIp(element)) {
        			data.get(i).setToken(element.getToken());
        			found = true;
        		}
        	}
        	// Appends only when no entry matched the pair.
        	if (!found) {
        		data.add(element);
        	}
        }

        public String getTokenByEnvNameAndFloatIp(String environmentName, String floatIp) {
            // Probe object with an empty token, used only for the key comparison.
            EnvNameFloatIpTokens element = new EnvNameFloatIpTokens(environmentName, floatIp, "");
        	for (int i=0; i<data.size(); i++) {
        		if (data.get(i).equalsByEnvNameAndFloatIp(element)) {
        			return data.get(i).getToken();
        		}
        	}
        	// No match returns an empty string, never null.
        	return "";
        }
    }
}
