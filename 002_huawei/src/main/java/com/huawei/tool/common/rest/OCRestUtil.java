/*
 * Issues REST requests to a management platform for session and identity tokens, current alarms,
 * paged configuration instances, capacity figures, serial number lookup and a browser-style form
 * login, returning the parsed JSON. Most methods build the target URL from the base URI in ip plus
 * "/rest" and a fixed path, fill a header map with a JSON content type and an X-Auth-Token, and
 * pass both to RestManager; the login methods use RestManagerWeb and cookies instead. The base
 * URIs come from a constructor, while username and password must be set before getAuthenToken,
 * which caches its token in the token field for later calls. The web login runs
 * validateUserAndGetCookie, redirect and a final session GET in that order inside loginOC.
 */
package com.huawei.tool.common.rest;

import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.rest.inter.IamAuthInterface;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.exception.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;

/**
 * Implements the IamAuthInterface methods iamTokenPost, iamTokenV2, iamTokenGet, getIamAuthenToken
 * and validateToken alongside the platform-specific queries.
 */
public class OCRestUtil implements IamAuthInterface
{
    private static final Logger LOGGER = LoggerFactory.getLogger(OCRestUtil.class);
    private static final String IAM_AUTH_URI = "/v3/auth/tokens";
    private static final String BASIC_URI = "/rest";
    
    private static final String SESSION_URI = "/plat/smapp/v1/oauth/token";
    private static final String CSNS_URI = "/fault/v1/current-alarms/csns";
    private static final String ALARM_URI = "/fault/v1/current-alarms";
    private static final String SYSTEM_ACCESS_URI = "/ies/systemaccesswebsite/v1/instance";
    private static final String REGION_URI = "/cmdb/v1/instances";
    private static final String CLASS_URI = "/SYS_BusinessRegion";
    private static final String RESOURCE_POOL_URI = "/SYS_ResourcePool";
    private static final String STORE_DEVICE_URI = "/SYS_StorDevice";

    private static final String CAPACITY_URI = "/capacity/v1/capbase/regions";
    private static final String RESOURCE_URI = "/resource-types";
    private static final String CURRENT_CAP_URI = "/current-capacities";
    
    private static final String ESN_URI = "/momaintenance/v1/esn";

    /**
     * Page size sent to the paged instance queries; String.format places it in the pageSize
     * parameter of each page URL.
     */
    private static final int PAGE_SIZE = 1000;
    /**
     * Largest number of csns packed into one alarm detail GET; longer csns lists are split into
     * batches of this size.
     */
    private static final int ALARM_PAGE_SIZE = 200;
    
    /**
     * Base URI for nearly all requests, built from host and port in the constructors; setIp stores
     * the given value as is, with no conversion.
     */
    private String ip;
    /**
     * Host value exactly as passed to the constructor, before conversion to a URI.
     */
    private String hostIp;
    private String username;
    private String password;
    private String language;
    /**
     * Session token cached by getAuthenToken; while it is non-empty, getAuthenToken returns it
     * without contacting the server.
     */
    private String token;
    /**
     * Base URI of the identity service, used by getIamAuthenToken and validateToken; it equals ip
     * unless a constructor is given a separate host.
     */
    private String iamIp;
    private String scDomain;

    /**
     * Converts each of the three hosts with the same port, so the main, identity and scDomain URIs
     * can point at different hosts.
     */
    public OCRestUtil(String ip, String iamIp, String scDomain, int port, String language)
    {
        this.hostIp = ip;
        this.ip = converIp2Uri(ip, port);
        this.iamIp = converIp2Uri(iamIp, port);
        this.scDomain = converIp2Uri(scDomain, port);
        this.language = language;
    }
    
    /**
     * Single-host form: the identity and scDomain URIs both reuse the converted ip.
     */
    public OCRestUtil(String ip, int port, String language)
    {
        this.hostIp = ip;
        this.ip = converIp2Uri(ip, port);
        this.iamIp = this.ip;
        this.scDomain = this.ip;
        this.language = language;
    }
    
    /**
     * authentication IAM and service center
     * @param ip
     * @param iamIp
     * @param port
     * @param language
     */
    public OCRestUtil(String ip, String iamIp, int port, String language)
    {
        // Only the identity host differs here; scDomain falls back to the main base URI.
        this.hostIp = ip;
        this.ip = converIp2Uri(ip, port);
        this.iamIp = converIp2Uri(iamIp, port);
        this.scDomain = this.ip;
        this.language = language;
    }
    
    private String converIp2Uri(String ip, int port)
    {
        return CommonUtil.converIp2Uri(ip, port);
    }

    public String getToken()
    {
        return token;
    }
    
    public void setToken(String token)
    {
        this.token = token;
    }

    public String getIp()
    {
        return ip;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }
    
    public String getHostIp()
    {
        return hostIp;
    }

    public void setHostIp(String hostIp)
    {
        this.hostIp = hostIp;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    /**
     * Sends a DELETE to the session path with the given token; the cached token field is left
     * unchanged.
     */
    public void delSession(String authToken) throws RestException
    {
        try
        {
            LOGGER.debug("delSession method start...");
            String restInterface = ip + BASIC_URI + SESSION_URI;

            Map<String, String> header = new HashMap<String, String>();
            header.put("Content-Type", "application/json;charset=UTF-8");
            header.put("X-Auth-Token", authToken);
            RestManager.delete(restInterface, header);
        }
        finally
        {
            LOGGER.debug("delSession method end...");
        }
    }

    /**
     * Fetches a session token with the username and password fields and caches it in token, so
     * both setters must be called first.
     */
    public String getAuthenToken() throws RestException, JSONException
    {
        String tokenId = null;
        
        // A cached non-empty token short-circuits the request; setToken(null) or an empty string
        // forces a new login.
        if (token != null && !token.isEmpty())
        {
            return token;
        }
        // Swaps the substring "26335" in the base URI for the port from
        // CommonUtil.getOcDefortPort; a URI without that substring is used unchanged.
        String restUrl = ip.replace("26335",String.valueOf(CommonUtil.getOcDefortPort())) + BASIC_URI + SESSION_URI;
        
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        
        try
        {
        	// Escapes backslashes before quotes so the password can sit inside the JSON text: a"b\
        	// becomes a\"b\\. Doing quotes first would double the backslash added before each
        	// quote.
        	String	newPassword = password.replaceAll("\\\\",Matcher.quoteReplacement("\\\\"));
        	newPassword = newPassword.replaceAll("\"", "\\\\\"");
        	
            JSONObject jsonParam = new JSONObject("{\"grantType\": \"password\","
            		+ "\"userName\": \"" + username
            		+ "\",\"value\": \"" + newPassword + "\"}");

            // The response's accessSession value becomes the token; a null response leaves tokenId
            // null.
            JSONObject rtnJson = RestManager.put(restUrl, jsonParam, header);
            
            if(rtnJson != null)
            {
            	tokenId = rtnJson.getString("accessSession");
            }
        }
        catch(RestException | JSONException e1)
        {
        	throw e1;
        }
        catch (Exception e3)
        {
        	LOGGER.error("get Auth Token error", e3);
        }
        
        this.token = tokenId;
        return tokenId;
    }

    /**
     * Looks up alarm csns with a filter chosen by productName, then fetches the full alarm records
     * for those csns.
     */
    public JSONArray getAlarmInfo(String tokenId, String productName) throws RestException, JSONException
    {
        LOGGER.debug("getAlarmInfo method start...");
        
        // A null or empty tokenId triggers getAuthenToken, which reuses the cached token when
        // present.
        String validTokenId = StringUtils.isEmpty(tokenId) ? getAuthenToken() : tokenId;
        
        try
        {
            // csnsId
            String restUrl = ip + BASIC_URI + CSNS_URI;
            LOGGER.debug("restUrl = {}", restUrl);

            Map<String, String> header = new HashMap<String, String>();
            header.put("Content-Type", "application/json;charset=UTF-8");
            header.put("X-Auth-Token", validTokenId);
            header.put("Accept-Language", language);
            
            JSONObject jsonParam = null;
            // For "OM" the filter keeps alarms whose meName is like a fixed value, with no cleared
            // condition or explicit size.
            if("OM".equals(productName))
            {
                jsonParam = new JSONObject("{\"query\":{\"filters\":[{\"name\":\"meName\",\"field\":\"meName\",\"operator\":\"like\",\"values\":[\"ServiceOM\"]}]}}");
            }
            else
            {
                // Any other product asks for uncleared alarms (cleared = 0), newest latestOccurUtc
                // first, up to 20000 csns.
                jsonParam = new JSONObject("{\"query\": {\"filters\":[{\"name\":\"cleared\",\"field\":\"cleared\",\"operator\":\"=\",\"values\":[0]}],\"express\": \"and\"},"
                        + "\"sort\": [{\"field\": \"latestOccurUtc\",\"order\": \"desc\"}], \"size\": 20000} ");
            }
            
            JSONObject csnJson = RestManager.post(restUrl, header, jsonParam);

            JSONArray csns = csnJson.getJSONArray("csns");
            
            // The csns are fetched in batches of ALARM_PAGE_SIZE and merged into one array.
            return getAlarmInfoByCsns(csns, validTokenId, ALARM_PAGE_SIZE);
            
        }
        finally
        {
            LOGGER.debug("getAlarmInfo method end...");
        }

    }
    
    /**
     * Queries the uncleared service alarms.
     * @param tokenId
     * @return
     * @throws RestException
     * @throws JSONException
     */
    public JSONArray getServiceAlarmInfo(String tokenId) throws RestException, JSONException
    {
        LOGGER.debug("getAlarmInfo method start...");
        
        try
        {
            // Unlike getAlarmInfo, only null triggers a login here; an empty string is sent as the
            // token.
            String validTokenId = tokenId == null ? getAuthenToken() : tokenId;
            // csnsId
            String restUrl = ip + BASIC_URI + CSNS_URI;
            LOGGER.debug("restUrl = {}", restUrl);

            Map<String, String> header = new HashMap<String, String>();
            header.put("Content-Type", "application/json;charset=UTF-8");
            header.put("X-Auth-Token", validTokenId);
            header.put("Accept-Language", language);

            // Same uncleared, newest-first query as the non-OM branch of getAlarmInfo.
            JSONObject jsonParam = new JSONObject("{\"query\": {\"filters\":[{\"name\":\"cleared\",\"field\":\"cleared\",\"operator\":\"=\",\"values\":[0]}],\"express\": \"and\"},"
                + "\"sort\": [{\"field\": \"latestOccurUtc\",\"order\": \"desc\"}], \"size\": 20000} ");

            JSONObject csnJson = RestManager.post(restUrl, header, jsonParam);

            JSONArray csns = csnJson.getJSONArray("csns");
            
            return getAlarmInfoByCsns(csns, validTokenId, ALARM_PAGE_SIZE);

        }
        catch (RestException e)
        {
            LOGGER.error("execute rest request failed , query csns error");
            throw e;
        }
        catch (JSONException e)
        {
            LOGGER.error("csns response is not standard json value");
            throw e;
        }
        finally
        {
            LOGGER.debug("getAlarmInfo method end...");
        }
    }
    
    /**
     * get alarm info by alarm csns
     * @param csns
     * @param tokenId
     * @param pagSize
     * @return
     * @throws RestException
     */
    private JSONArray getAlarmInfoByCsns(JSONArray csns, String tokenId, int pagSize) throws RestException
    {
        // Collects the alarm objects from every batch request in csns order, one batch after
        // another.
        JSONArray alarmJsnList = new JSONArray();
        JSONArray alarmInfo = null;
        
        Map<String, String> alarmheader = new HashMap<String, String>();
        alarmheader.put("Content-Type", "application/json;charset=UTF-8");
        alarmheader.put("X-Auth-Token", tokenId);
        
        // A list no longer than a page goes out in one GET; an empty list still sends one request
        // whose URL ends in "?".
        if(csns.length() <= pagSize)
        {
            StringBuilder restAlarmUrl = new StringBuilder(ip + BASIC_URI + ALARM_URI + "?");
            for (int i = 0; i < csns.length(); i++)
            {
                int csnsNum = csns.getInt(i);
                // Joins the values as csns=a&csns=b&…, leaving no trailing "&" after the last one.
                if (i != csns.length() - 1)
                {
                    restAlarmUrl.append("csns=").append(csnsNum).append("&");
                }
                else
                {
                    restAlarmUrl.append("csns=").append(csnsNum);
                }
            }
            alarmInfo = RestManager.getJsonArray(restAlarmUrl.toString(), alarmheader);
            for(int i = 0; i < alarmInfo.length(); i++)
            {
                alarmJsnList.put(alarmInfo.getJSONObject(i));
            }
        }
        else
        {
            // Example: 450 csns with page size 200 gives 3 batches covering indexes 0–199, 200–399
            // and 400–449.
            int totalCycle = getCycle(csns.length(), pagSize);
            for (int i = 0; i < totalCycle; i++)
            {
                StringBuilder restAlarmUrl = new StringBuilder(ip + BASIC_URI + ALARM_URI + "?");
                for(int j = 0; j < pagSize; j++)
                {
                    // The last element of the whole list, or the last slot of the page, is
                    // appended without "&" and ends the batch; in the third batch above, j = 49
                    // (index 449) stops the loop.
                    if((j + (i * pagSize) == (csns.length() - 1)) || (j == (pagSize - 1)))
                    {
                        int csnsNum = (Integer)csns.toList().get(j + (i * pagSize));
                        restAlarmUrl.append("csns=").append(csnsNum);
                        break;
                    }
                    int csnsNum = (Integer)csns.toList().get(j + (i * pagSize));
                    restAlarmUrl.append("csns=").append(csnsNum).append("&");
                }
                alarmInfo = RestManager.getJsonArray(restAlarmUrl.toString(), alarmheader);
                for(int indexOfAlarmInfo = 0; indexOfAlarmInfo < alarmInfo.length(); indexOfAlarmInfo++)
                {
                    alarmJsnList.put(alarmInfo.getJSONObject(indexOfAlarmInfo));
                }
            }

        }
        return alarmJsnList;
    }
    
    /**
     * Returns the number of pages needed for length items at policy per page, rounding up; a
     * policy of zero or less is logged and length is returned.
     */
    public int getCycle(int length, int policy)
    {
        if(policy <= 0)
        {
            LOGGER.error("error policy when calculating cycle");
            return length;
        }
        int cycle = length / policy;
        int totalCycle = cycle;
        int reserve = length % policy;
        // A remainder adds one partial page: 450/200 gives 2 plus 1 = 3, while 400/200 stays 2.
        if(reserve > 0)
        {
            totalCycle = totalCycle + 1;
        }
        return totalCycle;
    }
    
    public JSONArray getRegionInfo(String tokenId) throws RestException, JSONException
    {
        LOGGER.info("getRegionInfo method start...");
        // The two %s placeholders are filled with page number and PAGE_SIZE by
        // getAllObjInfoByPage.
        String restUrl = ip + BASIC_URI + REGION_URI + CLASS_URI + "?pageNo=%s&pageSize=%s";
        return getAllObjInfoByPage(tokenId, restUrl);
    }
    
    public JSONArray getResourcePoolInfo(String tokenId) throws RestException, JSONException
    {
        LOGGER.info("getRegionInfo method start...");
        String restUrl = ip + BASIC_URI + REGION_URI + RESOURCE_POOL_URI + "?pageNo=%s&pageSize=%s";
        return getAllObjInfoByPage(tokenId, restUrl);
    }
    
    /**
     * Walks the pages of an instance query and returns all objList entries as one array; restUrl
     * must hold two %s placeholders for page number and page size.
     */
    private JSONArray getAllObjInfoByPage(String tokenId, String restUrl) throws RestException, JSONException
    {
        String validTokenId = tokenId == null ? getAuthenToken() : tokenId;
        LOGGER.info("restUrl is {}.", restUrl);
        
        // HashMap keys are case-sensitive, so "Content-Type" and "Content-type" are kept as two
        // separate entries.
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", validTokenId);
        header.put("Accept", "application/json");
        header.put("Content-type", "application/json");
        List<Object> resultList = new ArrayList<Object>();
        JSONObject result = null;
        try
        {
            int currentPage = 0;
            int totalPageNo = 0;
            do
            {
                // Pages are counted from 1; the first request is pageNo=1.
                currentPage++;
                String url = String.format(restUrl, currentPage, PAGE_SIZE);
                LOGGER.info("url is {}.", url);
                result = RestManager.get(url, header);
                if(null == result)
                {
                    LOGGER.error("result is null.");
                    break;
                }
                // totalPageNo is re-read from each response, so the loop goes on while the current
                // page is below the latest count; with totalPageNo 3, pages 1, 2 and 3 are
                // fetched.
                totalPageNo = result.getInt("totalPageNo");
                JSONArray objArray = result.getJSONArray("objList");
                // A null response or an empty objList ends the loop early, returning what was
                // gathered so far.
                if (null == objArray || objArray.isEmpty())
                {
                    LOGGER.error("objArray is empty.");
                    break;
                }
                 resultList.addAll(objArray.toList());
            }while(currentPage < totalPageNo);
            LOGGER.warn("resultList size is {}.", resultList.size());
            return new JSONArray(resultList);
        }
        catch(JSONException e)
        {
            LOGGER.error("result is {}", result, e);
            throw e;
        }
        catch(RestException e)
        {
            LOGGER.error("get all obj info error", e);
            throw e;
        }
    }
    
    public JSONArray getStoreDeviceInfo(String tokenId) throws RestException, JSONException
    {
        LOGGER.info("getStoreDeviceInfo method start...");
        String restUrl = ip + BASIC_URI + REGION_URI + STORE_DEVICE_URI + "?pageNo=%s&pageSize=%s";
        return getAllObjInfoByPage(tokenId, restUrl);
    }
    
    /**
     * Fetches one page of 50 system-access instances filtered by a fixed product group and name,
     * sending the token as a bspsession cookie rather than an X-Auth-Token header.
     */
    public JSONObject getOpenStackInfoByER(String tokenId, int pageNo)
    		throws RestException, JSONException
    {
        LOGGER.info("getOpenStackInfo method start...");

        String validTokenId = tokenId == null ? getAuthenToken() : tokenId;

        JSONObject objInfoList = null;

        try
        {

            // Swaps the substring "26335" in the base URI for "31943" before adding the path and
            // query.
            String restUrl = ip.replace("26335", "31943") + BASIC_URI + SYSTEM_ACCESS_URI + "?productGroup=FusionSphere%20OpenStack&productName=FusionSphere%20OpenStack"
            		+ "&pageNo=" + pageNo
            		+ "&pageSize=50&condition=";
            LOGGER.info("restUrl is {}", restUrl);
            
            Map<String, String> header = new HashMap<String, String>();
            header.put("Content-Type", "application/json;charset=UTF-8");
            String session = "bspsession=" + validTokenId;
            header.put("Cookie", session);
            header.put("Content-type", "application/json");
            objInfoList = RestManager.get(restUrl, header);
        }
        catch(JSONException e)
        {
            LOGGER.error(e.getMessage());
        }
        catch (RestException e)
        {
            LOGGER.error(e.getErrorCode() + ":" + e.getErrorDesc());
            throw e;
        }
        finally
        {
            LOGGER.info("getOpenStackInfo method end...");
        }

        return objInfoList;

    }
    
    public String getEsnInfo() throws RestException, JSONException
    {
        LOGGER.info("getEsnInfo method start...");
        // Always goes through getAuthenToken, which reuses the cached token if one is set.
        String tokenId = getAuthenToken();

        try
        {
            String restUrl = ip + BASIC_URI + ESN_URI;
            LOGGER.debug("restUrl = {}", restUrl);

            Map<String, String> header = new HashMap<String, String>();
            header.put("Content-Type", "application/json;charset=UTF-8");
            header.put("X-Auth-Token", tokenId);
            header.put("Accept", "application/json");

            JSONObject objInfoList = RestManager.get(restUrl, header);
            
            // Returns the esn string from the response; a missing key raises JSONException, which
            // is logged and rethrown.
            return objInfoList.getString("esn");

        }
        catch (JSONException | RestException e)
        {
            LOGGER.error("get esn info error", e);
            throw e;
        }
        finally
        {
            LOGGER.debug("getEsnInfo method end...");
        }
    }
    
    public JSONObject getCapacityInfo(String tokenId, String regionId, String resourceType)
        throws RestException, JSONException
    {
        try
        {
            // A null tokenId triggers getAuthenToken; regionId and resourceType are inserted into
            // the path as given.
            String validTokenId = tokenId == null ? getAuthenToken() : tokenId;

            String restUrl = ip + BASIC_URI + CAPACITY_URI + "/" + regionId + RESOURCE_URI + "/" + resourceType + CURRENT_CAP_URI;
            LOGGER.debug("restUrl = {}", restUrl);

            Map<String, String> header = new HashMap<String, String>();
            header.put("Content-Type", "application/json;charset=UTF-8");
            header.put("X-Auth-Token", validTokenId);
            header.put("Accept", "application/json");
            header.put("Content-type", "application/json");
            
            return RestManager.get(restUrl, header);
        }
        catch(JSONException e)
        {
            // A JSON failure yields null to the caller, while a REST failure is rethrown.
            LOGGER.error("get capacity info error", e);
            return null;
        }
        catch (RestException e)
        {
            LOGGER.error("get capacity info error", e);
            throw e;
        }
        finally
        {
            LOGGER.debug("getAlarmInfo method end...");
        }

    }
    
  //IAM带Token调用,发散扩张至其他IAM服务
    @Override
    public JSONObject iamTokenPost(String tokenId, String url, JSONObject rowData)
            throws RestException
    {
        // Posts rowData to the main base URI plus the given path, not to iamIp.
        JSONObject resultJson = null;
		LOGGER.debug("resultJson : {}", url);

        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", tokenId);
        
        try {
            resultJson = RestManager.post(ip + url, header, rowData);
            LOGGER.debug(resultJson.toString());
        }catch(RestException e) {
            LOGGER.error("iamTokenPost error", e);
            throw e;
        }
        return resultJson;
    }
    
    //IAM带Token调用,发散扩张至其他IAM服务
    @Override
    public JSONObject iamTokenV2(String tokenId, String url, JSONArray rowData, HttpMethod httpMethod)
            throws RestException
    {
        // Starts as an empty object, so any httpMethod other than POST or PUT returns {} without
        // sending a request.
        JSONObject resultJson = new JSONObject();

        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-type", "application/json;charset=UTF-8");
        header.put("X-Auth-Token", tokenId);

        try
        {
            if (httpMethod == HttpMethod.POST)
            {
                resultJson = RestManager.post(ip + url, header, rowData);
            }
            else if (httpMethod == HttpMethod.PUT)
            {
                // The PUT reply arrives as text; an empty reply becomes an empty JSONObject,
                // otherwise it is parsed.
                String reuslut = RestManager.putV2(ip + url, rowData, header);
                resultJson = StringUtils.isEmpty(reuslut) ? new JSONObject() : new JSONObject(reuslut);
            }
        }catch(RestException e) {
            LOGGER.error("iamTokenPost error", e);
            throw e;
        }
        return resultJson;
    }
    
    /**
     * Sends a GET to the main base URI plus url with the given token and returns the parsed
     * response.
     */
    @Override
    public JSONObject iamTokenGet(String tokenId, String url) throws RestException, JSONException
    {
        LOGGER.info("iamTokenGet method start...");

        try
        {
            String restUrl = ip + url;
            LOGGER.debug("restUrl = {}", restUrl);

            Map<String, String> header = new HashMap<String, String>();
            header.put("Content-type", "application/json;charset=UTF-8");
            header.put("X-Auth-Token", tokenId);

            return RestManager.get(restUrl, header);
            
        }catch(JSONException e) {
            LOGGER.error("iamTokenGet error", e);
            throw e;
        }catch(RestException e) {
        	LOGGER.error("iamTokenGet error", e);
            throw e;
        } finally {
        	LOGGER.debug("iamTokenGet method end...");
        }
    }

    //IAM获取Token
    @Override
    public String getIamAuthenToken(String user, String pass) throws RestException
    {        
        // Always targets iamIp, and the returned token is not stored in the token field.
        return getIamAuthenTokenFun(user, pass, iamIp);
    }

    private String getIamAuthenTokenFun(String user, String pass, String ip) throws RestException
    {
        String tokenId = null;
        String restUrl = ip + IAM_AUTH_URI;
        LOGGER.info("restUrl = {}", restUrl);

        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json;charset=UTF-8");

        try
        {
            // JSONObject.quote escapes user and pass for JSON; both the identity domain and the
            // scope domain are fixed to op_service.
            JSONObject jsonParam = new JSONObject("{\"auth\": {\"identity\": {\"methods\": [\"password\"],"
                    + "\"password\": {\"user\": {\"name\": " + JSONObject.quote(user) + ","
                    + "\"password\": " + JSONObject.quote(pass)
                    + ",\"domain\": {\"name\": \"op_service\"}}}},"
                    + "\"scope\":{\"domain\":{\"name\":\"op_service\"}}}}");

            // The careToken field of this response becomes the token; a null response gives null.
            JSONObject rtnJson = RestManager.getJsonAndTokenPost(restUrl, header, jsonParam);
            
            if(rtnJson != null)
            {
                tokenId = rtnJson.getString("careToken");
            }
        }
        catch(RestException e1)
        {
            throw e1;
        }
        catch(JSONException e2)
        {
            throw e2;
        }
        catch (Exception e3)
        { 
            LOGGER.error("getIamAuthenToken error", e3);
        }
        return tokenId;
    }
    
    //IAM Token校验
    @Override
    public JSONObject validateToken(String authToken, String targetToken)
    {
        // Sends the caller's token and the token to check as X-Auth-Token and X-Subject-Token on a
        // GET to the auth path of iamIp.
        String restUrl = iamIp + IAM_AUTH_URI;
        LOGGER.info("restUrl = {}", restUrl);

        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authToken);
        header.put("X-Subject-Token", targetToken);
        
        try
        {
            return RestManager.get(restUrl, header);
        }
        catch (RestException e)
        {
            LOGGER.error(e.getMessage(), e);
            // A REST failure gives null rather than an exception.
            return null;
        }
    }
    
    /**
     * Requests a verification code from the single sign-on service.
     * @return the response, or null if the request failed
     * @throws Exception
     */
    public JSONObject getVerrifyCode()
        throws Exception
    {
        // The current time in the query string makes every request URL distinct.
        String verifyUrl = ip + "/unisso/verifycode?timestamp=" + System.currentTimeMillis();
       
        Map<String, String> header = new HashMap<String, String>();
       
        header.put("accept", "image/webp,image/apng,image/*,*/*;q=0.8");
        header.put("Connection","keep-alive");
        header.put("Content-Type","application/x-www-form-urlencoded");
        header.put("Upgrade-Insecure-Requests", "1");
        header.put("User-Agent","HttpClient");
        header.put("X-Requested-With","XMLHttpRequest");
       
        JSONObject csnJson = null;
        String body = "";
        // Any failure is logged and null is returned.
        try{
            csnJson  = RestManagerWeb.postWeb(verifyUrl, header, body);
        }catch(Exception e){
            LOGGER.error("Get verifycode failed, rest request failed.", e);
        } 
        return csnJson;
    }
   
    /**
     * Posts the code as form data with the caller's cookie; the reply is discarded.
     */
    public void verify(String verrifyCode, String cookie)
        throws Exception
    {
        String verifyUrl = ip + "/unisso/preValidVerifycode";
       
        Map<String, String> header = new HashMap<String, String>();
       
        header.put("accept", "*/*");
        header.put("Accept-Encoding"," gzip, deflate, br");
        header.put("Connection","keep-alive");
        header.put("Content-Type","application/x-www-form-urlencoded");
        header.put("Cookie", cookie);
        header.put("X-Requested-With","XMLHttpRequest");
        header.put("User-Agent","HttpClient");
      
        // The code is added to the form body as is, with index fixed to 0.
        String body = "verifycode=" + verrifyCode + "&index=0"; 
        try{
            RestManagerWeb.postWeb(verifyUrl, header, body);
        }catch (RestException e){
            LOGGER.error("Verify failed, rest request failed.", e);
        } 
    }
   
    /**
     * Logs in via the form, follows the redirect chain with the resulting session cookie, then
     * reads the session endpoint; a status_code other than "200" returns null.
     */
    public JSONObject loginOC(String userId, String password, String verifycode, String cookie)
        throws Exception
    {
        try{
            // This cookie becomes the Cookie header for every later step of the login.
            String sessionCookie = validateUserAndGetCookie(userId, password, verifycode, cookie);
            String locationUrl = "";
            Map<String, String> header = new HashMap<String, String>();
            header.put("Connection","keep-alive");
            header.put("User-Agent","HttpClient");
            header.put("X-Requested-With","XMLHttpRequest");
            header.put("Cookie", sessionCookie);
           
            String loginUrl = ip + "/plat/smapp/v1/session?action=checkSingleSession&service=/";
            // The redirects must run before the session GET, since they walk through the login
            // redirect chain first.
            redirect(header,loginUrl);
            locationUrl = ip + "/unisess/v1/auth/session";
            JSONObject httpRes = RestManagerWeb.getWebJson(locationUrl, header);
            if (!httpRes.get("status_code").toString().equals("200")){
                return null;
            }        
            return httpRes;
        }catch(RestException e){
            LOGGER.error("Login failed, rest request failed.", e);
            throw e;
        } catch(Exception e){
            throw e;
        } 
    }
	
	/**
	 * Posts the login form and returns a cookie string "locale=zh-cn; bspsession=<value>", or an
	 * empty string when the follow-up response has no bspsession.
	 */
	private String validateUserAndGetCookie(String userId, String password, String verifycode, String cookie) 
		throws Exception{
		String loginUrl = ip + "/unisso/"
		       + "validateUser.action?service=%2Funisess%2Fv1%2Fauth%3Fservice%3D%252Fmodmscreenwebsite%252Findex.html";
		Map<String, String> header = new HashMap<String, String>();
		header.put("accept","application/json, text/javascript, */*");
		header.put("Connection","keep-alive");
		header.put("Content-Type","application/x-www-form-urlencoded");    
		header.put("Upgrade-Insecure-Requests", "1");
		header.put("User-Agent","HttpClient");
		header.put("X-Requested-With","XMLHttpRequest"); 
		String body = "";
		// With a verification code, the caller's cookie and the code go along with the form;
		// without one, only username and password are posted.
		if (!StringUtils.isEmpty(verifycode)){
			header.put("Cookie", cookie);
			body = "userpasswordcredentials.username=" + userId
			       + "&userpasswordcredentials.password=" + password + "&userpasswordcredentials.verifycode=" + verifycode
			       + "&Submit=Login";
		}else {
			body = "userpasswordcredentials.username=" + userId
			       + "&userpasswordcredentials.password=" + password
			       + "&Submit=Login";
		} 
		JSONObject csnJson = null;
		csnJson = RestManagerWeb.postWeb(loginUrl, header, body);
		String locationUrl = "";
		// An actionErrors parameter in the redirect Location becomes a ServiceException carrying
		// the text up to the next "&": ".../login?actionErrors=abc&x=1" throws with "abc".
		if (csnJson.has("Location")){
			locationUrl = csnJson.getString("Location");
			if (locationUrl.contains("actionErrors=")){
				String errorCode = locationUrl.split("actionErrors=")[1].split("&")[0];
				throw new ServiceException(errorCode);
			}
		}
		// A Location that does not contain the base URI is treated as relative and prefixed with
		// ip.
		if (!locationUrl.isEmpty()
		     && !locationUrl.contains(ip))
		{
			locationUrl = ip + locationUrl;
		}
		// If no Location came back, locationUrl is still empty when this GET is sent.
		JSONObject reqGetCookie = RestManagerWeb.getWeb(locationUrl, header);
		
		body = ""; 
		String sessionCookie = "";
		if (reqGetCookie.has("bspsession")){
			sessionCookie = "locale=zh-cn; bspsession=" + reqGetCookie.get("bspsession");
		}
		
		return sessionCookie;
	}
	
	/**
	 * Redirect to get some cookie.
	 * @param header
	 * @param loginUrl
	 * @throws Exception
	 */
	private void redirect(Map<String, String> header, String loginUrl) throws Exception{
		// Makes four GETs in sequence, each following the Location of the previous response, so
		// the cookies passed in header reach each redirect target.
		RestManagerWeb.getWeb(loginUrl, header);
		JSONObject httpRes = RestManagerWeb.getWeb(ip + "/plat/licapp/v1/licensedirectlogin?service=/unisess/v1/auth?service=/", header);
		// A status other than 302 is only logged; the remaining steps still run.
		if (!httpRes.get("status_code").toString().equals("302")){
			LOGGER.warn("login oc failed in step 4");
		}
		
		String locationUrl = "";
		// Absent a Location, locationUrl keeps its previous value, so that URL is requested again.
		if (httpRes.has("Location")){
			locationUrl = httpRes.getString("Location");  
		}
		if (!locationUrl.isEmpty() && !locationUrl.contains(ip)){
			locationUrl = ip + locationUrl;
		}
		httpRes = RestManagerWeb.getWeb(locationUrl, header);
		
		if (httpRes.has("Location")){
			locationUrl = httpRes.getString("Location");  
		}
		if (!locationUrl.isEmpty() && !locationUrl.contains(ip)){
			locationUrl = ip + locationUrl;
		}
		httpRes = RestManagerWeb.getWeb(locationUrl, header);
		
		if (httpRes.has("Location")){
			locationUrl = httpRes.getString("Location");  
		}
		if (!locationUrl.isEmpty() && !locationUrl.contains(ip)){
			locationUrl = ip + locationUrl;
		}
		// The final response is not read; only the request itself is needed.
		RestManagerWeb.getWeb(locationUrl, header); 
	}
	
	/**
	 * Searches the report groups in the response for a report titled in either of two languages
	 * and returns its id, or null when none matches or the request fails.
	 */
	public String getTagIDOfCloudResource(String url){
		String res = null;
		
		Map<String, String> header = new HashMap<String, String>();
        header.put("accept","application/json, text/javascript, */*");
        header.put("Connection","keep-alive");
        header.put("Content-Type","application/x-www-form-urlencoded");    
        header.put("Upgrade-Insecure-Requests", "1");
        header.put("User-Agent","HttpClient");
        header.put("X-Requested-With","XMLHttpRequest"); 
        
        try{
        	JSONObject jsonRes = RestManagerWeb.getWebJson(ip + url, header);
        	// Walks resultData.reportgroups[].reports[] in order; the first matching title wins.
        	if(jsonRes != null && jsonRes.has("resultData")){
        		// get structure of reports
        		JSONObject resultData = (JSONObject) jsonRes.get("resultData");
        		if(resultData != null && resultData.has("reportgroups")){
        			JSONArray reportgroups = (JSONArray) resultData.get("reportgroups"); // reportgroups contains reports
        			if(reportgroups != null){ // check reportgroups
        				for(int i=0; i<reportgroups.length(); i++){
        					JSONObject reportsgroup = (JSONObject) reportgroups.get(i);
        					if(reportsgroup != null){
        						JSONArray reports = (JSONArray) reportsgroup.get("reports");
        						if(reports != null && reports.length()>0){
        							for(int j=0; j<reports.length(); j++){
        								JSONObject report =reports.getJSONObject(j);
        								if(reports != null && report.has("title")){
        									String title = report.get("title") == null ? "" : report.get("title").toString();
        									// Either the Chinese or the English title matches; a
        									// matched report with a null id returns "".
        									if(title.equals("VDC云资源数量统计") || title.equals("VDC Cloud Resource Quantity Statistics")){
        										return report.get("id") == null ? "" : report.get("id").toString();
        									}
        								}
        							}
        						}
        					}
        				}
        			}
        		}
        	}
        }catch(Exception e){
        	LOGGER.error("Get resource failed, rest request failed.", e);
        } 
        // Reached only when no report matched or an exception was logged, so res is still null.
        return res;
	}
	
	/**
	 * Posts the report query for tagId using credentials from a login response and returns the
	 * resultData converted by transferData, or null if the request fails.
	 */
	public HashMap getVdcCloudResource(String url, String tagId, JSONObject httpRes){
		HashMap region = null;
		String vdcUrl = ip + url;
		// httpRes is the login session JSON; its csrfToken, bspsession and user.id values feed the
		// headers below.
		String crsf = httpRes.get("csrfToken") == null ? "" : httpRes.get("csrfToken").toString();
		String bspsession = httpRes.get("bspsession") == null ? "" : httpRes.get("bspsession").toString();
		// bspsession is placed in the cookie string as is, followed by fixed locale, date format
		// and timezone settings.
		String cookie = "locale=zh-cn;" + bspsession + ";" + "timezone=;delimiter=-;format=yyyy-MM-dd%20HH%3Amm%3Ass;timemode=server;timezoneoffset=480";
		JSONObject user = (JSONObject)httpRes.get("user");
		String userId = user.get("id") == null ? "" : user.get("id").toString();
    	Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json");
        header.put("accept", "application/json"); 
        header.put("Connection", "keep-alive"); 
        // The same csrf value is sent under both the roarand and x-uni-crsf-token headers.
        header.put("roarand", crsf);
        header.put("Cookie", cookie);   
        header.put("x-uni-crsf-token", crsf);
        header.put("X-Non-Renewal-Session", "true");
        header.put("x-user-id", userId); 
        header.put("Accept-Language", "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3");
        try{
        	// initParaWithPool can throw RestException when its properties are missing; that is
        	// caught below and the method returns null.
        	JSONObject jsonRes = RestManagerWeb.postWeb(vdcUrl, header, initParaWithPool(tagId), "application/json");
        	if(jsonRes.has("resultData")){
        		region = transferData((JSONObject) jsonRes.get("resultData"));
            }
        }catch(RestException e){
        	LOGGER.error("Get region failed, rest request failed.", e);
        } 
        return region;
	}
	
	/**
	 * The segment and data arrays must line up: segment ["vm","disk"] with data [10,5] gives
	 * {vm="10", disk="5"}. Without a source object, an empty map is returned.
	 */
	public HashMap transferData(JSONObject resultData){
		// maps each name in source.segment to the value at the same index in source.data
		HashMap trans = new HashMap();
		if(resultData != null && resultData.has("source")){
			JSONObject source = (JSONObject) resultData.get("source");
			JSONArray data = new JSONArray();
			JSONArray segment = new JSONArray();
			if(source != null && source.has("data")){
	    		data = (JSONArray) source.get("data");
	    	}
	    	if(source != null && source.has("segment")){
	    		segment = (JSONArray) source.get("segment");
	    	}
			// Iterates over segment, so data must have at least as many entries; values are stored
			// as strings.
			for(int i=0; i< segment.length(); i++){
				trans.put(segment.get(i).toString(), data.get(i).toString());
			}
		}
		return trans;
	}
	
	/**
	 * Wraps tagId between two configured text fragments to form the request body: prefix + tagId +
	 * suffix.
	 */
	public String initParaWithPool(String tagId) throws RestException
	{
		String initParaWithPoolDataPre = PropertiesUtil.getInstance().getProperty("initParaWithPoolDataPre");
		String initParaWithPoolDataPost = PropertiesUtil.getInstance().getProperty("initParaWithPoolDataPost");
		// If either property is missing or empty, RestException "400" is thrown instead of sending
		// an incomplete body.
		if (StringUtils.isEmpty(initParaWithPoolDataPre) || StringUtils.isEmpty(initParaWithPoolDataPost))
		{
			throw new RestException("400", "params is error, can not find datapre or datapost");
		}

        return initParaWithPoolDataPre + tagId + initParaWithPoolDataPost;
	}

    public String getIamIp()
    {
        return iamIp;
    }

    public void setIamIp(String iamIp)
    {
        this.iamIp = iamIp;
    }

    public String getScDomain()
    {
        return scDomain;
    }

    public void setScDomain(String scDomain)
    {
        this.scDomain = scDomain;
    }

}
