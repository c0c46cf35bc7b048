package com.huawei.tool.common.rest;

import com.huawei.tool.bean.ClusterBean;
import com.huawei.tool.bean.HostBean;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.rest.inter.VRMRestInterface;
import com.huawei.tool.exception.RestException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each request builds its URL by plain string concatenation onto ip, so every uri argument or site
 * uri taken from a response is expected to begin with a slash and to be a path the server itself
 * returned, for example a site uri followed by /hosts.
 */
public class VRMRestUtil extends VRMRestInterface {

    private static final Logger LOGGER = LoggerFactory.getLogger(VRMRestUtil.class);
    
    /**
     * 构造函数
     * @param ip
     * @param language
     * @param port
     */
    public VRMRestUtil(String ip, String language, String port) {
        // Only the inherited ip is used as a URL prefix in this class; the port is passed on to
        // the superclass and is not appended to any URL here.
        super(ip, language, port);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject session() throws RestException {
        // Returns the parsed body of the login POST, not the token; callers that need the token
        // use getAuthenToken or getToken, which read it from the header map instead of the body.
        JSONObject object = null;
        try {
            LOGGER.debug("session method start...");
            String restInterface = ip + "/service" + "/session";
            Map<String, String> header = new HashMap<String, String>();
            try {
                header.put("X-Auth-User", username);
                header.put("X-Auth-Key", password);
                header.put("Accept-Language", language);
                // The body is an empty JSON object because the credentials and language travel in
                // the X-Auth-User, X-Auth-Key and Accept-Language headers.
                JSONObject jsonParam = new JSONObject("{}");
                object = RestManager.post(restInterface, header, jsonParam);
            } catch (JSONException e) {
                LOGGER.error("create json fail!");
                // A JSONException can only come from building the empty body or from RestManager
                // parsing; either way the method returns null, and the finally block still writes
                // the end log line.
                return null;
            }
        } finally {
            LOGGER.debug("session method end...");
        }
        return object;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void delSession(String authToken) throws RestException {
        try {
            LOGGER.debug("delSession method start...");
            // Logs out by sending DELETE to the same session path used for login, identified only
            // by the X-Auth-Token header; a RestException from RestManager.delete reaches the
            // caller, which is why the finally blocks below wrap this call in their own try and
            // catch so a failed logout cannot replace the method's real result or exception.
            String restInterface = ip + "/service" + "/session";
            // header参数
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authToken);
            RestManager.delete(restInterface, header);
        } finally {
            LOGGER.debug("delSession method end...");
        }
    }
    
    /**
     * 删除会话（token为null时不处理），失败时仅记录日志
     */
    private void releaseSession(String authenToken) {
        // The null check matters because getAuthenToken and getToken return null when login fails,
        // and sending a DELETE without a token would only produce another error to log.
        if (authenToken != null) {
            try {
                delSession(authenToken);
            } catch (RestException e) {
                LOGGER.error(e.getMessage());
            }
        }
    }
    
    /**
     * 获取token（带用户类型头），失败时返回null
     */
    public String getToken() {
    	// Same login as getAuthenToken but with two extra headers, an Accept header asking for
    	// interface version 1.0 and X-Auth-UserType set to 0; getAllLevelAlarmInfo and
    	// getLicenseESN log in through this variant.
    	try {
            LOGGER.info("getToken method start...");
			String restInterface = ip + "/service" + "/session";
			Map<String, String> header = new HashMap<String, String>();
			header.put("X-Auth-User", this.username);
			header.put("X-Auth-Key", this.password);
			header.put("Accept-Language", language);
			header.put("Accept", "application/json;version=1.0;charset=UTF-8");
			header.put("X-Auth-UserType", "0");
			JSONObject jsonParam = new JSONObject("{}");
			// token由RestManager写回到header中
			RestManager.post(restInterface, header, jsonParam);
			// The token is never taken from the response body: it is read back from the same
			// header map after the POST, so this only works because RestManager.post stores the
			// returned X-Auth-Token in the map it was given; if it is absent the result is null.
			return header.get("X-Auth-Token");
		} catch (Exception e) {
		    // Every exception, including RestException, is caught here, so callers never see a
		    // login failure from this method, only a null token.
		    LOGGER.error("get token fail!", e);
		} finally {
            LOGGER.info("getToken method end...");
        }
    	return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAuthenToken() throws RestException {
        // Although the signature declares RestException, the outer catch of Exception absorbs it
        // too, so a failed login surfaces as a null return and the caller continues with a null
        // token.
        try {
            LOGGER.debug("getAuthenToken method start...");
            String restInterface = ip + "/service" + "/session";
            Map<String, String> header = new HashMap<String, String>();
            try {
                header.put("X-Auth-User", username);
                header.put("X-Auth-Key", password);
                header.put("Accept-Language", language);
                JSONObject jsonParam = new JSONObject("{}");
                RestManager.post(restInterface, header, jsonParam);
                // As in getToken, the token comes from the header map that RestManager.post filled
                // in, not from the parsed response.
                return header.get("X-Auth-Token");
            } catch (JSONException e) {
                LOGGER.error("create json fail!", e);
                return null;
            }
        } catch (Exception e) {
            LOGGER.error("get token fail!", e);
        } finally {
            LOGGER.debug("getAuthenToken method end...");
        }
        return null;
        
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getAuthenToken(String language) throws RestException {
        // Unlike the no-argument overload this one has no outer catch, so a RestException from the
        // POST reaches the caller; only JSON construction errors turn into null. The parameter
        // shadows the language field, so getAlarmInfo can open an en_US session without touching
        // the instance's own language.
        try {
            LOGGER.debug("getAuthenToken method start...");
            String restInterface = ip + "/service" + "/session";
            Map<String, String> header = new HashMap<String, String>();
            try {
                header.put("X-Auth-User", username);
                header.put("X-Auth-Key", password);
                header.put("Accept-Language", language);
                JSONObject jsonParam = new JSONObject("{}");
                RestManager.post(restInterface, header, jsonParam);
                return header.get("X-Auth-Token");
            } catch (JSONException e) {
                LOGGER.error("JSONException", e);
                return null;
            }
        } finally {
            LOGGER.debug("getAuthenToken method end...");
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject listSite() throws RestException {
        // Owns its whole session: it logs in, fetches the site list and logs out, so the returned
        // sites stay valid data but no token outlives the call; listSiteUri, getCurveData,
        // getAlarmNum and the VM lookups depend on this self-contained behaviour.
        LOGGER.debug("listSites method start...");
        String authenToken = null;
        try {
            // The login sits inside the try so that the finally block covers it; the null check
            // there skips the logout when getAuthenToken has already failed and returned null.
            authenToken = getAuthenToken();
            String restInterface = ip + "/service" + "/sites";
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            return RestManager.get(restInterface, header);
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error("del session fail!", e);
                }
            }
            LOGGER.debug("listSites method end...");
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject listSite(String authenToken) throws RestException {
        // A caller-supplied token is reused as is and never deleted here; only a null or empty
        // token triggers a new login, and this method does not delete that session either.
        LOGGER.debug("listSites method start...");
        try {
            String validAuthToken = authenToken;
            if (authenToken == null || authenToken.equals("")) {
                validAuthToken = getAuthenToken();
            }
            String restInterface = ip + "/service" + "/sites";
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", validAuthToken);
            return RestManager.get(restInterface, header);
        } finally {
            LOGGER.debug("listSites method end...");
        }
    }
    
    /**
     * Same request as listSite(String) but asking for interface version 5.0; siteUri reads the
     * isSelf flag of each site from this response.
     */
    @Override
    public JSONObject listSiteVersion(String authenToken) throws RestException{
    	LOGGER.debug("listSiteVersion method start...");
    	try {
            String validAuthToken = authenToken;
            if (authenToken == null || authenToken.equals("")) {
                validAuthToken = getAuthenToken();
            }
            String restInterface = ip + "/service" + "/sites";
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", validAuthToken);
            header.put("Accept", "application/json;version=5.0;charset=UTF-8");
            return RestManager.get(restInterface, header);
        } finally {
            LOGGER.debug("listSiteVersion method end...");
        }
    	
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> listSiteUri() throws RestException {
        // Builds the site uri list from listSite(), so it opens and closes one session of its own.
        // Elements that are not JSON objects are skipped, and a JSONException (missing sites array
        // or an element without uri) is logged and the uris collected so far are returned; for
        // example, if the second of three sites lacks uri, only the first uri is returned.
        try {
            LOGGER.debug("listSiteUri method start...");
            List<String> uriList = new ArrayList<String>();
            JSONObject sites = listSite();
            // A null site list yields an empty list rather than null, so callers can loop over the
            // result without a null check.
            if (sites == null) {
                return uriList;
            }
            try {
                JSONArray array = sites.getJSONArray("sites");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        if (array.get(i) instanceof JSONObject) {
                            JSONObject elem = (JSONObject)array.get(i);
                            uriList.add(elem.get("uri").toString());
                        }
                    }
                }
            } catch (JSONException e) {
                LOGGER.error("JSONException", e);
            }
            
            return uriList;
        } finally {
            LOGGER.debug("listSiteUri method end...");
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> listSiteUri(String authenToken) throws RestException {
        // Identical parsing to listSiteUri(), but the site list is fetched with the caller's
        // token, so no extra session is opened when that token is non-empty; listCluster, listHost
        // and listVM pass their own token here for that reason.
        try {
            LOGGER.debug("listSiteUri method start...");
            List<String> uriList = new ArrayList<String>();
            JSONObject sites = listSite(authenToken);
            if (sites == null) {
                return uriList;
            }
            try {
                JSONArray array = sites.getJSONArray("sites");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        if (array.get(i) instanceof JSONObject) {
                            JSONObject elem = (JSONObject)array.get(i);
                            uriList.add(elem.get("uri").toString());
                        }
                    }
                }
            } catch (JSONException e) {
                LOGGER.error("JSONException", e);
            }
            
            return uriList;
        } finally {
            LOGGER.debug("listSiteUri method end...");
        }
    }
    
    /**
     * 根据传递的token获取当前站点（isSelf为true）的uri
     * @param authenToken
     * @return 站点uri列表
     * @throws RestException
     */
    private List<String> siteUri(String authenToken) throws RestException {
        // Returns only the sites whose isSelf flag is true, in response order; callers take
        // element 0 as the current site. A site without isSelf makes getBoolean throw, which is
        // logged, and the uris gathered before it are returned.
        try {
            LOGGER.debug("siteUri method start...");
            List<String> uriList = new ArrayList<String>();
            JSONObject sites = listSiteVersion(authenToken);
            if (sites == null) {
                return uriList;
            }
            try {
                JSONArray array = sites.getJSONArray("sites");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        if (array.get(i) instanceof JSONObject) {
                            JSONObject elem = (JSONObject)array.get(i);
                            if (elem.getBoolean("isSelf")) {
                                uriList.add(elem.get("uri").toString());
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                LOGGER.error("JSONException", e);
            }
            return uriList;
        } finally {
            LOGGER.debug("siteUri method end...");
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public List<JSONObject> listCluster() throws RestException {
        // Logs in once and uses that token both to list the site uris and to request each site's
        // clusters, so one session serves every request and is deleted in the finally block. The
        // result holds one raw response per site, in the same order as the site list; with two
        // sites it holds two objects.
        LOGGER.debug("listCluster method start...");
        String authenToken = getAuthenToken();
        try {
            List<JSONObject> clusterList = new ArrayList<JSONObject>();
            List<String> uriList = listSiteUri(authenToken);
            for (String uri : uriList) {
                String restInterface = ip + uri + "/clusters";
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                JSONObject cluster = RestManager.get(restInterface, header);
                clusterList.add(cluster);
            }
            return clusterList;
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("listCluster method end...");
        }
    }
    
    /**
     * 根据登陆的用户，获取所有的host
     * @return
     * @throws RestException
     */
    @Override
    public JSONObject getHostsAll() throws RestException {
        // Looks up the current site through siteUri and delegates to listCommonHost with the same
        // token, so only one session is opened. If no site is marked isSelf, uri stays empty and
        // the request goes to ip + "/hosts".
        LOGGER.debug("getHostsAll method Start...");
        String authenToken = getAuthenToken();
        String uri = "";
        JSONObject host = null;
        try {
            List<String> uriList = siteUri(authenToken);
            if (uriList != null && uriList.size() > 0) {
                uri = uriList.get(0);
            }
            // Passing the token keeps listCommonHost from logging in again; the session is then
            // deleted once in the finally block below.
            host = listCommonHost(uri, authenToken);
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getHostsAll method end...");
        }
        // host stays null only when listCommonHost is never reached; any exception from siteUri or
        // listCommonHost propagates after the finally block has logged out.
        return host;
    }
    
    /**
     * 获取所有的datastore
     * @return
     * @throws RestException
     */
    @Override
    public JSONObject getDataStoreAll() throws RestException {
        // Returns an empty JSONObject, not null, when no site is marked isSelf; otherwise the raw
        // datastore response of the first isSelf site, requested with interface version 5.0.
        LOGGER.debug("getDataStoreAll method start...");
        String authenToken = getAuthenToken();
        try {
            JSONObject dataStore = new JSONObject();
            List<String> uriList = siteUri(authenToken);
            if (uriList != null && uriList.size() > 0) {
                String uri = uriList.get(0);
                LOGGER.info(uri);
                String restInterface = ip + uri + "/datastores";
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                header.put("Accept", "application/json;version=5.0;charset=UTF-8");
                dataStore = RestManager.get(restInterface, header);
            }
            return dataStore;
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getDataStoreAll method end...");
        }
    }
    
    /**
     * 根据集群id查询当前站点下的集群信息
     * @param cluId 集群id
     * @return
     * @throws RestException
     */
    @Override
    public JSONObject getClusterImc(String cluId) throws RestException {
        // cluId is appended to the clusters path as one segment without encoding, so it must
        // already be a bare id; with no isSelf site the result is an empty JSONObject.
        LOGGER.debug("getClusterImc method start...");
        String authenToken = getAuthenToken();
        try {
            JSONObject cluster = new JSONObject();
            List<String> uriList = siteUri(authenToken);
            if (uriList != null && uriList.size() > 0) {
                String uri = uriList.get(0);
                LOGGER.info(uri);
                String restInterface = ip + uri + "/clusters" + "/" + cluId;
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                header.put("Accept", "application/json;version=5.0;charset=UTF-8");
                cluster = RestManager.get(restInterface, header);
            }
            return cluster;
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getClusterImc method end...");
        }
    }
    
    /**
     * 根据host urn查询host的实时信息（cpu使用率）
     * @return
     * @throws RestException
     */
    @Override
    public JSONObject getHostsInfo(List<Map<String, String>> hostList) throws RestException {
        // Posts a real-time metric query for every host in hostList and returns the raw response,
        // or an empty JSONObject when no isSelf site exists. Each host map must carry its urn
        // under the key hostUrn; the metric is fixed to cpu_usage.
        LOGGER.debug("getHostsInfo method start...");
        String authenToken = getAuthenToken();
        String uri = "";
        List<Map<String, Object>> host = new ArrayList<Map<String, Object>>();
        // One shared array is placed in every request entry, so each host asks for exactly the
        // same metric list.
        String[] metricId = new String[]{"cpu_usage"};// 设置查询的属性
        try {
            JSONObject hostInfo = new JSONObject();
            List<String> uriList = siteUri(authenToken);
            if (uriList != null && uriList.size() > 0) {
                uri = uriList.get(0);
                LOGGER.info(uri);
                String restInterface = ip + uri + "/monitors" + "/objectmetric-realtimedata";
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                header.put("Accept", "application/json;version=5.0;charset=UTF-8");
                if (hostList != null && hostList.size() > 0) {
                    for (int i = 0; i < hostList.size(); i++) {
                        // 循环取每个主机的urn
                        Map<String, Object> map = new HashMap<String, Object>();
                        // For two input maps with hostUrn values A and B the request body becomes
                        // [{urn:A, metricId:[cpu_usage]}, {urn:B, metricId:[cpu_usage]}]; a map
                        // without hostUrn contributes a null urn.
                        map.put("urn", hostList.get(i).get("hostUrn"));
                        map.put("metricId", metricId); // 设置查询的属性
                        host.add(map);
                    }
                }
                // The JSONArray constructor converts each Java map into a JSON object; when
                // hostList is null or empty the POST is still sent with an empty array.
                JSONArray hostArray = new JSONArray(host);
                hostInfo = RestManager.post(restInterface, header, hostArray);
            }
            // The request list is logged after the branch, so it prints an empty list when no site
            // was found; LogUtil.logForging processes the text before it reaches the log.
            LOGGER.info(LogUtil.logForging(host.toString()));
            return hostInfo;
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getHostsInfo method end... ");
        }
    }
    
    /**
     * 根据urn、指标ID、起止时间和间隔查询曲线数据
     * @return
     * @throws RestException
     */
    @Override
    public JSONObject getListerData(String clusterurn, String metricId, String startTime, String endTime, String interval, String version) throws RestException {
        // Requests curve data for one object and one metric over the given window from the first
        // isSelf site. The body is an array holding a single object, and version selects the
        // interface version in the Accept header; the time and interval strings are passed through
        // unchanged.
        LOGGER.debug("getListerData method start...");
        String authenToken = getAuthenToken();
        String uri = "";
        JSONObject jsonObj = new JSONObject();
        try {
            List<String> uriList = siteUri(authenToken);
            if (uriList != null && uriList.size() > 0) {
                uri = uriList.get(0);
                LOGGER.info(uri);
                String restInterface = ip + uri + "/monitors" + "/objectmetric-curvedata";
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                header.put("Content-type", "application/json;charset=UTF-8");
                header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
                // 创建一个json数组
                JSONObject param = new JSONObject();
                param.put("urn", clusterurn);
                param.put("metricId", metricId);
                param.put("startTime", startTime);
                param.put("endTime", endTime);
                param.put("interval", interval);
                JSONArray paramJSON = new JSONArray();
                paramJSON.put(param);
                // Returns the raw curve response; when no isSelf site exists the method returns
                // the empty JSONObject created above without sending anything.
                jsonObj = RestManager.post(restInterface, header, paramJSON);
            }
            return jsonObj;
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getListerData method end... ");
        }
    }
    
    /**
     * 按指定指标查询urn列表对应对象的实时数据
     * @param urnList
     * @param tag 查询的指标
     * @return
     */
    @Override
    public JSONObject gethostCorAndSot(List<Map<String, String>> urnList, String[] tag) throws RestException {
        // Same real-time metric endpoint as getHostsInfo, but the urn is read from each map's urn
        // key and the caller chooses the metrics through tag, so one call can query several
        // metrics for several objects.
        LOGGER.debug("gethostCorAndSot method start...");
        String authenToken = getAuthenToken();
        String uri = "";
        try {
            JSONObject hostInfo = new JSONObject();
            List<String> uriList = siteUri(authenToken);
            if (uriList != null && uriList.size() > 0) {
                JSONArray hostArray = new JSONArray();
                uri = uriList.get(0);
                LOGGER.info(uri);
                String restInterface = ip + uri + "/monitors" + "/objectmetric-realtimedata";
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                header.put("Accept", "application/json;version=5.0;charset=UTF-8");
                if (urnList != null && urnList.size() > 0) {
                    for (int i = 0; i < urnList.size(); i++) {
                        // 循环取每个urn
                        JSONObject map = new JSONObject();
                        map.put("urn", urnList.get(i).get("urn"));
                        // The same tag array is placed in every entry, so every urn is asked for
                        // the identical metric set.
                        map.put("metricId", tag); // 设置查询的属性
                        hostArray.put(map);
                    }
                }
                // As in getHostsInfo, an empty urnList still produces a POST with an empty array
                // once an isSelf site exists.
                hostInfo = RestManager.post(restInterface, header, hostArray);
            }
            return hostInfo;
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("gethostCorAndSot method end... ");
        }
    }
    
    /**
     * 分页获取指定范围下的所有虚机
     * @param urn
     * @return
     * @throws RestException
     */
    @Override
    public List<JSONObject> getAllVm(String urn, Integer pageIndex, Integer pageSize, String version, String detail)
        throws RestException {
        // Collects every VM in the scope urn by fetching one page and recursing for the next. Each
        // page, including the recursive ones, logs in and out on its own. Example: pageIndex 0,
        // pageSize 100, total 250 gives requests at offsets 0, 100 and 200; the last level stops
        // because 3 * 100 = 300 is not below 250.
        List<JSONObject> vmList = new ArrayList<JSONObject>();
        LOGGER.debug("getAllVm method start...");
        String authenToken = getAuthenToken();
        String uri = "";
        try {
            JSONObject vmJSONObj = new JSONObject();
            List<String> uriList = siteUri(authenToken);
            if (uriList != null && uriList.size() > 0) {
                uri = uriList.get(0);
                LOGGER.info(LogUtil.logForging(uri));
                // urn and detail are concatenated into the query string without encoding, so they
                // must already be URL-safe.
                String restInterface = ip + uri + "/vms" + "?scope=" + urn + "&detail=" + detail + "&limit=" + pageSize
                    + "&offset=" + (pageIndex * pageSize);
                LOGGER.info(LogUtil.logForging(restInterface));
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
                vmJSONObj = RestManager.get(restInterface, header);
                JSONArray vrmsArray = vmJSONObj.getJSONArray("vms");
                for (int i = 0; i < vrmsArray.length(); i++) {
                    vmList.add(vrmsArray.getJSONObject(i));
                }
                // A response without total counts as 0, which ends the recursion after this page.
                Integer total = vmJSONObj.has("total") ? vmJSONObj.getInt("total") : 0;
                if ((pageIndex + 1) * pageSize < total) {
                    vmList.addAll(getAllVm(urn, pageIndex + 1, pageSize, version, detail));
                }
            }
        } catch (Exception e) {
            // Any exception, including RestException and JSON errors, is logged and swallowed, so
            // the caller receives the VMs gathered up to the failure; a failing deeper page
            // returns its own partial list, which this level still appends.
            LOGGER.error(e.getMessage());
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getAllVm method end... ");
        }
        return vmList;
    }
    
    /**
     * 根据主机uri获取此主机的所有系统接口信息
     * @param hosturi
     * @return
     * @throws RestException
     */
    @Override
    public JSONObject getAllSysInterface(String version, String hosturi) throws RestException {
        // hosturi is a full host path appended straight to ip. An empty or null hosturi returns an
        // empty JSONObject without a request, although a session is still opened and then deleted
        // in the finally block.
        LOGGER.debug("getAllSysInterface method start...");
        String authenToken = getAuthenToken();
        try {
            JSONObject sysInterfaces = new JSONObject();
            if (hosturi != null && !"".equals(hosturi)) {
                String restInterface = ip + hosturi + "/systemintfs";
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
                sysInterfaces = RestManager.get(restInterface, header);
            }
            return sysInterfaces;
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getAllSysInterface method end...");
        }
    }
    
    /**
     * 根据主机uri获取主机上建立的聚合信息
     * @param hosturi
     * @param used 1代表使用，0代表没有使用
     * @return
     * @throws RestException
     */
    @Override
    public JSONObject getAllUplinkPortAggrs(String version, String hosturi, String used) throws RestException {
        // used is appended as the isUsed query value when non-empty (1 for used, 0 for unused per
        // the javadoc); when it is null or empty the filter is omitted and all aggregations of the
        // host are requested.
        LOGGER.debug("getAllUplinkPortAggrs Method Start...");
        String authenToken = getAuthenToken();
        try {
            JSONObject uplinkPortAggr = new JSONObject();
            if (hosturi != null && !"".equals(hosturi)) {
                String restInterface = "";
                if (used != null && !"".equals(used)) {
                    restInterface = ip + hosturi + "/uplinkportaggrs" + "?isUsed=" + used;
                } else {
                    restInterface = ip + hosturi + "/uplinkportaggrs";
                }
                
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
                uplinkPortAggr = RestManager.get(restInterface, header);
            }
            return uplinkPortAggr;
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getAllUplinkPortAggrs method end...");
        }
    }
    
    /**
     * 查询主机上所有物理网卡
     * @param version
     * @param uri
     * @param token
     * @return
     * @throws RestException
     */
    @Override
    public JSONObject getAllUplinkPort(String version, String uri, String token) throws RestException {
        // The token must not be null, because it is compared with equals before any null test; an
        // empty string means the method logs in itself and deletes that session afterwards.
        LOGGER.debug("getAllUplinkPort method start...");
        String authenToken = "";
        JSONObject uplinkPorts = new JSONObject();
        try {
            if (token.equals("")) {
                authenToken = getAuthenToken();
            } else {
                authenToken = token;
            }
            // uri is the host path supplied by the caller; the physical ports live under its
            // /uplinkports child.
            String restInterface = ip + uri + "/uplinkports";
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            header.put("Accept", "application/json;version="+ version +"; charset=UTF-8");
            uplinkPorts = RestManager.get(restInterface, header);
            return uplinkPorts;
        } finally {
            // The session is deleted in finally only when it was opened here, so a passed token
            // stays usable afterwards.
            if ("".equals(token) && authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getAllUplinkPortAggrs method end...");
        }
    }
    
    /**
     * 查询站点下的所有主机
     * @param uri 站点的uri
     * @param token
     * @return 返回的主机信息
     * @throws RestException
     */
    @Override
    public JSONObject listCommonHost(String uri, String token) throws RestException {
        // No finally block: a caller token is used as is, and a session opened here for a null or
        // empty token is not deleted by this method. getHostsAll relies on the token variant and
        // deletes its own session.
        LOGGER.debug("listCommonHost method start...");
        
        String authenToken = token;
        if (token == null || token.equals("")) {
            authenToken = getAuthenToken();
        }
        // uri is a site uri; with an empty uri the request goes to ip + "/hosts".
        String restInterface = ip + uri + "/hosts";
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);
        JSONObject host = RestManager.get(restInterface, header);
        LOGGER.debug("listCommonHost method end...");
        return host;
    }
    
    /**
     * 查询DVSWitch下的所有CNA
     * 
     * @param dvsUri
     * @param token
     * @return
     * @throws RestException
     */
    @Override
    public JSONObject listDVSWitchCNA(String dvsUri, String token)
        throws RestException {
        // dvsUri is the full path of the distributed switch resource, used directly after ip
        // without any suffix; a session opened here for a blank token is not deleted by this
        // method.
        LOGGER.debug("listDVSWitchCNA mothod start ...");
        String authenToken = "";
        if (token != null && !token.equals("")) {
            authenToken = token;
        } else {
            authenToken = getAuthenToken();
        }
        String restInterface = ip + dvsUri;
        LOGGER.info(LogUtil.logForging("dvsWitchCNA = " + restInterface));
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);
        JSONObject host = RestManager.get(restInterface, header);
        LOGGER.debug("listDVSWitchCNA method end...");
        return host;
    }
    
    /**
     * 查询站点下的dvsWitch
     * @param uri
     * @param token
     * @return
     * @throws RestException
     */
    @Override
    public JSONObject listDVSWitch(String uri, String token)
        throws RestException {
        // Lists the distributed switches of the site given by uri, reusing a non-empty token; a
        // session opened here for a blank token is not deleted by this method.
        LOGGER.debug("listDVSWitch method start...");
        String authenToken = "";
        if (token != null && !token.equals("")) {
            authenToken = token;
        } else {
            authenToken = getAuthenToken();
        }
        String restInterface = ip + uri + "/dvswitchs";
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);
        JSONObject host = RestManager.get(restInterface, header);
        LOGGER.debug("listDVSWitch method end...");
        return host;
    }
    
    /**
     * 查询指定范围下的虚拟机（每次最多100条，带详细信息）
     * @param uri 站点的uri
     * @param urn 查询范围的urn
     * @param offset 分页偏移
     * @param token
     * @return
     * @throws RestException
     */
    @Override
    public JSONObject listVirtualComputer(String uri, String urn, String offset, String token) throws RestException {
        // Fetches a single page of at most 100 VMs with detail=1; paging is left to the caller,
        // who passes offsets such as 0, 100, 200 as strings until the response's total is reached.
        LOGGER.debug("listVirtualComputer method start...");
        
        String authenToken = token;
        if (token == null || token.equals("")) {
            authenToken = getAuthenToken();
        }
        // The page size is fixed; offset is a string, so the caller must supply a decimal number.
        int limit = 100;
        String restInterface = ip + uri + "/vms" + "?scope=" + urn + "&limit=" + limit + "&offset=" + offset + "&detail=1";
        LOGGER.info(LogUtil.logForging(restInterface));
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);
        JSONObject virtualHost = RestManager.get(restInterface, header);
        LOGGER.debug("listVirtualComputer method end...");
        return virtualHost;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public List<JSONObject> listHost() throws RestException {
        // Returns one raw hosts response per page per site, under one session deleted in the
        // finally block. Paging follows the count of hosts already received: with total 250 and
        // pages of 100, 100 and 50 it requests offsets 100 and 200 and then stops at count 250.
        LOGGER.debug("listHost method start...");
        String authenToken = getAuthenToken();
        try {
            List<JSONObject> hostList = new ArrayList<JSONObject>();
            List<String> uriList = listSiteUri(authenToken);
            for (String uri : uriList) {
                String restInterface = ip + uri + "/hosts";
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                JSONObject host = RestManager.get(restInterface, header);
                
                // 取得节点个数
                int total = host.getInt("total");
                JSONArray hostsArray = host.getJSONArray("hosts");
                int count = hostsArray.length();
                
                // 1.访问到的全部主机加入到列表
                hostList.add(host);
                
                // 2.判断是否有下一页
                while (count < total) {
                    // Later pages pass only offset, so the page size is whatever the server uses
                    // by default.
                    restInterface = ip + uri + "/hosts" + "?offset=" + count;
                    host = RestManager.get(restInterface, header);
                    hostsArray = host.getJSONArray("hosts");
                    count = count + hostsArray.length();
                    hostList.add(host);
                }
            }
            return hostList;
        } catch (JSONException e) {
            LOGGER.error("JSONException", e);
            return null;
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("listHost method end...");
        }
    }
    
    /**
     * 按站点uri和token分页查询所有主机
     */
    @Override
    public List<JSONObject> listHostBySiteAndToken(String uri, String authenToken) throws RestException {
        // The same count-based paging as listHost but for a single site uri; a null or empty token
        // makes the method open its own session, and any other token is used throughout and left
        // open.
        LOGGER.debug("listHostBySiteAndToken method start...");
        String validAuthToken = authenToken;
        if (authenToken == null || authenToken.isEmpty()) {
            validAuthToken = getAuthenToken();
        }
        try {
            List<JSONObject> hostList = new ArrayList<JSONObject>();
            String restInterface = ip + uri + "/hosts";
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", validAuthToken);
            // Every page is requested with the same header map, so all pages share one session.
            JSONObject host = RestManager.get(restInterface, header);
            // 取得节点个数
            int total = host.getInt("total");
            JSONArray hostsArray = host.getJSONArray("hosts");
            int count = hostsArray.length();
            // 1.访问到的全部主机加入到列表
            hostList.add(host);
            // 2.判断是否有下一页
            while (count < total) {
                restInterface = ip + uri + "/hosts" + "?offset=" + count;
                host = RestManager.get(restInterface, header);
                hostsArray = host.getJSONArray("hosts");
                count = count + hostsArray.length();
                hostList.add(host);
            }
            return hostList;
        } catch (JSONException e) {
            LOGGER.error("JSONException", e);
            return null;
        } finally {
            // The session is deleted only when it was opened by this method.
            if (validAuthToken != null && (authenToken == null || authenToken.isEmpty())) {
                try {
                    delSession(validAuthToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("listHost method end...");
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public List<JSONObject> listVM() throws RestException {
        // Issues one request per site uri under a single session deleted in the finally block,
        // returning one raw response per site in site order.
        LOGGER.debug("listVM method start...");
        String authenToken = getAuthenToken();
        try {
            List<JSONObject> vmList = new ArrayList<JSONObject>();
            List<String> uriList = listSiteUri(authenToken);
            for (String uri : uriList) {
                String restInterface = ip + uri + "/hosts";
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                JSONObject vm = RestManager.get(restInterface, header);
                vmList.add(vm);
            }
            return vmList;
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("listVM method end...");
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getHostViewString() throws JSONException, RestException {
        // Turns the paged host responses from listHost into one text view grouped by cluster.
        // Hosts without a clusterName go into a group called NoCluster, and groups appear in the
        // order their first host was seen. Example: h1 in c1, h2 with no cluster, h3 in c1 gives
        // groups c1 {h1, h3} then NoCluster {h2}, each rendered by ClusterBean.toViewString.
        LOGGER.debug("getHostViewString method start...");
        try {
            List<ClusterBean> clusterBeanList = new ArrayList<ClusterBean>();
            List<JSONObject> hostList = listHost();
            // listHost returns null after a JSON error, which is reported here as an empty view
            // instead of an exception.
            if (hostList == null) {
                return "";
            }
            for (JSONObject hostJson : hostList) {
                JSONArray hosts = hostJson.getJSONArray("hosts");
                for (int i = 0; i < hosts.length(); i++) {
                    JSONObject host = hosts.getJSONObject(i);
                    String clusterName =
                        host.isNull("clusterName") ? "NoCluster" : host.getString("clusterName");
                    // creatHostBean throws JSONException when a host lacks name, ip, bmcIp or
                    // bmcUserName, which ends the whole view with that exception.
                    HostBean hostBean = creatHostBean(host, clusterName);
                    if (clusterBeanList.size() != 0) {
                        boolean isExist = false;
                        // A linear search over the groups built so far; the first group whose name
                        // equals clusterName receives the host, so names are matched exactly and
                        // case-sensitively.
                        for (ClusterBean cluster : clusterBeanList) {
                            if (clusterName.equals(cluster.getClusterName())) {
                                cluster.getHostList().add(hostBean);
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            ClusterBean cluster = new ClusterBean();
                            cluster.setClusterName(clusterName);
                            cluster.getHostList().add(hostBean);
                            clusterBeanList.add(cluster);
                        }
                    } else {
                        // The first host always starts the first group, because the list is empty
                        // at that point.
                        ClusterBean cluster = new ClusterBean();
                        cluster.setClusterName(clusterName);
                        cluster.getHostList().add(hostBean);
                        clusterBeanList.add(cluster);
                    }
                }
            }
            // The groups' view strings are joined with no separator, so any separation must come
            // from toViewString itself.
            StringBuffer sb = new StringBuffer("");
            for (ClusterBean cluster : clusterBeanList) {
                sb.append(cluster.toViewString());
            }
            return sb.toString();
        } finally {
            LOGGER.debug("getHostViewString method end...");
        }
    }
    
    /**
     * 创建HostBean
     * 
     * @param host
     * @param clusterName
     * @return HostBean
     */
    public static HostBean creatHostBean(JSONObject host, String clusterName) {
        // Copies four string fields of one host JSON object into a new HostBean together with the
        // given cluster name; getString throws JSONException when any of them is absent.
        String name = host.getString("name");
        String ip =
            host.getString("ip");
        String bmcIp = host.getString("bmcIp");
        String bmcUserName = host.getString("bmcUserName");
        HostBean hostBean = new HostBean();
        hostBean.setClusterName(clusterName);
        hostBean.setBmcIp(bmcIp);
        hostBean.setIp(ip);
        hostBean.setBmcUserName(bmcUserName);
        hostBean.setName(name);
        return hostBean;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getHostMap() throws JSONException, RestException {
        // cluster1=hosts1|ip|bmcip|bmcusername|root;hosts2|ip|bmcip|bmcusername|root
        LOGGER.debug("getHostMap method start...");
        // Groups hosts by cluster exactly as getHostViewString does, then encodes each group as
        // one string value keyed by cluster name. A LinkedHashMap keeps the groups in first-seen
        // order, and a null listHost result gives an empty map.
        try {
            List<ClusterBean> clusterBeanList = new ArrayList<ClusterBean>();
            List<JSONObject> hostList = listHost();
            if (hostList == null) {
                return new LinkedHashMap<String, String>();
            }
            for (JSONObject hostJson : hostList) {
                JSONArray hosts = hostJson.getJSONArray("hosts");
                for (int i = 0; i < hosts.length(); i++) {
                    JSONObject host = hosts.getJSONObject(i);
                    String clusterName =
                        host.isNull("clusterName") ? "NoCluster" : host.getString("clusterName");
                    HostBean hostBean = creatHostBean(host, clusterName);
                    
                    if (clusterBeanList.size() != 0) {
                        boolean isExist = false;
                        for (ClusterBean cluster : clusterBeanList) {
                            if (clusterName.equals(cluster.getClusterName())) {
                                cluster.getHostList().add(hostBean);
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            ClusterBean cluster = new ClusterBean();
                            cluster.setClusterName(clusterName);
                            cluster.getHostList().add(hostBean);
                            clusterBeanList.add(cluster);
                        }
                    } else {
                        ClusterBean cluster = new ClusterBean();
                        cluster.setClusterName(clusterName);
                        cluster.getHostList().add(hostBean);
                        clusterBeanList.add(cluster);
                    }
                }
            }
            Map<String, String> map = new LinkedHashMap<String, String>();
            for (ClusterBean cluster : clusterBeanList) {
                StringBuffer sb = new StringBuffer("");
                // Each host adds five fields separated by | and closed by ;, so the string ends
                // with ; even after the last host; a cluster with two hosts yields two such
                // segments.
                for (int i = 0; i < cluster.getHostList().size(); i++) {
                    HostBean hostBean = cluster.getHostList().get(i);
                    sb.append(hostBean.getName());
                    sb.append("|");
                    sb.append(hostBean.getIp());
                    sb.append("|");
                    sb.append(hostBean.getBmcIp());
                    sb.append("|");
                    sb.append(hostBean.getBmcUserName());
                    sb.append("|");
                    // 用户名固定为root
                    sb.append("root");
                    sb.append(";");
                }
                // Cluster names are already unique in clusterBeanList, so no map entry is
                // overwritten here.
                map.put(cluster.getClusterName(), sb.toString());
            }
            return map;
        } finally {
            LOGGER.debug("getHostMap method end...");
        }
    }
    
    /**
     * 获取曲线数据（取第一个站点，查询十分钟前的一个间隔内的值）
     * @param urn 虚机或主机或存储的urn
     * @param metricId 指标名称
     * @param interaval 指标刷新间隔
     */
    @Override
    public String getCurveData(String urn, String metricId, String interaval) throws RestException, JSONException {
        // Reads the latest value of one metric for one object from the first listed site. The
        // token opened here serves the curve POST, while listSite() below opens and closes its own
        // separate session.
        LOGGER.debug("getCurveData method begin...");
        // 获取登录令牌
        String authenToken = getAuthenToken();
        try {
            JSONObject sites = listSite();
            // 取第一个站点
            JSONObject site = sites.getJSONArray("sites").getJSONObject(0);
            // 获取uri
            String uri = site.getString("uri");
            String restInterface = ip + uri + "/monitors" + "/objectmetric-curvedata";
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            // 设置查询条件
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            // The window ends 600 seconds before now and reaches back interval + 1 seconds from
            // there. Example: now 1,000,000 s and interval 300 give endTime 999,400 and startTime
            // 999,099, a 301-second span. A non-numeric interval makes Long.parseLong throw
            // NumberFormatException, which is unchecked and escapes the method.
            Date time = new Date();
            // 毫秒转为秒，并向前偏移600秒
            String endTime = Long.toString(time.getTime() / 1000 - 600);
            String startTime = Long.toString(time.getTime() / 1000 - (Long.parseLong(interaval) + 1 + 600));
            Map<String, String> param = new HashMap<String, String>();
            param.put("urn", urn);
            param.put("metricId", metricId);
            param.put("startTime", startTime);
            param.put("endTime", endTime);
            param.put("interval", interaval);
            list.add(param);
            JSONArray paramJSON = new JSONArray(list);
            JSONObject jsonObj = RestManager.post(restInterface, header, paramJSON);
            // Reads the value of the first metricValue entry of the first item; an empty items or
            // metricValue array makes the getJSONObject(0) call throw JSONException, which
            // propagates.
            JSONArray resultJSONArray = jsonObj.getJSONArray("items");
            // 获取value
            return resultJSONArray.getJSONObject(0).getJSONArray("metricValue").getJSONObject(0).getString("value");
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getCurveData method end...");
        }
        
    }
    
    /**
     * 获取告警统计信息，返回各级别告警数量之和
     */
    @Override
    public int getAlarmNum() throws RestException, JSONException {
        // Returns the sum of the major, warning, critical and minor alarm counts of the first
        // listed site; a missing counter makes getInt throw JSONException. Example: counts 2, 5, 1
        // and 0 give 8.
        LOGGER.debug("getAlarmNum method start...");
        // 获取登录令牌
        String authenToken = getAuthenToken();
        try {
            int result = 0;
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            // listSite() runs in its own session; only the statistics request below uses the token
            // opened in this method.
            JSONObject sites = listSite();
            // 取第一个站点
            JSONObject site = sites.getJSONArray("sites").getJSONObject(0);
            // 获取uri
            String uri = site.getString("uri");
            // The resource path repeats alarms, so the request goes to the site's
            // /alarms/alarms/statistics.
            String restInterface = ip + uri + "/alarms" + "/alarms/statistics";
            JSONObject response = RestManager.get(restInterface, header);
            result = response.getInt("MajorAlarmCount") + response.getInt("WarningAlarmCount")
                + response.getInt("CriticalAlarmCount") + response.getInt("MinorAlarmCount");
            return result;
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getAlarmNum method end...");
        }
    }
    
    /**
     * 获取告警统计信息及中英文严重告警列表
     */
    @Override
    public JSONObject getAlarmInfo(String authenToken) throws RestException, JSONException {
        // Collects the first site's alarm statistics plus the first 50 active level-1 alarms
        // fetched twice, once in a session with the instance language and once in an en_US
        // session, and returns all three under the keys alarmStatic, criticalAlarmZH and
        // criticalAlarmEN.
        LOGGER.debug("getAlarmInfo method start...");
        String validAuthenToken = getAuthenToken();
        try {
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", validAuthenToken);
            
            // The site list is fetched with the session opened above, so no separate login happens
            // for it.
            JSONObject sites = listSite(validAuthenToken);
            // 取第一个站点
            JSONObject site = sites.getJSONArray("sites").getJSONObject(0);
            // 获取uri
            String uri = site.getString("uri");
            String alarmStaticInf = ip + uri + "/alarms" + "/alarms/statistics";
            JSONObject alarmStatic = RestManager.get(alarmStaticInf, header);
            
            // 获取中文严重告警列表
            String activeAlarmInf = ip + uri + "/alarms" + "/activeAlarms";
            // The query asks for alarm level 1 only, sorted by clear type ascending and occurrence
            // time descending, first page, offset 0, at most 50 alarms; the same body is reused
            // for both language queries.
            JSONObject jsonParam =
                new JSONObject(
                        "{\"order\":[\"cleartype ASC\",\"occurtime DESC\"],\"objectUrn\":\"\",\"alarmLevel\":[\"1\"],\"clearStopTime\":\"0\",\"page\":1,\"offset\":0,\"limit\":50}");
            JSONObject criticalAlarmZH = RestManager.post(activeAlarmInf, header, jsonParam);
            
            // 获取英文严重告警列表
            delSession(validAuthenToken);
            // The first session is deleted before switching, and validAuthenToken now holds the
            // en_US token, so the finally block deletes that second session.
            validAuthenToken = getAuthenToken("en_US");
            header.clear();
            header.put("X-Auth-Token", validAuthenToken);
            JSONObject criticalAlarmEN = RestManager.post(activeAlarmInf, header, jsonParam);
            
            // 合并所有告警信息
            JSONObject response =
                new JSONObject("{\"alarmStatic\":" + alarmStatic + ",\"criticalAlarmZH\":" + criticalAlarmZH
                    + ",\"criticalAlarmEN\":" + criticalAlarmEN + "}");
            return response;
        } finally {
            if (validAuthenToken != null) {
                try {
                    delSession(validAuthenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getAlarmInfo method end...");
        }
    }
    
    /**
     * 获取告警统计信息及全部级别的告警列表
     */
    @Override
    public JSONObject getAllLevelAlarmInfo(String token) throws RestException, JSONException {
        // Same three-part result as getAlarmInfo, but the active alarm query covers levels 1 to 4.
        // A non-blank token is used for the statistics and first list and left open; a blank token
        // makes the method open a session through getToken and delete it once the first list is
        // fetched.
        LOGGER.debug("getAlarmInfo method start...");
        String authenToken = token;
        if (StringUtils.isBlank(token)) {
            authenToken = getToken();
        }
        try {
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            JSONObject sites = listSite(authenToken);
            // 取第一个站点
            JSONObject site = sites.getJSONArray("sites").getJSONObject(0);
            // 获取uri
            String uri = site.getString("uri");
            String alarmStaticInf = ip + uri + "/alarms" + "/alarms/statistics";
            JSONObject alarmStatic = RestManager.get(alarmStaticInf, header);
            
            // 告警列表（第一次查询）
            String activeAlarmInf = ip + uri + "/alarms" + "/activeAlarms";
            // Levels 1, 2, 3 and 4 are requested together; as in getAlarmInfo only the first 50
            // alarms in the given order are returned.
            JSONObject jsonParam =
                new JSONObject("{\"order\":[\"cleartype ASC\",\"occurtime DESC\"],\"objectUrn\":\"\","
                    + "\"alarmLevel\":[\"1\",\"2\",\"3\",\"4\"],\"clearStopTime\":\"0\",\"page\":1,\"offset\":0,\"limit\":50}");
            JSONObject criticalAlarmZH = RestManager.post(activeAlarmInf, header, jsonParam);
            // 使用新token再次查询告警列表
            if (StringUtils.isBlank(token)) {
                delSession(authenToken);
            }
            // The second query runs under a fresh session from getToken; a session opened here for
            // the first query was deleted above.
            authenToken = getToken();
            header.clear();
            header.put("X-Auth-Token", authenToken);
            JSONObject criticalAlarmEN = RestManager.post(activeAlarmInf, header, jsonParam);
            
            // 合并所有告警信息
            return new JSONObject("{\"alarmStatic\":" + alarmStatic + ",\"criticalAlarmZH\":" + criticalAlarmZH
                + ",\"criticalAlarmEN\":" + criticalAlarmEN + "}");
        } finally {
            // authenToken holds the second getToken session by now, so that is the session deleted
            // here; if an exception hits before the switch, it is the first token instead,
            // including a caller-supplied one.
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getAlarmInfo method end...");
        }
    }
    
    /**
     * 获取虚机的urn
     */
    @Override
    public String getUrnByVMId(String instanceId) throws RestException, JSONException {
        // A null or empty id returns null without opening a session. Otherwise the VM is read from
        // the first listed site and its urn field returned; listSite() opens its own second
        // session, and a response without urn throws JSONException.
        LOGGER.debug("getUrnByVMId method start...");
        if (null == instanceId || "".equals(instanceId)) {
            LOGGER.info("parameters are wrong");
            return null;
        } else {
            // 获取登录令牌
            String authenToken = getAuthenToken();
            try {
                String result = "";
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                
                JSONObject sites = listSite();
                // 取第一个站点
                JSONObject site = sites.getJSONArray("sites").getJSONObject(0);
                // 获取uri
                String uri = site.getString("uri");
                // instanceId is appended as one path segment without encoding.
                String restInterface = ip + uri + "/vms" + "/" + instanceId;
                
                JSONObject resultJSON = RestManager.get(restInterface, header);
                result = resultJSON.getString("urn");
                return result;
            } finally {
                if (authenToken != null) {
                    try {
                        delSession(authenToken);
                    } catch (RestException e) {
                        LOGGER.error(e.getMessage());
                    }
                }
                LOGGER.debug("getUrnByVMId method end...");
            }
            
        }
        
    }
    
    /**
     * 获取虚机的uri
     */
    @Override
    public String getUriByVMId(String instanceId) throws RestException, JSONException {
        // Builds the VM's path from the first listed site without requesting the VM itself, so the
        // id is not checked against the server. The result has no ip prefix, the form queryVmInfo
        // expects, since it prepends ip.
        LOGGER.debug("getUriByVMId method start...");
        if (null == instanceId || "".equals(instanceId)) {
            LOGGER.info("parameters are wrong");
            return null;
        } else {
            // 获取登录令牌
            String authenToken = getAuthenToken();
            try {
                String result = "";
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                
                JSONObject sites = listSite();
                // 取第一个站点
                JSONObject site = sites.getJSONArray("sites").getJSONObject(0);
                // 获取uri
                String uri = site.getString("uri");
                result = uri + "/vms" + "/" + instanceId;
                return result;
            } finally {
                if (authenToken != null) {
                    try {
                        delSession(authenToken);
                    } catch (RestException e) {
                        LOGGER.error(e.getMessage());
                    }
                }
                LOGGER.debug("getUriByVMId method end...");
            }
        }
        
    }
    
    /**
     * 获取License的ESN，失败时返回空字符串
     */
    @Override
    public String getLicenseESN() throws RestException, JSONException {
        // Returns the license ESN of the first listed site, logging in through getToken. Every
        // exception, including JSON and REST errors, is caught and logged, and the method then
        // returns an empty string.
        LOGGER.info("getLicenseESN  method start...");
        String authenToken = getToken();
        try {
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            header.put("Content-type", "application/json");
            header.put("Accept-Language", language);
            header.put("Accept", "application/json;version=1.0;charset=UTF-8");
            
            JSONObject sites = listSite(authenToken);
            // 取第一个站点
            JSONObject site = sites.getJSONArray("sites").getJSONObject(0);
            // 获取uri
            String uri = site.getString("uri");
            // The query string method=query is part of the path literal; the response must carry
            // an esn string.
            String restInterface = ip + uri + "/licservice" + "/getESN?method=query";
            JSONObject response = RestManager.get(restInterface, header);
            String result = response.getString("esn");
            return result;
        } catch (Exception e) {
            LOGGER.info("getLicenseESN  failed.", e);
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.info("getLicenseESN method end...");
        }
        return "";
    }
    
    /**
     * 获取License服务器地址
     */
    @Override
    public String getLicenseServer() throws RestException, JSONException {
        // Returns the serverAddr string of the first listed site's license service; unlike
        // getLicenseESN, REST and JSON errors propagate to the caller after the session is
        // deleted.
        LOGGER.debug("getLicenseServer  method start...");
        String authenToken = getAuthenToken();
        try {
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            header.put("Content-type", "application/json");
            header.put("Accept", "application/json;version=5.0; charset=UTF-8");
            
            JSONObject sites = listSite(authenToken);
            // 取第一个站点
            JSONObject site = sites.getJSONArray("sites").getJSONObject(0);
            // 获取uri
            String uri = site.getString("uri");
            String restInterface = ip + uri + "/licservice" + "/getServerAddr";
            JSONObject response = RestManager.get(restInterface, header);
            String result = response.getString("serverAddr");
            return result;
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getLicenseServer method end...");
        }
    }
    
    /**
     * 获取License信息（有效期、资源数据等）
     */
    @Override
    public Map<String, String> getLicenseInformation() throws RestException, JSONException {
        // Fetches license information for componentType 1 from the first listed site and hands the
        // raw response to dealValidPeriod, so the returned map follows the cases described there.
        LOGGER.debug("getLicenseInformation method start...");
        String authenToken = getAuthenToken();
        try {
            Map<String, String> header = new HashMap<String, String>();
            // 查询License信息
            header.put("X-Auth-Token", authenToken);
            header.put("Content-type", "application/json");
            header.put("Accept", "application/json;version=5.0; charset=UTF-8");
            
            JSONObject sites = listSite(authenToken);
            // 取第一个站点
            JSONObject site = sites.getJSONArray("sites").getJSONObject(0);
            // 获取uri
            String uri = site.getString("uri");
            String restInterface = ip + uri + "/licservice" + "/getLicenseInfo?componentType=1";
            JSONObject response = RestManager.get(restInterface, header);
            
            // 获取有效期等信息
            Map<String, String> result = dealValidPeriod(response);
            return result;
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getLicenseInformation method end...");
        }
    }
    
    /**
     * 解析License查询结果中的有效期和资源数据
     * 
     * @param response
     * @return Map<String,String>
     */
    static Map<String, String> dealValidPeriod(JSONObject response) {
        // Flattens a license response into a string map. With both validPeriod and licenseData
        // present it copies five validity fields and the first license entry's limit,
        // resourseData, clientResourseData and productName. Otherwise the map holds faLicense when
        // interfaceLicData is non-empty, 10002 when licenseData is missing and no 10002 notice
        // exists, or nothing.
        Map<String, String> result = new HashMap<String, String>();
        if (response.has("validPeriod") && response.has("licenseData")) {
            JSONObject validPeriodObject = response.getJSONObject("validPeriod");
            String loadDate = validPeriodObject.getString("loadDate");
            String endDate = validPeriodObject.getString("endDate");
            String sasEndDate = validPeriodObject.getString("sasEndDate");
            String licenseVersion = validPeriodObject.getString("licenseVersion");
            String remainDays = validPeriodObject.getString("remainDays");
            result.put("loadDate", loadDate);
            result.put("endDate", endDate);
            result.put("sasEndDate", sasEndDate);
            result.put("licenseVersion", licenseVersion);
            result.put("remainDays", remainDays);
            
            JSONArray arry = response.getJSONArray("licenseData");
            if (arry.length() == 0) {
                // An empty licenseData discards the validity fields, so the caller sees either
                // only the 10002 marker or an empty map; the marker is added only when no notice
                // with id 10002 is present.
                result.clear();
                // licenseData为空时，判断是否有10002通知
                if (!has10002Notice(response)) {
                    result.put("10002", "10002 noticer data");
                    LOGGER.info("no licnese data and no 10002 notice.");
                }
                return result;
            }
            
            // Only the first license entry is read; getString throws JSONException when limit,
            // resourseData or clientResourseData is missing.
            JSONObject tmpJson = (JSONObject)arry.get(0);
            String limit = tmpJson.getString("limit");
            String resourseData = tmpJson.getString("resourseData");
            String clientResourseData = tmpJson.getString("clientResourseData");
            
            result.put("limit", limit);
            result.put("resourseData", resourseData);
            result.put("clientResourseData", clientResourseData);
            
            JSONArray licenseDataArray = response.getJSONArray("licenseData");
            if (licenseDataArray.length() > 0) {
                result.put("productName", licenseDataArray.getJSONObject(0).getString("productName"));
            } else {
                LOGGER.error("licenseData is empty.");
            }
        } else {
            // faLicense is returned as soon as interfaceLicData is non-empty, before the 10002
            // check, so both markers never appear together.
            if (response.has("interfaceLicData") && response.getJSONArray("interfaceLicData").length() > 0) {
                result.put("faLicense", "faLicense");
                return result;
            }
            // 没有licenseData时，判断是否有10002通知
            if (!response.has("licenseData") && !has10002Notice(response)) {
                result.put("10002", "10002 noticer data");
                LOGGER.info("no licnese data and no 10002 notice.");
            }
            LOGGER.error("response not contain all keys: [validPeriod, licenseData]");
        }
        return result;
    }
    
    /**
     * 判断noticeData中是否有id为10002的通知
     * @param response
     * @return boolean
     */
    private static boolean has10002Notice(JSONObject response) {
        // Scans noticeData in order and stops at the first notice whose id equals the string
        // 10002; a missing noticeData counts as no notice, and a notice without an id string makes
        // getString throw JSONException.
        if (!response.has("noticeData")) {
            return false;
        }
        JSONArray noticeData = response.getJSONArray("noticeData");
        int noticeLen = noticeData.length();
        for (int i = 0; i < noticeLen; i++) {
            JSONObject notice = noticeData.getJSONObject(i);
            String id = notice.getString("id");
            if (id.equals("10002")) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject qeuryClusterByVersionss(String version, String uri) throws RestException {
        // uri is a full resource path appended to ip, and version selects the interface version in
        // the Accept header; the raw response is returned and the session deleted afterwards.
        LOGGER.debug("listCluster method start...");
        String authenToken = getAuthenToken();
        try {
            String restInterface = ip + uri;
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            header.put("Content-type", "application/json");
            header.put("Accept", "application/json;version=" + version + "; charset=UTF-8");
            return RestManager.get(restInterface, header);
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("listCluster method end...");
        }
    }
    
    /**
     * 按查询条件分页查询虚机列表（带详细信息）
     * @param site
     * @param pageIndex
     * @param pageSize
     * @param version
     * @param paramMap
     * @return
     * @throws JSONException
     * @throws RestException
     */
    @Override
    public List<JSONObject> listVirtualComputerByParam(String site, Integer pageIndex, Integer pageSize, String version,
        Map<Object, Object> paramMap)
        throws RestException, JSONException {
        // Requests one page of VMs with detail=1 and the caller's filters, then recurses for the
        // next page, each page opening and releasing its own session. Example: pageIndex 2 and
        // pageSize 50 give offset 100.
        LOGGER.info("listVirtualComputerByParam method start...");
        String authenToken = getAuthenToken();
        StringBuffer restInterface = new StringBuffer();
        List<JSONObject> vmList = new ArrayList<JSONObject>();
        restInterface.append(ip + site + "/vms" + "?detail=1");
        restInterface.append("&limit=" + pageSize + "&offset=" + pageIndex * pageSize);
        if (paramMap != null) {
            Iterator<Map.Entry<Object, Object>> it = paramMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Object, Object> entry = it.next();
                // Filter keys and values are appended with toString and no URL encoding, so they
                // must already be URL-safe; a map with no fixed order can change the parameter
                // order between calls.
                restInterface.append("&" + entry.getKey() + "=" + entry.getValue());
            }
        }
        LOGGER.info("restInterface:  {}", LogUtil.logForging(restInterface.toString()));
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);
        header.put("Content-type", "application/json");
        header.put("Accept", "application/json;version=" + version + "; charset=UTF-8");
        JSONObject virtualHost;
        try {
            virtualHost = RestManager.get(restInterface.toString(), header);
        } finally {
            // The session is released right after the GET and before parsing, so a missing vms
            // array or any JSON error cannot leave the session open.
            releaseSession(authenToken);
        }
        JSONArray vrmsArray = virtualHost.getJSONArray("vms");
        for (int i = 0; i < vrmsArray.length(); i++) {
            vmList.add(vrmsArray.getJSONObject(i));
        }
        // A response without total is treated as 0, which ends the recursion after this page.
        Integer total = virtualHost.has("total") ? virtualHost.getInt("total") : 0;
        if ((pageIndex + 1) * pageSize < total) {
            // Each recursive page opens and deletes its own session.
            vmList.addAll(listVirtualComputerByParam(site, pageIndex + 1, pageSize, version, paramMap));
        }
        return vmList;
    }
    
    /**
     * 使用自定义的查询参数分页查询虚机列表
     * @param site site链接
     * @param pageIndex 分页查询页号
     * @param pageSize 分页查询条数
     * @param version 查询的接口版本
     * @param detail 详细信息级别
     * @param paramMap 查询条件
     * @param authenToken 为null时重新获取
     * @return
     * @throws JSONException
     * @throws RestException
     */
    @Override
    public List<JSONObject> listVirtualComputerByParam(String site, Integer pageIndex, Integer pageSize, String version,
        String detail, Map<Object, Object> paramMap, String authenToken) throws RestException, JSONException {
        // Only a null token triggers a new login, unlike other methods that also treat an empty
        // string as missing; every page reuses the same token through the recursive call, and this
        // method never deletes a session.
        LOGGER.debug("listVirtualComputerByParam method start...");
        String validAuthToken = authenToken == null ? getAuthenToken() : authenToken;
        StringBuffer restInterface = new StringBuffer();
        List<JSONObject> vmList = new ArrayList<JSONObject>();
        restInterface.append(ip + site + "/vms" + "?detail=" + detail);
        restInterface.append("&limit=" + pageSize + "&offset=" + pageIndex * pageSize);
        if (paramMap != null) {
            Iterator<Map.Entry<Object, Object>> it = paramMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Object, Object> entry = it.next();
                restInterface.append("&" + entry.getKey() + "=" + entry.getValue());
            }
        }
        LOGGER.info(LogUtil.logForging(restInterface.toString()));
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", validAuthToken);
        header.put("Accept", "application/json;version=" + version + "; charset=UTF-8");
        header.put("Content-type", "application/json");
        JSONObject virtualHost = RestManager.get(restInterface.toString(), header);
        JSONArray vrmsArray = virtualHost.getJSONArray("vms");
        for (int i = 0; i < vrmsArray.length(); i++) {
            vmList.add(vrmsArray.getJSONObject(i));
        }
        Integer total = virtualHost.has("total") ? virtualHost.getInt("total") : 0;
        // The recursion condition compares the end of this page with total. Example: pageSize 100
        // and total 230 fetch pages 0, 1 and 2, stopping because 3 * 100 is not below 230.
        if ((pageIndex + 1) * pageSize < total) {
            vmList.addAll(listVirtualComputerByParam(site, pageIndex + 1, pageSize, version, detail, paramMap,
                validAuthToken));
        }
        return vmList;
    }
    
    /**
     * 分页查询站点下的卷列表
     * @param site 站点路由
     * @param pageIndex 分页查询页号
     * @param pageSize 分页查询页大小
     * @param version 调用接口的版本
     * @return 查询到的卷的json列表
     * @throws RestException
     * @throws JSONException
     */
    @Override
    public List<JSONObject> listAllVolumes(String site, Integer pageIndex, Integer pageSize, String version)
        throws RestException, JSONException {
        // Collects all volumes of the site page by page, each page in its own session released
        // right after its GET; a missing volumes array throws JSONException after the session is
        // already released.
        LOGGER.debug("listAllVolumes method start...");
        String authenToken = getAuthenToken();
        StringBuffer restInterface = new StringBuffer();
        List<JSONObject> volumesList = new ArrayList<JSONObject>();
        restInterface.append(ip + site + "/volumes");
        restInterface.append("?limit=" + pageSize + "&offset=" + pageIndex * pageSize);
        LOGGER.info(LogUtil.logForging(restInterface.toString()));
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);
        header.put("Content-type", "application/json");
        header.put("Accept", "application/json;version=" + version + "; charset=UTF-8");
        JSONObject volumesObject;
        try {
            volumesObject = RestManager.get(restInterface.toString(), header);
        } finally {
            releaseSession(authenToken);
        }
        JSONArray volumesArray = volumesObject.getJSONArray("volumes");
        for (int i = 0; i < volumesArray.length(); i++) {
            volumesList.add(volumesArray.getJSONObject(i));
        }
        Integer total = volumesObject.has("total") ? volumesObject.getInt("total") : 0;
        if ((pageIndex + 1) * pageSize < total) {
            volumesList.addAll(listAllVolumes(site, pageIndex + 1, pageSize, version));
        }
        return volumesList;
    }
    
    /**
     * 按detail/limit/offset查询当前站点的虚机信息
     * @param limit 返回的最大条数
     * @param offset 分页偏移
     * @param detail 详细信息级别
     * @return
     * @throws JSONException
     * @throws RestException
     */
    @Override
    public JSONObject getAllVMsByParam(String version, String limit, String offset, String detail)
        throws RestException, JSONException {
        // Returns a single page of VMs from the first isSelf site using the caller's limit, offset
        // and detail strings, or an empty JSONObject when no such site exists; no further pages
        // are fetched.
        LOGGER.debug("getAllVMsByParam method start...");
        String authenToken = getAuthenToken();
        try {
            JSONObject vmsjson = new JSONObject();
            List<String> uriList = siteUri(authenToken);
            if (uriList != null && uriList.size() > 0) {
                String uri = uriList.get(0);
                LOGGER.info(LogUtil.logForging(uri));
                String restInterface =
                    ip + uri + "/vms" + "?detail=" + detail + "&limit=" + limit + "&offset=" + offset;
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                header.put("Content-type", "application/json");
                header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
                vmsjson = RestManager.get(restInterface, header);
            }
            return vmsjson;
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.info("getDataStoreAll method end...");
        }
    }
    
    /**
     * 查询站点下的vrm列表
     * @param site site链接
     * @param version 查询的接口版本
     * @return vrm列表
     * @throws JSONException
     * @throws RestException
     */
    @Override
    public List<JSONObject> listVrms(String site, String version) throws RestException, JSONException {
        // Returns the entries of the site's vrms array in response order, with no paging; the
        // session is released before the response is parsed.
        LOGGER.debug("listVrms method start...");
        String authenToken = getAuthenToken();
        StringBuffer restInterface = new StringBuffer();
        List<JSONObject> vrmList = new ArrayList<JSONObject>();
        restInterface.append(ip + site + "/vrms");
        LOGGER.info(LogUtil.logForging(restInterface.toString()));
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);
        header.put("Content-type", "application/json");
        header.put("Accept", "application/json;version=" + version + "; charset=UTF-8");
        JSONObject virtualHost;
        try {
            virtualHost = RestManager.get(restInterface.toString(), header);
        } finally {
            releaseSession(authenToken);
        }
        JSONArray vrmsArray = virtualHost.getJSONArray("vrms");
        for (int i = 0; i < vrmsArray.length(); i++) {
            vrmList.add(vrmsArray.getJSONObject(i));
        }
        return vrmList;
    }
    
    /**
     * 使用指定token查询站点下的vrm列表
     * @param site
     * @param version
     * @param authenToken 为null时重新获取
     * @return
     * @throws RestException
     * @throws JSONException
     */
    @Override
    public List<JSONObject> listVrms(String site, String version, String authenToken) throws RestException,
        JSONException {
        LOGGER.debug("listVrms method start...");
        // Same request as listVrms(String, String) but with a caller token when it is non-null;
        // this overload never deletes a session, including one it opened itself.
        String validAuthToken = authenToken == null ? getAuthenToken() : authenToken;
        StringBuffer restInterface = new StringBuffer();
        List<JSONObject> vrmList = new ArrayList<JSONObject>();
        restInterface.append(ip + site + "/vrms");
        LOGGER.info(LogUtil.logForging(restInterface.toString()));
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", validAuthToken);
        header.put("Content-type", "application/json");
        header.put("Accept", "application/json;version=" + version + "; charset=UTF-8");
        JSONObject virtualHost = RestManager.get(restInterface.toString(), header);
        JSONArray vrmsArray = virtualHost.getJSONArray("vrms");
        for (int i = 0; i < vrmsArray.length(); i++) {
            vrmList.add(vrmsArray.getJSONObject(i));
        }
        return vrmList;
    }
    
    /**
     * 根据uri查询虚机详细信息
     */
    @Override
    public JSONObject queryVmInfo(String uri) throws RestException {
        // uri is a full VM path such as the one getUriByVMId returns; the request asks for
        // interface version 1.2, and the session is released whether the GET succeeds or throws.
        LOGGER.debug("queryvminfo method start...");
        String authenToken = getAuthenToken();
        StringBuffer restInterface = new StringBuffer();
        restInterface.append(ip + uri);
        LOGGER.info(LogUtil.logForging(restInterface.toString()));
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);
        header.put("Content-type", "application/json");
        header.put("Accept", "application/json;version=1.2; charset=UTF-8");
        try {
            return RestManager.get(restInterface.toString(), header);
        } finally {
            releaseSession(authenToken);
        }
    }
    
    /**
     * 根据uri查询对象详细信息
     */
    @Override
    public JSONObject queryUriDetailInfo(String uri) throws RestException {
        // Generic detail lookup for any full resource path, asking for interface version 5.0; the
        // session is released in the finally block.
        LOGGER.debug("querystoreinfo method start...");
        String authenToken = getAuthenToken();
        StringBuffer restInterface = new StringBuffer();
        restInterface.append(ip + uri);
        LOGGER.info(LogUtil.logForging(restInterface.toString()));
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);
        header.put("Content-type", "application/json");
        header.put("Accept", "application/json;version=5.0; charset=UTF-8");
        try {
            return RestManager.get(restInterface.toString(), header);
        } finally {
            releaseSession(authenToken);
        }
    }
    
    /**
     * 按指定接口版本查询站点下的所有主机
     * @param uri 站点的uri
     * @return 返回的主机信息
     * @throws RestException
     */
    @Override
    public JSONObject listCommonHostByVersion(String uri, String token, String version)
        throws RestException {
        // Same request as listCommonHost plus a caller-chosen interface version; a session opened
        // here for a null or empty token is not deleted by this method.
        LOGGER.debug("listCommonHost method start...");
        String authenToken = token;
        if (token == null || token.equals("")) {
            authenToken = getAuthenToken();
        }
        String restInterface = ip + uri + "/hosts";
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);
        header.put("Content-type", "application/json");
        header.put("Accept", "application/json;version=" + version + "; charset=UTF-8");
        JSONObject host = RestManager.get(restInterface, header);
        LOGGER.info("listCommonHost method end...");
        return host;
    }
    
    /**
     * 查询虚拟机列表
     * @param site，站点路由
     * @param pageIndex，分页查询页号
     * @param pageSize，分页查询页大小
     * @param version，查询接口的版本
     * @param paramMap，查询条件字段
     * @return 虚机列表含有该条件下所有满足条件的虚机
     * @throws RestException，查询接口错误，抛自定义异常。
     * @throws JSONException，查询到的结果解析错误，抛json解析异常。
     */
    @Override
    public List<JSONObject> listVComputer(String site, Integer pageIndex, Integer pageSize, String version,
        Map<Object, Object> paramMap)
        throws RestException, JSONException {
        // Pages through VMs like listVirtualComputerByParam but without any detail parameter, so
        // only limit, offset and the caller's filters reach the server; each page opens and
        // releases its own session.
        LOGGER.debug("listVirtualComputerByParam method start...");
        String authenToken = getAuthenToken();
        StringBuffer restInterface = new StringBuffer();
        List<JSONObject> vmList = new ArrayList<JSONObject>();
        restInterface.append(ip + site + "/vms" + "?");
        restInterface.append("limit=" + pageSize + "&offset=" + pageIndex * pageSize);
        if (paramMap != null) {
            Iterator<Map.Entry<Object, Object>> it = paramMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Object, Object> entry = it.next();
                restInterface.append("&" + entry.getKey() + "=" + entry.getValue());
            }
        }
        LOGGER.info(LogUtil.logForging(restInterface.toString()));
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-type", "application/json");
        header.put("X-Auth-Token", authenToken);
        header.put("Accept", "application/json;version=" + version + "; charset=UTF-8");
        JSONObject virtualHost;
        try {
            virtualHost = RestManager.get(restInterface.toString(), header);
        } finally {
            releaseSession(authenToken);
        }
        JSONArray vrmsArray = virtualHost.getJSONArray("vms");
        for (int i = 0; i < vrmsArray.length(); i++) {
            vmList.add(vrmsArray.getJSONObject(i));
        }
        Integer total = virtualHost.has("total") ? virtualHost.getInt("total") : 0;
        if ((pageIndex + 1) * pageSize < total) {
            vmList.addAll(listVComputer(site, pageIndex + 1, pageSize, version, paramMap));
        }
        return vmList;
    }
    
    /**
     * 分页方式获取datastore
     * @return
     * @throws RestException
     */
    
    @Override
    public List<JSONObject> getDataStoreAllByParams(Integer pageIndex, Integer pageSize, String version)
        throws RestException {
        // Takes the first listed site from listSiteUri(), which opens and closes its own session,
        // rather than the first isSelf site. Each page requests limit pageSize at offset pageSize
        // * pageIndex and recurses while (pageIndex + 1) * pageSize is below total.
        LOGGER.debug("getDataStoreAllByParams method start...");
        String authenToken = getAuthenToken();
        List<JSONObject> dsList = new ArrayList<JSONObject>();
        try {
            List<String> uriList = listSiteUri();
            if (uriList != null && uriList.size() > 0) {
                String uri = uriList.get(0);
                LOGGER.info(LogUtil.logForging(uri));
                String restInterface =
                    ip + uri + "/datastores" + "?limit=" + pageSize + "&offset=" + pageSize * pageIndex;
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
                JSONObject dataStore = RestManager.get(restInterface, header);
                JSONArray dataStoreArray = dataStore.getJSONArray("datastores");
                if (dataStoreArray != null) {
                    for (int i = 0; i < dataStoreArray.length(); i++) {
                        dsList.add(dataStoreArray.getJSONObject(i));
                    }
                }
                Integer total = dataStore.has("total") ? dataStore.getInt("total") : 0;
                if ((pageIndex + 1) * pageSize < total) {
                    dsList.addAll(getDataStoreAllByParams(pageIndex + 1, pageSize, version));
                }
            }
        } catch (Exception e) {
            LOGGER.info("getDataStoreAllByParams method start...");
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getDataStoreAll method end...");
        }
        return dsList;
    }
    
    /**
     * 分页方式查询所有的主机
     * @param pageIndex 页号
     * @param pageSize 每页的大小
     * @return
     * @throws RestException
     */
    
    @Override
    public List<JSONObject> getHostsAllByParam(Integer pageIndex, Integer pageSize) throws RestException {
        // Collects all hosts of the first isSelf site with one recursive call per page, each page
        // in its own session released in the finally block. Example: pageSize 50 and total 120
        // fetch offsets 0, 50 and 100.
        LOGGER.debug("getHostsAllByParam method Start...");
        String authenToken = getAuthenToken();
        List<JSONObject> hostList = new ArrayList<JSONObject>();
        String uri = "";
        try {
            List<String> uriList = siteUri(authenToken);
            if (uriList != null && uriList.size() > 0) {
                uri = uriList.get(0);
                String restInterface =
                    ip + uri + "/hosts" + "?limit=" + pageSize + "&offset=" + pageSize * pageIndex;
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                header.put("Accept", "application/json;version=5.0;charset=UTF-8");
                JSONObject host = RestManager.get(restInterface, header);
                JSONArray hostArray = host.getJSONArray("hosts");
                if (hostArray != null) {
                    for (int i = 0; i < hostArray.length(); i++) {
                        hostList.add(hostArray.getJSONObject(i));
                    }
                }
                Integer total = host.has("total") ? host.getInt("total") : 0;
                if ((pageIndex + 1) * pageSize < total) {
                    hostList.addAll(getHostsAllByParam(pageIndex+1, pageSize));
                }
            }
        } catch (Exception e) {
            LOGGER.error("listCommonHost method error...");
        } finally {
            releaseSession(authenToken);
        }
        LOGGER.debug("listCommonHost method end...");
                
        return hostList;
    }
    
    /**
     * 按指定接口版本查询站点下的datastore
     * @param site
     * @param version
     * @return
     * @throws RestException
     */
    @Override
    public JSONObject getDataStoreByParam(String site, String version) throws RestException {
        // Returns the raw datastores response of the given site path for the requested interface
        // version, with the session deleted afterwards.
        LOGGER.debug("getDataStoreAll method start...");
        String authenToken = getAuthenToken();
        try {
            JSONObject dataStore = new JSONObject();
           
            String restInterface = ip + site + "/datastores";
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
            dataStore=RestManager.get(restInterface, header);
            return dataStore;
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getDataStoreAll method end...");
        }
    }
    
    @Override
    public JSONObject getStorageResources(String siteUri) throws RestException {
        // Returns only the first page of SAN storage resources, at most 100 entries from offset 0,
        // using a session of its own that is deleted in the finally block; the null check there
        // skips logout when getAuthenToken returned null.
        String authenToken = "";
        try {
            authenToken = getAuthenToken();
            String restInterface =
                ip + siteUri + "/storageresources" + "?limit=100&offset=0&storageType=san";
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            return RestManager.get(restInterface, header);
            
        } finally {
            if (authenToken != null) {
                try {
                    delSession(authenToken);
                } catch (RestException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getDataStoreAll method end...");
        }
    }
}
