/*
 * Gathers capacity, allocation and license figures from a cloud platform's management and
 * OpenStack endpoints and turns them into CpuInfo, MemoryInfo, storage and LicenseInfo objects.
 * setFspRestUtil resets the per-query maps and info objects, and startQueryResourceInfo then fills
 * them in a fixed order. First, CPS component templates give per-region ratios and a table mapping
 * backends to storage types. Next, compute aggregates map hosts to aggregate names, hypervisor
 * details give vCPU and memory totals, and scheduler pool statistics give block storage totals.
 * The running-VM sum and the storage scan each run on their own single-thread executor, bounded by
 * the stockTimeOut property.
 */
package com.huawei.tool.common.rest;

import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.rest.inter.StockRestInterface;
import com.huawei.tool.common.rest.meta.pojo.VmFlavor;
import com.huawei.tool.common.store.lcstoreinfo.CpuInfo;
import com.huawei.tool.common.store.lcstoreinfo.DistributedStorageInfo;
import com.huawei.tool.common.store.lcstoreinfo.LicenseInfo;
import com.huawei.tool.common.store.lcstoreinfo.MemoryInfo;
import com.huawei.tool.common.store.lcstoreinfo.OtherStorageInfo;
import com.huawei.tool.common.store.lcstoreinfo.ResourcePoolBasicInfo;
import com.huawei.tool.common.store.lcstoreinfo.SanStorageInfo;
import com.huawei.tool.exception.RestException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds mutable per-query state in its fields, so one instance serves one query at a time:
 * setFspRestUtil must run before startQueryResourceInfo, and the getters are read afterwards.
 */
public class Hcs631RestUtil implements StockRestInterface {
    private static final Logger LOGGER = Logger.getLogger(Hcs631RestUtil.class);

    /**
     * hcs6.3.1 licenseType
     */
    public static final String HCS = "HCS";

    private OCRestUtil ocRestUtil;

    private FspRestUtil fspRestUtil;

    private FmOmRestUtil fmOmRestUtil;

    @Override
    public OCRestUtil getOcRestUtil() {
        return ocRestUtil;
    }

    @Override
    public void setOcRestUtil(OCRestUtil ocRestUtil) {
        this.ocRestUtil = ocRestUtil;
    }

    @Override
    public FspRestUtil getFspRestUtil() {
        return fspRestUtil;
    }

    @Override
    public void setFspRestUtil(FspRestUtil fspRestUtil) {
        this.fspRestUtil = fspRestUtil;
        // Every accumulator used by the query methods is replaced here, so calling this setter
        // starts a fresh query. Without it the maps stay null and getCpsEndpointInfo fails on its
        // first put. otherStorgeInfo is not among these; only dealWithOtherDisk creates it.
        this.aggrs = new HashMap<>();
        this.cpuRatioMap = new HashMap<>();
        this.memRatioMap = new HashMap<>();
        this.sanRatioMap = new HashMap<>();
        this.fusionstorageRatioMap = new HashMap<>();
        this.otherDiskRatioMap = new HashMap<>();
        this.storages = new JSONObject();
        this.cpuInfo = new CpuInfo();
        this.memoryInfo = new MemoryInfo();
        this.sanStorageInfo = new SanStorageInfo();
        this.distributedStorageInfo = new DistributedStorageInfo();
    }

    @Override
    public FmOmRestUtil getFmOmRestUtil() {
        return fmOmRestUtil;
    }

    /**
     * Builds a LicenseInfo from the ESN and the "/license" resource. When the JSON lacks
     * importTime or deadline, both dates fall back to "0000-00-00". The quota strings list only
     * the user types that are present, each as "type:number;". For example, cloud_base_user with
     * quota 100 and allocatedQuota 40 gives "cloud_base_user:100;" and "cloud_base_user:40;".
     */
    @Override
    public LicenseInfo getLicenseInfo() throws Exception {
        LicenseInfo licenseInfo = new LicenseInfo();
        String esn = fmOmRestUtil.getEsn();
        licenseInfo.setEsn(esn);
        licenseInfo.setLicenseName(esn);
        JSONObject info = fmOmRestUtil.getInfo("/license");
        JSONObject licenseJson =
            info.has("licenseInfo") ? info.getJSONObject("licenseInfo") : null;
        String importTime = info.has("importTime") ? info.getString("importTime") : "0000-00-00";
        licenseInfo.setSnsEffectiveDate(importTime);
        StringBuilder licenseTotal = new StringBuilder();
        StringBuilder assignedNum = new StringBuilder();
        // Without licUsrCtrlData both quota strings stay empty and no expiration date is set, but
        // type and name are still "HCS".
        if (null != licenseJson && licenseJson.has("licUsrCtrlData")) {
            String deadline = licenseJson.has("deadline") ?
                licenseJson.getString("deadline") : "0000-00-00";
            licenseInfo.setSnsExpirationDate(deadline);
            JSONObject licUsrCtrlData = licenseJson.getJSONObject("licUsrCtrlData");
            // Order of this array fixes the order of entries in both result strings.
            String[] ues =
                {"cloud_base_user", "iaas_base_user", "iaas_base_user_sdn", "iaas_aarch_base_user",
                    "iaas_aarch_base_user_sdn", "openstack_aarch_user", "openstack_user"};
            for (String userType : ues) {
                if (null != licUsrCtrlData && licUsrCtrlData.has(userType)) {
                    JSONObject jsonObject = licUsrCtrlData.getJSONObject(userType);
                    licenseTotal.append(userType + ":" + jsonObject.getInt("quota") + ";");
                    assignedNum.append(userType + ":" + jsonObject.getInt("allocatedQuota") + ";");
                }
            }
        }

        licenseInfo.setLicenseType(HCS);
        licenseInfo.setSnsName(HCS);
        licenseInfo.setLoadLicenseTotal(licenseTotal.toString());
        licenseInfo.setAssignedNum(assignedNum.toString());
        return licenseInfo;
    }

    @Override
    public CpuInfo getCpuInfo() {
        // Returns the object created by setFspRestUtil and filled by the last
        // startQueryResourceInfo; it is null before setFspRestUtil has run.
        return null != cpuInfo ? cpuInfo : null;
    }

    @Override
    public MemoryInfo getMemoryInfo() {
        return null != memoryInfo ? memoryInfo : null;
    }

    @Override
    public SanStorageInfo getBlockStorageInfo() {
        return null != sanStorageInfo ? sanStorageInfo : null;
    }

    @Override
    public DistributedStorageInfo getDistributedStorageInfo() {
        return null != distributedStorageInfo ? distributedStorageInfo : null;
    }

    @Override
    public OtherStorageInfo getOtherStorageInfo() {
        // Stays null until a query finds volume pools of a type that is neither SAN nor
        // fusionstorage with a positive total.
        return null != otherStorgeInfo ? otherStorgeInfo : null;
    }

    @Override
    public ResourcePoolBasicInfo getResourcePoolBasicInfo(String tokenId) throws RestException {
        // Always returns null; this class does not gather basic resource pool data.
        return null;
    }

    /**
     * Order matters: CPS data must come first because it creates the per-region ratio maps and the
     * storages table that later steps read, and aggregates must be read before hypervisors so
     * hosts can be matched to aggregate names.
     */
    @Override
    public void startQueryResourceInfo(String tokenId)
        throws RestException, TimeoutException, InterruptedException, ExecutionException {
        Properties properties = PropertiesUtil.getInstance().getProperties();
        // Timeout in seconds for both the storage thread and the running-VM future; defaults to 60
        // when the property is absent. A non-numeric value throws NumberFormatException.
        int stockTimeOut =
            Integer.parseInt(properties.getProperty("stockTimeOut", "60"));
        getCpsEndpointInfo(tokenId);
        getComputeEndpointInfo(tokenId);
        // compute get runningVm
        Future<VmFlavor> computeExtEndpointInfo = getComputeExtEndpointInfo(tokenId);
        ExecutorService executorService;
        executorService = Executors.newSingleThreadExecutor();
        // The storage scan logs and swallows RestException. A failure there leaves the storage
        // info objects with whatever values they held.
        executorService.submit(() -> {
            try {
                getVolumeExtEndpointInfo(tokenId);
            } catch (RestException e) {
                LOGGER.error(e.getMessage(), e);
            }
        });
        executorService.shutdown();
        // Blocks until the storage task ends or stockTimeOut passes, whichever comes first. Its
        // boolean result is not checked, so a slow scan may still be writing when the code below
        // runs.
        executorService.awaitTermination(stockTimeOut, TimeUnit.SECONDS);
        if (null != computeExtEndpointInfo) {
            // Throws TimeoutException if the running-VM sum is not ready within stockTimeOut, and
            // ExecutionException if it threw.
            VmFlavor vmFlavor = computeExtEndpointInfo.get(stockTimeOut, TimeUnit.SECONDS);
            // A null flavor means some zone returned no VM list; utilization then keeps its
            // previous value.
            if (null == vmFlavor) {
                return;
            }
            // Utilization is running vCPUs over total vCPUs as a percentage with four decimal
            // places before scaling. For example, 50 running out of 200 gives 0.2500, which
            // becomes 25.0.
            if (cpuInfo.getVcpuNum() > 0) {
                BigDecimal vCpuNum = new BigDecimal(cpuInfo.getVcpuNum());
                BigDecimal runningCpuNum = new BigDecimal(vmFlavor.getVcpu());
                cpuInfo.setVcpuUtilization(runningCpuNum.divide(vCpuNum,
                    4, BigDecimal.ROUND_HALF_UP).doubleValue()
                    * 100.0);
            } else {
                cpuInfo.setVcpuUtilization(0.0);
            }

            if (memoryInfo.getTotalMemory() > 0.0) {
                BigDecimal totalmem = new BigDecimal(memoryInfo.getTotalMemory());
                BigDecimal runningMem = new BigDecimal(vmFlavor.getRam());
                // Flavor RAM is summed in MB, so dividing by 1048576 gives TB to match
                // getTotalMemory. For example, 524288 MB becomes 0.50 TB, and with a 2.00 TB total
                // that is 0.25, or 25.0.
                BigDecimal divideT = runningMem.divide(BigDecimal.valueOf(1048576L),
                    2, BigDecimal.ROUND_HALF_UP);
                memoryInfo.setvMemoryUtilization(
                    divideT.divide(totalmem, 4, BigDecimal.ROUND_HALF_UP)
                        .doubleValue() * 100.0);
            } else {
                memoryInfo.setvMemoryUtilization(0.0);
            }
        }
    }

    @Override
    public void setFmOmRestUtil(FmOmRestUtil fmOmRestUtil) {
        this.fmOmRestUtil = fmOmRestUtil;
    }

    @Override
    public JSONArray getResourcePool() throws RestException {
        // Passes null and returns whatever ocRestUtil returns, without changes.
        return ocRestUtil.getResourcePoolInfo(null);
    }

    @Override
    public JSONArray getPhysicalDeviceInfo(String tokenId) throws RestException {
        JSONArray allHost = new JSONArray();
        // Returns one raw host-list response per CPS endpoint, in endpoint order. The raw List
        // cast assumes the "cps" entry is a list of maps with a "url" key.
        for (Map<String, String> endpoint : (List<Map<String, String>>) (List) fspRestUtil.getOpenStackUrl().get("cps")) {
            JSONObject response = fspRestUtil.getInfo(endpoint.get("url") + "/cps/v1/hosts", tokenId);
            allHost.put(response);
        }
        return allHost;
    }

    @Override
    public JSONArray getStoreDeviceInfo(String tokenId) throws RestException {
        return ocRestUtil.getStoreDeviceInfo(tokenId);
    }

    /**
     * Searches the first result page for the resource pool linked to this FSP's keystone. If
     * nothing is found, it requests pages 2 through totalPageNo one at a time and stops at the
     * first match. Returns null when no page matches or the first response has no "data".
     */
    @Override
    public String getOpenStackInfo(String tokenId) throws RestException, JSONException {
        JSONObject openStackInfo = ocRestUtil.getOpenStackInfoByER(null, 1);
        if (openStackInfo != null && openStackInfo.has("data")) {
            JSONObject data = openStackInfo.getJSONObject("data");
            String resourceId = getResourcePoolId(data);
            if (!resourceId.isEmpty()) {
                return resourceId;
            }
            if (data != null && data.has("totalPageNo")) {
                int totalPageNo = data.getInt("totalPageNo");
                for (int currentNo = 2; totalPageNo >= currentNo; currentNo++) {
                    JSONObject fspInfo = ocRestUtil.getOpenStackInfoByER(null, currentNo);
                    if (fspInfo != null && fspInfo.has("data")) {
                        JSONObject fspdata = fspInfo.getJSONObject("data");
                        String fspResourceId = getResourcePoolId(fspdata);
                        if (!fspResourceId.isEmpty()) {
                            return fspResourceId;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the categoryObjects value of the SYS_ResourcePool category from the first keystone
     * entry whose IP contains fspRestUtil's IP, or an empty string when none matches. A missing
     * objList, common or category key throws JSONException.
     */
    private String getResourcePoolId(JSONObject openStackInfo) {
        JSONArray objList = openStackInfo.getJSONArray("objList");
        for (int j = 0; j < objList.length(); j++) {
            JSONObject common = objList.getJSONObject(j).getJSONObject("common");
            // Uses contains rather than equals, so an ip field holding several addresses still
            // matches.
            if ("keystone".equals(common.getString("productName")) && common.getString("ip").contains(fspRestUtil.getIp())) {
                JSONArray category = common.getJSONArray("category");
                for (int k = 0; k < category.length(); k++) {
                    if (category.getJSONObject(k).getString("category").equals("SYS_ResourcePool")) {
                        return category.getJSONObject(k).getString("categoryObjects");
                    }
                }
            }
        }
        return "";
    }

    @Override
    public List<String> getAzoneInfo(String tokenId) throws RestException {
        return fspRestUtil.getAzoneInfo(tokenId);
    }

    @Override
    public long getVmCountByAz(String azName, String tokenId) throws RestException {
        return fspRestUtil.getVmCountByAz(azName, tokenId);
    }

    /**
     * For each CPS region this does two things. It records the global nova-compute
     * cpu_allocation_ratio and creates empty per-region ratio objects that later steps fill in. It
     * also builds the backend-to-storage table from the cinder-volume templates. Later code looks
     * these maps up by region, so a compute or volume region that is not listed under "cps" here
     * finds no entry.
     */
    private void getCpsEndpointInfo(String tokenId) throws RestException {
        if (fspRestUtil == null || fspRestUtil.getOpenStackUrl() == null) {
            return;
        }
        for (Map<String, String> endpoint : (List<Map<String, String>>) (List) fspRestUtil.getOpenStackUrl().get("cps")) {
            JSONObject response =
                fspRestUtil.getInfo(endpoint.get("url") + "/cps/v1/services/nova/componenttemplates/nova-compute/params", tokenId);
            JSONObject ratio = new JSONObject();
            // Stored under the key "global" as the string from the template config;
            // aggregate-level ratios are added later as floats.
            ratio.put("global", response.getJSONObject("cfg").getString("cpu_allocation_ratio"));
            cpuRatioMap.put(endpoint.get("region"), ratio);
            memRatioMap.put(endpoint.get("region"), new JSONObject());
            sanRatioMap.put(endpoint.get("region"), new JSONObject());
            fusionstorageRatioMap.put(endpoint.get("region"), new JSONObject());
            otherDiskRatioMap.put(endpoint.get("region"), new JSONObject());

            // Lists all cinder templates; getRegionStorages filters to the cinder-volume ones and
            // fetches each one's config.
            response = fspRestUtil.getInfo(endpoint.get("url") + "/cps/v1/services/cinder/componenttemplates", tokenId);
            JSONArray templates = response.getJSONArray("templates");
            JSONObject regionStorages = getRegionStorages(tokenId, endpoint, templates);
            storages.put(endpoint.get("region"), regionStorages);
        }
    }

    /**
     * Maps each backend name to {"type", "ratio"} from every "cinder-volume-" template's
     * driver_data. Fusionstorage drivers that have otherStorageCfg are expanded so that each
     * non-DEFAULT section with a volume_backend_name gets its own entry. A later entry with the
     * same backend name replaces an earlier one.
     */
    private JSONObject getRegionStorages(String tokenId, Map<String, String> endpoint, JSONArray templates)
        throws RestException {
        JSONObject regionStorages = new JSONObject();
        for (int i = 0; i < templates.length(); i++) {
            String name = templates.getJSONObject(i).getString("name");
            if (name.startsWith("cinder-volume-")) {
                JSONObject response = fspRestUtil.getInfo(
                    endpoint.get("url") + "/cps/v1/services/cinder/componenttemplates" + "/" + name, tokenId);
                JSONObject cfg = response.getJSONObject("cfg");
                JSONObject driverData = cfg.getJSONObject("driver_data");
                String overRatio = cfg.getString("over_ratio");
                // toMap turns nested JSON objects into HashMaps, which the casts below depend on.
                for (Map.Entry<String, Object> entries : driverData.toMap().entrySet()) {
                    String storageType = (String) ((Map) entries.getValue()).get("storage_type");
                    String backendName = (String) ((Map) entries.getValue()).get("backend_name");
                    JSONObject regionStorage;
                    // For fusionstorage, the driver's own backend_name is not stored; only the
                    // section names from otherStorageCfg are.
                    if ("fusionstorage".equals(storageType) && cfg.has("otherStorageCfg")) {
                        JSONObject otherStorageCfg = cfg.getJSONObject("otherStorageCfg");
                        for (Map.Entry<String, Object> otherEntries : otherStorageCfg.toMap()
                            .entrySet()) {
                            for (Iterator<Map.Entry<String, Object>> iterator = ((Map) otherEntries.getValue()).entrySet()
                                .iterator(); iterator.hasNext();) {
                                Map.Entry<String, Object> next = iterator.next();
                                HashMap<String, String> jsonObject = (HashMap) next.getValue();
                                if (!next.getKey().equals("DEFAULT") && jsonObject.containsKey("volume_backend_name")) {
                                    // overRatio is not reset between sections, so a section
                                    // without over_ratio inherits the last value set, either from
                                    // an earlier section or from the template.
                                    backendName = jsonObject.get("volume_backend_name");
                                    if (jsonObject.containsKey("over_ratio")) {
                                        overRatio = jsonObject.get("over_ratio");
                                    }
                                    regionStorage = new JSONObject();
                                    regionStorage.put("type", storageType);
                                    regionStorage.put("ratio", overRatio);
                                    regionStorages.put(backendName, regionStorage);
                                }
                            }
                        }
                    } else {
                        regionStorage = new JSONObject();
                        regionStorage.put("type", storageType);
                        regionStorage.put("ratio", overRatio);
                        regionStorages.put(backendName, regionStorage);
                    }
                }
            }
        }
        return regionStorages;
    }

    /**
     * Fills aggrs with host name to aggregate name across all compute endpoints. A host listed in
     * several aggregates keeps the name of the last one seen.
     */
    private void getComputeEndpointInfo(String tokenId) throws RestException {
        if (fspRestUtil == null || fspRestUtil.getOpenStackUrl() == null) {
            return;
        }
        for (Map<String, String> endpoint : (List<Map<String, String>>) (List) fspRestUtil.getOpenStackUrl().get("compute")) {
            JSONObject response = fspRestUtil.getInfo(endpoint.get("url") + "/os-aggregates", tokenId);
            JSONArray aggregates = response.getJSONArray("aggregates");
            for (int i = 0; i < aggregates.length(); i++) {
                JSONArray hosts = aggregates.getJSONObject(i).getJSONArray("hosts");
                for (int j = 0; j < hosts.length(); j++) {
                    aggrs.put(hosts.getString(j), aggregates.getJSONObject(i).getString("name"));
                }
            }
        }
    }

    /**
     * Starts the running-VM sum on its own thread, then adds up hypervisor capacity across all
     * compute-ext endpoints while that thread works. It returns the pending future, or null when
     * no FSP endpoints are set.
     */
    private Future<VmFlavor> getComputeExtEndpointInfo(String tokenId) throws RestException {
        if (fspRestUtil == null || fspRestUtil.getOpenStackUrl() == null) {
            return null;
        }
        long totalVcpus = 0L;
        long allocatedVcpus = 0L;
        long totalMem = 0L;
        long allocatedMem = 0L;
        // Calling shutdown right after submit lets the submitted task finish while refusing new
        // ones, so the executor's thread ends with the task.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Future<VmFlavor> submit = executorService.submit(() -> getRunningVmInfoByAz(tokenId));
        executorService.shutdown();

        for (Map<String, String> endpoint : (List<Map<String, String>>) (List) fspRestUtil.getOpenStackUrl().get("compute-ext")) {
            JSONObject response =
                fspRestUtil.getInfo(endpoint.get("url") + "/os-hypervisors/detail", tokenId);
            JSONArray hypervisors = response.getJSONArray("hypervisors");
            for (int i = 0; i < hypervisors.length(); i++) {
                String hostName = hypervisors.getJSONObject(i).getString("host");
                String hyHostName = hypervisors.getJSONObject(i).getString("hypervisor_hostname");
                // Only hypervisors whose host equals hypervisor_hostname are counted.
                if (hostName.equals(hyHostName)) {
                    String aggrName = aggrs.get(hostName);
                    float cpuRatio = hypervisors.getJSONObject(i).getFloat("cpu_allocation_ratio");
                    float memRatio = hypervisors.getJSONObject(i).getFloat("ram_allocation_ratio");
                    // Records per-aggregate ratios under the endpoint's region; it expects that
                    // region to have been created by getCpsEndpointInfo.
                    if (null != aggrName && !cpuRatioMap.containsKey(aggrName)) {
                        cpuRatioMap.get(endpoint.get("region")).put(aggrName, cpuRatio);
                        memRatioMap.get(endpoint.get("region")).put(aggrName, memRatio);
                    }
                    long reservedHostMemory = hypervisors.getJSONObject(i).getLong("reserved_host_memory_mb");
                    // Total vCPUs are scaled by the allocation ratio and truncated to long after
                    // each host. For example, 32 vCPUs at ratio 4.0 add 128.
                    totalVcpus = (long) (totalVcpus + hypervisors.getJSONObject(i).getLong("vcpus") * cpuRatio);
                    allocatedVcpus += hypervisors.getJSONObject(i).getLong("vcpus_used");
                    // Usable memory excludes the reserved host memory before applying the RAM
                    // ratio. For example, 262144 MB minus 4096 reserved, times 1.5, adds 387072
                    // MB. subtractExact throws ArithmeticException on long overflow.
                    totalMem = (long) (totalMem
                        + Math.subtractExact(hypervisors.getJSONObject(i).getLong("memory_mb"), reservedHostMemory) * memRatio);
                    allocatedMem +=
                        Math.subtractExact(hypervisors.getJSONObject(i).getLong("memory_mb_used"), reservedHostMemory);
                }
            }
        }
        dealWithCpuMemoryInfo(totalVcpus, allocatedVcpus, totalMem, allocatedMem);
        return submit;
    }

    /**
     * Writes totals, allocation rates and ratio strings into cpuInfo and memoryInfo. Memory
     * figures arrive in MB and are stored in TB by dividing by 1024 twice, rounding to two places
     * at each step. For example, 2097152 MB gives 2048.00 and then 2.00.
     */
    private void dealWithCpuMemoryInfo(long totalVcpus, long allocatedVcpus, long totalMem, long allocatedMem) {
        if (cpuInfo == null || memoryInfo == null) {
            return;
        }
        cpuInfo.setVcpuNum(totalVcpus);
        cpuInfo.setAllocatedVcpuNum(allocatedVcpus);
        BigDecimal vCpuNum = new BigDecimal(totalVcpus);
        BigDecimal allocateVcpuNum = new BigDecimal(allocatedVcpus);
        // A zero total gives a 0.0 rate instead of dividing by zero. Otherwise the rate is
        // allocated over total to four places, times 100.
        if (totalVcpus > 0) {
            cpuInfo.setVcpuAllocationRate(
                allocateVcpuNum.divide(vCpuNum, 4, BigDecimal.ROUND_HALF_UP)
                    .doubleValue() * 100.0);
        } else {
            cpuInfo.setVcpuAllocationRate(0.0);
        }
        StringBuilder cpuRatio = new StringBuilder();
        // Produces "region:{json};" per region, for example "r1:{\"global\":\"4.0\",\"agg1\":4};".
        // HashMap iteration order decides the order of the entries.
        for (Map.Entry<String, JSONObject> entry : cpuRatioMap.entrySet()) {
            cpuRatio.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
        }
        cpuInfo.setReuseRatio(cpuRatio.toString());

        BigDecimal totalMemBigDecimal = new BigDecimal(totalMem);
        BigDecimal bigDecimal1024 = new BigDecimal(1024L);
        BigDecimal divideG = totalMemBigDecimal.divide(bigDecimal1024, 2,
            BigDecimal.ROUND_HALF_UP);
        BigDecimal divideT =
            divideG.divide(bigDecimal1024, 2, BigDecimal.ROUND_HALF_UP);
        memoryInfo.setTotalMemory(divideT.doubleValue());

        BigDecimal allocatedMemBigDecimal = new BigDecimal(allocatedMem);
        BigDecimal allocatedMemDivideG =
            allocatedMemBigDecimal.divide(bigDecimal1024, 2,
                BigDecimal.ROUND_HALF_UP);
        BigDecimal allocatedMemDivideT =
            allocatedMemDivideG.divide(bigDecimal1024, 2,
                BigDecimal.ROUND_HALF_UP);
        memoryInfo.setAllocatedMemory(allocatedMemDivideT.doubleValue());
        if (totalMem > 0) {
            // The memory rate uses the raw MB values, not the rounded TB ones, so small totals
            // still give a non-zero rate.
            memoryInfo.setvMemoryAllocationRate(allocatedMemBigDecimal
                .divide(totalMemBigDecimal, 4, BigDecimal.ROUND_HALF_UP)
                .doubleValue() * 100.0);
        } else {
            memoryInfo.setvMemoryAllocationRate(0.0);
        }
        StringBuilder memRatio = new StringBuilder();
        for (Map.Entry<String, JSONObject> entry : memRatioMap.entrySet()) {
            memRatio.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
        }
        memoryInfo.setReuseRatio(memRatio.toString());
    }

    /**
     * Sums volume pool capacity into a fresh DiskInfo and then publishes it. SAN and fusionstorage
     * figures are written whenever their info objects exist, even if they are zero. Other-storage
     * figures are written only when that category has a positive total.
     */
    private void getVolumeExtEndpointInfo(String tokenId) throws RestException {
        if (fspRestUtil == null || fspRestUtil.getOpenStackUrl() == null) {
            return;
        }
        DiskInfo diskInfo = new DiskInfo();
        dealWithDiskInfo(tokenId, diskInfo);
        if (null != sanStorageInfo && null != distributedStorageInfo) {
            dealWithSanStorageInfo(diskInfo);
        }
        if (diskInfo.totalOtherDisk > 0.0) {
            dealWithOtherDisk(diskInfo);
        }
    }

    /**
     * For every volume endpoint, this reads the scheduler pool stats and classifies each pool by
     * the storage type recorded for its backend name. It adds the GB figures to the matching
     * category. Pools whose backend is not in the region's storages table are skipped.
     * storages.getJSONObject throws JSONException if the region is missing.
     */
    private void dealWithDiskInfo(String tokenId, DiskInfo diskInfo) throws RestException {
        double total;
        double allocated;
        for (Map<String, String> endpoint : (List<Map<String, String>>) (List) fspRestUtil.getOpenStackUrl()
            .get("volume")) {
            JSONObject response = fspRestUtil.getInfo(endpoint.get("url") + "/scheduler-stats/get_pools" + "?detail=True", tokenId);
            JSONArray pools = response.getJSONArray("pools");
            for (int i = 0; i < pools.length(); i++) {
                JSONObject capabilities = pools.getJSONObject(i).getJSONObject("capabilities");
                JSONObject resionStorage = storages.getJSONObject(endpoint.get("region"));
                if (resionStorage.has(capabilities.getString("volume_backend_name")) && null !=
                    resionStorage.getJSONObject(capabilities.getString("volume_backend_name"))) {
                    String type = resionStorage.getJSONObject(capabilities.getString("volume_backend_name")).getString("type");
                    total = 0.0;
                    allocated = 0.0;
                    // With thin provisioning and a ratio of at least 1.0, the total is scaled by
                    // the ratio and allocated is the provisioned capacity. Otherwise the total is
                    // the raw capacity and allocated stays 0. For example, 1000 GB at ratio 2.0
                    // with 800 provisioned and 600 free gives 2000 total, 800 allocated and 400
                    // physically used.
                    boolean checkCapacity = capabilities.has("thin_provisioning_support") &&
                        capabilities.getBoolean("thin_provisioning_support") &&
                        capabilities.has("max_over_subscription_ratio") &&
                        capabilities.getDouble("max_over_subscription_ratio") >= 1.0;
                    if (checkCapacity) {
                        total = capabilities.getDouble("total_capacity_gb") *
                            capabilities.getDouble("max_over_subscription_ratio");
                        allocated = capabilities.getDouble("provisioned_capacity_gb");
                    } else {
                        total = capabilities.getDouble("total_capacity_gb");
                    }
                    double phyUsed =
                        capabilities.getDouble("total_capacity_gb") - capabilities.getDouble("free_capacity_gb");
                    // The check is a case-insensitive substring match, and "san" is tested first,
                    // so any type containing it counts as SAN. A backend whose ratio is missing is
                    // recorded with 1.0.
                    if (type.toLowerCase().contains("san")) {
                        diskInfo.totalSanDisk += total;
                        diskInfo.allocatedSanDisk += allocated;
                        diskInfo.phyUsedSanDisk += phyUsed;
                        sanRatioMap.get(endpoint.get("region")).put(capabilities.getString(
                            "volume_backend_name"), capabilities.has(
                            "max_over_subscription_ratio") ? capabilities.getDouble(
                            "max_over_subscription_ratio") : 1.0);
                    } else if (type.toLowerCase().contains("fusionstorage")) {
                        diskInfo.totalFusionStorageDisk += total;
                        diskInfo.allocatedFusionStorageDisk += allocated;
                        diskInfo.phyUsedFusionStorageDisk += phyUsed;
                        fusionstorageRatioMap.get(endpoint.get("region")).put(capabilities.getString(
                            "volume_backend_name"), capabilities.has(
                            "max_over_subscription_ratio") ? capabilities.getDouble(
                            "max_over_subscription_ratio") : 1.0);
                    } else {
                        diskInfo.totalOtherDisk += total;
                        diskInfo.allocatedOtherDisk += allocated;
                        diskInfo.phyUsedOtherDisk += phyUsed;
                        otherDiskRatioMap.get(endpoint.get("region")).put(capabilities.getString(
                            "volume_backend_name"), capabilities.has(
                            "max_over_subscription_ratio") ? capabilities.getDouble(
                            "max_over_subscription_ratio") : 1.0);
                    }
                }

            }
        }
    }

    /**
     * Converts SAN and fusionstorage sums from GB to TB, rounded to two places. The allocation
     * rate is computed from those rounded TB values. For example, 512 GB allocated out of 2048 GB
     * gives 0.50 over 2.00 TB, which is 25.0.
     */
    private void dealWithSanStorageInfo(DiskInfo diskInfo) {
        BigDecimal bigDecimal1024 = new BigDecimal(1024L);

        BigDecimal totalSanDiskBigDecimal = new BigDecimal(diskInfo.totalSanDisk);
        BigDecimal divideT =
            totalSanDiskBigDecimal.divide(bigDecimal1024, 2, BigDecimal.ROUND_HALF_UP);
        sanStorageInfo.setTotalStorage(divideT.doubleValue());

        BigDecimal allocatedSanDiskBigDecimal = new BigDecimal(diskInfo.allocatedSanDisk);
        BigDecimal allocatedSanDiskDivideT =
            allocatedSanDiskBigDecimal.divide(bigDecimal1024, 2,
                BigDecimal.ROUND_HALF_UP);
        sanStorageInfo.setAllocatedStorage(allocatedSanDiskDivideT.doubleValue());
        // The check uses the raw GB total. A total above 0 that rounds to 0.00 TB would make the
        // divide below throw ArithmeticException.
        if (diskInfo.totalSanDisk > 0) {
            sanStorageInfo.setAllocationRate(allocatedSanDiskDivideT
                .divide(divideT, 4, BigDecimal.ROUND_HALF_UP)
                .doubleValue() * 100.0);
        } else {
            sanStorageInfo.setAllocationRate(0.0);
        }
        StringBuilder sanRatio = new StringBuilder();
        for (Map.Entry<String, JSONObject> entry : sanRatioMap.entrySet()) {
            // Regions with no recorded SAN backend are left out of the ratio string.
            if (!entry.getValue().isEmpty()) {
                sanRatio.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
            }
        }

        sanStorageInfo.setReuseRatio(sanRatio.toString());

        BigDecimal phyUsedSanDiskBigDecimal = new BigDecimal(diskInfo.phyUsedSanDisk);
        BigDecimal phyUsedSanDiskDivideT =
            phyUsedSanDiskBigDecimal.divide(bigDecimal1024, 2,
                BigDecimal.ROUND_HALF_UP);
        sanStorageInfo.setUse(phyUsedSanDiskDivideT.doubleValue());

        // Fusionstorage follows the same TB conversion and rounded-value rate as the SAN figures
        // above.
        BigDecimal totalFusionStorageDiskBigDecimal = new BigDecimal(diskInfo.totalFusionStorageDisk);
        BigDecimal totalFusionStorageDiskDivideT =
            totalFusionStorageDiskBigDecimal.divide(bigDecimal1024, 2,
                BigDecimal.ROUND_HALF_UP);
        distributedStorageInfo.setTotalStorage(totalFusionStorageDiskDivideT.doubleValue());

        BigDecimal allocatedFusionStorageDiskBigDecimal =
            new BigDecimal(diskInfo.allocatedFusionStorageDisk);
        BigDecimal allocatedFusionStorageDiskDivideT =
            allocatedFusionStorageDiskBigDecimal.divide(bigDecimal1024, 2,
                BigDecimal.ROUND_HALF_UP);
        distributedStorageInfo.setAllocatedStorage(
            allocatedFusionStorageDiskDivideT.doubleValue());
        if (diskInfo.totalFusionStorageDisk > 0) {
            distributedStorageInfo.setAllocationRate(allocatedFusionStorageDiskDivideT
                .divide(totalFusionStorageDiskDivideT, 4,
                    BigDecimal.ROUND_HALF_UP)
                .doubleValue() * 100.0);
        } else {
            distributedStorageInfo.setAllocationRate(0.0);
        }
        StringBuilder fusionstorageRatio = new StringBuilder();
        for (Map.Entry<String, JSONObject> entry : fusionstorageRatioMap.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                fusionstorageRatio.append(entry.getKey())
                    .append(":")
                    .append(entry.getValue())
                    .append(";");
            }
        }
        distributedStorageInfo.setReuseRatio(fusionstorageRatio.toString());

        BigDecimal phyUsedFusionStorageDiskBigDecimal = new BigDecimal(diskInfo.phyUsedFusionStorageDisk);
        BigDecimal phyUsedFusionStorageDiskDivideT =
            phyUsedFusionStorageDiskBigDecimal.divide(bigDecimal1024, 2,
                BigDecimal.ROUND_HALF_UP);
        distributedStorageInfo.setUse(phyUsedFusionStorageDiskDivideT.doubleValue());
    }

    /**
     * Creates otherStorgeInfo, which getOtherStorageInfo then returns. Unlike the SAN path, the
     * rate here divides the raw GB values, so rounding does not affect it.
     */
    private void dealWithOtherDisk(DiskInfo diskInfo) {
        BigDecimal bigDecimal1024 = new BigDecimal(1024L);
        otherStorgeInfo = new OtherStorageInfo();
        BigDecimal totalOtherDiskBigDecimal = new BigDecimal(diskInfo.totalOtherDisk);
        BigDecimal totalOtherDiskDivideT =
            totalOtherDiskBigDecimal.divide(bigDecimal1024, 2, BigDecimal.ROUND_HALF_UP);
        otherStorgeInfo.setTotalStorage(totalOtherDiskDivideT.doubleValue());

        BigDecimal allocatedOtherDiskBigDecimal = new BigDecimal(diskInfo.allocatedOtherDisk);
        BigDecimal allocatedOtherDiskDivideT =
            allocatedOtherDiskBigDecimal.divide(bigDecimal1024, 2,
                BigDecimal.ROUND_HALF_UP);
        otherStorgeInfo.setAllocatedStorage(allocatedOtherDiskDivideT.doubleValue());
        if (diskInfo.totalOtherDisk > 0) {
            otherStorgeInfo.setAllocationRate(allocatedOtherDiskBigDecimal
                .divide(totalOtherDiskBigDecimal, 4, BigDecimal.ROUND_HALF_UP)
                .doubleValue() * 100.0);
        } else {
            otherStorgeInfo.setAllocationRate(0.0);
        }
        StringBuilder otherDiskRatio = new StringBuilder();
        for (Map.Entry<String, JSONObject> entry : otherDiskRatioMap.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                otherDiskRatio.append(entry.getKey())
                    .append(":")
                    .append(entry.getValue())
                    .append(";");
            }
        }

        otherStorgeInfo.setReuseRatio(otherDiskRatio.toString());
        BigDecimal phyUsedOtherDiskBigDecimal = new BigDecimal(diskInfo.phyUsedOtherDisk);
        BigDecimal phyUsedOtherDiskDivideT =
            phyUsedOtherDiskBigDecimal.divide(bigDecimal1024, 2, BigDecimal.ROUND_HALF_UP);
        otherStorgeInfo.setUse(phyUsedOtherDiskDivideT.doubleValue());
    }

    /**
     * Sums flavor vCPUs and RAM (MB) over the running VMs of every availability zone. VMs without
     * a flavor object are skipped. If any zone returns null, partial sums are dropped and null is
     * returned. With no zones, the result is a VmFlavor of zeros.
     */
    public VmFlavor getRunningVmInfoByAz(String tokenId) throws RestException {
        List<String> azoneInfo = getAzoneInfo(tokenId);
        VmFlavor vmFlavor = new VmFlavor();
        long vcpu = 0L;
        long ram = 0L;
        for (String azName : azoneInfo) {
            JSONArray runningVmInfoByAz = fspRestUtil.getRunningVmInfoByAz(azName, tokenId);
            if (runningVmInfoByAz == null) {
                LOGGER.error("runningVmInfoByAz is null");
                return null;
            }
            for (int i = 0; i < runningVmInfoByAz.length(); i++) {
                if (runningVmInfoByAz.getJSONObject(i).has("flavor")) {
                    JSONObject flavor = runningVmInfoByAz.getJSONObject(i).getJSONObject("flavor");
                    vcpu += flavor.getLong("vcpus");
                    ram += flavor.getLong("ram");
                }
            }
        }
        vmFlavor.setRam(ram);
        vmFlavor.setVcpu(vcpu);
        return vmFlavor;
    }

    /**
     * Host name to aggregate name, filled by getComputeEndpointInfo and read while summing
     * hypervisors.
     */
    private Map<String, String> aggrs;

    /**
     * Region to ratio object: "global" from the CPS template plus one entry per aggregate.
     * memRatioMap has the same shape without "global".
     */
    private Map<String, JSONObject> cpuRatioMap;

    private Map<String, JSONObject> memRatioMap;

    /**
     * Region to backend name to over-subscription ratio, filled by dealWithDiskInfo; regions with
     * no backends stay empty and are left out of the reuse strings. fusionstorageRatioMap and
     * otherDiskRatioMap work the same way.
     */
    private Map<String, JSONObject> sanRatioMap;

    private Map<String, JSONObject> fusionstorageRatioMap;

    private Map<String, JSONObject> otherDiskRatioMap;

    /**
     * Region to backend name to {"type", "ratio"}, built by getRegionStorages and used to classify
     * volume pools.
     */
    private JSONObject storages;

    private CpuInfo cpuInfo;

    private MemoryInfo memoryInfo;

    private SanStorageInfo sanStorageInfo;

    private DistributedStorageInfo distributedStorageInfo;

    private OtherStorageInfo otherStorgeInfo;

    /**
     * Per-query accumulator in GB for the three storage categories, summed over all regions and
     * pools before conversion to TB.
     */
    private static class DiskInfo {
        private double totalSanDisk;

        private double allocatedSanDisk;

        private double phyUsedSanDisk;

        private double totalFusionStorageDisk;

        private double allocatedFusionStorageDisk;

        private double phyUsedFusionStorageDisk;

        private double totalOtherDisk;

        private double allocatedOtherDisk;

        private double phyUsedOtherDisk;

        private DiskInfo() {
            this.totalSanDisk = 0.0;
            this.allocatedSanDisk = 0.0;
            this.phyUsedSanDisk = 0.0;
            this.totalFusionStorageDisk = 0.0;
            this.allocatedFusionStorageDisk = 0.0;
            this.phyUsedFusionStorageDisk = 0.0;
            this.totalOtherDisk = 0.0;
            this.allocatedOtherDisk = 0.0;
            this.phyUsedOtherDisk = 0.0;
        }
    }
}
