/*
 * Wraps the REST API of a VRM management service. Each public method builds a URL from the base
 * address in ip plus a site or resource path, sends it through RestManager with an X-Auth-Token
 * header, and returns the parsed JSON or values taken from it. Most methods open their own session
 * with getAuthenToken, find the site path with listSite, listSiteUri or siteUri, make one or more
 * requests, and delete the session in a finally block so a failed request still ends it. Paged
 * listings either recurse with pageIndex + 1 or loop on an offset until the reported total is
 * reached. The instance field version supplies the version in every Accept header that carries
 * one.
 */
package com.huawei.tool.common.rest;

import com.huawei.tool.bean.ClusterBean;
import com.huawei.tool.bean.HostBean;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.rest.inter.VRMRestInterface;
import com.huawei.tool.exception.RestException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * VRM基类操作REST类
 * 
 */
public class VRMRestUtil6X extends VRMRestInterface
{
    /**
     * VRMRestUtil6X的log
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(VRMRestUtil6X.class);
    /**
     * Version placed in Accept headers of the form application/json;version=...;charset=UTF-8. It
     * starts as 6.3 and is replaced in the constructor whenever the superclass reports a non-null
     * version, so all later requests from this instance use the reported value.
     */
    private String version = "6.3";
 
    /**
     * Calls the superclass constructor with the connection settings, then asks it for the version
     * through getFcVersions. A null result keeps the 6.3 default; any other value replaces it.
     */
    public VRMRestUtil6X(final String ip, final String language,final String port)
    {
        super(ip,language,port);
    	String ver=super.getFcVersions();
    	if(ver!=null)
    		this.version=ver;
    } 

	/**
     * 创建VRM sessionID
     * 
     * @return VRM SessionBean
     * @throws RestException
     */
    @Override
    public JSONObject session()
        throws RestException
    {
        // Sends a POST with an empty JSON body to the session endpoint, carrying the superclass
        // credentials and language in headers, and returns the parsed reply. Inside the inner try
        // the only JSONException source is building the empty body; in that case the method logs
        // and returns null instead of throwing. A RestException from the request propagates to the
        // caller once the finally has logged.
        try
        {
        	LOGGER.debug("session method start...");
        
            // The session endpoint sits directly under ip + /service, with no site path, because
            // no session exists yet to look a site up with.
            String restInterface = this.ip + "/service" + "/session";

            Map<String, String> header = new HashMap<String, String>();
            JSONObject object = new JSONObject();
            try
            {
                header.put("X-Auth-User", this.username);
                header.put("X-Auth-Key", this.password);
                header.put("Accept-Language", this.language);

                JSONObject jsonParam = new JSONObject("{}");
                object = RestManager.post(restInterface, header, jsonParam);
            }
            catch(JSONException e)
            {
                LOGGER.error("create json fail!");
                return null;
            }
            return object;
        }finally
        {
            LOGGER.debug("session method end...");
        }
    }
    /**
     * 删除VRM session
     * 
     * @param authToken
     *            started session
     * @throws RestException
     */
    @Override
    public void delSession(final String authToken)
        throws RestException
    {
        // Ends a session by sending DELETE to the same session endpoint with the token as
        // X-Auth-Token. Nothing is returned, so a failure shows only as a RestException, which
        // every caller in this class catches and logs inside its own finally block.
        try
        {
            LOGGER.debug("delSession method start...");
            String restInterface = this.ip + "/service" + "/session";

            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authToken);

            RestManager.delete(restInterface, header);
        }
        finally
        {
        	LOGGER.debug("delSession method end...");
        }
    }
    /**
    * 创建VRM sessionID
    * 
    * @return VRM AuthToken
    * @throws RestException
    */
   @Override
   public String getAuthenToken() throws RestException
   {
       // Performs the same login POST as session but discards the response body and returns
       // whatever the header map holds under X-Auth-Token after the call. Before the post the map
       // holds only the three request headers. A non-null token therefore depends on
       // RestManager.post putting the token into the map it was given; otherwise null comes back
       // and the callers' null checks skip delSession.
       try
       {
    	   LOGGER.debug("getAuthenToken method start...");
           String restInterface = this.ip + "/service" + "/session";

           Map<String, String> header = new HashMap<String, String>();
           try
           {
               header.put("X-Auth-User", this.username);
               header.put("X-Auth-Key", this.password);
               header.put("Accept-Language", this.language);

               JSONObject jsonParam = new JSONObject("{}");

               RestManager.post(restInterface, header, jsonParam);
               return header.get("X-Auth-Token");

           }
           catch(JSONException e)
           {
        	   LOGGER.error("create json fail!");
			   return null;
           }
           
       }finally
       {
    	   LOGGER.debug("getAuthenToken method end...");
       }
   }

   /**
    * 创建VRM sessionID
    * 
    * @return VRM AuthToken
    * @throws RestException
    */
   @Override
   public String getAuthenToken(final String language) throws RestException
   {
       // Same login as getAuthenToken, except that Accept-Language comes from the argument rather
       // than the field. The alarm methods call it with en_US to fetch the same alarm list a
       // second time under another language.
       try
       {
    	   LOGGER.debug("getAuthenToken method start...");
           String restInterface = this.ip + "/service" + "/session";

           Map<String, String> header = new HashMap<String, String>();
           try
           {
               header.put("X-Auth-User", this.username);
               header.put("X-Auth-Key", this.password);
               header.put("Accept-Language", language);

               JSONObject jsonParam = new JSONObject("{}");

               RestManager.post(restInterface, header, jsonParam);
               return header.get("X-Auth-Token");

           }
           catch(JSONException e)
           {
        	   LOGGER.error("json parse error!", e);
			   return null;
           }
           
       }finally
       {
    	   LOGGER.debug("getAuthenToken method end...");
       }
   }
   /**
    * 查询所有Site，并获取所有Site的URI - 放回JSONObject
    * 
    * @return sites site集合实例.
    * @throws RestException
    */
   @Override
   public JSONObject listSite() throws RestException
   {
       
	   // Opens its own session, fetches the site list and tries to delete that session in finally
	   // whenever the token is non-null, even when the GET throws. A failed delete is logged and
	   // not rethrown, so it cannot replace the GET result or the GET's exception.
	   LOGGER.debug("listSites method start...");
	   // Declared before the try and set inside it, so if login throws, the finally sees null and
	   // skips delSession.
	   String authenToken=null;
	   try
       {
		   authenToken=getAuthenToken();
           String restInterface = this.ip + "/service" + "/sites";
       
           Map<String, String> header = new HashMap<String, String>();
           header.put("X-Auth-Token", authenToken);

           return RestManager.get(restInterface, header);
       }finally
       {
    	   if(authenToken!=null)
    	   {
    		   try
			   {
    			   delSession(authenToken);
			   }
			   catch(RestException e)
			   {
				   LOGGER.error("del session fail!",e);
			   }
    	   }
    	   LOGGER.debug("listSites method end...");
       }
   }
   /**
    * 查询所有Site，并获取所有Site的URI.
    * 
    * @return sites site集合实例.
    * @throws RestException
    */
   @Override
   public JSONObject listSite(final String authenToken) throws RestException
   {
       
	   // Uses the caller's token, or opens a fresh session when the token is null or empty. Unlike
	   // the no-argument form, this method never calls delSession. It also sends no Accept version
	   // header, unlike listSiteVersion.
	   LOGGER.debug("listSites method start...");
	   try
       {
           String actualAuthToken = authenToken;
           if (authenToken == null || authenToken.isEmpty())
           {
               actualAuthToken = getAuthenToken();
           }

		   String restInterface = this.ip + "/service" + "/sites";
            
           Map<String, String> header = new HashMap<String, String>();
           header.put("X-Auth-Token", actualAuthToken);

           return RestManager.get(restInterface, header); 
       }finally
       {
    	   LOGGER.debug("listSites method end...");
       }
   }
   /**
    * Same request as listSite(String) with an added Accept header carrying the version field.
    * siteUri uses this form and reads the uri and isSelf fields of each site element in the reply.
    * Like listSite(String), it does not delete a session it opens.
    */
   @Override
   public JSONObject listSiteVersion(final String authenToken) throws RestException
   {
       
	   LOGGER.debug("listSiteVersion method start...");
	   try
       {
           String actualAuthToken = authenToken;
           if (authenToken == null || authenToken.isEmpty())
           {
               actualAuthToken = getAuthenToken();
           }

		   String restInterface = this.ip + "/service" + "/sites";
            
           Map<String, String> header = new HashMap<String, String>();
           header.put("X-Auth-Token", actualAuthToken);
           header.put("Accept","application/json;version="+version+";charset=UTF-8");
           return RestManager.get(restInterface, header); 
       }finally
       {
    	   LOGGER.debug("listSiteVersion method end...");
       }
   }
   /**
    * 查询所有Site，并获取所有Site的URI.
    * 
    * @return uriList
    * @throws RestException
    */
   @Override
   public List<String> listSiteUri() throws RestException
   {
       // Collects the uri of every object element of the sites array from listSite(), which opens
       // and deletes its own session. A null reply gives an empty list and non-object elements are
       // skipped. A missing sites key, or an element without uri, raises JSONException, which is
       // logged and yields the URIs gathered so far. For example, sites [{uri:a},{uri:b}] gives
       // [a, b] in array order.
       try
       {
    	   LOGGER.debug("listSiteUri method start...");
           List<String> uriList = new ArrayList<String>();
           JSONObject sites = listSite();
           if (sites == null)
           {
               return uriList;
           }
           try
           {
       
               JSONArray array = sites.getJSONArray("sites");
               if (array != null)
               {
                   for (int i = 0; i < array.length(); i++)
                   {
                       if (array.get(i) instanceof JSONObject)
                       {
                           JSONObject elem = (JSONObject)array.get(i);

                           uriList.add(elem.get("uri").toString());
                       }
                   }
               }
           }
           catch(JSONException e)
           {
               LOGGER.error("json parase error!", e);
           }

           return uriList;
       }finally
       {
    	   LOGGER.debug("listSiteUri method end...");
       }
   }
   /**
    * 查询所有Site，并获取所有Site的URI.
    * 
    * @return uri
    * @throws RestException
    */
   @Override
   public List<String> listSiteUri(final String authenToken) throws RestException
   {
       // Same extraction as listSiteUri() but through listSite(token), so the session belongs to
       // the caller and is left open. The raw site reply is also logged at info level.
       try
       {
    	   LOGGER.debug("listSiteUri method start...");
           List<String> uriList = new ArrayList<String>();
           JSONObject sites = listSite(authenToken);
           LOGGER.info("sites={}",sites);
           if (sites == null)
           {
               return uriList;
           }
           try
           {
       
               JSONArray array = sites.getJSONArray("sites");
               if (array != null)
               {
                   for (int i = 0; i < array.length(); i++)
                   {
                       if (array.get(i) instanceof JSONObject)
                       {
                           JSONObject elem = (JSONObject)array.get(i);

                           uriList.add(elem.get("uri").toString());
                       }
                   }
               }
           }
           catch(JSONException e)
           {
               LOGGER.error("json parase error!", e);
           }

           return uriList;
       }finally
       {
    	   LOGGER.debug("listSiteUri method end...");
       }
   }
   /**
    * Returns only the URIs of sites whose isSelf flag is true, going through listSiteVersion so
    * the Accept version header is sent. Every caller in this class takes element 0 when the list
    * is non-empty. An element lacking isSelf or uri throws JSONException, caught below, so the
    * loop stops and earlier matches are returned. For example,
    * [{isSelf:false,uri:a},{isSelf:true,uri:b}] gives [b].
    */
   private List<String> siteUri(final String authenToken) throws RestException
   {
       try
       {
    	   LOGGER.debug("siteUri method start...");
           List<String> uriList = new ArrayList<String>();
           JSONObject sites = listSiteVersion(authenToken);
           LOGGER.info("sites={}",sites);
           if (sites == null)
           {
               return uriList;
           }
           try
           {
       
               JSONArray array = sites.getJSONArray("sites");
               if (array != null)
               {
                   for (int i = 0; i < array.length(); i++)
                   {
                       if (array.get(i) instanceof JSONObject)
                       {
                           JSONObject elem = (JSONObject)array.get(i);
                           LOGGER.info("sites={}", elem);
                           if (elem.getBoolean("isSelf"))
                            {
                               uriList.add(elem.get("uri").toString());
                            }
                       }
                   }
               }
           }
           catch(JSONException e)
           {
               LOGGER.error("json parse error!", e);
           }

           return uriList;
       }finally
       {
    	   LOGGER.debug("siteUri method end...");
       }
   }
   /**
    * 获取Cluster
    * 
    * @return Cluster对象
    * @throws RestException
    */
   @Override
   public List<JSONObject> listCluster() throws RestException
   {
    
       // Fetches the clusters collection of every site in listSiteUri order, not only the local
       // site, and returns one reply object per site; an empty site list gives an empty result.
       // The token is obtained before the try, so a failed login throws before any delete is
       // attempted. After that, the finally deletes the token whether or not a cluster request
       // failed.
       LOGGER.debug("listCluster method start...");
       String authenToken=getAuthenToken();
       try
       {
           List<JSONObject> clusterList = new ArrayList<JSONObject>();
           // listSiteUri(token) reuses this session and does not end it, so the site lookup and
           // all cluster GETs share one session, which only the finally below deletes.
           List<String> uriList = listSiteUri(authenToken);
           for (String uri : uriList)
           {
        
               String restInterface = this.ip + uri + "/clusters";
               
               Map<String, String> header = new HashMap<String, String>();
               header.put("X-Auth-Token", authenToken);

               JSONObject cluster = RestManager.get(restInterface, header);
               clusterList.add(cluster);
           }

           return clusterList;
       }finally
       {
    	   if(authenToken!=null)
    	   {
    		   try
			   {
    			   delSession(authenToken);
			   }
			   catch(RestException e)
			   {
				   LOGGER.error(e.getMessage());
			   }
    	   }
    	   LOGGER.debug("listCluster method end...");
       }
   }
   /**
    * 获取本站点的所有主机
    * 
    * @return JSONObject
    * @throws RestException
    */
   @Override
   public JSONObject getHostsAll() throws RestException
   {
       
	   // Resolves the local site with siteUri and lists its hosts through listCommonHost with the
	   // same token. Neither helper deletes the token, so this method's finally is the only place
	   // the session ends.
	   LOGGER.debug("getHostsAll method Start...");
	   String authenToken=getAuthenToken();
	   String uri = "";
	   try
       {
	       List<String> uriList = siteUri(authenToken);
		   if (uriList != null && uriList.size() > 0)
		   {
		       // When no site has isSelf true, uri stays empty and the hosts request goes to ip +
		       // /hosts with no site path.
		       uri = uriList.get(0);
		   }
		   return listCommonHost(uri, authenToken);
       }finally
       {
    	   if(authenToken!=null)
    	   {
    		   try
			   {
    			   delSession(authenToken);
			   }
			   catch(RestException e)
			   {
				   LOGGER.error(e.getMessage());
			   }
    	   }
    	   LOGGER.debug("getHostsAll method end...");
       }
   }
   
   /**
    * 获取存储信息
    * 
    * @return JSONObject 存储对象
    * @throws RestException
    */
   @Override
   public JSONObject getDataStoreAll() throws RestException 
   {
    
       // Fetches the datastores collection of the first local site with the version Accept header.
       // If siteUri finds no local site, no datastore request is sent and an empty JSONObject is
       // returned rather than null.
       LOGGER.debug("getDataStoreAll method start...");
       String authenToken=getAuthenToken();
       try
       {
           JSONObject dataStore = new JSONObject();
           List<String> uriList = siteUri(authenToken);
           if (uriList != null && uriList.size() > 0)
           {
               String uri = uriList.get(0);
               LOGGER.info(uri);
               
               String restInterface = this.ip + uri + "/datastores";
    
               Map<String, String> header = new HashMap<String, String>();
               header.put("X-Auth-Token", authenToken);
               header.put("Accept","application/json;version="+version+";charset=UTF-8");
               dataStore = RestManager.get(restInterface, header);
           }

           return dataStore;
       }finally
       {
    	   if(authenToken!=null)
    	   {
    		   try
			   {
    			   delSession(authenToken);
			   }
			   catch(RestException e)
			   {
				   LOGGER.error(e.getMessage());
			   }
    	   }
    	   LOGGER.debug("getDataStoreAll method end...");
       }
   }
   /**
    * 获取cluster集群概要信息
    * @param cluId
    *            clusterId
    * @return Query ClusterService Detail
    * @throws RestException
    */
   @Override
   public JSONObject getClusterImc(final String cluId) throws RestException 
   {
    
       // Fetches one cluster by id under the local site at ip + site + /clusters/ + cluId, with
       // cluId concatenated as given; for example, site /s and id 7 give ip + /s/clusters/7. With
       // no local site, no request is sent and an empty JSONObject is returned.
       LOGGER.debug("getClusterImc method start...");
       String authenToken=getAuthenToken();
       try
       {
           JSONObject cluster = new JSONObject();
           List<String> uriList = siteUri(authenToken);
           if (uriList != null && uriList.size() > 0)
           {
               String uri = uriList.get(0);
               LOGGER.info(uri);
               
               String restInterface = this.ip+uri+"/clusters"+"/"+cluId;
               
               Map<String, String> header = new HashMap<String, String>();
               header.put("X-Auth-Token", authenToken);
               header.put("Accept","application/json;version="+version+";charset=UTF-8");
               cluster = RestManager.get(restInterface, header);
           }
           return cluster;
       }finally
       {
    	   if(authenToken!=null)
    	   {
    		   try
			   {
    			   delSession(authenToken);
			   }
			   catch(RestException e)
			   {
				   LOGGER.error(e.getMessage());
			   }
    	   }
    	   LOGGER.debug("getClusterImc method end...");
       }
   }
   /**
    * Requests real-time cpu_usage for a batch of hosts in one POST to the
    * objectmetric-realtimedata endpoint of the local site. Each input map contributes its hostUrn
    * value as urn, paired with the single-element metricId array. A null or empty hostList still
    * sends the POST, with an empty array. With no local site nothing is sent, an empty JSONObject
    * is returned, and the logged host list is empty.
    */
   @Override
   public JSONObject getHostsInfo(final List<Map<String, String>> hostList) throws RestException 
   {
       LOGGER.debug("getHostsInfo method start...");
       String authenToken = getAuthenToken();
       String uri = "";
       List<Map<String, Object>> host = new ArrayList<Map<String,Object>>();
       // One array shared by every request entry; each map built below holds a reference to this
       // same array.
       String[] metricId = {"cpu_usage"};
       try
       {
           JSONObject hostInfo = new JSONObject();
           List<String> uriList = siteUri(authenToken);
           if (uriList != null && uriList.size() > 0)
           {
               uri = uriList.get(0);
               LOGGER.info(uri);
               String restInterface = this.ip + uri + "/monitors" + "/objectmetric-realtimedata";
               Map<String, String> header = new HashMap<String, String>();
               header.put("X-Auth-Token", authenToken);
               header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
               if (hostList != null && hostList.size() > 0)
               {
                   for (int i = 0; i < hostList.size() ; i++)
                   {
                       Map<String, Object> map = new HashMap<String, Object>();
                       map.put("urn", hostList.get(i).get("hostUrn"));
                       map.put("metricId", metricId);
                       host.add(map);
                   }
               }

               // Building a JSONArray from the list makes org.json wrap each map as a JSONObject
               // and the String array as a JSON array, so the body is a list of urn/metricId
               // objects.
               JSONArray hostArray = new JSONArray(host);
               hostInfo = RestManager.post(restInterface, header, hostArray);
           }
           LOGGER.info(LogUtil.logForging(host.toString()));
           return hostInfo;
       }
       finally
       {
           if (authenToken != null)
           {
               try
               {
                   delSession(authenToken);
               }
               catch(RestException e)
               {
                   LOGGER.error(e.getMessage());
               }
           }
           LOGGER.debug("getHostsInfo method end... ");
       }
    }
 
   /**
    * 根据urn，metricid映射
    * @param 
    *            clusterurn, metricId
    * @return PoolInfo or Server or Datastore or cluster realtime data
    * @throws RestException
    */
   @Override
   public JSONObject getListerData(final String clusterurn, final String metricId, final String startTime,
            final String endTime, final String interval, final String version)
            throws RestException
    {        
        // Posts one curve-data query for a single urn and metric over the caller's startTime to
        // endTime window at the given interval, all passed as strings. The query is wrapped in a
        // one-element array, matching the array body getCurveData sends to the same endpoint. With
        // no local site, no request is sent and an empty JSONObject is returned.
        LOGGER.debug("getListerData method start...");
        String authenToken = getAuthenToken();
        String uri = "";
        JSONObject jsonObj = new JSONObject();
        try
        {
            List<String> uriList = siteUri(authenToken);
            if (uriList != null && uriList.size() > 0)
            {
                uri = uriList.get(0);
                LOGGER.info(uri);
                String restInterface = this.ip + uri + "/monitors" + "/objectmetric-curvedata";
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                header.put("Content-type", "application/json;charset=UTF-8");
                // this.version names the field, so the header follows the version found at
                // construction whatever the version argument holds.
                header.put("Accept", "application/json;version=" + this.version+ ";charset=UTF-8");
                JSONObject param = new JSONObject();
                param.put("urn", clusterurn);
                param.put("metricId", metricId);
                param.put("startTime", startTime);
                param.put("endTime", endTime);
                param.put("interval", interval);
                
                JSONArray paramJSON = new JSONArray();
                paramJSON.put(param);
                jsonObj = RestManager.post(restInterface, header, paramJSON);        
            }
                    
            return jsonObj;
            
        }
        finally
        {       
            if (authenToken != null)
            {
                try
                {
                    delSession(authenToken);
                }
                catch(RestException e)
                {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getListerData method end... ");
        }
    }
   
/**
    * 获取CurSor或SOT
    * @param urnList
    *         tag
    * @return Server realtime data
    * @throws RestException
    */
   @Override
   public JSONObject gethostCorAndSot(List<Map<String, String>> urnList ,String[] tag)
       throws RestException 
   {
       // Posts one real-time data entry per input map, each pairing that map's urn value with the
       // whole tag array as metric ids, so n urns with k tags ask for n times k values in a single
       // call. A null or empty urnList sends an empty array. With no local site nothing is posted,
       // and an empty JSONObject is both logged and returned.
       LOGGER.debug("gethostCorAndSot method start...{}", Arrays.toString(tag));
       String authenToken = getAuthenToken();
       String uri = "";
       JSONObject hostInfo = new JSONObject();
       try
       {
           List<String> uriList = siteUri(authenToken);
           if (uriList != null && uriList.size() > 0)
           {
               JSONArray hostArray = new JSONArray(); 
               uri = uriList.get(0);
               LOGGER.info(uri);
               String restInterface = this.ip + uri + "/monitors" + "/objectmetric-realtimedata";
               Map<String, String> header = new HashMap<String, String>();
               header.put("X-Auth-Token", authenToken);
               header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
               if (urnList != null && urnList.size() > 0)
               {
                   for (int i = 0; i < urnList.size() ; i++)
                   {
                       JSONObject map = new JSONObject();
                       map.put("urn", urnList.get(i).get("urn"));
                       map.put("metricId", tag);
                       hostArray.put(map);
                   }
               }              
               hostInfo = RestManager.post(restInterface, header, hostArray);
           }
           LOGGER.info(LogUtil.logForging(hostInfo.toString()));
           return hostInfo;
           
       }
       finally
       {
           if (authenToken != null)
           {
               try
               {
                   delSession(authenToken);
               }
               catch(RestException e)
               {
                   LOGGER.error(e.getMessage());
               }
           }
           LOGGER.debug("gethostCorAndSot method end... ");
       }
   }
    /**
    * 获取虚拟机列表
    * @param urn
    *            urn
    * @return list
    * @throws RestException
    */
   @Override
   public List<JSONObject> getAllVm(final String urn,final Integer pageIndex,final Integer pageSize,String version,String detail)
		   throws RestException 
   {
       // Pages through the VMs in scope urn recursively. Each call opens its own session, fetches
       // limit pageSize at offset pageIndex*pageSize from the local site, appends that page, and
       // recurses while (pageIndex+1)*pageSize is below the reported total. For example, pageSize
       // 100 and total 250 fetch offsets 0, 100 and 200, and the recursion stops at 300.
       List<JSONObject> vmList = new ArrayList<JSONObject>();
       LOGGER.debug("getAllVm method start...");
       String authenToken = getAuthenToken();
       String uri = "";
       try
       {      
           JSONObject vmJSONObj = new JSONObject();
           List<String> uriList = siteUri(authenToken);
           if (uriList != null && uriList.size() > 0)
           {
               uri = uriList.get(0);
               LOGGER.info(LogUtil.logForging(uri));
               // urn and detail go into the query string as given. The Accept header below uses
               // this.version; the version parameter is only handed on to the recursive call.
               String restInterface = this.ip + uri + "/vms"+"?scope="+urn+"&detail="+detail+"&limit="
               +pageSize+"&offset="+pageIndex*pageSize;
               
               LOGGER.info(LogUtil.logForging(restInterface));
               Map<String, String> header = new HashMap<String, String>();
               header.put("X-Auth-Token", authenToken);            
               header.put("Accept", "application/json;version="+this.version+";charset=UTF-8");
               vmJSONObj = RestManager.get(restInterface, header);
               
               JSONArray vrmsArray = vmJSONObj.getJSONArray("vms");
               for (int i = 0; i < vrmsArray.length(); i++)
               {
                   vmList.add(vrmsArray.getJSONObject(i));
               }
               // A reply without total counts as 0, which ends the recursion after this page.
               Integer total = vmJSONObj.has("total") ? vmJSONObj.getInt("total") : 0;
               if ((pageIndex + 1) * pageSize < total)
               {
                   // Passes the same urn, pageSize, version and detail, so every page repeats the
                   // query with only the offset moved on by one page.
                   vmList.addAll(getAllVm(urn, pageIndex + 1, pageSize, version, detail));
               }
           }
       }catch(Exception e)
       {
           // Any failure here, including JSON errors, is logged and swallowed, so the caller gets
           // the VMs collected before it. A deeper page that fails catches its own error and still
           // returns its partial list upward.
           LOGGER.error(e.getMessage());
       }      
       finally
       {           
           if (authenToken != null)
           {
               try
               {
                   delSession(authenToken);
               }
               catch(RestException e)
               {
                   LOGGER.error(e.getMessage());
               }
           }
           LOGGER.debug("getAllVm method end... ");
       }       
       return vmList;
   }
    /**
    * 获取HOSTACPI对接信息
    * @param hosturi
    *            host uri
    * @return sol1 data
    * @throws RestException
    */
   @Override
   public JSONObject getAllSysInterface(final String version,final String hosturi)
  		   throws RestException 
   {
       // Fetches the systemintfs collection under a host path supplied by the caller; no site
       // lookup is made because hosturi already holds the full path. A null or empty hosturi sends
       // no request, but a session is still opened and deleted, and an empty JSONObject is
       // returned.
       LOGGER.debug("getAllSysInterface method start...");
       String authenToken = getAuthenToken();
       try
       {      
    	   JSONObject sysInterfaces =new JSONObject();
    	   if(hosturi != null && !"".equals(hosturi)){
    		   String restInterface = this.ip + hosturi + "/systemintfs";
            
    		   Map<String, String> header = new HashMap<String, String>();
    		   header.put("X-Auth-Token", authenToken);
    		   header.put("Accept","application/json;version="+this.version+";charset=UTF-8");
    		   sysInterfaces = RestManager.get(restInterface, header);
    	   }
    	   return sysInterfaces;
       }
       finally
       {           
           if (authenToken != null)
           {
               try
               {
                   delSession(authenToken);
               }
               catch(RestException e)
               {
                   LOGGER.error(e.getMessage());
               }
           }
           LOGGER.debug("getAllSysInterface method end...");
       }       
   }
   /**
    * 获取HOSTACPI对接信息
    * @param hosturi
    *            host uri
    * @return uplinkPortAggr data
    * @throws RestException
    */
   @Override
   public JSONObject getAllUplinkPortAggrs(final String version,final String hosturi,final String used)
      throws RestException 
   {
       // Fetches uplink port aggregations under a host path, adding isUsed=used as a query filter
       // only when used is non-empty. A null or empty hosturi sends no request and returns an
       // empty JSONObject after the session is opened and deleted.
       LOGGER.debug("getAllUplinkPortAggrs Method Start...");
       String authenToken = getAuthenToken();
       try
       {      
    	   JSONObject uplinkPortAggr = new JSONObject();
    	   if(hosturi != null && !"".equals(hosturi))
    	   {
    		   String restInterface = "";
    		   if(used != null && !"".equals(used))
    		   {
    			   restInterface = this.ip + hosturi + "/uplinkportaggrs"+"?isUsed="+used;
    		   }
    		   else
    		   {
    			   restInterface = this.ip + hosturi + "/uplinkportaggrs";
    		   }
        
    		   Map<String, String> header = new HashMap<String, String>();
    		   header.put("X-Auth-Token", authenToken);
    		   header.put("Accept","application/json;version="+this.version+";charset=UTF-8");
    		   uplinkPortAggr = RestManager.get(restInterface, header);
    	   }	   
    	   return uplinkPortAggr;
       }
       finally
       {           
           if (authenToken != null)
           {
               try
               {
                   delSession(authenToken);
               }
               catch(RestException e)
               {
                   LOGGER.error(e.getMessage());
               }
           }
           LOGGER.debug("getAllUplinkPortAggrs method end...");
       }       
   }
   
/**
    * 获取HOSTACPI对接信息
    * @param uri
    *            host uri
    * @return uplinkPorts data
    * @throws RestException
    */
   @Override
   public JSONObject getAllUplinkPort(final String version,final String uri,final String token)
      throws RestException 
   {
       // Uses the caller's token unless it is the empty string, in which case a new session is
       // opened. The token must not be null, because equals is called on it. The finally deletes
       // whichever token was used, so a caller-supplied session is ended by this call and cannot
       // be reused afterwards.
       LOGGER.debug("getAllUplinkPort method start...");
       String authenToken = "";
       JSONObject uplinkPorts = new JSONObject();
       try
       {      
    	   if(token.equals(""))
    	   {
    		   authenToken = this.getAuthenToken();
    	   }else
    	   {
    		   authenToken = token;
    	   }	   	   
    	   
    	   String restInterface = this.ip + uri + "/uplinkports";
            
    	   Map<String, String> header = new HashMap<String, String>();
    	   header.put("X-Auth-Token", authenToken);
    	   header.put("Accept","application/json;version="+this.version+"; charset=UTF-8");
    	   uplinkPorts = RestManager.get(restInterface, header);    	   
    	   
    	   return uplinkPorts;
       }
       finally
       {           
           if (authenToken != null)
           {
               try
               {
                   delSession(authenToken);
               }
               catch(RestException e)
               {
                   LOGGER.error(e.getMessage());
               }
           }
           LOGGER.debug("getAllUplinkPortAggrs method end...");
       }       
   }
   /** 查询主机相关信息
    * @param  uri site uri
    * @return JSONObject
    * @throws RestException
    */
   @Override
   public JSONObject listCommonHost(final String uri, final String token)
        throws RestException
    {
        // Fetches the hosts collection of one site path with the caller's token, or a new one when
        // it is null or empty. No session is deleted here, and neither paging nor an Accept
        // version header is applied, so getHostsAll relies on its own finally to end the session
        // it passes in.
        LOGGER.debug("listCommonHost method start...");
        String authenToken = token;
        if(token == null || token.equals(""))
		{
        	authenToken = this.getAuthenToken();
		}
		String restInterface = this.ip + uri + "/hosts";		
		Map<String, String> header = new HashMap<String, String>();
		header.put("X-Auth-Token", authenToken);		
		JSONObject host = RestManager.get(restInterface, header);
		
        LOGGER.debug("listCommonHost method end...");
		return host;
	}
    /** 查询分布式交换机相关信息
     * @param  dvsUri dvswitch uri
     * @return JSONObject
     * @throws RestException
     */
    @Override
    public JSONObject listDVSWitchCNA(final String dvsUri, final String token)
        throws RestException
    {
        // Fetches one distributed switch resource, where dvsUri is the whole path after ip rather
        // than a site path. A non-empty token is reused; otherwise a new session is opened.
        // Neither token is deleted here.
        LOGGER.debug("listDVSWitchCNA mothod start ...");
        String authenToken = "";
        if(token != null && !token.equals(""))
        {
        	authenToken = token;
        }else
        {
            authenToken = this.getAuthenToken();
        }       
        
        String restInterface = this.ip + dvsUri;
        
        LOGGER.info(LogUtil.logForging("dvsWitchCNA = " + restInterface));
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);        
        JSONObject host = RestManager.get(restInterface, header);
        
        LOGGER.debug("listDVSWitchCNA method end...");
        return host;
    }
    /** 查询分布式交换机列表
     * @param  uri site uri
     * @return JSONObject
     * @throws RestException
     */
    @Override
    public JSONObject listDVSWitch(final String uri, final String token)
        throws RestException
    {
        // Lists the dvswitchs collection of a site path with the caller's token or a new one.
        // Nothing is deleted and no Accept version header is sent.
        LOGGER.debug("listDVSWitch method start...");
        String authenToken = "";
        if(token != null && !token.equals(""))
        {
        	authenToken = token;
        }else
        {
            authenToken = this.getAuthenToken();
        }
        
        
        String restInterface = this.ip + uri + "/dvswitchs";        
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);        
        JSONObject host = RestManager.get(restInterface, header);
        
        LOGGER.debug("listDVSWitch method end...");
        return host;
    }  
    /**
     * @param uri
     *            site uri
     * @return vms data
     * @throws RestException
     */
    @Override
    public JSONObject listVirtualComputer(final String uri, final String urn, final String offset, final String token)
         throws RestException
    {
        // Fetches one page of up to 100 VMs in scope urn, with detail=1, at the caller's offset
        // string; moving to later pages is left to the caller. The session, whether passed in or
        // opened here, is not deleted by this method.
        LOGGER.debug("listVirtualComputer method start...");
        String authenToken = token;
        if(token == null || token.equals(""))
 		{
         	authenToken = this.getAuthenToken();
 		}
 		String restInterface = this.ip + uri + "/vms"+"?scope="+urn+"&limit=100&offset="+offset+"&detail=1";
 		LOGGER.info(LogUtil.logForging(restInterface));
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);
        header.put("Accept","application/json;version="+version+"; charset=UTF-8");
 		JSONObject virtualHost = RestManager.get(restInterface, header);
 		
        LOGGER.debug("listVirtualComputer method end...");
 		return virtualHost;
 	}

    /**
     * 获取vrm主机的信息 - 返回主机列表
     * 
     * @return operationHostBean主机实例
     * @throws RestException
     */
    @Override
    public List<JSONObject> listHost() 
        throws RestException
    {
        
            // Collects raw host pages for every site using one shared session. For each site it
            // reads total from the first page, then keeps requesting hosts?offset=count, adding
            // each page's length to count, until count reaches total. For example, total 250 with
            // pages of 100, 100 and 50 requests offsets 0, 100 and 200. The list holds whole page
            // objects, not single hosts.
            LOGGER.debug("listHost method start...");
            String authenToken=getAuthenToken();
            try
            {
            	List<JSONObject> hostList = new ArrayList<JSONObject>();
                List<String> uriList = listSiteUri(authenToken);
                for (String uri : uriList)
                {
                 	String restInterface = this.ip + uri + "/hosts";
                    
                    Map<String, String> header = new HashMap<String, String>();
                    header.put("X-Auth-Token", authenToken);
                      
                    JSONObject host = RestManager.get(restInterface, header);
                    // 获取总数
                    int total = host.getInt("total");
                    // 获取当前页host信息
                    JSONArray hostsArray = host.getJSONArray("hosts");
                    // count tracks how many hosts have arrived for this site. The first request
                    // sends no offset or limit, so the page size is whatever the service returns
                    // by default.
                    int count = hostsArray.length();
                    hostList.add(host);
                    // 分批次获取剩余主机
                    while (count < total)
                    {
                    
                        // Only offset is sent, so each later page also takes the service's default
                        // size.
                        restInterface = this.ip + uri + "/hosts"+ "?offset=" + count;
                        host = RestManager.get(restInterface, header);
                        hostsArray = host.getJSONArray("hosts");
                        // 记录已经获取的主机数量的总和
                        count = count + hostsArray.length();
                        hostList.add(host);
                    }
                }
                
                return hostList;
            }
            catch(JSONException e)
            {
                // A JSON error on any page is logged and falls through to the final return null,
                // which getHostViewString and getHostMap treat as no data. A RestException is not
                // caught and propagates after the finally.
                LOGGER.error("json parse error!", e);
            }
            finally
            {
            	if(authenToken!=null)
         	    {
         		   try
         		   {
         			   delSession(authenToken);
         		   }
         		   catch(RestException e)
         		   {
         			   LOGGER.error(e.getMessage());
         		   }
         	    }
            	LOGGER.debug("listHost method end...");
            }
            return null;
      
    }
    
    /**
	 * 根据Site和token查询host列表 - 返回主机列表
	 * 
	 * @return operationHostBean主机实例
	 * @throws RestException
	 */
    @Override
    public List<JSONObject> listHostBySiteAndToken(final String uri, final String authenToken) 
            throws RestException
        {
            
    			// Same offset loop as listHost, but for one site path and the caller's token, or a
    			// new one when that is null or empty. The finally deletes the token in either
    			// case, so a caller's session ends with this call. A JSON error returns null.
    			LOGGER.debug("listHostBySiteAndToken method start...");
    			String validAuthToken = authenToken;
    			if (authenToken == null || authenToken.isEmpty())
                {
    			    validAuthToken = getAuthenToken();
                }
                try
                {
                	List<JSONObject> hostList = new ArrayList<JSONObject>();
                    
                    String restInterface = this.ip + uri + "/hosts";
                        
                    Map<String, String> header = new HashMap<String, String>();
                    header.put("X-Auth-Token", validAuthToken);
                   
                    JSONObject host = RestManager.get(restInterface, header);
                    // 获取总数
                    int total = host.getInt("total");
                    // 获取当前页host信息
                    JSONArray hostsArray = host.getJSONArray("hosts");
                    int count = hostsArray.length();
                    hostList.add(host);
                    // 分批次获取剩余主机
                    while (count < total)
                    {
                    
                        restInterface = this.ip + uri + "/hosts"+ "?offset=" + count;
                        host = RestManager.get(restInterface, header);
                        hostsArray = host.getJSONArray("hosts");
                        // 记录已经获取的主机数量的总和
                        count = count + hostsArray.length();
                        hostList.add(host);
                    }
                    
                    return hostList;
                }
                catch(JSONException e)
                {
                	LOGGER.error("json parse error!", e);
                }
                finally
                {
                	if(validAuthToken!=null)
             	    {
             		   try
             		   {
             			   delSession(validAuthToken);
             		   }
             		   catch(RestException e)
             		   {
             			   LOGGER.error(e.getMessage());
             		   }
             	    }
                	LOGGER.debug("listHost method end...");
                }
                return null;
          
        }
    
    
    /**
     * 获取vrmvm的信息 - 返回主机列表
     * 
     * @return operationHostBean主机实例
     * @throws RestException
     */
    @Override
    public List<JSONObject> listVM() 
        throws RestException
    {
    
        // Returns one reply per site, in listSiteUri order, using a single session that is deleted
        // at the end. Each request targets the site's hosts collection, and only the first page is
        // read, with no total check.
        LOGGER.debug("listVM method start...");
        String authenToken=getAuthenToken();
        try
        {
        	List<JSONObject> vmList = new ArrayList<JSONObject>();
            List<String> uriList = listSiteUri(authenToken);
            for (String uri : uriList)
            {
            
                String restInterface = this.ip + uri + "/hosts";
                
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                JSONObject vm = RestManager.get(restInterface, header);
                vmList.add(vm);
            }
            
            return vmList;
        }finally
        {
        	if(authenToken!=null)
     	    {
     		   try
     		   {
     			   delSession(authenToken);
     		   }
     		   catch(RestException e)
     		   {
     			   LOGGER.error(e.getMessage());
     		   }
     	    }
        	LOGGER.debug("listVM method end...");
        }
    }
    /**
     * 获取HostView信息
     * @return String
     * @throws RestException
     * @throws JSONException 
     */
    @Override
    public String getHostViewString() 
			throws JSONException, RestException 
	{
    
        	// Groups every host from listHost by clusterName, using NoCluster when the field is
        	// null, and concatenates each group's toViewString in the order clusters were first
        	// seen. Grouping is a linear search over the clusters built so far, so hosts of one
        	// cluster end up together even when pages interleave clusters. A null from listHost
        	// yields the empty string.
        	LOGGER.debug("getHostViewString method start...");
		try
		{
			List<ClusterBean> clusterBeanList = new ArrayList<ClusterBean>();
			List<JSONObject> hostList = this.listHost();
			if (hostList == null)
			{
				return "";
			}
			for (JSONObject hostJson : hostList)
			{
				JSONArray hosts = hostJson.getJSONArray("hosts");
				for (int i = 0; i < hosts.length(); i++)
				{
					JSONObject host = hosts.getJSONObject(i);
					// isNull is also true when the key is absent, so hosts without a clusterName
					// join NoCluster as well.
					String clusterName = host.isNull("clusterName") ? "NoCluster" : host.getString("clusterName");
					HostBean hostBean = VRMRestUtil.creatHostBean(host, clusterName);
					// The first host always takes the else branch. After that, a host either joins
					// the matching cluster or starts a new one at the end of the list, which keeps
					// first-seen order.
					if (clusterBeanList.size() != 0)
					{
						boolean isExist = false;
						for (ClusterBean cluster : clusterBeanList)
						{
							if (clusterName.equals(cluster.getClusterName()))
							{
								cluster.getHostList().add(hostBean);
								isExist = true;
								break;
							}
						}
						if (!isExist)
						{
							ClusterBean cluster = new ClusterBean();
							cluster.setClusterName(clusterName);
							cluster.getHostList().add(hostBean);
							clusterBeanList.add(cluster);

						}
					}
					else
					{
						ClusterBean cluster = new ClusterBean();
						cluster.setClusterName(clusterName);
						cluster.getHostList().add(hostBean);
						clusterBeanList.add(cluster);
					}
				}

			}

			StringBuffer sb = new StringBuffer("");
			for (ClusterBean cluster : clusterBeanList)
			{
				sb.append(cluster.toViewString());
			}
			
			return sb.toString();
		}
		finally
		{
			LOGGER.debug("getHostViewString method end...");
		}
    	
	}
 

    /**
     * 获取HostMap
     * @return Map
     * @throws RestException
     * @throws JSONException 
     */
    @Override
    public Map<String,String> getHostMap() 
			throws JSONException, RestException 
	{
    
        	// Builds the same cluster grouping as getHostViewString, then maps each cluster name
        	// to one string holding name|ip|bmcIp|bmcUserName|root followed by a semicolon for
        	// each host. For example, hosts h1 and h2 in cluster c give the value
        	// h1-fields;h2-fields; with a trailing semicolon. A LinkedHashMap keeps first-seen
        	// cluster order, and a null from listHost gives an empty map.
        	LOGGER.debug("getHostMap method start...");
		try
		{
			List<ClusterBean> clusterBeanList = new ArrayList<ClusterBean>();
			List<JSONObject> hostList = this.listHost();
			if (hostList == null)
			{
				return new LinkedHashMap<String,String>();
			}

			for (JSONObject hostJson : hostList)
			{
				JSONArray hosts = hostJson.getJSONArray("hosts");
				for (int i = 0; i < hosts.length(); i++)
				{
					JSONObject host = hosts.getJSONObject(i);
					String clusterName = host.isNull("clusterName") ? "NoCluster" : host.getString("clusterName");
					HostBean hostBean = VRMRestUtil.creatHostBean(host, clusterName);
					if (clusterBeanList.size() != 0)
					{
						boolean isExist = false;
						for (ClusterBean cluster : clusterBeanList)
						{
							if (clusterName.equals(cluster.getClusterName()))
							{
								cluster.getHostList().add(hostBean);
								isExist = true;
								break;
							}
						}
						if (!isExist)
						{
							ClusterBean cluster = new ClusterBean();
							cluster.setClusterName(clusterName);
							cluster.getHostList().add(hostBean);
							clusterBeanList.add(cluster);

						}
					}
					else
					{
						ClusterBean cluster = new ClusterBean();
						cluster.setClusterName(clusterName);
						cluster.getHostList().add(hostBean);
						clusterBeanList.add(cluster);
					}
				}

			}

			Map<String,String> map=new LinkedHashMap<String,String>();
			for (ClusterBean cluster : clusterBeanList)
			{
			    StringBuffer sb = new StringBuffer("");
			    for(int i=0;i< cluster.getHostList().size();i++){
			        HostBean hostBean = cluster.getHostList().get(i);
			        sb.append(hostBean.getName());
		            sb.append("|");
		            sb.append(hostBean.getIp());
		            sb.append("|");
		            sb.append(hostBean.getBmcIp());
		            sb.append("|");
		            sb.append(hostBean.getBmcUserName());
		            sb.append("|");
		            // The fifth field is the fixed text root, not a value read from the host.
		            sb.append("root");
		            sb.append(";");
                }
				map.put(cluster.getClusterName(), sb.toString());
			}
			
			return map;
		}
		finally
		{
			LOGGER.debug("getHostMap method end...");
		}
    	
	}
    /**
     * 获取主机当前距离十分钟的数据
     * @return String
     * @throws RestException 
     * @throws JSONException 
     */
    @Override
    public String getCurveData(String urn,String metricId,String interaval) 
			throws RestException, JSONException 
	{
    
		// Queries one metric of one urn over a window that ends 600 seconds before now and is
		// interval+1 seconds long. It returns the value string of the first metric sample of the
		// first item. For example, at 1,000,000 epoch seconds with interval 300, endTime is 999400
		// and startTime is 999099. Any empty array or missing key throws JSONException to the
		// caller.
		LOGGER.debug("getCurveData method begin...");
		String authenToken=getAuthenToken();
		try
		{
			// listSite() runs in its own session, separate from authenToken, which is used only
			// for the curve-data POST.
			JSONObject sites=this.listSite();
			// Only element 0 is used, so with several sites the first one in the reply's order is
			// queried.
			JSONObject site=sites.getJSONArray("sites").getJSONObject(0);
			String uri=site.getString("uri");
			String restInterface = this.ip + uri + "/monitors"+ "/objectmetric-curvedata";
            
            Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
            
            List<Map<String, String>> list = new ArrayList<Map<String,String>>();
            Date time = new Date();
            //结束时间取当前时间之前600秒
            String endTime = Long.toString((time.getTime()/1000)-600);
            //开始时间与结束时间相差interval的秒数（考虑到时间的误差会多加一秒）
            String startTime = Long.toString((time.getTime()/1000)-(Long.parseLong(interaval)+1+600));
            
            // Long.parseLong throws NumberFormatException for a non-numeric interval, after the
            // site lookup but before the POST is sent.
            Map<String, String> param = new HashMap<String, String>();
            param.put("urn", urn);
            param.put("metricId", metricId);
            param.put("startTime", startTime);
            param.put("endTime", endTime);
            param.put("interval", interaval);
            list.add(param);
            
            JSONArray paramJSON = new JSONArray(list);
            JSONObject jsonObj = RestManager.post(restInterface, header, paramJSON);
            JSONArray resultJSONArray = jsonObj.getJSONArray("items");
            
            return resultJSONArray.getJSONObject(0).getJSONArray("metricValue").getJSONObject(0).getString("value");
		}
		finally
		{
			if(authenToken!=null)
			{
			   try
			   {
				   delSession(authenToken);
			   }
			   catch(RestException e)
			   {
				   LOGGER.error(e.getMessage());
			   }
			}
			LOGGER.debug("getCurveData method end...");
		}
		
    	
	}
    /**
     * 获取报警个数
     * @return int
     * @throws RestException 
     * @throws JSONException 
     */
    @Override
    public int getAlarmNum() 
			throws RestException, JSONException 
	{
    
		// Sums the major, warning, critical and minor counts from the alarm statistics of the
		// first listed site; for example, counts 2, 5, 1 and 0 give 8. A missing count key throws
		// JSONException rather than counting as zero. The site lookup uses listSite(), which opens
		// and deletes its own session.
		LOGGER.debug("getAlarmNum method start...");
		String authenToken = getAuthenToken();
		try
		{
			int result = 0;
			
			Map<String, String> header = new HashMap<String, String>();
            header.put("X-Auth-Token", authenToken);
			JSONObject sites=this.listSite();
			JSONObject site=sites.getJSONArray("sites").getJSONObject(0);
			String uri=site.getString("uri");		
			String restInterface = this.ip + uri + "/alarms" + "/alarms/statistics";
			JSONObject response = RestManager.get(restInterface, header);
			
			result = response.getInt("MajorAlarmCount") + response.getInt("WarningAlarmCount")
			        + response.getInt("CriticalAlarmCount") + response.getInt("MinorAlarmCount");
    	
			return result;
		}
		finally
		{
			if(authenToken!=null)
			{
			   try
			   {
				   delSession(authenToken);
			   }
			   catch(RestException e)
			   {
				   LOGGER.error(e.getMessage());
			   }
			}
			LOGGER.debug("getAlarmNum method end...");
		}
		
    	
	}
    /**
     * Builds one JSON object holding the alarm statistics plus the same active-alarm query run
     * twice: first in a session opened with the instance language, then in an en_US session. The
     * query asks for level 1 alarms ordered by cleartype ascending, then occurtime descending,
     * page 1 with limit 50. Accept-Language is sent only at login, so a new en_US session is
     * opened for the second request, and the finally deletes that second session.
     */
    @Override
    public JSONObject getAlarmInfo(final String authenToken) 
			throws RestException, JSONException 
	{
    
	        LOGGER.debug("getAlarmInfo method start...");
	        String validAuthenToken = getAuthenToken();
	        try
	          {
	            Map<String, String> header = new HashMap<String, String>();
				header.put("X-Auth-Token", validAuthenToken);
				JSONObject sites=this.listSite(validAuthenToken);
				JSONObject site=sites.getJSONArray("sites").getJSONObject(0);
				String uri=site.getString("uri");
				
				String alarmStaticInf = this.ip + uri + "/alarms" + "/alarms/statistics";
				JSONObject alarmStatic = RestManager.get(alarmStaticInf, header);
	
				String activeAlarmInf = this.ip + uri + "/alarms" + "/activeAlarms";
				JSONObject jsonParam = new JSONObject(
								"{\"order\":[\"cleartype ASC\",\"occurtime DESC\"],\"objectUrn\":"
											+ "\"\",\"alarmLevel\":[\"1\"],\"clearStopTime\":\"0\",\"page\":1,\"offset\":0,\"limit\":50}");
				JSONObject criticalAlarmZH = RestManager.post(activeAlarmInf, header, jsonParam);
				
				this.delSession(validAuthenToken);
				validAuthenToken = this.getAuthenToken("en_US");
				header.clear();
				header.put("X-Auth-Token", validAuthenToken);
				JSONObject criticalAlarmEN = RestManager.post(activeAlarmInf, header, jsonParam);
				
				// The three replies are joined as JSON text and parsed back, giving the keys
				// alarmStatic, criticalAlarmZH and criticalAlarmEN.
				JSONObject response 
					= new JSONObject("{\"alarmStatic\":" + alarmStatic + ",\"criticalAlarmZH\":" + criticalAlarmZH
							+ ",\"criticalAlarmEN\":" + criticalAlarmEN + "}");					
				
				return response;
	    	}
	    	finally
	    	{
	    		if(validAuthenToken!=null)
	    		{
	    			try
	    			{
	    				this.delSession(validAuthenToken);
	    			}
	    			catch(RestException e)
	    			{
	    				LOGGER.error(e.getMessage());
	    			}
	    		}	    				
	    		LOGGER.debug("getAlarmInfo method end...");
	    	}	
	}
	
	/**
	 * 获取vrm指定级别的报警信息
	 * @return JSONObject
	 * @throws RestException, JSONException
	 */
	@Override
	public JSONObject getAllLevelAlarmInfo(final String authenToken) 
			throws RestException, JSONException 
	{			
	        // Same two-language sequence as getAlarmInfo, but the active-alarm filter lists levels
	        // 1 through 4, so all four levels share the single 50-entry first page. The combined
	        // reply keeps the criticalAlarm key names even though the list covers every level.
	        LOGGER.debug("getAlarmInfo method start...");
	        String validAuthenToken = getAuthenToken();
	        try
	          {
	            Map<String, String> header = new HashMap<String, String>();
				header.put("X-Auth-Token", validAuthenToken);
				JSONObject sites=this.listSite(validAuthenToken);
				JSONObject site=sites.getJSONArray("sites").getJSONObject(0);
				String uri=site.getString("uri");
				
				String alarmStaticInf = this.ip + uri + "/alarms" + "/alarms/statistics";
				JSONObject alarmStatic = RestManager.get(alarmStaticInf, header);
	
				String activeAlarmInf = this.ip + uri + "/alarms" + "/activeAlarms";
				JSONObject jsonParam = new JSONObject(
								"{\"order\":[\"cleartype ASC\",\"occurtime DESC\"],\"objectUrn\":"
											+ "\"\",\"alarmLevel\":[\"1\",\"2\",\"3\",\"4\"],\"clearStopTime\":\"0\",\"page\":1,\"offset\":0,\"limit\":50}");
				JSONObject criticalAlarmZH = RestManager.post(activeAlarmInf, header, jsonParam);
				
				delSession(validAuthenToken);
				validAuthenToken = this.getAuthenToken("en_US");
				header.clear();
				header.put("X-Auth-Token", validAuthenToken);
				JSONObject criticalAlarmEN = RestManager.post(activeAlarmInf, header, jsonParam);
				
				JSONObject response 
					= new JSONObject("{\"alarmStatic\":" + alarmStatic + ",\"criticalAlarmZH\":" + criticalAlarmZH
							+ ",\"criticalAlarmEN\":" + criticalAlarmEN + "}");					
				
				return response;
	    	}
	    	finally
	    	{
	    		if(validAuthenToken!=null)
	    		{
	    			try
	    			{
	    				delSession(validAuthenToken);
	    			}
	    			catch(RestException e)
	    			{
	    				LOGGER.error(e.getMessage());
	    			}
	    		}	    				
	    		LOGGER.debug("getAlarmInfo method end...");
	    	}	
	}    
    /**
     * 根据虚拟机ID获取urn
     * @return String
     * @throws RestException 
     * @throws JSONException 
     */
    @Override
    public String getUrnByVMId(String instanceId) 
			throws RestException, JSONException 
	{
    
		// Returns null without any request when instanceId is null or empty. Otherwise it reads
		// the urn field of the VM at first site + /vms/ + instanceId. The site comes from
		// listSite(), which opens and deletes its own session, and a missing urn throws
		// JSONException.
		LOGGER.debug("getUrnByVMId method start...");
		if(null != instanceId&&(!"".equals(instanceId)))
		{
			String authenToken = getAuthenToken();
			try
			{
				String result = "";			
				Map<String, String> header = new HashMap<String, String>();
	            header.put("X-Auth-Token", authenToken);
				JSONObject sites=this.listSite();
				JSONObject site=sites.getJSONArray("sites").getJSONObject(0);
				String uri=site.getString("uri");		
				String restInterface = this.ip + uri + "/vms" +"/"+instanceId;
				JSONObject resultJSON = RestManager.get(restInterface, header);
				result=resultJSON.getString("urn");
				return result;
			}
			finally
			{
				if(authenToken!=null)
				{
				   try
				   {
					   delSession(authenToken);
				   }
				   catch(RestException e)
				   {
					   LOGGER.error(e.getMessage());
				   }
				}
				LOGGER.debug("getUrnByVMId method end...");
			}
		}
		else
		{
			LOGGER.info("parameters are wrong");
			return null;
		}
		
    	
	}
    /**
     * 根据虚机ID获取该虚机所在的VRM的URI
     * @return String
     * @throws RestException 
     * @throws JSONException 
     */
    @Override
    public String getUriByVMId(String instanceId) 
			throws RestException, JSONException 
	{
    
		// Builds the path locally from the first listed site without requesting the VM, so an id
		// that does not exist still yields a path. For example, site uri /s and id 42 give
		// /s/vms/42. A null or empty id returns null.
		LOGGER.debug("getUriByVMId method start...");
		if(null != instanceId&&(!"".equals(instanceId)))
		{
			String authenToken = getAuthenToken();
			try
			{
				String result = "";			
				Map<String, String> header = new HashMap<String, String>();
	            header.put("X-Auth-Token", authenToken);
				JSONObject sites=this.listSite();
				JSONObject site=sites.getJSONArray("sites").getJSONObject(0);
				String uri=site.getString("uri");		
				result = uri + "/vms" +"/"+instanceId;
				return result;
			}
			finally
			{
				if(authenToken!=null)
				{
				   try
				   {
					   delSession(authenToken);
				   }
				   catch(RestException e)
				   {
					   LOGGER.error(e.getMessage());
				   }
				}
				LOGGER.debug("getUriByVMId method end...");
			}
		}
		else
		{
			LOGGER.info("parameters are wrong");
			return null;
		}
		
    	
	}
    /**
     * Reads the esn field from the license service of the first listed site. One session serves
     * both the site lookup and the license GET and is deleted in finally. An empty sites array or
     * a missing esn key throws JSONException.
     */
    @Override
    public String getLicenseESN()
    	throws RestException, JSONException
    {
    	LOGGER.debug("getLicenseESN  method start...");
		String authenToken = this.getAuthenToken();
		try
		{
			Map<String, String> header = new HashMap<String, String>();
	        header.put("X-Auth-Token", authenToken);
	        header.put("Content-type", "application/json");
	        header.put("Accept", "application/json;version=" + this.version + "; charset=UTF-8");
	        
			JSONObject sites=this.listSite(authenToken);
			JSONObject site=sites.getJSONArray("sites").getJSONObject(0);
			String uri=site.getString("uri");
			
			String restInterface = this.ip + uri + "/licservice" + "/getESN?method=query";
			JSONObject response = RestManager.get(restInterface, header);			
			String result = response.getString("esn");
			return result;
		}
		finally 
		{
			if(authenToken!=null)
			{
				try
				{
					this.delSession(authenToken);
				}
				catch(RestException e)
				{
					LOGGER.error(e.getMessage());
				}
			}
			LOGGER.debug("getLicenseESN method end...");
		}
    }
    
	/**
	 * Same flow as getLicenseESN against the getServerAddr endpoint, returning the serverAddr
	 * field.
	 */
	@Override
	public String getLicenseServer()
	    	throws RestException, JSONException
	{
		LOGGER.debug("getLicenseServer  method start...");
    	String authenToken = this.getAuthenToken();
		try
		{
			Map<String, String> header = new HashMap<String, String>();
	        header.put("X-Auth-Token", authenToken);
	        header.put("Content-type", "application/json");
	        header.put("Accept", "application/json;version=" + this.version + "; charset=UTF-8");

			JSONObject sites=this.listSite(authenToken);
			JSONObject site=sites.getJSONArray("sites").getJSONObject(0);
			String uri=site.getString("uri");
			
			String restInterface = this.ip + uri + "/licservice" + "/getServerAddr";			
			JSONObject response = RestManager.get(restInterface, header);			
			String result = response.getString("serverAddr");
			return result;  
		}
		finally
		{
			if(authenToken!=null)
			{
				try
				{
					this.delSession(authenToken);
				}
				catch(RestException e)
				{
					LOGGER.error(e.getMessage());
				}
			}
			LOGGER.debug("getLicenseServer method end...");
		}
	}
    
	/**
	 * Fetches license information with componentType=1 from the first listed site and passes the
	 * whole reply to VRMRestUtil.dealValidPeriod, returning its map as is.
	 */
	@Override
	public Map<String, String> getLicenseInformation()
			throws RestException, JSONException
	{
		LOGGER.debug("getLicenseInformation method start...");
		String authenToken = this.getAuthenToken();
		try
		{
			Map<String, String> header = new HashMap<String, String>();
	        header.put("X-Auth-Token", authenToken);
	        header.put("Content-type", "application/json");
	        header.put("Accept", "application/json;version=" + this.version + "; charset=UTF-8");

			JSONObject sites = this.listSite(authenToken);
			JSONObject site = sites.getJSONArray("sites").getJSONObject(0);
			String uri = site.getString("uri");
			
			String restInterface 
				= this.ip + uri + "/licservice" + "/getLicenseInfo?componentType=1";			
			JSONObject response = RestManager.get(restInterface, header);			
			LOGGER.debug("response: {}", response.toString());
			Map<String, String> result = VRMRestUtil.dealValidPeriod(response);

			return result;
		}
		finally
		{
			if(authenToken!=null)
			{
				try
				{
					this.delSession(authenToken);
				}
				catch(RestException e)
				{
				    LOGGER.error(e.getMessage());
				}
			}
			LOGGER.debug("getLicenseInformation method end...");
		}
	} 
	
	/**
	 * 根据uri查询集群详细信息
	 * @param uri
	 * @return cluster data
	 * @throws RestException
	 */
	@Override
	public JSONObject qeuryClusterByVersionss(final String version,final String uri)
	        throws RestException
	{
		// Fetches whatever resource lies at ip + uri, where uri is a full resource path rather
		// than a site path. The Accept version comes from this.version, not from the version
		// argument.
		LOGGER.debug("listCluster method start...");
		String authenToken=getAuthenToken();
		try
		{
			
			String restInterface = this.ip + uri;
			Map<String, String> header = new HashMap<String, String>();
			header.put("X-Auth-Token", authenToken);
			header.put("Content-type", "application/json");
			header.put("Accept", "application/json;version="+ this.version + "; charset=UTF-8");
			JSONObject cluster = RestManager.get(restInterface, header);
			LOGGER.info(LogUtil.logForging(cluster.toString()));
			return cluster;
		}
		finally
		{
			if(authenToken!=null)
			{
				try
				{
					delSession(authenToken);
				}
				catch(RestException e)
				{
					LOGGER.error(e.getMessage());
				}
			}
			LOGGER.debug("listCluster method end...");
		}
	}

    /**
     * Pages recursively with detail fixed to 1. Each call fetches the slice from
     * pageIndex*pageSize through getVirtualHost, closes its session before parsing, and recurses
     * while (pageIndex+1)*pageSize is below total. Parsing happens after the finally, so a JSON
     * error propagates while the session is already closed.
     */
    @Override
    public List<JSONObject> listVirtualComputerByParam(String site, Integer pageIndex, Integer pageSize,
            String version, Map<Object, Object> paramMap) throws RestException, JSONException
    {
        LOGGER.debug("listVirtualComputerByParam method start...");
        // This overload opens a session on every page and deletes it after that page's request.
        String authenToken = getAuthenToken();

        String url = this.ip + site + "/vms" + "?detail=1";
        JSONObject virtualHost;
        try
        {
            virtualHost = getVirtualHost(pageIndex, pageSize, paramMap, authenToken, url);
        }
        finally
        {
            closeSession(authenToken);
        }
        List<JSONObject> vmList = getVmList(virtualHost);
        Integer total = virtualHost.has("total") ? virtualHost.getInt("total") : 0;
        if ((pageIndex + 1) * pageSize < total)
        {
            vmList.addAll(listVirtualComputerByParam(site, pageIndex + 1, pageSize, version, paramMap));
        }

        return vmList;
    }

    /**
     * Appends limit and offset to a url that already has a query string, then appends each
     * paramMap entry as &key=value in the map's iteration order, by plain concatenation. For
     * example, pageIndex 2 and pageSize 50 give offset 100. The bare name version resolves to the
     * field, since this method has no parameter of that name.
     */
    private JSONObject getVirtualHost(Integer pageIndex, Integer pageSize, Map<Object, Object> paramMap,
            String authenToken, String url) throws RestException
    {
        StringBuffer restInterface = new StringBuffer();
        restInterface.append(url); // 站点地址
        restInterface.append("&limit=" + pageSize + "&offset=" + pageIndex * pageSize);
        if (paramMap != null)
        {
            Iterator<Map.Entry<Object, Object>> it = paramMap.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<Object, Object> entry = it.next();
                restInterface.append("&" + entry.getKey() + "=" + entry.getValue());
            }
        }

        LOGGER.info(LogUtil.logForging(restInterface.toString()));
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);
        header.put("Content-type", "application/json");
        header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
        return RestManager.get(restInterface.toString(), header);
    }

    /**
     * Copies each element of the vms array into a new list. A reply without vms, or with a
     * non-object element, throws JSONException.
     */
    private List<JSONObject> getVmList(JSONObject virtualHost)
    {
        List<JSONObject> vmList = new ArrayList<JSONObject>();
        JSONArray vrmsArray = virtualHost.getJSONArray("vms");
        for (int i = 0; i < vrmsArray.length(); i++)
        {
            vmList.add(vrmsArray.getJSONObject(i));
        }
        return vmList;
    }

    /**
     * Null-safe wrapper around delSession that logs a failure instead of throwing, so it can run
     * in a finally without replacing the original exception or result.
     */
    private void closeSession(final String authenToken)
    {
        if (authenToken != null)
        {
            try
            {
                delSession(authenToken);
            }
            catch(RestException e)
            {
                LOGGER.error(e.getMessage());
            }
        }
    }

    /**
     * Reuses the caller's token for every page and opens a new one only when it is null; an empty
     * string is passed through unchanged. It never deletes the token, so one session serves the
     * whole recursion. detail comes from the caller rather than being fixed to 1.
     */
    @Override
    public List<JSONObject> listVirtualComputerByParam(String site, Integer pageIndex, Integer pageSize,
            String version, String detail, Map<Object, Object> paramMap, String authenToken)
            throws RestException, JSONException
    {
        LOGGER.debug("listVirtualComputerByParam method start...");
        String actualAuthToken = authenToken == null? getAuthenToken():authenToken;
        
        String url = this.ip + site + "/vms" + "?detail=" + detail;
        JSONObject virtualHost = getVirtualHost(pageIndex, pageSize, paramMap, actualAuthToken, url);
        List<JSONObject> vmList = getVmList(virtualHost);
        Integer total = virtualHost.has("total") ? virtualHost.getInt("total") : 0;
        if ((pageIndex + 1) * pageSize < total)
        {
            vmList.addAll(listVirtualComputerByParam(site, pageIndex + 1, pageSize, version, detail,paramMap, actualAuthToken));
        }
        
        return vmList;
    }
    /**
     * 根据站点查询存储卷
     * @return volumes list
     * @throws RestException
     */
    @Override
    public List<JSONObject> listAllVolumes(String site, Integer pageIndex, Integer pageSize, String version)
            throws RestException, JSONException
    {
        LOGGER.debug("listAllVolumes method start...");
        // Each page opens a new session that is deleted after its request; the version parameter is unused.
        String authenToken = getAuthenToken();
        StringBuffer restInterface = new StringBuffer();
        List<JSONObject> volumesList = new ArrayList<JSONObject>();
        restInterface.append(this.ip + site + "/volumes"); // 站点地址
        // Unlike getVirtualHost, this URL starts its own query string with ?limit. Recursion
        // follows the same rule as the other pagers; for example, pageSize 20 and total 45 fetch
        // offsets 0, 20 and 40.
        restInterface.append("?limit=" + pageSize + "&offset=" + pageIndex * pageSize);
        LOGGER.info(LogUtil.logForging(restInterface.toString()));
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);
        header.put("Content-type", "application/json");
        header.put("Accept", "application/json;version=" + this.version + ";charset=UTF-8");
        JSONObject volumesObject;
        try
        {
            volumesObject = RestManager.get(restInterface.toString(), header);
        }
        finally
        {
            closeSession(authenToken);
        }
        // Parsing runs after the session is closed; a missing volumes key throws JSONException to
        // the caller.
        JSONArray volumesArray = volumesObject.getJSONArray("volumes");
        for (int i = 0; i < volumesArray.length(); i++)
        {
            volumesList.add(volumesArray.getJSONObject(i));
        }
        Integer total = volumesObject.has("total") ? volumesObject.getInt("total") : 0;
        if ((pageIndex + 1) * pageSize < total)
        {
            volumesList.addAll(listAllVolumes(site, pageIndex + 1, pageSize, version));
        }
        return volumesList;
    }
    
	/**
	 *  获取虚拟机的详细信息
	 *  @param 
	 *         vsersion : URL的版本号
	 *         limit : 返回虚机最大的数量
	 *         offset :数量的偏移量
	 *         detail；是否返回详细信息(虚机所有的属性)（0-否，1-是）
	 *  @return vms data
	 *  @throws RestException
	 */
	@Override
	public JSONObject getAllVMsByParam(final String version,final String limit,final String offset,final String detail)
			throws RestException,JSONException 
	{
	    
	    // Fetches a single VM page from the local site with caller-supplied detail, limit and
	    // offset strings, without following total. With no local site, no request is sent and an
	    // empty JSONObject is returned.
	    LOGGER.debug("getAllVMsByParam method start...");
	    String authenToken = getAuthenToken();
	    try
	    {
	        JSONObject vmsjson = new JSONObject();
	        List<String> uriList = siteUri(authenToken);
	        if (uriList != null && uriList.size() > 0)
	        {
	            String uri = uriList.get(0);
	            LOGGER.info(LogUtil.logForging(uri));
	            String restInterface = this.ip + uri + "/vms" + "?detail=" + detail + "&limit=" + limit + "&offset=" + offset;
	           
	            Map<String, String> header = new HashMap<String, String>();
	            header.put("X-Auth-Token", authenToken);
	            header.put("Content-type", "application/json");
	            header.put("Accept", "application/json;version=" + this.version + ";charset=UTF-8");
	            vmsjson = RestManager.get(restInterface, header);
	        }
	        return vmsjson;
	    }
	    finally
	    {
	        if (authenToken != null)
	        {
	            try
	            {
	                delSession(authenToken);
	            }
	            catch(RestException e)
	            {
	                LOGGER.error(e.getMessage());
	            }
	        }
	        LOGGER.info("getDataStoreAll method end...");
	    }
	}	
	
	/**
	 * Returns the elements of the vrms array for the given site path as separate objects. The
	 * reply is parsed after the session is closed, and the Accept header uses the version field.
	 */
	@Override
	public List<JSONObject> listVrms(String site, String version)
            throws RestException, JSONException
    {
        LOGGER.debug("listVrms method start..."); 
        // The session opened here is deleted after the request.
        String authenToken = getAuthenToken();
        StringBuffer restInterface = new StringBuffer();
        List<JSONObject> vrmList = new ArrayList<JSONObject>();
        restInterface.append(this.ip + site + "/vrms"); // 站点地址
        LOGGER.info(LogUtil.logForging(restInterface.toString()));       
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);
        header.put("Content-type", "application/json");
        header.put("Accept", "application/json;version=" + this.version + "; charset=UTF-8");
        JSONObject virtualHost;
        try
        {
            virtualHost = RestManager.get(restInterface.toString(), header);
        }
        finally
        {
            closeSession(authenToken);
        }
        JSONArray vrmsArray = virtualHost.getJSONArray("vrms");
        for (int i = 0; i < vrmsArray.length(); i++)
        {
            vrmList.add(vrmsArray.getJSONObject(i));
        }
        return vrmList;
    }
	/**
	 * Reuses a non-null caller token and never deletes it; a null token opens a new session. An
	 * empty string is sent as the token rather than replaced.
	 */
	@Override
	public List<JSONObject> listVrms(String site, String version,String authenToken)
            throws RestException, JSONException
	{
	    LOGGER.debug("listVrms method start..."); 
	    String actualAuthToken = authenToken == null?getAuthenToken() : authenToken;
	    
	    StringBuffer restInterface = new StringBuffer();
	    List<JSONObject> vrmList = new ArrayList<JSONObject>();
	    restInterface.append(this.ip + site + "/vrms"); // 站点地址
	    LOGGER.info(LogUtil.logForging(restInterface.toString()));       
	    Map<String, String> header = new HashMap<String, String>();
	    header.put("X-Auth-Token", actualAuthToken);
	    header.put("Content-type", "application/json");
	    header.put("Accept", "application/json;version=" + this.version + "; charset=UTF-8");
	    JSONObject virtualHost = RestManager.get(restInterface.toString(), header);
	    JSONArray vrmsArray = virtualHost.getJSONArray("vrms");
	    for (int i = 0; i < vrmsArray.length(); i++)
	    {
	        vrmList.add(vrmsArray.getJSONObject(i));
	    }
	    return vrmList;
	}
	/**
	 * @param  uri vm uri
	 * @return JSONObject
	 * @throws RestException
	 */
	@Override
	public JSONObject queryVmInfo(String uri) throws RestException {
	    
	    LOGGER.debug("queryvminfo method start...");
        // uri is the full resource path; the session opened here is deleted after the request.
        String authenToken = getAuthenToken();
        StringBuffer restInterface = new StringBuffer();
         
        restInterface.append(this.ip+uri);
 
        LOGGER.info(LogUtil.logForging(restInterface.toString()));
        
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);
        
        header.put("Content-type", "application/json");
        header.put("Accept", "application/json;version="+ this.version + "; charset=UTF-8");
        // The reply is returned as received once the finally has closed the session; nothing is
        // extracted from it.
        JSONObject vmDetail;
        try
        {
            vmDetail = RestManager.get(restInterface.toString(), header);
        }
        finally
        {
            closeSession(authenToken);
        }
        return vmDetail;
	}
	
	/**
	 * @param  uri resource uri
	 * @return JSONObject
	 * @throws RestException
	 */
	@Override
	public JSONObject queryUriDetailInfo(String uri) throws RestException {
	    
        // Same flow as queryVmInfo for any resource path. The bare name version resolves to the
        // field, since no parameter shadows it here.
        LOGGER.debug("querystoreinfo method start...");
        String authenToken = getAuthenToken();
        StringBuffer restInterface = new StringBuffer();
         
        restInterface.append(this.ip+uri);
 
        LOGGER.info(LogUtil.logForging(restInterface.toString()));
        
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);        
        header.put("Content-type", "application/json");
        header.put("Accept", "application/json;version="+ version + "; charset=UTF-8");
        JSONObject detail;
        try
        {
            detail = RestManager.get(restInterface.toString(), header);
        }
        finally
        {
            closeSession(authenToken);
        }
        return detail;
	}
	/**
	 * Same single-page hosts request as listCommonHost, with an added Accept version header. The
	 * header uses this.version rather than the version argument, and a session opened here is not
	 * deleted.
	 */
	@Override
	public JSONObject listCommonHostByVersion(String uri, String token,String version) throws RestException
	{
		LOGGER.debug("listCommonHost method start...");
		String authenToken = token;
		if(token == null || token.equals(""))
		{
			authenToken = this.getAuthenToken();
		}
		String restInterface = this.ip + uri + "/hosts";
		
		Map<String, String> header = new HashMap<String, String>();
		header.put("X-Auth-Token", authenToken);
		header.put("Content-type", "application/json");
		header.put("Accept", "application/json;version=" + this.version + "; charset=UTF-8");
		JSONObject host = RestManager.get(restInterface, header);
		LOGGER.info("listCommonHost method end...");
		return host;
	}

    /**
     * Recursive VM pager like listVirtualComputerByParam but without a detail parameter. The query
     * string starts with limit and offset and then appends the paramMap entries, as given, in
     * iteration order.
     */
    @Override
    public List<JSONObject> listVComputer(String site, Integer pageIndex, Integer pageSize, String version,
            Map<Object, Object> paramMap) throws RestException, JSONException
    {
        LOGGER.debug("listVirtualComputerByParam method start...");
        String authenToken = getAuthenToken();
        StringBuffer restInterface = new StringBuffer();
        List<JSONObject> vmList = new ArrayList<JSONObject>();
        restInterface.append(this.ip + site + "/vms" + "?");
        restInterface.append("limit="+pageSize+"&"+"offset="+pageIndex*pageSize);
        if (paramMap != null)
        {
            Iterator<Map.Entry<Object, Object>> it = paramMap.entrySet().iterator();
            while(it.hasNext())
            {
                Map.Entry<Object, Object> entry = it.next();
                restInterface.append("&" + entry.getKey() + "=" + entry.getValue());
            }
        }
        LOGGER.info(LogUtil.logForging(restInterface.toString()));
        Map<String, String> header = new HashMap<String, String>();
        header.put("X-Auth-Token", authenToken);
        header.put("Content-type", "application/json");
        header.put("Accept", "application/json;version=" + this.version+"; charset=UTF-8");
        JSONObject virtualHost;
        try
        {
            virtualHost = RestManager.get(restInterface.toString(), header);
        }
        finally
        {
            closeSession(authenToken);
        }
        JSONArray vrmsArray = virtualHost.getJSONArray("vms");
        for (int i = 0; i < vrmsArray.length(); i++)
        {
            vmList.add(vrmsArray.getJSONObject(i));
        }
        Integer total = virtualHost.has("total") ? virtualHost.getInt("total") : 0;
        if ((pageIndex + 1) * pageSize < total)
        {
            // Each recursive page opens its own session and deletes it after its request.
            vmList.addAll(listVComputer(site, pageIndex + 1, pageSize, version,paramMap));
        }        
        return vmList;
    }
    
    /**
     * Pages through the datastores of the first site from listSiteUri(), which does not filter by
     * isSelf, recursing while (pageIndex+1)*pageSize is below total. listSiteUri() runs its own
     * session, so each call here uses two sessions. Any exception, including one from the request
     * of this page, is caught, and the list gathered so far is returned after the finally deletes
     * this call's session.
     */
    @Override
    public List<JSONObject> getDataStoreAllByParams(final Integer pageIndex,final Integer pageSize,final String version)
            throws RestException
    {
     
        LOGGER.debug("getDataStoreAllByParams method start...");
        String authenToken = getAuthenToken();
        List<JSONObject> dsList = new ArrayList<JSONObject>();
        try
        {
            List<String> uriList = listSiteUri();
            if (uriList != null && uriList.size() > 0)
            {
                String uri = uriList.get(0);
                LOGGER.info(LogUtil.logForging(uri));
                
                // The offset is pageSize*pageIndex; for example, pageIndex 3 and pageSize 25 give
                // offset 75.
                String restInterface = this.ip + uri + "/datastores" +"?limit="+pageSize+"&offset="+(pageSize*pageIndex);
     
                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Auth-Token", authenToken);
                header.put("Accept", "application/json;version=" + this.version + ";charset=UTF-8");
                JSONObject dataStore = RestManager.get(restInterface, header);
                JSONArray dataStoreArray = dataStore.getJSONArray("datastores");
                if(dataStoreArray != null)
                {
                    for(int i=0; i < dataStoreArray.length(); i++)
                    {
                        dsList.add(dataStoreArray.getJSONObject(i));
                    }
                }
                Integer total = dataStore.has("total") ? dataStore.getInt("total") : 0;
                if ((pageIndex + 1) * pageSize < total)
                {
                    dsList.addAll(getDataStoreAllByParams(pageIndex + 1, pageSize, version));
                }
            }
        }
        catch(Exception e)
        {
            LOGGER.info("getDataStoreAllByParams method start...");
            return dsList;
        }
        finally
        {
            if (authenToken != null)
            {
                try
                {
                    delSession(authenToken);
                }
                catch(RestException e)
                {
                    LOGGER.error(e.getMessage());
                }
            }
            LOGGER.debug("getDataStoreAll method end...");
        }
        return dsList;
    }
    
	/**
	 * 根据条件查询总的主机列表
	 * 
	 * @param pageSize
	 * @param pageIndex
	 * @return operationHostBean主机实例
	 * @throws RestException
	 */
	@Override
	public List<JSONObject> getHostsAllByParam(final Integer pageIndex,final Integer pageSize)
			throws RestException
	{
		// Pages through the hosts of the local site, adding each host object individually rather
		// than whole pages. Errors at any depth are logged and swallowed, so the caller receives
		// the hosts from the pages fetched before the failure.
		LOGGER.debug("getHostsAllByParam method Start...");
		String authenToken = getAuthenToken();
		List<JSONObject> hostList =  new ArrayList<JSONObject>();
		String uri = "";
		try
		{
			List<String> uriList = siteUri(authenToken);
			if (uriList != null && uriList.size() > 0)
			{
				uri = uriList.get(0);
				String restInterface = this.ip + uri + "/hosts"
						+ "?limit=" + pageSize + "&offset=" + (pageSize * pageIndex);
				Map<String, String> header = new HashMap<String, String>();
				header.put("X-Auth-Token", authenToken);
				header.put("Accept", "application/json;version=" + this.version + ";charset=UTF-8");
				JSONObject host = RestManager.get(restInterface, header);
				JSONArray hostArray = host.getJSONArray("hosts");
				
				if (hostArray != null)
				{
					for (int i = 0; i < hostArray.length(); i++)
					{
						hostList.add(hostArray.getJSONObject(i));
					}
				}
				Integer total = host.has("total")?host.getInt("total"):0;
				// Same paging rule as the other list methods; each recursive page opens its own
				// session and deletes it when that call ends.
				if((pageIndex+1)*pageSize < total){
					hostList.addAll(getHostsAllByParam(pageIndex+1, pageSize));
				}					
			}
		}
		catch (Exception e)
		{
			LOGGER.error("listCommonHost method error...");
		}
		finally
		{
			closeSession(authenToken);
		}
		LOGGER.debug("listCommonHost method end...");
		return hostList;
	}
	

	/**
	 * 根据站点查询存储信息
	 * 
	 * @return JSONObject 存储对象
	 * @throws RestException
	 */
	@Override
	public JSONObject getDataStoreByParam(final String site,final String version) throws RestException
	{
		// Fetches the datastores collection of a caller-given site path in one request, with a
		// session opened and deleted here. No paging is applied, and the Accept version comes from
		// this.version.
		LOGGER.debug("getDataStoreAll method start...");
		String authenToken = getAuthenToken();
		try
		{
			JSONObject dataStore = new JSONObject();
		
			String restInterface = this.ip + site + "/datastores";

			Map<String, String> header = new HashMap<String, String>();
			header.put("X-Auth-Token", authenToken);
			header.put("Accept", "application/json;version=" + this.version + ";charset=UTF-8");
			dataStore = RestManager.get(restInterface, header);
		
			return dataStore;
		}
		finally
		{
			if (authenToken != null)
			{
				try
				{
					delSession(authenToken);
				}
				catch (RestException e)
				{
					LOGGER.error(e.getMessage());
				}
			}
			LOGGER.debug("getDataStoreAll method end...");
		}
	}
	 /**
     * 根据siteuri查询磁盘存储量
     * 
     * @throws RestException
     */
    @Override
    public JSONObject getStorageResources(final String siteUri)
        throws RestException
    {
    	// Fetches SAN storage resources of a site path with a fixed limit of 100 and offset 0, so
    	// at most the first 100 entries are requested and later ones are not fetched. The session
    	// is opened inside the try and deleted in finally.
    	String authenToken = "";        
        try
        {
        	authenToken = this.getAuthenToken();
			String restInterface = this.ip + siteUri + "/storageresources" + "?limit=100&offset=0&storageType=san";			
			
			Map<String, String> header = new HashMap<String, String>();
			header.put("X-Auth-Token", authenToken);
			header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
			return RestManager.get(restInterface, header);
        }
        finally
        {
        	if (authenToken != null)
			{
				try
				{
					delSession(authenToken);
				}
				catch (RestException e)
				{
					LOGGER.error(e.getMessage());
				}
			}
			LOGGER.debug("getDataStoreAll method end...");
        }
    } 
}
