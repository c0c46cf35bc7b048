package com.huawei.tool.common.rest.inter;

import com.huawei.tool.common.rest.RestManager;
import com.huawei.tool.exception.RestException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common base for VRM REST clients. It builds the https base URL and holds credentials; subclasses
 * implement the version-specific calls.
 */
public abstract class VRMRestInterface
{

    private static final Logger LOGGER = LoggerFactory.getLogger(VRMRestInterface.class);

    protected static final String SITES = "sites";

    protected static final String URI = "uri";

    /**
     * vrm 版本号.
     */
    public static final String V100R003C10 = "1.2";

    /**
     * vrm 版本号.
     */
    public static final String V100R005C00 = "5.0";

    /**
     * 列表查询细节度0，关键字段.
     */
    public static final String DETAIL_LEVEL_0 = "0";

    /**
     * 列表查询细节度1，所有字段.
     */
    public static final String DETAIL_LEVEL_1 = "1";

    /**
     * 列表查询细节度2，更多耗时字段.
     */
    public static final String DETAIL_LEVEL_2 = "2";

    /**
     * 虚拟机克隆最低支持版本号对应数字.
     */
    public static final Integer LINK_CLONE_INTEGER = 80;

    /**
     * error reset count.
     */
    public static final String REST_ACCOUNT_ERROR_CODE = "10100103";

    /**
     * lock account error count.
     */
    public static final String REST_ACCOUNT_ERROR_LOCK_CODE = "10100113";
    
    /**
     * lock account error count.
     */
    public static final String REST_ACCOUNT_ERROR_LOCK_CODE_2 = "10100116";

    /**
     * account is locked.
     */
    public static final String REST_ACCOUNT_LOCK_CODE = "10100117";

    /**
     * After construction this holds the full base URL, not the bare address.
     */
    protected String ip;

    protected String username;

    protected String password;

    protected String language;

    /**
     * 设置用户名.
     * @param username
     *            用户名
     */
    public void setUsername(String username)
    {
        this.username = username;
    }

    /**
     * 设置用户密码.
     * @param password
     *            密码
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * VRMRestInterface.
     * @param ip vrm ip
     * @param language 语言
     * @param port vrm port
     */
    public VRMRestInterface(String ip, String language, String port)
    {
        // IPv4地址直接拼接，其他地址按IPv6加方括号
        if (Pattern.matches(
            "^(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})(\\.(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})){3}$", ip))
        {
            this.ip = "https://" + ip + ":" + port;
        }
        else
        {
            this.ip = "https://" + "[" + ip + "]:" + port;
        }
        this.language = language;
    }

    /**
     * session.
     * 
     * @return Session
     * @throws RestException  RestException
     */
    public abstract JSONObject session() throws RestException;

    /**
     * delSession.
     * 
     * @param authToken
     *            session值
     * @throws RestException RestException
     */
    public abstract void delSession(String authToken) throws RestException;

    /**
     * getAuthenToken.
     * 
     * @return authenToken
     * @throws RestException RestException
     */
    public abstract String getAuthenToken() throws RestException;

    /**
     * getAuthenToken.
     * 
     * @param param 参数
     * @return authenToken
     * @throws RestException RestException
     */
    public abstract String getAuthenToken(String param) throws RestException;

    /**
     * 获取集群cpu、内存信息.
     * @param clusterUri 集群uri
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject getClusterImc(String clusterUri) throws RestException;

    /**
     * listForVdc
     * 
     * @param uri
     *            具体某台主机的uri
     * @param schema
     *            "GET":返回固定字段;"Basic":返回基本信息,包含Basic和lay字段内容;"All":返回所有字段;"OnlyId":返回id和uri
     * @param limit
     *            每页返回的条目数
     * @param offset
     *            偏移量
     * @param page
     *            page
     * @param queryCondition
     *            queryCondition
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject getListerData(String uri, String schema, String limit, String offset, String page,
        String queryCondition) throws RestException;

    /**
     * <查询vm与主机的拓扑>.
     * 
     * @param vmids
     *            集合
     * @param fields
     *            查询的host的字段
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject gethostCorAndSot(List<Map<String, String>> vmids, String[] fields)
        throws RestException;

    /**
     * 获得vrm站点.
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject listSite() throws RestException;

    /**
     * 获得vrm站点.
     * @param siteIp site ip
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject listSite(String siteIp) throws RestException;

    /**
     * 获得vrm版本.
     * @param siteIp site ip
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject listSiteVersion(String siteIp) throws RestException;

    /**
     * <获得所有的vrm站点uri>.
     * @return List
     * @throws RestException RestException
     */
    public abstract List<String> listSiteUri() throws RestException;

    /**
     * <获得vrm站点uri>.
     * @param siteIp 站点IP
     * @throws RestException RestException
     * @return List
     */
    public abstract List<String> listSiteUri(String siteIp) throws RestException;

    /**
     * <获得所有的集群>.
     * 
     * @throws RestException RestException
     * @return List<JSONObject>
     */
    public abstract List<JSONObject> listCluster() throws RestException;

    /**
     * <获得所有的主机>.
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject getHostsAll() throws RestException;

    /**
     * <获得所有的存储>.
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject getDataStoreAll() throws RestException;

    /**
     * <获得主机的cpu和内存信息>.
     * @param hosts edge hosts
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject getHostsInfo(List<Map<String, String>> hosts) throws RestException;

    /**
     * <获得所有虚拟机>.
     * 
     * @param vrmIp
     *            vrmIp
     * @param offset
     *            offset
     * @param limit
     *            limit
     * @param detailLevel
     *            detailLevel
     * @param startPoint
     *            startPoint
     * @return 虚拟机列表
     * @throws RestException RestException
     */
    public abstract List<JSONObject> getAllVm(String vrmIp, Integer offset, Integer limit, String detailLevel,
        String startPoint) throws RestException;

    /**
     * <获得sysInterface信息>.
     * @param vrmIp vrm ip
     * @param urlVrmInfo url Vrm info
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject getAllSysInterface(String vrmIp, String urlVrmInfo) throws RestException;

    /**
     * <获得取uplinkPortAggrs信息>.
     * @param vrmIp vrm ip
     * @param urlVrmInfo url vrm info
     * @param deviceUri device uri
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject getAllUplinkPortAggrs(String vrmIp, String urlVrmInfo, String deviceUri)
        throws RestException;

    /**
     * <获得uplinkPort信息>.
     * 
     * @param ip
     *            vrmIP
     * @param hostUri
     *            hostUri
     * @param deviceUri
     *            deviceUri
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject getAllUplinkPort(String ip, String hostUri, String deviceUri) throws RestException;

    /**
     * <查询集群中是否包含该版本的主机>.
     * 
     * @param ip
     *            vrmIP
     * @param clusterUri
     *            clusterUri
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject listCommonHost(String ip, String clusterUri) throws RestException;

    /**
     * <查询集群中是否包含该版本的服务器>.
     * 
     * @param ip
     *            vrmIP
     * @param dvsUri
     *            dvsUri
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject listDVSWitchCNA(String ip, String dvsUri) throws RestException;

    /**
     * <获得dvs信息>.
     * @param ip ip
     * @param dvsUri dvs uri
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject listDVSWitch(String ip, String dvsUri) throws RestException;

    /**
     * <获得虚拟机信息>.
     * 
     * @param vrmIp
     *            vrmIp
     * @param vmUri
     *            vmUri
     * @param offset
     *            offset
     * @param limit
     *            limit
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject listVirtualComputer(String vrmIp, String vmUri, String offset, String limit)
        throws RestException;

    /**
     * <获得主机列表>.
     *
     * @return List<JSONObject>
     * @throws RestException RestException
     */
    public abstract List<JSONObject> listHost() throws RestException;

    /**
     * <获得主机列表>. 通过站点和token去获取数据,站点集群使用
     *
     * @param site 站点
     * @param authToken token
     * @return List<JSONObject>
     * @throws RestException RestException
     */
    public abstract List<JSONObject> listHostBySiteAndToken(String site, String authToken) throws RestException;

    /**
     * <获取虚拟机信息列表>.
     * @return List<JSONObject>
     * @throws RestException RestException
     */
    public abstract List<JSONObject> listVM() throws RestException;

    /**
     * 主机视图对象.
     * @return String
     * @throws JSONException JSONException
     * @throws RestException RestException
     */
    public abstract String getHostViewString() throws JSONException, RestException;

    /**
     * <获得主机Map>.
     * @return Map
     * @throws JSONException JSONException
     * @throws RestException RestException
     */
    public abstract Map<String, String> getHostMap() throws JSONException, RestException;

    /**
     * <获取性能数据接口>.
     * 
     * @param vrmIP
     *            vrmIP
     * @param objectUri
     *            objectUri
     * @param indicator
     *            indicator
     * @return String
     * @throws RestException RestException
     * @throws JSONException JSONException
     */
    public abstract String getCurveData(String vrmIP, String objectUri, String indicator) throws RestException,
        JSONException;

    /**
     * 查询所有活动告警数量.
     * @return int
     * @throws RestException RestException
     * @throws JSONException JSONException
     */
    public abstract int getAlarmNum() throws RestException, JSONException;

    /**
     * <获取告警信息>.
     * 
     * @param localUri
     *            本地URI
     * @return JSONObject
     * @throws RestException RestException
     * @throws JSONException JSONException
     */
    public abstract JSONObject getAlarmInfo(String localUri) throws RestException, JSONException;

    /**
     * <查询当前所有等级的告警>.
     * 
     * @param localUri
     *            localUri
     * @return JSONObject
     * @throws RestException RestException
     * @throws JSONException JSONException
     */
    public abstract JSONObject getAllLevelAlarmInfo(String localUri) throws RestException, JSONException;

    /**
     * 通过VMid获取VMurn.
     * @param vmId
     *            VMid
     * @return String
     * @throws RestException RestException
     * @throws JSONException JSONException
     */
    public abstract String getUrnByVMId(String vmId) throws RestException, JSONException;

    /**
     * <通过VMid获取VMuri>.
     * 
     * @param vmId
     *            vmId
     * @return String
     * @throws RestException RestException
     * @throws JSONException JSONException
     */
    public abstract String getUriByVMId(String vmId) throws RestException, JSONException;

    /**
     * 获取licenseESN.
     * @return String
     * @throws RestException RestException
     * @throws JSONException JSONException
     */
    public abstract String getLicenseESN() throws RestException, JSONException;

    /**
     * <获得License服务器>.
     * @return String
     * @throws RestException RestException
     * @throws JSONException JSONException
     */
    public abstract String getLicenseServer() throws RestException, JSONException;

    /**
     * <获得License相关信息>.
     * @return Map
     * @throws RestException RestException
     * @throws JSONException JSONException
     */
    public abstract Map<String, String> getLicenseInformation() throws RestException, JSONException;

    /**
     * <查询集群和版本分组>.
     * 
     * @return JSONObject
     * @param clusterId
     *            clusterId
     * @param versions
     *            versions
     * @throws RestException RestException
     */
    public abstract JSONObject qeuryClusterByVersionss(String clusterId, String versions) throws RestException;

    /**
     * <根据条件获取虚拟机>.
     * 
     * @param vrmIP
     *            vrmIP
     * @param offset
     *            offset
     * @param limit
     *            limit
     * @param sortKey
     *            sortKey
     * @param params
     *            params
     * @return List<JSONObject>
     * @throws RestException RestException
     * @throws JSONException JSONException
     */
    public abstract List<JSONObject> listVirtualComputerByParam(String vrmIP, Integer offset, Integer limit,
        String sortKey, Map<Object, Object> params) throws RestException, JSONException;

    /**
     * <获得虚拟机信息>.
     * 
     * @param vrmIP
     *            vrmIP
     * @param offset
     *            offset
     * @param limit
     *            limit
     * @param sortKey
     *            sortKey
     * @param dataStoreUrl
     *            dataStoreUrl
     * @param params
     *            map
     * @param detailLevel
     *            detailLevel
     * @return List<JSONObject>
     * @throws RestException RestException
     * @throws JSONException JSONException
     */
    public abstract List<JSONObject> listVirtualComputerByParam(String vrmIP, Integer offset, Integer limit,
        String sortKey, String dataStoreUrl, Map<Object, Object> params, String detailLevel) throws RestException,
        JSONException;

    /**
     * <获致数据存储下的所有卷>.
     * 
     * @param vrmIP
     *            vrmIP
     * @param offset
     *            offset
     * @param limit
     *            limit
     * @param sortKey
     *            sortKey
     * @throws RestException RestException
     * @throws JSONException JSONException
     * @return List<JSONObject>
     */
    public abstract List<JSONObject> listAllVolumes(String vrmIP, Integer offset, Integer limit, String sortKey)
        throws RestException, JSONException;

    /**
     * <根据条件获取所有虚拟机信息>.
     * 
     * @param vrmIP
     *            vrmIP
     * @param storageId
     *            storageId
     * @param queryCondition
     *            queryCondition
     * @param detailLevel
     *            detailLevel
     * @return JSONObject
     * @throws RestException RestException
     * @throws JSONException JSONException
     */
    public abstract JSONObject getAllVMsByParam(String vrmIP, String storageId, String queryCondition,
        String detailLevel) throws RestException, JSONException;

    /**
     * <获取vrm列表>.
     * 
     * @param ip
     *            ip
     * @param clusterId
     *            clusterId
     * @return List<JSONObject>
     * @throws RestException RestException
     * @throws JSONException JSONException
     */
    public abstract List<JSONObject> listVrms(String ip, String clusterId) throws RestException, JSONException;

    /**
     * <获取vrm列表>.
     * 
     * @param ip
     *            ip
     * @param clusterId
     *            clusterId
     * @param version
     *            version
     * @return List<JSONObject>
     * @throws RestException RestException
     * @throws JSONException JSONException
     */
    public abstract List<JSONObject> listVrms(String ip, String clusterId, String version) throws RestException,
        JSONException;

    /**
     * <根据虚拟机uri查虚拟机信息>.
     * 
     * @param vmUri
     *            vmUri
     * @return 虚拟机信息
     * @throws RestException RestException
     */
    public abstract JSONObject queryVmInfo(String vmUri) throws RestException;

    /**
     * <根据uri查详细信息>.
     * 
     * @param vmUri
     *            uri
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject queryUriDetailInfo(String vmUri) throws RestException;

    /**
     * <查询集群中是否包含该版本的主机>.
     * 
     * @param ip
     *            vrmIP
     * @param clusterUri
     *            clusterUri
     * @param version
     *            version
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject listCommonHostByVersion(String ip, String clusterUri, String version)
        throws RestException;

    /**
     * <查询条件下最大的虚拟机数量>.
     * 
     * @param vrmIP
     *            vrmIP
     * @param offset
     *            offset
     * @param limit
     *            limit
     * @param sortKey
     *            sortKey
     * @param params
     *            params
     * @return List<JSONObject>
     * @throws RestException RestException
     * @throws JSONException JSONException
     */
    public abstract List<JSONObject> listVComputer(String vrmIP, Integer offset, Integer limit, String sortKey,
        Map<Object, Object> params) throws RestException, JSONException;

    /**
     * <获得存储列表>.
     * 
     * @param limit
     *            每页数据量
     * @param offset
     *            偏移量
     * @param vrmIP
     *            vrm的IP地址
     * @throws RestException RestException
     * @return List<JSONObject>
     */
    public abstract List<JSONObject> getDataStoreAllByParams(Integer limit, Integer offset, String vrmIP)
        throws RestException;

    /**
     * <获得主机列表>.
     * @param limit 每页数据量
     * @param offset 偏移量
     * @throws RestException RestException
     * @return List<JSONObject>
     */
    public abstract List<JSONObject> getHostsAllByParam(Integer limit, Integer offset) throws RestException;

    /**
     * <根据URN获取存储对象信息>.
     * 
     * @param vrmIP
     *            vrmIP
     * @param urn
     *            urn
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject getDataStoreByParam(String vrmIP, String urn) throws RestException;

    /**
     * <查询存储信息>.
     *
     * @param vrmIp
     *            vrm IP地址
     * @return JSONObject
     * @throws RestException RestException
     */
    public abstract JSONObject getStorageResources(String vrmIp) throws RestException;

    /**
     * <查询fc version>
     * 
     * @return 最新版本号（去掉首字符），查询失败时为null
     */
    public String getFcVersions()
    {
        try
        {
            String restInterface = ip + // host
                "/service" + "/versions";
            Map<String, String> header = new HashMap<>();
            // No token is sent, so this versions query works without a session.
            header.put("Accept", "application/json;charset=UTF-8");
            JSONObject versionObject = RestManager.get(restInterface, header);
            LOGGER.debug("getFcVersions : {}", versionObject);
            if (null == versionObject)
            {
                return null;
            }
            if (!versionObject.has("versions"))
            {
                return null;
            }
            // The cast assumes "versions" is a JSON array. Any other type throws
            // ClassCastException, which is not caught here.
            JSONArray versions = (JSONArray) versionObject.get("versions");
            if (null == versions || versions.length() <= 0)
            {
                return null;
            }
            // The last array element is taken as the newest version.
            JSONObject version = versions.getJSONObject(versions.length() - 1);
            if (!version.has("version"))
            {
                return null;
            }
            String ver = version.getString("version");
            // The first character is dropped, so for example "v6.5" becomes "6.5". An empty
            // version string would throw StringIndexOutOfBoundsException.
            return ver.substring(1);

        }
        catch (RestException e)
        {
            // REST failures are logged and reported as null, the same as when the response has no
            // usable data.
            LOGGER.error("getFcVersions error", e);
            return null;
        }
        finally
        {
            LOGGER.debug("getFcVersions method end...");
        }
    }
}
