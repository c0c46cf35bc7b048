/*
 * Talks to one or more ITA servers over HTTPS REST for health checks, health-check thresholds, log
 * collection, node refresh, VDI node lookup and alarm sync. A constructor fixes the candidate ITA
 * addresses, the port, the user and a SHA-256 digest of the password. The first request then calls
 * login, which walks itaList until one server returns a token and records that address in
 * currentIta. Most operations go through prePost, which builds a CXF WebClient with client
 * certificate and timeouts, sets the X-Auth-Token header and stamps operatorId and language on the
 * request. queryLogInfo and collectLogs instead post raw JSON through RestManagerWeb with the same
 * token, which each instance keeps and reuses until prePost fails to build a client and clears it.
 */
package com.huawei.tool.common.rest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.DefaultConfigUtil;
import com.huawei.tool.common.FAConfigUtil;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ResultCode;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.encrypt.ShaEncrypter;
import com.huawei.tool.common.rest.meta.pojo.LogCollectionQueryItem;
import com.huawei.tool.common.rest.meta.pojo.LogItem;
import com.huawei.tool.common.rest.meta.pojo.Node;
import com.huawei.tool.common.rest.meta.pojo.QueryHealthCheckRspCheckItem;
import com.huawei.tool.common.rest.meta.pojo.QueryHealthCheckRspItem;
import com.huawei.tool.common.rest.meta.pojo.ThresholdEnum;
import com.huawei.tool.common.rest.meta.pojo.ThresholdItem;
import com.huawei.tool.common.rest.meta.req.CollectLogsReq;
import com.huawei.tool.common.rest.meta.req.ConfigHealthCheckThresholdReq;
import com.huawei.tool.common.rest.meta.req.DescribeAlarmSyncNoReq;
import com.huawei.tool.common.rest.meta.req.ExecuteHealthCheckReq;
import com.huawei.tool.common.rest.meta.req.QueryHealthCheckInfoReq;
import com.huawei.tool.common.rest.meta.req.QueryHealthCheckThresholdReq;
import com.huawei.tool.common.rest.meta.req.QueryVDINodesReq;
import com.huawei.tool.common.rest.meta.req.RefreshNodesReq;
import com.huawei.tool.common.rest.meta.req.Request;
import com.huawei.tool.common.rest.meta.req.SyncAlarmReq;
import com.huawei.tool.common.rest.meta.rsp.CollectLogsRsp;
import com.huawei.tool.common.rest.meta.rsp.ConfigHealthCheckThresholdRsp;
import com.huawei.tool.common.rest.meta.rsp.DescribeAlarmSyncNoRsp;
import com.huawei.tool.common.rest.meta.rsp.ExecuteHealthCheckRsp;
import com.huawei.tool.common.rest.meta.rsp.QueryHealthCheckInfoRsp;
import com.huawei.tool.common.rest.meta.rsp.QueryHealthCheckThresholdRsp;
import com.huawei.tool.common.rest.meta.rsp.QueryLogInfoRsp;
import com.huawei.tool.common.rest.meta.rsp.QueryVDINodesRsp;
import com.huawei.tool.common.rest.meta.rsp.RefreshNodesRsp;
import com.huawei.tool.common.rest.meta.rsp.SyncAlarmRsp;
import com.huawei.tool.common.store.HcThresholdConfigModel;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.ProductAccessInfo;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.exception.ServiceException;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.RestConfigService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.cxf.common.util.CollectionUtils;
import org.apache.cxf.configuration.jsse.TLSClientParameters;
import org.apache.cxf.jaxrs.client.WebClient;
import org.apache.cxf.jaxrs.provider.json.JSONProvider;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.hc.client5.http.auth.AuthenticationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance carries mutable session state (token, currentIta), so one successful login is
 * reused by every later call on the same object, while the credentials stay fixed after
 * construction.
 */
public class FARestUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(FARestUtil.class);
	/**
	 * Sent as operatorId in every request body, both by prePost and by the raw JSON calls.
	 */
	private static final String USER_ID = "FussionCare";
	private static final String LANGUAGE = "en_US";
	/**
	 * Receive timeout in milliseconds for CXF clients: 7200000 ms is 2 hours, long enough for slow
	 * operations such as a health-check run.
	 */
	private static final long REST_RECEIVE_TIME = 7200000;
	/**
	 * Connection timeout in milliseconds for CXF clients, 5000 ms = 5 seconds.
	 */
	private static final long CON_RECEIVE_TIME = 5000;
	/**
	 * Property key, looked up in FAConfig.properties through ConfigUtil and written back through
	 * FAConfigUtil, for the trust-store password used by getTrustManagers.
	 */
	private static final String KEYSTORE_PWD_KEY = "FA.VDesktop6000Keystore.PValue";
	private static final String P12_PWD_KEY = "FA.ItaClient.PValue";
	/**
	 * Classpath resource path of the PKCS12 client key store loaded by getKeyManagers for every
	 * CXF client.
	 */
	private static final String CLIENT_KEY_FILE = "FA/ita_client.p12";
	private static final String REST_URL_FOMATE = "https://%s/services/ita";
	/**
	 * Static and shared by all instances: maps an ITA address to the trust-store resource passed
	 * to getTrustManagers; a missing entry yields null, and then no trust managers are set.
	 */
	private static final Map<String, String> KEY_MAP=new HashMap<String, String>();
	private String user;
	/**
	 * Holds the SHA-256 digest of the password, not the plain password; getToken sends it as the
	 * X-Auth-Key header.
	 */
	private String pass;
	private String port;
	/**
	 * Candidate ITA addresses tried in list order by login; the first that returns a token wins.
	 */
	private List<String> itaList;
	/**
	 * Null until login succeeds; prePost, queryLogInfo and collectLogs log in lazily when it is
	 * null.
	 */
	private String token;
	/**
	 * Set only by login together with token, so it names the server that issued the current token;
	 * the raw JSON calls build their URL from it.
	 */
	private String currentIta;
		
	private FARestUtil(){
	}
	
	/**
	 * Uses a single ITA address with the port, user and password stored in the rest configuration
	 * for the given environment; a null address or missing configuration throws ServiceException.
	 */
	public FARestUtil(String itaIp,String environment) throws Exception{
		if(itaIp == null){
                        throw new ServiceException("HOST_IPADRESS_ILLEGAL");
		}
		RestConfigService restConfigService = (RestConfigService) SpringHelper.getBean("restConfigService");
		RestConfig config = restConfigService.getAndAddRestConfig("FusionAccess",environment);
		if (config == null) {
		     throw new ServiceException("REST_ACCOUNT_ERROR");
		}
		itaList=new ArrayList<String>();
		itaList.add(itaIp);
		port=config.getPort();
		user=config.getUser();
		// The stored password is AES-decrypted first and then hashed with SHA-256, matching the
		// form getToken sends in X-Auth-Key.
		pass=ShaEncrypter.encrypt(AES128.dencrytorAesNew(config.getPwd()),"SHA-256");
	}
      
        /**
         * Takes the ITA list from NodeService and the credentials from the JSON in
         * productAccessInfo; unlike the other constructors it does not reject an empty ITA list,
         * in which case login simply returns null.
         */
        public FARestUtil(String environment,ProductAccessInfo productAccessInfo) throws Exception{
            NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
            List<String> itaIps=nodeService.getItaIps(environment);
            itaList=itaIps;
            String info=productAccessInfo.getInfo();
            JSONObject accessInfo = JSONObject.parseObject(info);
            // Default to empty strings, so a JSON without loginUser or loginPwd still builds an
            // instance, and the empty password is hashed as given.
            String loginUser="";
            String loginPwd="";
            if(accessInfo.containsKey("loginUser")){
                loginUser=accessInfo.getString("loginUser");
            }
            if(accessInfo.containsKey("loginPwd")){
                loginPwd=accessInfo.getString("loginPwd");
            }
            // Port comes from the application properties key ItaPort and falls back to "7773" when
            // the key is absent.
            String itaPort=PropertiesUtil.getInstance().getProperties().getProperty("ItaPort", "7773");
	    port=itaPort;
	    user=loginUser;
	    // Here the password from the access info is hashed directly, without the AES decryption
	    // the config-based constructors apply.
	    pass=ShaEncrypter.encrypt(loginPwd,"SHA-256");
        }
         
	/**
	 * Uses every ITA address registered for the environment plus the environment's rest
	 * configuration; fails with REST_ACCOUNT_ERROR when no configuration exists and ITA_NOT_ADD
	 * when no ITA address is registered.
	 */
	public FARestUtil(String environment) throws Exception{
		NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
		RestConfigService restConfigService = (RestConfigService) SpringHelper.getBean("restConfigService");
		final RestConfig config = restConfigService.getAndAddRestConfig("FusionAccess",environment);
		List<String> itaIps=nodeService.getItaIps(environment);
		if (config == null) {
		     throw new ServiceException("REST_ACCOUNT_ERROR");
		}
		if(itaIps == null || itaIps.isEmpty()){
		     throw new ServiceException("ITA_NOT_ADD");
		}
		itaList=itaIps;
		port=config.getPort();
		user=config.getUser();
		pass=ShaEncrypter.encrypt(AES128.dencrytorAesNew(config.getPwd()),"SHA-256");
	}
	
	/**
	 * Builds an instance for one ITA with explicit credentials and the fixed port "7773",
	 * bypassing stored configuration.
	 */
	public FARestUtil(String ita,String user,String passWord) throws Exception{
		List<String> list=new ArrayList<String>();
		list.add(ita);
		this.itaList = list;
		this.port="7773";
		this.user=user;
		this.pass=ShaEncrypter.encrypt(passWord,"SHA-256");
	}

	/**
	 * 硬件健康查询
	 * 
	 * @throws Exception 
	 */
	public List<QueryHealthCheckRspItem> queryHealthCheckInfo() throws Exception {
            // An AuthenticationException from login (bad account or timeout) becomes
            // ServiceException REST_ACCOUNT_ERROR; any other failure, including a missing client
            // or response, yields null.
            LOGGER.debug("queryHealthCheckInfo [ENTER]");
            QueryHealthCheckInfoReq req = new QueryHealthCheckInfoReq();
            try{
                WebClient client = prePost(req, "care/queryHealthCheckInfo");
                if (client == null) {
                        LOGGER.error(" FA Client is NULL.");
                        return null;
                }
                QueryHealthCheckInfoRsp rsp = client.post(req, QueryHealthCheckInfoRsp.class);
                if (rsp == null) {
                    LOGGER.error("rsp is NULL");
                    return null;
                }
                LOGGER.debug("queryHealthCheckInfo success.");
                return rsp.getHealthCheckInfos();   
            }catch(AuthenticationException authEx){
                LOGGER.error("Authenticat error.");
                throw new ServiceException("REST_ACCOUNT_ERROR");
            }catch (Exception e) {
                LOGGER.error(" queryHealthCheckInfo error.", e);
                return null;
            }
	}
    /**
     * 日志收集查询
     * @throws Exception
     */
    public List<LogCollectionQueryItem> queryLogInfo() throws Exception {
        // Does not use prePost: it logs in itself if needed and posts a raw JSON body through
        // RestManagerWeb to currentIta.
        LOGGER.info("queryLogInfo ENTER.");
        try {
            // login also sets currentIta, which the URL below depends on, so the token check must
            // come before building the URL.
            if(null == token){
                token = login();
                if(null == token){
                    LOGGER.error("Login FA failed.");
                    return null;
                }
            }
            Map<String, String> header = generateHeader();
            String loginUrl = converIp2Uri(this.currentIta,Integer.parseInt(port))+"/services/ita/care/queryLogInfo";
            // The body carries only operatorId; language is not sent for this call.
            JsonObject bodyJs = new JsonObject();
            bodyJs.addProperty("operatorId", FARestUtil.USER_ID);
            org.json.JSONObject httpRes = RestManagerWeb.postWebForFa(loginUrl,header,bodyJs.toString(),"application/json");
            QueryLogInfoRsp logInfoRsp = null;
            if (null != httpRes)
            {
                logInfoRsp = JSONObject.parseObject(httpRes.toString(),QueryLogInfoRsp.class);
            }
            if (logInfoRsp == null) {
                LOGGER.error("rsp is NULL");
                return null;
            }
            LOGGER.info("QueryLogInfoRsp success.");
            return logInfoRsp.getLogInfos();
        }
        catch (Exception e) {
                LOGGER.error("queryLogInfo error.", e);
                return null;
        }
    }
    /**
     * Headers shared by the raw JSON calls; the current token must already be set, or the
     * X-Auth-Token value is null.
     */
    private Map<String, String> generateHeader() {
        Map<String, String> header = new HashMap<String, String>();
        header.put("Accept", "application/json;version=1.1;charset=UTF-8");
        header.put("Accept-Language", "en_US");
        header.put("Content-type", "application/json");
        header.put("X-Auth-Token", token);
        return header;
    }
    /**
     * 查询健康检查告警阈值
     * 
     * @throws AuthenticationException 
     */
    public HcThresholdConfigModel queryHealthCheckThreshold() throws AuthenticationException {
        // Reads the thresholds from the server and folds them into one HcThresholdConfigModel;
        // returns null when the client, the response or its threshold list is missing, and
        // rethrows AuthenticationException unchanged.
        LOGGER.debug("queryHealthCheckThreshold [ENTER]");
        QueryHealthCheckThresholdReq req = new QueryHealthCheckThresholdReq();
        try{
            WebClient client = prePost(req, "care/queryHealthCheckThreshold");
            if (client == null) {
                    LOGGER.error(" FA Client is NULL.");
                    return null;
            }
            QueryHealthCheckThresholdRsp rsp = client.post(req, QueryHealthCheckThresholdRsp.class);                
            if (rsp == null) {
                LOGGER.error("rsp is NULL");
                return null;
            }
            // An empty list is treated the same as a failure, so callers cannot tell "no
            // thresholds" from "call failed".
            if(rsp.getHealthCheckThresholdInfos() == null || rsp.getHealthCheckThresholdInfos().isEmpty()){
                LOGGER.error("THealthCheckThresholdInfos is NULL");
                return null;
            }
            LOGGER.debug("QueryHealthCheckThresholdRsp success.");
            HcThresholdConfigModel model = new HcThresholdConfigModel();
            // Items are matched by id and only the first value is kept; items with no values are
            // skipped, and a later item with the same id overwrites an earlier one.
            for (ThresholdItem info : rsp.getHealthCheckThresholdInfos()) {
                    if(CollectionUtils.isEmpty(info.getValues())){
                        continue;
                    }
                    if(ThresholdEnum.DATA_COLLECT_INTERVAL.getId().equals(info.getId())){
                        model.setConDataSpace(info.getValues().get(0));
                    }
                    else if(ThresholdEnum.DATA_SAVE_TIME.getId().equals(info.getId())){
                        model.setDataRemainDate(info.getValues().get(0));
                    }
                    else if(ThresholdEnum.DHCP_ALARM_PERCENT.getId().equals(info.getId())){
                        model.setDHCPUsed(info.getValues().get(0));
                    }
                    else if(ThresholdEnum.SYSTEM_LOG_TIME.getId().equals(info.getId())){
                        model.setEventLogDate(info.getValues().get(0));
                    }
                    else if(ThresholdEnum.DOMAIN_ACCOUNT_EXPIRED_TIME.getId().equals(info.getId())){
                        model.setDomainExpiredDate(info.getValues().get(0));
                    }
                    else if(ThresholdEnum.SYSTEM_LOG_TYPE.getId().equals(info.getId())){
                        if (info.getValues().contains("Error")) {
                            model.setEventTypeError(true);
                        }
                        if (info.getValues().contains("Warning")) {
                            model.setEventTypeWarning(true);
                        }
                    }
            }
            return model;   
        } catch(AuthenticationException authEx){
            LOGGER.error("Authenticat error.");
            throw authEx;
        } catch (Exception e) {
            LOGGER.error("queryLogInfo error.", e);
            return null;
        }
    }
      
    /**
     * 配置健康检查告警阈值
     */
    public int configHealthCheckThreshold(HcThresholdConfigModel model) {
        // Returns a ResultCode value: PARA_NULL when the model or one of its four required fields
        // is missing, PARA_INVALID when a value is out of range, REST_ACCOUNT_ERROR on
        // authentication failure, CALL_ITA_FAIL on other failures, otherwise the server's own
        // result code.
        LOGGER.debug("configHealthCheckThreshold [ENTER]");
        // Domain expiry and the log type flags are optional here; only these four fields are
        // required.
        if(model == null|| isEmpty(model.getConDataSpace()) || isEmpty(model.getDataRemainDate())||
			isEmpty(model.getDHCPUsed()) || isEmpty(model.getEventLogDate())){
            LOGGER.error("HcThresholdConfigModel is null.");
            return ResultCode.PARA_NULL.getCode();
        }
        boolean isValid=validateInParams(model);
        if(!isValid){
            return ResultCode.PARA_INVALID.getCode();
        }
        ConfigHealthCheckThresholdReq req = new ConfigHealthCheckThresholdReq();
        try{
            // prePost stamps operatorId and language on req before createThresholdConfigReq adds
            // the threshold list to the same object, so both steps end up in the posted request.
            WebClient client = prePost(req, "care/configHealthCheckThreshold");
            req=createThresholdConfigReq(req, model);
            if (client == null) {
                    LOGGER.error(" FA Client is NULL.");
                    return ResultCode.CALL_ITA_FAIL.getCode();
            }
            ConfigHealthCheckThresholdRsp rsp = client.post(req, ConfigHealthCheckThresholdRsp.class);                
            if (rsp == null) {
                return ResultCode.CALL_ITA_FAIL.getCode();
            }
            LOGGER.debug("ConfigHealthCheckThresholdRsp success.");
            return rsp.getResultCode();   
        } catch(AuthenticationException authEx){
            LOGGER.error("Authenticat error.");
            return ResultCode.REST_ACCOUNT_ERROR.getCode();
        } catch (Exception e) {
            LOGGER.error("collectLogs error.", e);
            return ResultCode.CALL_ITA_FAIL.getCode();
        }
    }

    /**
     * Checks the numeric ranges by serialising the model to JSON with fastjson and reading the
     * fields back as numbers; any parse failure, such as a non-numeric string, or a missing
     * required field that fails unboxing, lands in the catch and returns false.
     */
    private boolean validateInParams(HcThresholdConfigModel model) {
        try{
            JSONObject threshold=JSONObject.parseObject(JSONObject.toJSONString(model));
            // Allowed ranges: eventLogDate 1–100, conDataSpace 1–24, dataRemainDate 1–30, DHCPUsed
            // 1–100; e.g. conDataSpace "25" fails and configHealthCheckThreshold returns
            // PARA_INVALID.
            long eventLogDate=threshold.getLong("eventLogDate");
            long conDataSpace=threshold.getLong("conDataSpace");
            long dataRemainDate=threshold.getLong("dataRemainDate");
            long DHCPUsed=threshold.getLong("DHCPUsed");
            // Kept as a boxed Long because the domain expiry is optional; null passes, any present
            // value must be 1–30.
            Long domainExpiredDate=threshold.getLong("domainExpiredDate");
            if(eventLogDate<1||eventLogDate>100){
                return false;
            }
            if(conDataSpace<1||conDataSpace>24){
                return false;
            }
            if(dataRemainDate<1||dataRemainDate>30){
                return false;
            }
            if(DHCPUsed<1 || DHCPUsed>100){
                return false;
            }
            if(domainExpiredDate!=null&&(domainExpiredDate<1||domainExpiredDate>30)){
                return false;
            }
            return true;
        }catch(Exception e){
            return false;
        }

    }

    /**
     * 收集指定FA主机日志
     * 
     * @param req
     */
    public int collectLogs(CollectLogsReq req) {
            // Returns the result code of the first collectLogsInfo entry in the response,
            // PARA_NULL for a missing period, REST_ACCOUNT_ERROR when login yields no token, and
            // CALL_ITA_FAIL for every other failure.
            LOGGER.info("collectLogs ENTER.");
            if (req.getPeriod() == null || req.getPeriod().isEmpty()){
                LOGGER.error("lc collection Period is null.");
                return ResultCode.PARA_NULL.getCode();
            }
            // The period is expected as "start-end": "100-200" gives startTime "100" and endTime
            // "200"; without a dash periods[1] does not exist, the lookup below throws and the
            // catch returns CALL_ITA_FAIL.
            String[] periods=req.getPeriod().split("-");
            try {
                if(null == token){
                    token = login();
                    if(null == token){
                        LOGGER.error("Login FA failed.");
                        return ResultCode.REST_ACCOUNT_ERROR.getCode();
                    }
                }
                Map<String, String> header = generateHeader();
                String loginUrl = converIp2Uri(this.currentIta,Integer.parseInt(port)) + "/services/ita/care/collectLogs";
                org.json.JSONObject bodyJs = new org.json.JSONObject();
                bodyJs.put("operatorId", FARestUtil.USER_ID);
                bodyJs.put("language",LANGUAGE);
                bodyJs.put("startTime",periods[0]);
                bodyJs.put("endTime",periods[1]);
                bodyJs.put("ftpAccount",req.getFtpAccount());
                bodyJs.put("ftpPassword",req.getFtpPassword());
                bodyJs.put("ftpIp",req.getFtpIp());
                bodyJs.put("ftpPort",req.getFtpPort());
                bodyJs.put("ftpRootPath",req.getFtpRootPath());
                // fastjson converts the list of log items into a JSON array so it nests inside the
                // org.json body.
                bodyJs.put("collectLogsInfo", JSONArray.toJSON(req.getCollectLogsInfo()));
                org.json.JSONObject httpRes = RestManagerWeb.postWebForFa(loginUrl,header,bodyJs.toString(),"application/json");
                // If the post returned null, this call throws and the catch turns it into
                // CALL_ITA_FAIL.
                LOGGER.info(httpRes.has("resultDesc") ? httpRes.getString("resultDesc") : "");
                CollectLogsRsp logInfoRsp=null;
                logInfoRsp = JSONObject.parseObject(httpRes.toString(),CollectLogsRsp.class);
                // An empty collectLogsInfo list counts as a failed call even if the server
                // answered.
                if(logInfoRsp == null || logInfoRsp.getCollectLogsInfo() == null || logInfoRsp.getCollectLogsInfo().isEmpty()){
                    return ResultCode.CALL_ITA_FAIL.getCode();
                }
                LOGGER.info("Get FA CollectLogs success.");
                // Only the first entry's code is reported, even when several log items were
                // collected.
                return logInfoRsp.getCollectLogsInfo().get(0).getResultCode();   
            } catch (Exception e) {
                LOGGER.error("collectLogs error.", e);
                return ResultCode.CALL_ITA_FAIL.getCode();
            }
    }
    
    /**
     * 执行硬件检查任务
     * 
     * @param req
     * @throws Exception 
     */
    public ExecuteHealthCheckRsp executeHealthCheck(ExecuteHealthCheckReq req) throws Exception {
        // Unlike the query methods, a general failure yields a response object carrying
        // CALL_ITA_FAIL instead of null; a null from client.post, however, is returned as is.
        LOGGER.debug("executeHealthCheck [ENTER]");
        ExecuteHealthCheckRsp rsp = null;
        try{
            WebClient client = prePost(req, "care/executeHealthCheck");
            if (client == null) {
                    LOGGER.error(" FA Client is NULL.");
                    return null;
            }
            rsp = client.post(req, ExecuteHealthCheckRsp.class);                
            LOGGER.debug("ExecuteHealthCheckRsp success.");
            return rsp;   
        } catch(AuthenticationException authEx){
            LOGGER.error("Authenticat error.");
            throw new ServiceException("REST_ACCOUNT_ERROR");
        } catch (Exception e) {
            LOGGER.error("executeHealthCheck error.", e);
            // Callers can read getResultCode without a null check for exceptions other than
            // authentication errors.
            rsp = new ExecuteHealthCheckRsp();
            rsp.setResultCode(ResultCode.CALL_ITA_FAIL.getCode());
            return rsp;
        }
    }
    
    /**
     * 刷新FA资源
     * 
     * @param allFaNodeInfo 需要刷新的资源
     */
    public int refreshNodes(List<NodeInfo> allFaNodeInfo) {
        // Converts the given NodeInfo list to Node entries and posts them; returns SUCCESS when
        // the list is null without contacting the server, PARA_NULL when no client could be built,
        // and CALL_ITA_FAIL for a non-success or missing response.
        LOGGER.debug("refreshNodes [ENTER]");
        RefreshNodesReq req = new RefreshNodesReq();
        RefreshNodesRsp rsp = null;
        try{
            //req preparation
            List<Node> nodes = new ArrayList<Node>();
            // Only null short-circuits; an empty list is still posted as an empty node set.
            if(allFaNodeInfo == null){
                return ResultCode.SUCCESS.getCode();                    
            }                
            Node node = null;
            for(NodeInfo i:allFaNodeInfo){
                node = new Node();                    
                node.setNodeName(i.getNodeName());
                node.setNodeIp(i.getNodeIp());
                node.setNodeType(i.getComponentType());
                node.setAccount(i.getLoginUser());
                // The stored password is AES-decrypted before sending; if decryption fails the
                // node is still sent, just without a password.
                if(i.getLoginPwd() != null){
                    try{
                        node.setPassword(AES128.dencrytorAesNew(i.getLoginPwd()));
                    }catch (Exception e) {
                        LOGGER.error("dencryt password failed. exception: ", e);
                    }
                }
                node.setSite(i.getSiteId());
                nodes.add(node);
            }                
            req.setNodes(nodes);
            LOGGER.debug("req preparation complete");
            WebClient client = prePost(req, "care/refreshNodes");
            if (client == null) {
                    LOGGER.error("FA Client is NULL.");
                    return ResultCode.PARA_NULL.getCode();
            }
            rsp = client.post(req, RefreshNodesRsp.class);                
            LOGGER.debug("RefreshNodesRsp Is End.");
            // Any non-success server code collapses to CALL_ITA_FAIL, so the method never passes
            // on the server's specific failure code.
            if (rsp == null || rsp.getResultCode() != ResultCode.SUCCESS.getCode()) {
                LOGGER.warn("RefreshNodesRsp failed.");
                return ResultCode.CALL_ITA_FAIL.getCode();
            }
            return rsp.getResultCode();   
        } catch(AuthenticationException authEx){
            LOGGER.error("Authenticat error.");
            return ResultCode.REST_ACCOUNT_ERROR.getCode();
        } catch (Exception e) {
            LOGGER.error("refreshNodes error.", e);
            return ResultCode.CALL_ITA_FAIL.getCode();
        }
    }
	   
	/**
	 * Shared preparation for CXF calls: ensures a token, builds a client for currentIta, sets the
	 * path and token header and stamps operatorId and language on req; returns null when login or
	 * client creation fails.
	 */
	private WebClient prePost(Request req,String path) throws AuthenticationException {
		// Lazy login also fixes currentIta, which getClient below needs.
		if (token == null){
			token = login();
			if(token == null){
				return null;
			}
		}
		WebClient client = getClient(currentIta,port ,KEY_MAP.get(currentIta));
		if (client == null){
			// Clearing the token forces a fresh login, possibly against another ITA, on the next
			// call.
			token = null;
			return null;
		}				
		client.path(path);
		client.header("X-Auth-Token", token);
		// Mutates the caller's request object, so callers that fill req afterwards must not
		// overwrite these two fields.
		req.setOperatorId(USER_ID);
        req.setLanguage(LANGUAGE);
		return client;		
	}
	/**
	 * Tries a fresh login purely as a reachability and credential check; the token is discarded,
	 * but login still updates currentIta.
	 */
	public boolean checkItaStatus() throws Exception{
		try {
			String checkLogin = login();
			return checkLogin != null;
		} catch (AuthenticationException e) {
			throw new ServiceException("REST_ACCOUNT_ERROR");
		}

	}
	/**
	 * Returns the first non-empty token, or null when all ITAs were tried without one or an error
	 * other than the two handled kinds stops the loop early.
	 */
	public String login() throws AuthenticationException{
		for (String ita : itaList) {				
			try {
				String tokenId = getToken(ita);
				// getToken returns "" rather than null on a failed login, so an empty result moves
				// on to the next ITA.
				if (StringUtils.isNotEmpty(tokenId)) {
					currentIta = ita;
					return tokenId;
				}
			}catch (AuthenticationException e) {
				throw e;
			}catch (Exception e) {
				// A certificate path validation failure is treated as this server being unusable,
				// and the loop tries the next address.
				if (e.getMessage().contains("CertPathValidatorException")) {
					LOGGER.error("server key error, try another key.");
					continue;
				}else if (e.getMessage().contains("SocketTimeoutException")) {
					LOGGER.error(LogUtil.logForging("login ita:" +ita + " error."), e);
					throw new AuthenticationException();
				} else {
					LOGGER.error(LogUtil.logForging("login ita:" +ita + " error."), e);
					return null;
				}
			}
		}
		return null;
	}
	
	/**
	 * Builds the https base address for an ITA; returns "" for a null or empty address.
	 */
	private String converIp2Uri(String ip, int port) {
        String uri = "";
        String ipv4Formate = "^(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})(\\.(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})){3}$";
        if (org.springframework.util.StringUtils.isEmpty(ip)) {
            return "";
        }
        if (Pattern.matches(ipv4Formate, ip)) {
            uri = "https://" + ip + ":" + port;
        } else {
            uri = "https://" + "[" + ip + "]" + ":" + port;
        }
        return uri;
    }
	
	/**
	 * Posts an empty body to the login endpoint with the user and password digest in headers and
	 * reads the token from the X-Auth-Token key of the JSON response.
	 */
	private String getToken(String ita) throws Exception{
	     Map<String, String> header = new HashMap<String, String>();
		 header.put("Accept", "application/json;version={};charset=UTF-8");
		 header.put("Content-type", "application/json");
		 header.put("X-Auth-User",user);
		 header.put("X-Auth-Key",pass);
		 String loginUrl = converIp2Uri(ita,Integer.parseInt(port)) + "/services/ita/login";
		 org.json.JSONObject httpRes = RestManagerWeb.postWebForLogin(loginUrl,header,"","application/json");
		 if (null != httpRes && httpRes.has("X-Auth-Token") && StringUtils.isNotEmpty(httpRes.getString("X-Auth-Token"))){
			 return httpRes.getString("X-Auth-Token");
	     }
		 LOGGER.error("Get token from ita failed.");
		 // Empty string, not null, signals failure; login relies on StringUtils.isNotEmpty to skip
		 // it.
		 return "";
	}
	/**
	 * 
	 * @param componentType 组件类型,HostAll或者DOMAIN等
	 * @return 该组件支持的所有日志收集项的id
	 * @throws Exception 
	 */
	public List<String> queryLcItemsByComponentType(String componentType) throws Exception{
            // Returns null when no log info could be fetched, otherwise the ids of the first
            // component whose name matches componentType ignoring case, or an empty list if none
            // matches.
            List<LogCollectionQueryItem> hcItems = queryLogInfo();
            if(hcItems == null || hcItems.isEmpty()){
                return null;
            }
            List<String> result = new ArrayList<String>();
            for(LogCollectionQueryItem item : hcItems){
                if(componentType.equalsIgnoreCase(item.getComponent())){
                    for(LogItem i:item.getLogItems()){
                        result.add(i.getId());
                    }
                    return result;
                }
            }
            return result;
	}
	/**
	 * 
	 * @param componentType 组件类型,HostAll或者DOMAIN等
	 * @return 该组件支持的所有硬件检查项的id
	 * @throws Exception 
	 */
	public List<String> queryHcItemStrByComponentType(String componentType) throws Exception{
            // Returns null when the health check info call fails or componentType is null, an
            // empty list when the server lists no components or none match, else the check ids of
            // the first matching component.
            List<QueryHealthCheckRspItem> hcItems = queryHealthCheckInfo();
            if(hcItems == null || componentType==null){
                return null;
            }
            List<String> result = new ArrayList<String>();
            if(hcItems.isEmpty()){
                return result;
            }
            for(QueryHealthCheckRspItem item : hcItems){
                if(componentType.equalsIgnoreCase(item.getComponent())){
                    for(QueryHealthCheckRspCheckItem i:item.getHealthCheckList()){
                        result.add(i.getId());
                    }
                    return result;
                }
            }
            return result;
	}
	
	/**
	 * Configures the CXF JSON provider so JSON arrays and unwrapped bodies map onto the request
	 * and response beans without a root element or xsi type attributes.
	 */
	private WebClient getWebClient(final String restUrl){
		JSONProvider jsonProvider = new JSONProvider();
		jsonProvider.setSerializeAsArray(true);  
		jsonProvider.setSupportUnwrapped(true);      
		jsonProvider.setDropRootElement(true);            
		Map<String, String> namespaceMap = new HashMap<String, String>();      
		namespaceMap.put("http://www.w3.org/2001/XMLSchema", "xs");      
		jsonProvider.setNamespaceMap(namespaceMap);      
		jsonProvider.setWriteXsiType(false);    
		List <JSONProvider>providers = new LinkedList<JSONProvider>();        
		providers.add(jsonProvider);        
		return WebClient.create(restUrl,providers);
	}
	
	/**
	 * Assembles a TLS client: JSON headers, connect and receive timeouts, a client certificate
	 * from CLIENT_KEY_FILE and, only when serverSslFile is given, trust managers from it; any
	 * exception returns null, which prePost treats as a failed client.
	 */
	private WebClient webClient(final String restUrl, String serverSslFile) {
	    try {
	        WebClient client = getWebClient(restUrl);
	        if(client == null){
	            return null;
	        }
	        client.accept("application/json");
	        client.header("Content-Type", "application/json");
	        HTTPConduit conduit = WebClient.getConfig(client).getHttpConduit();
	        if (conduit == null) {
	                return null;
	        }
	        conduit.getClient().setConnectionTimeout(CON_RECEIVE_TIME);
	        conduit.getClient().setReceiveTimeout(REST_RECEIVE_TIME);
	        TLSClientParameters tlsParams = conduit.getTlsClientParameters() == null ? new TLSClientParameters()
	                : conduit.getTlsClientParameters();
	        tlsParams.setSecureSocketProtocol("TLS");
            // ConfigUtil.getString returns "" rather than null for a missing key, so the default
            // from DefaultConfigUtil is used whenever the property is absent or blank.
            String keystore=ConfigUtil.getString(KEYSTORE_PWD_KEY);
            String keyStorePValue=StringUtils.isNotEmpty(keystore)?AES128.dencrytorAesNew(keystore):DefaultConfigUtil.getInstance().getFAKeyStonePValue();
            // The value after one decryption, or the default, is written back under the same key;
            // a second decryption below then yields the password actually used to open the key
            // store.
            FAConfigUtil.storeFAConfig(KEYSTORE_PWD_KEY, keyStorePValue);
            if(StringUtils.isNotEmpty(keyStorePValue)){
                keyStorePValue=AES128.dencrytorAesNew(keyStorePValue);
            }
            String p12=ConfigUtil.getString(P12_PWD_KEY);
            String p12PValue=StringUtils.isNotEmpty(p12)?AES128.dencrytorAesNew(p12):DefaultConfigUtil.getInstance().getFAP12PValue();
            FAConfigUtil.storeFAConfig(P12_PWD_KEY, p12PValue);
            if(StringUtils.isNotEmpty(p12PValue)){
                p12PValue=AES128.dencrytorAesNew(p12PValue);
            }
	        // getKeyManagers returns null when the password is empty or the p12 resource is
	        // missing, and that null is passed on unchanged.
	        tlsParams.setKeyManagers(getKeyManagers(p12PValue,CLIENT_KEY_FILE));	            
	        if (serverSslFile != null && !serverSslFile.isEmpty()) {
	            tlsParams.setTrustManagers(getTrustManagers(keyStorePValue, serverSslFile));
	        }	        
	        tlsParams.setDisableCNCheck(true);
	        conduit.setTlsClientParameters(tlsParams);	        
	        return client;
	    } catch (Exception e) {
	        LOGGER.error("getClient error .", e);
	        return null;
	    }
    }
	
	private WebClient getClient(String restIp, String restPort, String serverKey) {
    	// Combines address and port into REST_URL_FOMATE; serverKey is the KEY_MAP entry for the
    	// address and may be null.
    	String restUrl = String.format(REST_URL_FOMATE, restIp + ":" + restPort);
    	return webClient(restUrl, serverKey);
    }

    /**
     * 查询VDI节点的IP信息，包含VDI的类型及正在使用的IP地址等信息。
     * @throws Exception
     */
    public QueryVDINodesRsp queryVDINodes() throws Exception {
        // Returns the response only when its result code is SUCCESS and it lists at least one
        // node; otherwise null, with authentication errors rethrown as ServiceException
        // REST_ACCOUNT_ERROR.
        LOGGER.debug("queryVDINodes [ENTER]");

        QueryVDINodesReq req = new QueryVDINodesReq();
        try {
        	
            WebClient client = prePost(req, "care/queryVDINodes");
            if (null == client) {
                LOGGER.error("get WebClient error please check it!");
                return null;
            }

            QueryVDINodesRsp rsp = client.post(req, QueryVDINodesRsp.class);
            LOGGER.debug("QueryVDINodesRsp End");

            if (rsp == null) {
                LOGGER.error("rsp is NULL");
                return null;
            }

            if (ResultCode.SUCCESS.getCode() == rsp.getResultCode()
                && !CollectionUtils.isEmpty(rsp.getNodes())) {
                return rsp;
            } else {
                LOGGER.error("Data returned failure!");
                return null;
            }
        }
        catch (AuthenticationException authEx){
            LOGGER.error("Authenticat error.");
            throw new ServiceException("REST_ACCOUNT_ERROR");
        }
        catch (Exception e) {
            LOGGER.error("queryVDINodes Exception : ", e);
            return null;
        }
    }
    /**
     * 查询FusionAccess告警同步序号
     * @return DescribeAlarmSyncNoRsp
     * @throws Exception
     */
    public DescribeAlarmSyncNoRsp describeAlarmSyncNo() throws Exception {
        // Reads the alarm sync sequence number; returns the response only on a SUCCESS result
        // code, null otherwise, and rethrows authentication errors as ServiceException.
        LOGGER.debug("describeAlarmSyncNo [ENTER]");
        DescribeAlarmSyncNoReq req = new DescribeAlarmSyncNoReq();
        try {
        	
            // The path has no "care/" prefix, so the request goes to
            // "/services/ita/describeAlarmSyncNo" directly.
            WebClient client = prePost(req, "describeAlarmSyncNo");
            if (null == client) {
                LOGGER.error("get WebClient error please check it!");
                return null;
            }

            DescribeAlarmSyncNoRsp rsp = client.post(req, DescribeAlarmSyncNoRsp.class);
            LOGGER.debug("DescribeAlarmSyncNoRsp End");

            if (rsp == null) {
                LOGGER.error("rsp is NULL");
                return null;
            }

            if (ResultCode.SUCCESS.getCode() == rsp.getResultCode()) {
                return rsp;
            } else {
                LOGGER.error("Data returned failure!");
                return null;
            }
        }
        catch (AuthenticationException authEx){
            LOGGER.error("Authenticat error.");
            throw new ServiceException("REST_ACCOUNT_ERROR");
        }
        catch (Exception e) {
            LOGGER.error("describeAlarmSyncNo Exception: ", e);
            return null;
        }
    }
        /**
         * Fetches alarms between the two sync numbers, presumably from describeAlarmSyncNo; the
         * numbers are placed on the request before prePost adds operatorId and language, and only
         * a SUCCESS response is returned.
         */
        public SyncAlarmRsp syncAlarm(int beginSyncNo, int endSyncNo) throws Exception {
        LOGGER.debug("syncAlarm [ENTER]");
        SyncAlarmReq req = new SyncAlarmReq();
        req.setBeginSyncNo(beginSyncNo);
        req.setEndSyncNo(endSyncNo);
        try {
        	
            WebClient client = prePost(req, "syncAlarm");
            if (null == client) {
                LOGGER.error("get WebClient error please check it!");
                return null;
            }

            SyncAlarmRsp rsp = client.post(req, SyncAlarmRsp.class);
            LOGGER.debug("SyncAlarmRsp End");

            if (rsp == null) {
                LOGGER.error("rsp is NULL");
                return null;
            }

            if (ResultCode.SUCCESS.getCode() == rsp.getResultCode()) {
                return rsp;
            } else {
                LOGGER.error("Data returned failure!");
                return null;
            }
        }
        catch (AuthenticationException authEx){
            LOGGER.error("Authenticat error.");
            throw new ServiceException("REST_ACCOUNT_ERROR");
        }
        catch (Exception e) {
            LOGGER.error("describeAlarmSyncNo Exception: ", e);
            return null;
        }
    }
    /**
     * Loads the PKCS12 client key store from the classpath with keyValue as its password and
     * returns key managers for it; null on an empty password, a missing resource or any load
     * failure.
     */
    private static KeyManager[] getKeyManagers(String keyValue,String clientSslFile) {
      InputStream is = null;
      if (keyValue != null && !keyValue.isEmpty()){
          try {
            String alg = KeyManagerFactory.getDefaultAlgorithm();
            KeyManagerFactory factory = KeyManagerFactory.getInstance(alg);
            is = Thread.currentThread().getContextClassLoader().getResourceAsStream(clientSslFile);
            if (is == null) {
                LOGGER.error("get CLIENT_SSL_FILE stream error.");
                return null;
            }
            KeyStore ks = KeyStore.getInstance("pkcs12");
            CommonOp.keystoreLoad(keyValue, is, ks);
            // The same password unlocks both the store and its private key.
            factory.init(ks, keyValue.toCharArray());
            return factory.getKeyManagers();
          }catch (Exception e1) {
            LOGGER.error(e1.getMessage());
            return null;
          }finally {
            if (is != null) {
                try{
                    is.close();
                }catch (IOException e) {
                    LOGGER.error(e.getMessage());
                }
            }
          }
      }else{
          LOGGER.error("create KeyManagers error for password is NULL.");
          return null;
      }
    }
	
    /**
     * Loads a JKS trust store from the classpath resource serverSslFile with pValue as its
     * password; returns null on an empty password or any load failure.
     */
    private static TrustManager[] getTrustManagers(String pValue, String serverSslFile) {
        InputStream is=null;
        if(pValue != null && !pValue.isEmpty()){
            try {   
                String alg = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory factory = TrustManagerFactory.getInstance(alg);
                is=Thread.currentThread().getContextClassLoader().getResourceAsStream(serverSslFile);
                KeyStore ks = KeyStore.getInstance("JKS");
                CommonOp.keystoreLoad(pValue, is, ks);
                factory.init(ks);
                return factory.getTrustManagers();
            } catch (Exception e) {
                LOGGER.error("getTrustManagers is error",e);
                return null;
            } finally {//NOSONAR
                if(is!=null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        LOGGER.error("close stream failed.");
                    }
                }
            }
	}else{
		LOGGER.error("create KeyManagers error for password is NULL.");
		return null;
	}
}
	
	private boolean isEmpty(String str){
		return str == null || str.isEmpty();
	}
	
	/**
	 * Rebuilds the threshold list from the model: the four required values always, the log type
	 * item only when at least one flag is set, and the domain expiry only when present.
	 */
	private ConfigHealthCheckThresholdReq createThresholdConfigReq(ConfigHealthCheckThresholdReq req,
			HcThresholdConfigModel model) {
		List<ThresholdItem> healthCheckThresholdInfos = new ArrayList<ThresholdItem>();
		healthCheckThresholdInfos.add(createThresholdItem(ThresholdEnum.DATA_COLLECT_INTERVAL,
				model.getConDataSpace()));
		healthCheckThresholdInfos.add(createThresholdItem(
				ThresholdEnum.DATA_SAVE_TIME, model.getDataRemainDate()));
		healthCheckThresholdInfos.add(createThresholdItem(
				ThresholdEnum.DHCP_ALARM_PERCENT, model.getDHCPUsed()));
		healthCheckThresholdInfos.add(createThresholdItem(
				ThresholdEnum.SYSTEM_LOG_TIME, model.getEventLogDate()));

		// Both flags give one item with values ["Error","Warning"]; with neither set, no log type
		// item is sent at all.
		if (model.isEventTypeError() && model.isEventTypeWarning()) {
			healthCheckThresholdInfos.add(createThresholdItem(
					ThresholdEnum.SYSTEM_LOG_TYPE, "Error", "Warning"));
		} else if (model.isEventTypeError()) {
			healthCheckThresholdInfos.add(createThresholdItem(
					ThresholdEnum.SYSTEM_LOG_TYPE, "Error"));
		} else if (model.isEventTypeWarning()) {
			healthCheckThresholdInfos.add(createThresholdItem(
					ThresholdEnum.SYSTEM_LOG_TYPE, "Warning"));
		}
		if (model.getDomainExpiredDate() != null
				&& !model.getDomainExpiredDate().isEmpty()) {
			healthCheckThresholdInfos.add(createThresholdItem(
					ThresholdEnum.DOMAIN_ACCOUNT_EXPIRED_TIME,
					model.getDomainExpiredDate()));
		}
		req.setHealthCheckThresholdInfos(healthCheckThresholdInfos);
		return req;
	}
	
	/**
	 * Wraps each given value in a new list on the item; values is null only when a caller passes a
	 * null array explicitly, and then the item keeps no values.
	 */
	private ThresholdItem createThresholdItem(ThresholdEnum id,String... values){
		ThresholdItem item = new ThresholdItem();
		item.setId(id.getId());
		if(values != null){
			List<String> result = new ArrayList<String>();
			for (String i : values) {
				result.add(i);
			}
			item.setValues(result);
		}
		return item;
	}
    
    /**
     * Reads FAConfig.properties once when the class is first used; a missing file leaves the
     * properties empty, so every lookup returns "".
     */
    static class ConfigUtil{
        private static Properties prop = new Properties();
        
        /** 
         * default file path 
         */ 
        private static final String CONTROLLER_PROPERTY_FILENAME = "/FA/FAConfig.properties";
        
        /** 
         * Loading the properties definition file 
         */ 
        static{
            
            // Prefers the thread's context class loader and falls back to this class's own loader.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            if (classLoader == null){
                classLoader = ConfigUtil.class.getClassLoader();
            }
            
            URL controllerProperties    = null;
            if (classLoader != null) {
                controllerProperties    = classLoader.getResource(CONTROLLER_PROPERTY_FILENAME);
            }
            
            InputStream inputstream = null;
            try{
                if (controllerProperties != null){
                    inputstream = classLoader.getResourceAsStream(CONTROLLER_PROPERTY_FILENAME);
                    load(inputstream);
                }                
            }catch(IOException e){
                LOGGER.error("throw exception :Loading of property file failed.",e);
            }finally{
                if (null != inputstream){
                    try{
                    	inputstream.close();
                    }catch (IOException e){
                        LOGGER.error("close InputStream. meet some error.",e);
                    }
                }
            }
        }
        
        private static void load(InputStream inputStream) throws IOException{
            prop.load(inputStream);
        }
        /**
         * get string property 
         * @param key 
         */ 
        public static String getString(String key){
            // Blank default and trimming mean callers get "" rather than null for a missing key,
            // and surrounding spaces in the file are ignored.
            return getTrimmed(prop.getProperty(key,""));
        }
        
        public static String getTrimmed(String value){
            if(null == value){
                return null;
            }
            return value.trim();
        }
    }
}
