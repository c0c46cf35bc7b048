/*
 * Gathers inventory and capacity figures from a FusionCompute management endpoint over HTTPS REST:
 * resource pools, host models, storage names, license data, VM counts, CPU and memory totals,
 * datastore capacity and alarm thresholds. The session token, the API version and the list of
 * local site URIs are fetched lazily and cached in fields; the constructor tries to fill all three
 * up front. Most queries then loop over the cached sites, send GETs through RestManager with an
 * X-Auth-Token header and a versioned Accept header, and fold JSON fields into counts, strings or
 * info objects. Host metrics come from getURN, datastore totals from a VRM client built by the
 * factory, and running-VM totals from a thread pool of callables.
 */
package com.huawei.tool.common.rest;

import com.huawei.tool.common.rest.factory.VRMRestUtilFactory;
import com.huawei.tool.common.rest.inter.FCStockRestInterface;
import com.huawei.tool.common.rest.inter.VRMRestInterface;
import com.huawei.tool.common.store.lcstoreinfo.CpuInfo;
import com.huawei.tool.common.store.lcstoreinfo.DistributedStorageInfo;
import com.huawei.tool.common.store.lcstoreinfo.LicenseInfo;
import com.huawei.tool.common.store.lcstoreinfo.MemoryInfo;
import com.huawei.tool.common.store.lcstoreinfo.SanStorageInfo;
import com.huawei.tool.exception.RestException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FC存量接口
 *
 */
public class FCStockRestUtil implements FCStockRestInterface {
    private static final Logger LOGGER = LoggerFactory.getLogger(FCStockRestUtil.class);
    /**
     * Every top-level endpoint (session, versions, sites) sits under this prefix; site and cluster
     * URIs returned by the server are appended to ip directly without it.
     */
    private static final String BASIC_URI = "/service";
    private static final String RESOURCE_POOL_URI = "/sites";
    // FusionCompute告警阈值接口
    private static final String FUSION_COMPUTE_ALARM_URL = "/monitors/AlarmThreshold/queryAll";
    // 获取Fusion Compute集群信息
    private static final String FUSION_COMPUTER_CLUSTER = "/clusters";
    // 获取Fusion Compute集群的使用情况
    private static final String FUSION_COMPUTER_COMPUTERSOURCE = "/computeresource";
    /**
     * Name of the array holding site entries in the /service/sites response, read by
     * getResourcePool and siteUri.
     */
    protected static final String SITES = "sites";
    /**
     * Key of each site entry's URI; that value becomes the path prefix for every per-site request.
     */
    protected static final String URI = "uri";
    // 获取vms的数量
    public static final String VM_TOTAL_URI = "/vms/statistics";
    /**
     * Cached session token; an empty or null value makes getAuthenToken request a new one.
     */
    private String requestToken = new String();
    /**
     * Cached API version used in Accept headers; an empty or null value makes getFcVersions query
     * the server again.
     */
    private String FCValue = new String();
    /**
     * Cached URIs of the sites flagged isSelf; siteUri refills it while it is empty.
     */
    private List<String> siteUrls = new ArrayList<>();
    /**
     * Holds the scheme-prefixed base URL, not a bare address, once the constructor runs.
     */
    private String ip;
    /**
     * Used only when building the VRM client in the two datastore methods.
     */
    private String hostIP;
    private String username;
    private String password;
    private String language;

    /**
     * Order matters: the token is fetched first, the version second, and the site list last,
     * because siteUri and listSiteVersion put both into their headers. A RestException is only
     * logged, so the object is still built and later calls retry whatever stayed empty.
     */
    public FCStockRestUtil(String hostIP, String ip, String username, String password, String language) {
        this.hostIP = hostIP;
        // All request URLs are formed by plain string concatenation onto this value, so the scheme
        // is fixed to HTTPS here.
        this.ip = "https://" + ip;
        this.username = username;
        this.password = password;
        this.language = language;
        try {
            requestToken = getAuthenToken();
            FCValue = getFcVersions();
            siteUrls = siteUri(requestToken);
        } catch (RestException e) {
            LOGGER.error("request token or fcvalue or site url get error!", e);
        }
    }

    @Override
    public JSONArray getResourcePool() throws RestException {
        LOGGER.info("getRegionInfo method start...");
        // Returns the cached token when one exists, so this normally costs no request.
        String tokenId = getAuthenToken();
        JSONObject objInfoList = null;
        try {
            String restUrl = ip + BASIC_URI + RESOURCE_POOL_URI;
            LOGGER.info("restUrl = {}", restUrl);
            Map<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/json;charset=UTF-8");
            header.put("X-Auth-Token", tokenId);
            header.put("Accept", "application/json");
            header.put("Content-type", "application/json");
            objInfoList = RestManager.get(restUrl, header);
            return objInfoList != null ? objInfoList.getJSONArray(SITES) : null;
        } catch (JSONException e) {
            LOGGER.error("getResourcePool exception", e);
            throw e;
        } catch (RestException e) {
            LOGGER.error("get resource pool error!", e);
            throw e;
        } finally {
            LOGGER.debug("getRegionInfo method end...");
        }
    }

    @Override
    public String getPhysicalDeviceInfo() throws Exception {
        // FusionCompute bios日期，主机型号
        String[] metricId = {"bios_release_date", "product_name"};
        // 返回机型的值
        StringBuffer results = new StringBuffer();
        // 获取站点信息
        List<String> urlSites = siteUri(getAuthenToken());
        for (String siteUrl : urlSites) {
            // 根据站点信息获取物理信息款型
            JSONObject hostInfo = getURN(siteUrl, metricId);
            // Each item holds one host's requested metrics as a value array of
            // metricId/metricValue pairs.
            JSONArray items = hostInfo.getJSONArray("items");
            // Created fresh for each site, so the counts restart per site.
            HashMap<String, Integer> result = new HashMap<>();
            for (int i = 0; i < items.length(); i++) {
                JSONArray values = items.getJSONObject(i).getJSONArray("value");
                for (int j = 0; j < values.length(); j++) {
                    if ("product_name".equals(values.getJSONObject(j).getString("metricId"))) {
                        // Counting idiom: first sighting stores 1, later ones add 1 to the stored
                        // count.
                        if (result.get(values.getJSONObject(j).getString("metricValue")) == null) {
                            result.put(values.getJSONObject(j).getString("metricValue"), 1);
                        } else {
                            result.put(values.getJSONObject(j).getString("metricValue"),
                                result.get(values.getJSONObject(j).getString("metricValue")) + 1);
                        }
                    }
                }
            }
            result.forEach((key, value) -> results.append(key + ":" + value + ";"));
        }
        return results.toString();
    }

    @Override
    public String getStoreDeviceInfo() throws RestException {
        LOGGER.info("getStoreDeviceInfo method start...");
        StringBuffer results = new StringBuffer();
        // 获取token
        String authenToken = getAuthenToken();
        // 获取版本
        String version = getFcVersions();
        // FC环境URL
        List<String> sites = siteUri(getAuthenToken());
        for (String siteUrl : sites) {
            HashMap<String, Integer> result = new HashMap<>();
            // Only the first page is asked for, so a site with more than 100 storage resources is
            // counted from its first 100 entries.
            String restInterface = ip + siteUrl + "/storageresources" + "?limit=100&offset=0";
            Map<String, String> header = new HashMap<>();
            header.put("X-Auth-Token", authenToken);
            header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
            JSONObject storageObject = RestManager.get(restInterface, header);
            JSONArray storageResources = storageObject.getJSONArray("storageResources");
            for (int i = 0; i < storageResources.length(); i++) {
                String name = storageResources.getJSONObject(i).getString("name");
                if (result.get(name) == null) {
                    result.put(name, 1);
                } else {
                    result.put(name, result.get(name) + 1);
                }
            }
            result.forEach((key, value) -> results.append(key + ":" + value + ";"));
        }
        return results.toString();
    }

    @Override
    public LicenseInfo getLicenseInfo() throws Exception {
        String authenToken = getAuthenToken();
        String version = getFcVersions();
        List<String> urls = siteUri(authenToken);
        LicenseInfo licenseInfo = new LicenseInfo();
        for (String siteUrl : urls) {
            // 根据站点信息获取licenseInfo ESN编码
            String restInterface = ip + siteUrl + "/licservice" + "/getESN?method=query";
            Map<String, String> header = new HashMap<>();
            header.put("X-Auth-Token", authenToken);
            header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
            JSONObject esnLicense = RestManager.get(restInterface, header);
            licenseInfo.setEsn(esnLicense.getString("esn"));
            // 根据站点信息获取licenseInfo
            restInterface = ip + siteUrl + "/licservice" + "/getLicenseInfo?componentType=1";
            JSONObject licenseInfoDate = RestManager.get(restInterface, header);
            // The has check guards the getJSONArray call, which would otherwise throw when the key
            // is absent. Only the first licenseData entry is read, and an empty array would throw
            // on getJSONObject(0).
            if (licenseInfoDate.has("licenseData") &&
                licenseInfoDate.getJSONArray("licenseData") != null) {
                licenseInfo.setLoadLicenseTotal(licenseInfoDate.getJSONArray("licenseData")
                    .getJSONObject(0)
                    .getString("clientResourseData"));
                licenseInfo.setAssignedNum(licenseInfoDate.getJSONArray("licenseData")
                    .getJSONObject(0)
                    .getString("limit"));
                licenseInfo.setLicenseType(licenseInfoDate.getJSONArray("licenseData")
                    .getJSONObject(0)
                    .getString("type"));
            }
        }
        return licenseInfo;
    }

    @Override
    public String getVMNodeInfo() throws RestException {
        int vmNumber = 0;
        // 获取token
        String authenToken = getAuthenToken();
        // 获取版本
        String version = getFcVersions();
        // FC环境URL
        List<String> siteUrlStr = siteUri(authenToken);
        for (String siteUrl : siteUrlStr) {
            // 虚拟节点数量
            String restInterface = ip + siteUrl + VM_TOTAL_URI;
            Map<String, String> header = new HashMap<>();
            header.put("X-Auth-Token", authenToken);
            header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
            JSONObject vmNodeInfos = RestManager.get(restInterface, header);
            // When the server reports templates they are subtracted from the total; when the key
            // is missing the total is taken as is.
            if (vmNodeInfos.has("template")) {
                vmNumber += (vmNodeInfos.getInt("total") - vmNodeInfos.getInt("template"));
            } else {
                vmNumber += vmNodeInfos.getInt("total");
            }
        }
        return String.valueOf(vmNumber);
    }

    @Override
    public JSONObject getHost() throws Exception {
        // 获取token
        String authenToken = getAuthenToken();
        List<String> siteUrlLists = siteUri(authenToken);
        if (!CollectionUtils.isEmpty(siteUrlLists)) {
            // 获取版本
            String version = getFcVersions();
            StringBuffer restInterface = new StringBuffer();
            restInterface.append(ip + siteUrlLists.get(0) + "/hosts");
            Map<String, String> header = new HashMap<>();
            header.put("X-Auth-Token", authenToken);
            header.put("Content-type", "application/json;charset=UTF-8");
            header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
            return RestManager.get(restInterface.toString(), header);
        } else {
            return null;
        }
    }

    @Override
    public JSONObject getSNSInfo() throws Exception {
        // 获取token
        String authenToken = getAuthenToken();
        // Uses the first site without checking the list, so an empty site list raises
        // IndexOutOfBoundsException here instead of returning null.
        String restInterface =
            ip + siteUri(authenToken).get(0) + "/licservice" + "/getLicenseInfo?componentType=1";
        return restGetCall(restInterface);
    }

    @Override
    public CpuInfo getCpuInfo() throws Exception {
        CpuInfo cpuInfo = new CpuInfo();
        String[] metricId = {"cpu_info"};
        // 获取token
        String authenToken = getAuthenToken();
        // 通过token获取站点信息
        List<String> urls = siteUri(authenToken);
        int cpuNum = 0;
        int allocatedVcpus = 0;
        for (String url : urls) {
            // 获取CPU信息
            JSONObject infos = getURN(url, metricId);
            JSONArray items = infos.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONArray values = items.getJSONObject(i).getJSONArray("value");
                for (int j = 0; j < values.length(); j++) {
                    // metricValue holds a JSON array encoded as a string, one object per
                    // processor, and each object's thread_count is added. For example, two entries
                    // with thread_count 16 add 32.
                    if ("cpu_info".equals(values.getJSONObject(j).getString("metricId"))) {
                        String metricValue = values.getJSONObject(j).getString("metricValue");
                        // Hosts that return an empty metricValue are skipped, since parsing an
                        // empty string as a JSONArray would throw.
                        if (!StringUtils.isEmpty(metricValue)) {
                            JSONArray metricValues = new JSONArray(metricValue);
                            for (int k = 0; k < metricValues.length(); k++) {
                                int threadCount = metricValues.getJSONObject(k).getInt("thread_count");
                                cpuNum += threadCount;
                            }
                        }
                    }
                }
            }
            // 获取CPU已经分配的信息
            String restInterface = ip + url + FUSION_COMPUTER_CLUSTER;
            JSONObject cpuInfos = restGetCall(restInterface);
            JSONArray clusters = cpuInfos.getJSONArray("clusters");
            for (int i = 0; i < clusters.length(); i++) {
                // Cluster URIs are full paths from the server root, so they are appended to ip
                // rather than to the site URI.
                String uri = clusters.getJSONObject(i).getString("uri");
                restInterface = ip + uri + FUSION_COMPUTER_COMPUTERSOURCE;
                JSONObject comps = restGetCall(restInterface);
                // Clusters whose response lacks cpuResource contribute nothing instead of
                // throwing.
                if (comps.has("cpuResource")) {
                    int allocatedVcpu = comps.getJSONObject("cpuResource").getInt("allocatedVcpus");
                    allocatedVcpus += allocatedVcpu;
                }
            }
        }
        cpuInfo.setVcpuNum(cpuNum);
        cpuInfo.setAllocatedVcpuNum(allocatedVcpus);
        return cpuInfo;
    }

    @Override
    public MemoryInfo getMemoryInfo() throws Exception {
        MemoryInfo memInfo = new MemoryInfo();
        String[] metricId = {"device_memory"};
        // 获取token
        String authenToken = getAuthenToken();
        // 通过token获取站点信息
        List<String> urls = siteUri(authenToken);
        int memSize = 0;
        int allocatedMems = 0;
        for (String url : urls) {
            // 获取内存的总量
            JSONObject infos = getURN(url, metricId);
            JSONArray items = infos.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONArray values = items.getJSONObject(i).getJSONArray("value");
                for (int j = 0; j < values.length(); j++) {
                    if ("device_memory".equals(values.getJSONObject(j).getString("metricId"))) {
                        String metricValue = values.getJSONObject(j).getString("metricValue");
                        if (!StringUtils.isEmpty(metricValue)) {
                            JSONArray metricValues = new JSONArray(metricValue);
                            for (int k = 0; k < metricValues.length(); k++) {
                                // Each size string is parsed as an int and divided by 1024 with
                                // integer division before adding, so remainders are dropped per
                                // entry. For example, two sizes of 1536 add 1 + 1 = 2, not 3; a
                                // non-numeric size throws NumberFormatException.
                                String versions = metricValues.getJSONObject(k).getString("size");
                                memSize += Integer.parseInt(versions) / 1024;
                            }
                        }
                    }
                }
            }
            // 获取内存已经分配的量
            String restInterface = ip + url + FUSION_COMPUTER_CLUSTER;
            JSONObject cpuInfos = restGetCall(restInterface);
            JSONArray clusters = cpuInfos.getJSONArray("clusters");
            for (int i = 0; i < clusters.length(); i++) {
                String uri = clusters.getJSONObject(i).getString("uri");
                restInterface = ip + uri + FUSION_COMPUTER_COMPUTERSOURCE;
                JSONObject comps = restGetCall(restInterface);
                // Unlike getCpuInfo there is no has check here, so a cluster response without
                // memResource throws JSONException and aborts the whole method.
                int allocatedVcpu = comps.getJSONObject("memResource").getInt("allocatedSizeMB");
                // allocatedSizeMB divided by 1024 with truncation per cluster; for example 3072
                // adds 3 and 1500 adds 1.
                allocatedMems += allocatedVcpu / 1024;
            }
        }
        memInfo.setTotalMemory(memSize);
        memInfo.setAllocatedMemory(allocatedMems);
        return memInfo;
    }

    @Override
    public SanStorageInfo getBlockStorageInfo() {
        String version = getFcVersions();
        SanStorageInfo sanStorageInfo = new SanStorageInfo();
        // The client targets hostIP on port 7443 with a fixed en_US locale, unlike
        // getDistributedStorageInfo, which passes the language field.
        VRMRestInterface restUtil = VRMRestUtilFactory.createVRMRestUtil(version, hostIP,
            "en_US", "7443");
        restUtil.setUsername(username);
        restUtil.setPassword(password);
        try {
            JSONObject dataStores = restUtil.getDataStoreAll();
            int sanCapacity = 0;
            int sanActualCapacity = 0;
            int sanAtualUseSize = 0;
            JSONArray dataStoreArray = dataStores.getJSONArray("datastores");
            for (int i = 0; i < dataStoreArray.length(); i++) {
                JSONObject datastore = dataStoreArray.getJSONObject(i);
                String dataType = datastore.getString("storageType");
                // The null check precedes the string comparisons; a datastore of any other type is
                // ignored.
                if (dataType != null && ("LUNPOME".equals(dataType) || "NAS".equals(dataType))) {
                    sanCapacity += datastore.getInt("capacityGB");
                    sanActualCapacity += datastore.getInt("actualCapacityGB");
                    // Used space is derived as capacity minus free space; for example 500 GB
                    // capacity with 120 GB free adds 380.
                    sanAtualUseSize += (datastore.getInt("capacityGB") - datastore.getInt("freeSizeGB"));
                }
            }
            sanStorageInfo.setTotalStorage(sanCapacity);
            sanStorageInfo.setAllocatedStorage(sanActualCapacity);
            sanStorageInfo.setUse(sanAtualUseSize);
        } catch (RestException e1) {
            LOGGER.error("Failed to check cluster I/O ring information., {}", e1);
        }
        return sanStorageInfo;
    }

    @Override
    public DistributedStorageInfo getDistributedStorageInfo() {
        String version = getFcVersions();
        DistributedStorageInfo distribute = new DistributedStorageInfo();
        VRMRestInterface restUtil = VRMRestUtilFactory.createVRMRestUtil(version, hostIP,
            language, "7443");
        restUtil.setUsername(username);
        restUtil.setPassword(password);
        try {
            JSONObject dataStores = restUtil.getDataStoreAll();
            int fsbCapacity = 0;
            int fsbActualCapacity = 0;
            int fsbAtualUesSize = 0;
            JSONArray dataStoreArray = dataStores.getJSONArray("datastores");
            for (int i = 0; i < dataStoreArray.length(); i++) {
                JSONObject datastore = dataStoreArray.getJSONObject(i);
                String dataType = datastore.getString("storageType");
                if (dataType != null && "DSWARE".equals(dataType)) {
                    fsbCapacity += datastore.getInt("capacityGB");
                    fsbActualCapacity += datastore.getInt("actualCapacityGB");
                    fsbAtualUesSize += (datastore.getInt("capacityGB") - datastore.getInt("freeSizeGB"));
                }
            }
            distribute.setTotalStorage(fsbCapacity);
            distribute.setAllocatedStorage(fsbActualCapacity);
            distribute.setUse(fsbAtualUesSize);
        } catch (RestException e1) {
            LOGGER.error("Failed to check cluster I/O ring information, {}", e1);
        }
        return distribute;
    }

    @Override
    public String getFusionComputeVersion() throws RestException {
        return getFcVersions();
    }

    @Override
    public JSONObject getNodeAlarmThreshold() throws Exception {
        // 获取token
        String authenToken = getAuthenToken();
        // 获取版本
        String version = getFcVersions();
        String restInterface = ip + siteUri(authenToken).get(0) + FUSION_COMPUTE_ALARM_URL;
        Map<String, String> header = new HashMap<>();
        header.put("X-Auth-Token", authenToken);
        header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
        // 获取节点的的告警阈值信息
        return RestManager.get(restInterface, header);
    }

    /**
     * Builds headers from the cached token and version, fetching either first if the cache is
     * empty, then performs the GET.
     */
    private JSONObject restGetCall(String url) throws RestException {
        // 构造请求头
        Map<String, String> header = new HashMap<>();
        header.put("X-Auth-Token", getAuthenToken());
        header.put("Accept", "application/json;version=" + getFcVersions() + ";charset=UTF-8");
        return RestManager.get(url, header);
    }

    /**
     * 获取本站点URI列表
     *
     * @param authenToken authenToken
     * @throws RestException
     */
    private List<String> siteUri(String authenToken) throws RestException {
        // 如果底层已经获取过site信息，则直接从本地返回
        if (!CollectionUtils.isEmpty(siteUrls)) {
            // An empty list is not treated as cached, so a failed or site-less lookup is retried
            // on the next call.
            return siteUrls;
        }
        try {
            LOGGER.debug("siteUri method start...");
            List<String> uriList = new ArrayList<String>();
            JSONObject sites = listSiteVersion(authenToken);
            LOGGER.info("sites={}", sites);
            if (sites != null) {
                try {
                    JSONArray array = sites.getJSONArray(SITES);
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // Non-object entries in the array are skipped silently.
                            if (array.get(i) instanceof JSONObject) {
                                JSONObject elem = (JSONObject) array.get(i);
                                LOGGER.info("sites={}", elem);
                                // getBoolean throws JSONException when isSelf is missing; the
                                // catch below then abandons the remaining entries and keeps only
                                // the URIs collected so far.
                                if (elem.getBoolean("isSelf")) {
                                    uriList.add(elem.get(URI).toString());
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    LOGGER.error("json parse error!", e);
                }
            }
            // Assigned even when empty, which leaves the cache in its "not filled" state for the
            // next call.
            siteUrls = uriList;
            return siteUrls;
        } finally {
            LOGGER.debug("siteUri method end...");
        }
    }

    /**
     * 通过token获取站点信息
     *
     * @param authenToken authenToken
     * @throws RestException
     */
    public JSONObject listSiteVersion(String authenToken) throws RestException {
        LOGGER.debug("listSiteVersion method start...");
        try {
            String validAuthToken = authenToken;
            if (authenToken == null || authenToken.equals("")) {
                validAuthToken = getAuthenToken();
            }
            String restInterface = ip + BASIC_URI + RESOURCE_POOL_URI;
            Map<String, String> header = new HashMap<>();
            header.put("X-Auth-Token", validAuthToken);
            header.put("Accept", "application/json;version=" + getFcVersions() + ";charset=UTF-8");
            return RestManager.get(restInterface, header);
        } finally {
            LOGGER.debug("listSiteVersion method end...");
        }
    }

    /**
     * 获取token校验
     *
     * @throws RestException RestException
     */
    public String getAuthenToken() throws RestException {
        if (!StringUtils.isEmpty(requestToken)) {
            return requestToken;
        }
        String restInterface = ip + BASIC_URI + "/session";
        Map<String, String> header = new HashMap<String, String>();
        try {
            header.put("X-Auth-User", username);
            header.put("X-Auth-Key", password);
            header.put("Accept-Language", language);
            // The session request carries no payload; credentials travel only in the headers.
            JSONObject jsonParam = new JSONObject("{}");
            RestManager.post(restInterface, header, jsonParam);
            requestToken = header.get("X-Auth-Token");
            return requestToken;
        } catch (JSONException e) {
            LOGGER.error("parse json error!", e);
            return null;
        }
    }

    /**
     * 获取FusionCompute版本信息
     *
     * @return String
     */
    public String getFcVersions() {
        if (!StringUtils.isEmpty(FCValue)) {
            return FCValue;
        }
        try {
            String restInterface = ip + BASIC_URI + "/versions";
            Map<String, String> header = new HashMap<String, String>();
            header.put("Accept", "application/json;charset=UTF-8");
            JSONObject versionObject = RestManager.get(restInterface, header);
            if (versionObject == null || !versionObject.has("versions")) {
                return null;
            }

            // A direct cast, so a versions value that is not a JSONArray throws
            // ClassCastException, which the catch below does not handle.
            JSONArray versions = (JSONArray) versionObject.get("versions");
            if (versions == null || versions.length() <= 0) {
                return null;
            }

            JSONObject version = versions.getJSONObject(versions.length() - 1);
            if (!version.has("version")) {
                return null;
            }

            String ver = version.getString("version");
            FCValue = ver.substring(1);
            return FCValue;
        } catch (RestException e) {
            LOGGER.error("get fc version error!", e);
            return null;
        }
    }

    /**
     * 根据站点信息返回的json
     *
     * @param siteUti  siteUti
     * @param metricId metricId
     * @return 主机指标的实时数据
     * @throws Exception
     */
    private JSONObject getURN(String siteUti, String[] metricId) throws Exception {
        // Two-step lookup: lists the site's hosts, then POSTs one entry per host (its urn plus the
        // requested metric ids) to the realtime-data endpoint. The response's items array is what
        // the CPU, memory and device methods read.
        List<Map<String, Object>> host = new ArrayList<>();
        // 获取token
        String authenToken = getAuthenToken();
        // 获取版本
        String version = getFcVersions();
        // 获取 FusionCompte的物理信息
        StringBuffer restInterface = new StringBuffer();
        restInterface.append(ip + siteUti + "/hosts");
        Map<String, String> header = new HashMap<>();
        header.put("X-Auth-Token", authenToken);
        header.put("Content-type", "application/json;charset=UTF-8");
        header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
        JSONObject virtualHost = RestManager.get(restInterface.toString(), header);
        // 从json中获取host的信息
        JSONArray hosts = virtualHost.getJSONArray("hosts");
        // 根据host的信息构建metricId的内容
        for (int i = 0; i < hosts.length(); i++) {
            JSONObject items = hosts.getJSONObject(i);
            Map<String, Object> map = new HashMap<>();
            map.put("urn", items.getString("urn"));
            // The same metricId array is shared by every host entry; it is serialized into the
            // request as a JSON array.
            map.put("metricId", metricId);
            host.add(map);
        }
        // 查询对应站点的信息
        String restInterfaces = ip + siteUti + "/monitors" + "/objectmetric-realtimedata";
        // 获取指标的实时数据
        JSONArray hostArray = new JSONArray(host);
        // The header map from the hosts GET, including Content-type, is reused for the POST.
        return RestManager.post(restInterfaces, header, hostArray);
    }

    @Override
    public String runningCpuVmInfo() throws Exception {
        // 获取token
        String authenToken = getAuthenToken();
        // 获取版本
        String version = getFcVersions();
        // 根据token查询站点信息
        List<String> urlList = siteUri(authenToken);
        if (!CollectionUtils.isEmpty(urlList)) {
            String restInterface = ip + urlList.get(0) + "/vms";
            Map<String, String> header = new HashMap<>();
            header.put("X-Auth-Token", authenToken);
            header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
            // 获取虚拟机列表
            JSONObject vmNodeInfos = RestManager.get(restInterface, header);
            JSONArray vms = vmNodeInfos.getJSONArray("vms");
            int cpuNum = 0;
            double memGB = 0;
            // 创建线程池
            ExecutorService executorService = Executors.newFixedThreadPool(10);
            // One count per VM; each callable counts down in its finally block, so await returns
            // even when a request fails. With zero VMs the count is 0 and await returns
            // immediately.
            CountDownLatch countDownLatch = new CountDownLatch(vms.length());
            ArrayList<Future<JSONObject>> results = new ArrayList<>();
            for (int i = 0; i < vms.length(); i++) {
                CPUVMInfoThread thread = new CPUVMInfoThread();
                // The VM uri is a path from the server root, so it is appended to ip rather than
                // to the site URI.
                thread.setVmsid(ip + vms.getJSONObject(i).getString("uri"));
                thread.setTokenid(authenToken);
                thread.setVersion(version);
                thread.setCountDownLatch(countDownLatch);
                results.add(executorService.submit(thread));
            }
            // 等待线程执行完成
            countDownLatch.await();
            // 关闭线程池
            executorService.shutdown();
            // 获取数据
            for (int i = 0; i < results.size(); i++) {
                // A failed request yields null, which the check below skips, so that VM adds
                // nothing to either total.
                JSONObject resultDate = results.get(i).get();
                if (resultDate != null && "running".equals(resultDate.getString("status"))) {
                    cpuNum += resultDate.getJSONObject("vmConfig").getJSONObject("cpu").getInt("quantity");
                    double mem = resultDate.getJSONObject("vmConfig").getJSONObject("memory").getDouble("quantityMB");
                    // Memory is converted per VM with floating-point division, so fractions are
                    // kept, e.g. 1536 MB adds 1.5.
                    memGB += mem / 1024;
                }
            }
            return cpuNum + "" + "-" + memGB;
        }
        return null;
    }

    /**
     * Inner, non-static class so call() can use the enclosing instance's restGetCall and LOGGER.
     * Each instance fetches one VM's details with the token and version handed in by
     * runningCpuVmInfo, and it must receive the latch before being submitted.
     */
    class CPUVMInfoThread implements Callable<JSONObject> {
        private String vmsid;
        private String tokenid;
        private String version;
        /**
         * Stays null when the request fails, which is what call() then returns.
         */
        private JSONObject returns;

        public void setCountDownLatch(CountDownLatch countDownLatch) {
            this.countDownLatch = countDownLatch;
        }

        private CountDownLatch countDownLatch;

        public String getVmsid() {
            return vmsid;
        }

        public void setVmsid(String vmsid) {
            this.vmsid = vmsid;
        }

        public String getTokenid() {
            return tokenid;
        }

        public void setTokenid(String tokenid) {
            this.tokenid = tokenid;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public JSONObject call() {
            String restInterface = vmsid;
            try {
                returns = restGetCall(restInterface, tokenid, version);
            } catch (RestException e) {
                LOGGER.error("cpu info get error!", e);
            } finally {
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
            return returns;
        }
    }

    // 使用指定的token和版本发送GET请求
    private JSONObject restGetCall(String url, String tokenid, String version) throws RestException {
        // 构造请求头
        Map<String, String> header = new HashMap<>();
        header.put("X-Auth-Token", tokenid);
        header.put("Accept", "application/json;version=" + version + ";charset=UTF-8");
        return RestManager.get(url, header);
    }
}
