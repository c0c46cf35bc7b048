/*
 * Builds a stock (inventory) report for one environment and writes it into an Excel workbook.
 * getStockInfo drives collection in a fixed order: optional cloud-resource data from a management
 * node, then basic info, then one ResourcePoolInfo per distinct identity URL. getBasicInfo
 * installs a fresh REST interface, and getResourcePoolInfo then swaps per-pool REST utilities into
 * it before the delegating getters read from it. writeExcel places the collected objects into
 * fixed column positions of sheet 0, one pool per row starting at row 1.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.rest.FmOmRestUtil;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.common.rest.Hcs631RestUtil;
import com.huawei.tool.common.rest.OCRestUtil;
import com.huawei.tool.common.rest.factory.OCRestUtilFactory;
import com.huawei.tool.common.rest.inter.StockRestInterface;
import com.huawei.tool.common.store.lcstoreinfo.BaseStockInfo;
import com.huawei.tool.common.store.lcstoreinfo.BasicInfo;
import com.huawei.tool.common.store.lcstoreinfo.CpuInfo;
import com.huawei.tool.common.store.lcstoreinfo.DistributedStorageInfo;
import com.huawei.tool.common.store.lcstoreinfo.LicenseInfo;
import com.huawei.tool.common.store.lcstoreinfo.MemoryInfo;
import com.huawei.tool.common.store.lcstoreinfo.OtherStorageInfo;
import com.huawei.tool.common.store.lcstoreinfo.ResourcePoolBasicInfo;
import com.huawei.tool.common.store.lcstoreinfo.ResourcePoolInfo;
import com.huawei.tool.common.store.lcstoreinfo.SanStorageInfo;
import com.huawei.tool.common.store.lcstoreinfo.StockInfo;
import com.huawei.tool.dao.impl.LcNodeInfoDAOImpl;
import com.huawei.tool.dao.impl.NodeInfoDAOImpl;
import com.huawei.tool.dao.impl.RestConfigDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.StockInfoService;
import com.huawei.tool.service.impl.taskreport.HcGenerateTaskReportServiceImpl;
import com.huawei.tool.utils.excel.ExcelCellStyleUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class HcsStockInfoServiceImpl implements StockInfoService {
    private static final Logger LOGGER = Logger.getLogger(HcGenerateTaskReportServiceImpl.class);
    /**
     * Report file-name pattern handed to createStockReportBase together with the collected data.
     */
    private static final String STOCK_TEMPLATE_NAME = "stock_report_%s.xlsx";
    public static final String KVM = "KVM";
    public static final String XLSX = ".xlsx";

    /**
     * Shared state for every collector method; getBasicInfo replaces it and getResourcePoolInfo
     * swaps FSP and FM/OM utilities into it per pool, so the delegating getters read data for
     * whichever pool was set last.
     */
    private StockRestInterface stockRestInterface;

    private LcNodeInfoDAOImpl lcNodeInfoDAO;

    private RestConfigDAOImpl restConfigDAO;

    private NodeInfoDAOImpl nodeInfoDAO;

    /**
     * Report progress value; createStockReport resets it to 0 after collection and before the
     * workbook is built.
     */
    private int progress;

    public void setLcNodeInfoDAO(LcNodeInfoDAOImpl lcNodeInfoDAO) {
        this.lcNodeInfoDAO = lcNodeInfoDAO;
    }

    public void setRestConfigDAO(RestConfigDAOImpl restConfigDAO) {
        this.restConfigDAO = restConfigDAO;
    }

    public void setNodeInfoDAO(NodeInfoDAOImpl nodeInfoDAO) {
        this.nodeInfoDAO = nodeInfoDAO;
    }

    /**
     * Login inputs read by getCloudResourceInfoFromMO; setUserInfo fills all four at once, and
     * getStockInfo skips cloud-resource collection unless user and pwd are both non-empty.
     */
    private String cookie;
    private String verifycode;
    private String user;
    private String pwd;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public BasicInfo getBasicInfo(String environmentName) throws RestException {
        this.stockRestInterface = new Hcs631RestUtil();
        LcNodeInfo node = new LcNodeInfo();
        node.setProductInfoId(6L);
        node.setDelete(false);
        node.setEnvironmentName(environmentName);
        List<LcNodeInfo> moNodeInfos = lcNodeInfoDAO.getNodeList(node);
        BasicInfo basicInfo = new BasicInfo();
        if (moNodeInfos == null || moNodeInfos.isEmpty()) {
            return basicInfo;
        }

        // Only the first matching node is used; its float IP and the environment name select the
        // OC REST utility.
        Optional<OCRestUtil> ocRestUtilOptional = OCRestUtilFactory.createOcRestUtil(moNodeInfos.get(0).getFloatIp(), environmentName);
        if (!ocRestUtilOptional.isPresent()) {
            return basicInfo;
        }

        OCRestUtil ocRestUtil = ocRestUtilOptional.get();

        // 关怀版本使用SmartKit的版本号
        basicInfo.setCareVersion("SmartKit 24.0.0".substring(9));

        // Must come before getStoreDeviceInfo below, which runs on the interface with this OC
        // utility attached.
        stockRestInterface.setOcRestUtil(ocRestUtil);

        // Report date in the JVM default time zone, for example "2024-03-05" style output from the
        // yyyy-MM-dd pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        basicInfo.setDate(date);

        // ManageOne and solution versions are both taken from the same first node's version.
        basicInfo.setManageOneVersion(moNodeInfos.get(0).getNodeVersion());

        basicInfo.setSolutionVersion(moNodeInfos.get(0).getNodeVersion());

        // 不获取"网络方案"，默认为空
        basicInfo.setNetworkSolution("");

        // HCS631默认为KVM
        basicInfo.setVirType(KVM);

        // The token comes from the OC utility's own authentication and is passed straight to the
        // device query.
        String tokenId = ocRestUtil.getAuthenToken();
        basicInfo.setStoreDevice(getServerDevice(stockRestInterface.getStoreDeviceInfo(tokenId)));

        return basicInfo;

    }

    // "服务器设备"列
    private String getServerDevice(JSONArray physicalDeviceInfo) {
        if (physicalDeviceInfo != null && physicalDeviceInfo.length() > 0) {
            Map<String, Integer> nameAndNum = new HashMap<>();
            for (int i = 0; i < physicalDeviceInfo.length(); i++) {
                JSONObject deviceInfo = physicalDeviceInfo.getJSONObject(i);
                if (deviceInfo.has("productName")) {
                    String key = deviceInfo.getString("productName");
                    if (nameAndNum.containsKey(key)) {
                        nameAndNum.put(key, nameAndNum.get(key) + 1);
                    } else {
                        nameAndNum.put(key, 1);
                    }
                }
            }

            StringBuffer result = new StringBuffer();
            Iterator<String> iterator = nameAndNum.keySet().iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                Integer num = nameAndNum.get(name);
                result.append(name).append(":").append(num).append(";");
            }

            // Removes only the final ";" appended by the loop; an empty buffer (no device had a
            // productName) gives "".
            return result.length() > 0 ? result.toString().substring(0, result.length() - 1) : "";
        }

        return "";
    }

    @Override
    public LicenseInfo getLicenseInfo() throws Exception {
        return stockRestInterface != null ? this.stockRestInterface.getLicenseInfo() : null;
    }

    @Override
    public CpuInfo getCpuInfo() {
        return stockRestInterface != null ? this.stockRestInterface.getCpuInfo() : null;
    }

    @Override
    public MemoryInfo getMemoryInfo() {
        return stockRestInterface != null ? this.stockRestInterface.getMemoryInfo() : null;
    }

    @Override
    public SanStorageInfo getBlockStorageInfo() {
        return stockRestInterface != null ? this.stockRestInterface.getBlockStorageInfo() : null;
    }

    @Override
    public DistributedStorageInfo getDistributedStorageInfo() {
        return stockRestInterface != null ? this.stockRestInterface.getDistributedStorageInfo() : null;
    }

    @Override
    public OtherStorageInfo getOtherStorageInfo() {
        return this.stockRestInterface != null ? this.stockRestInterface.getOtherStorageInfo() : null;
    }

    @Override
    public ResourcePoolBasicInfo getResourcePoolBasicInfo(String tokenId) throws Exception {
        JSONArray resourcePool = this.stockRestInterface.getResourcePool();
        String openStackResourcePoolInfo = this.stockRestInterface.getOpenStackInfo(null);
        ResourcePoolBasicInfo resourcePoolBasicInfo = new ResourcePoolBasicInfo();
        if (resourcePool != null && openStackResourcePoolInfo != null) {
            for (int j = 0; j < resourcePool.length(); j++) {
                if ("FUSION_CLOUD".equals(resourcePool.getJSONObject(j).getString("type")) && openStackResourcePoolInfo
                        .endsWith(resourcePool.getJSONObject(j).getString("id"))) {
                    resourcePoolBasicInfo.setRegion(resourcePool.getJSONObject(j).getString("logicalRegionNativeId"));
                    resourcePoolBasicInfo.setResourcePoolName(resourcePool.getJSONObject(j).getString("name"));
                }
            }
        }

        // Sums VM counts over every availability zone the token can see; for example zones with 4
        // and 6 VMs give 10. A null zone list leaves 0.
        long vmCount = 0L;
        List<String> azNames = this.stockRestInterface.getAzoneInfo(tokenId);
        if (azNames != null) {
            for (String azName : azNames) {
                long azVmNum = this.stockRestInterface.getVmCountByAz(azName, tokenId);
                vmCount += azVmNum;
            }
        }


        JSONArray physicalDeviceInfo = this.stockRestInterface.getPhysicalDeviceInfo(tokenId);
        resourcePoolBasicInfo.setPhysicalHostType(getPhysicalHostTypeAndNum(physicalDeviceInfo));
        resourcePoolBasicInfo.setIssuedVmNum(vmCount);

        // Nodes are found through the IP of the FSP utility set for this pool, so the version and
        // host count belong to the current pool only.
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        List<NodeInfo> nodeInfos = nodeService.queryNodeInfoByIdentityUrl(this.stockRestInterface.getFspRestUtil().getIp());
        // 统计非虚拟机的主机数量
        long hostCount = 0L;
        if (!CollectionUtils.isEmpty(nodeInfos)) {
            HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
            resourcePoolBasicInfo.setVersion(nodeInfos.get(0).getNodeVersion());

            // For each node, looks up its login entries by node IP and counts entries with isVm
            // equal to 0. Example: two nodes whose entries hold 3 and 2 non-VM hosts give 5; nodes
            // with no entries add 0.
            hostCount = nodeInfos.stream()
                    .map(n -> hcNodeService.queryLoginInfoByFloatip(n.getNodeIp()))
                    .filter(hcNodeInfos -> !CollectionUtils.isEmpty(hcNodeInfos))
                    .mapToLong(hcNodeInfos -> hcNodeInfos.stream()
                            .filter(hcNode -> hcNode.getIsVm() == 0)
                            .count()).sum();
        }

        resourcePoolBasicInfo.setHostNum(hostCount);

        return resourcePoolBasicInfo;
    }

    // "物理主机类型及数量"列
    private String getPhysicalHostTypeAndNum(JSONArray physicalDeviceInfo) {
        StringBuilder result = new StringBuilder();
        Map<String, Integer> hostTypeMap = new HashMap<>();
        for (int j = 0; j < physicalDeviceInfo.length(); j++) {
            JSONObject deviceInfo = physicalDeviceInfo.getJSONObject(j);
            JSONArray cpsHostsArray = deviceInfo.getJSONArray("hosts");

            // 解析hosts数组
            for (int i = 0; i < cpsHostsArray.length(); i++) {
                JSONObject hostInfo = cpsHostsArray.getJSONObject(i);
                if (hostInfo.has("metadata")) {
                    JSONObject metadata = hostInfo.getJSONObject("metadata");
                    boolean isVm = metadata.has("is_vm") ? metadata.getBoolean("is_vm") : false;
                    if (!isVm) {
                        String serverType = metadata.has("Product Name") ? metadata.getString("Product Name") : "";
                        if (hostTypeMap.containsKey(serverType)) {
                            Integer integer = hostTypeMap.get(serverType);
                            integer = integer + 1;
                            hostTypeMap.put(serverType, integer);
                        } else {
                            hostTypeMap.put(serverType, 1);
                        }
                    }
                }
            }
        }

        Iterator iterator = hostTypeMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry next = (Map.Entry)iterator.next();
            result.append(next.getKey() + ":" + next.getValue() + ";");
        }

        // Same trimming as getServerDevice: drops the last ";" and returns "" when no physical
        // host was counted.
        return result.length() > 0 ? result.toString().substring(0, result.length() - 1) : "";
    }

    @Override
    public List<ResourcePoolInfo> getResourcePoolInfo(String url, String environmentName) throws Exception {

        NodeInfo node = new NodeInfo();
        node.setNodeTypeId(12L);
        node.setEnvironmentName(environmentName);
        node.setDeleted(false);

        List<NodeInfo> nodeInfos = nodeInfoDAO.getNodeList(node);
        List<ResourcePoolInfo> resourcePoolInfos = new ArrayList<>();
        if (nodeInfos == null) {
            return resourcePoolInfos;
        }

        List<String> usedIdentityUrl = new ArrayList<>();
        RestConfig restConfig = null;
        RestConfig omRestConfig = null;
        for (NodeInfo nodeInfo : nodeInfos) {
            // Deduplication uses List.contains, so the first node seen for each identity URL is
            // the one processed.
            if (usedIdentityUrl.contains(nodeInfo.getFspIdentityUrl())) {
                continue;
            }
            usedIdentityUrl.add(nodeInfo.getFspIdentityUrl());

            // Connection settings are looked up by the node's environment; the stored password is
            // decrypted before it is passed to FspRestUtil.
            restConfig = restConfigDAO.getRestConfigByTypeAndEnvironmentName("FusionSphereOpenStack", nodeInfo.getEnvironmentName());

            FspRestUtil fspRestUtil = new FspRestUtil(nodeInfo.getFspIdentityUrl(), "zh_CN", restConfig.getPort(), restConfig.getUser(), AES128.dencrytorAesNew(restConfig.getPwd()), restConfig.getTenant());
            // Must precede getResourcePoolBasicInfo, which reads the FSP utility's IP from the
            // interface.
            this.stockRestInterface.setFspRestUtil(fspRestUtil);
            /* 获取v3的tokenId */
            String tokenId = fspRestUtil.getV3AuthenToken("/identity-admin/v3/auth/tokens");

            ResourcePoolInfo resourcePoolInfo = new ResourcePoolInfo();
            // 获取资源池基本信息
            resourcePoolInfo.setResourcePoolBasicInfo(getResourcePoolBasicInfo(tokenId));
            // Called with the same v3 token after the basic info and before the CPU, memory and
            // storage getters read from the interface.
            this.stockRestInterface.startQueryResourceInfo(tokenId);

            // 获取计算资源信息
            resourcePoolInfo.setCpuInfo(getCpuInfo());
            // 获取内存资源信息
            resourcePoolInfo.setMemoryInfo(getMemoryInfo());
            // 获取块存储信息
            resourcePoolInfo.setSanStorageInfo(getBlockStorageInfo());
            // 获取分布式存储信息
            resourcePoolInfo.setDistributedStorageInfo(getDistributedStorageInfo());
            // 获取其他存储信息
            resourcePoolInfo.setOtherStorageInfo(getOtherStorageInfo());

            // 获取许可证信息
            omRestConfig = this.restConfigDAO.getRestConfigByTypeAndEnvironmentName("OM", nodeInfo.getEnvironmentName());

            // 取第一个FusionManager地址
            List<Map<String, String>> fusionmanager = (List) fspRestUtil.getOpenStackUrl().get("fusionmanager");
            // License info is collected only when the OpenStack endpoint list has a
            // "fusionmanager" entry; otherwise the pool's license info stays unset and its columns
            // stay empty.
            if (!CollectionUtils.isEmpty(fusionmanager)) {
                Map<String, String> stringStringMap = fusionmanager.get(0);
                String omIp = stringStringMap.get("url");
                // The FM/OM utility takes the first entry's URL with the port from the OM rest
                // config of this environment.
                FmOmRestUtil fmOmRestUtil = new FmOmRestUtil(omIp, "zh_CN", omRestConfig.getPort());
                String fspomUrl = stringStringMap.get("url");
                this.stockRestInterface.setFmOmRestUtil(fmOmRestUtil);
                resourcePoolInfo.setLicenseInfo(getLicenseInfo());
            }


            // 添加资源池信息
            resourcePoolInfos.add(resourcePoolInfo);
        }

        return resourcePoolInfos;
    }

    @Override
    public Map getCloudResourceInfoFromMO(String moUrl) throws Exception {
        Map cloudResource = null;
        // ip, user, pwd, cookie, verifycode
        if (!moUrl.isEmpty()) {
            OCRestUtil ocRest = new OCRestUtil(moUrl, 31943, "en_US");
            // Uses the credentials stored by setUserInfo; they must be set before this is called.
            JSONObject httpRes = ocRest.loginOC(user, pwd, verifycode, cookie);
            if (httpRes != null && httpRes.has("status_code") && "200".equals(httpRes.get("status_code").toString())) {
                String tagId = ocRest.getTagIDOfCloudResource("/rest/moreportwebsite/v1/moreports?tag=other");
                cloudResource = ocRest.getVdcCloudResource("/rest/moreportwebsite/v1/update", tagId, httpRes);
            }
        }
        return cloudResource;
    }

    /**
     * Joins every entry whose key contains the pool name as "key:value", each followed by ",",
     * keeping the trailing comma. Example: pool "p1" with keys "p1-a"="3" and "p2-b"="4" gives
     * "p1-a:3,". Keys and values are cast to String, and a null map, null name or empty map gives
     * "".
     */
    private String genCloudResourceInfo(Map infos, String resourcePoolName) {
        StringBuilder buffer = new StringBuilder();

        if (infos != null && resourcePoolName != null && !infos.isEmpty()) {
            Iterator it = infos.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                if (key.contains(resourcePoolName)) {
                    buffer.append((String) entry.getKey()).append(":").append((String) entry.getValue()).append(",");
                }
            }
        }

        return buffer.toString();
    }

    @Override
    public StockInfo getStockInfo(String environmentName) throws Exception {
        StockInfo stockInfo = new StockInfo();

        if (!StringUtils.isEmpty(user) && !StringUtils.isEmpty(pwd)) {
            // 获取云资源信息
            NodeInfo node = new NodeInfo();
            // Looks for nodes of type id 19 first and falls back to type id 20 only when none are
            // found.
            node.setNodeTypeId(19L);
            node.setEnvironmentName(environmentName);
            node.setDeleted(false);
            List<NodeInfo> nodes = nodeInfoDAO.getNodeList(node);
            if (CollectionUtils.isEmpty(nodes)) {
                node.setNodeTypeId(20L);
                nodes = nodeInfoDAO.getNodeList(node);
            }

            if (!CollectionUtils.isEmpty(nodes)) {
                // A null first element leaves moIp empty, which makes getCloudResourceInfoFromMO
                // return null without logging in.
                String moIp = "";
                if (nodes.get(0) != null) {
                    moIp = nodes.get(0).getFloatIp();
                }
                stockInfo.setCloudResourceInfo(getCloudResourceInfoFromMO(moIp));
            }
        }
        stockInfo.setBasicInfo(getBasicInfo(environmentName));
        stockInfo.setResourcePoolInfos(getResourcePoolInfo("", environmentName));
        return stockInfo;
    }

    @Override
    public String createStockReport(Locale language, String environmentName) throws Exception {
        LOGGER.info("createStockReport method enter..");
        StockInfo stockInfo = getStockInfo(environmentName);
        this.progress = 0;
        return createStockReportBase(language, stockInfo, STOCK_TEMPLATE_NAME);
    }

    @Override
    public void writeExcel(BaseStockInfo stockInfo, XSSFWorkbook wb) {
        StockInfo baseStockInfo = (StockInfo) stockInfo;
        Map<String, CellStyle> styles = ExcelCellStyleUtil.createHeadCellStyles(wb);
        Sheet st = wb.getSheetAt(0);

        /** 基础信息 **/
        org.apache.poi.ss.usermodel.Row row = st.getRow(1);
        writeExcel4BasicInfo(baseStockInfo, styles, row);
        List<ResourcePoolInfo> resourcePoolInfos = baseStockInfo.getResourcePoolInfos();
        if (resourcePoolInfos == null) {
            return;
        }

        // Loop index is the sheet row; the list index is one less, so row 1 holds pool 0.
        for (int rowIndex = 1; rowIndex <= resourcePoolInfos.size(); rowIndex++) {
            row = st.getRow(rowIndex);
            ResourcePoolInfo resourcePoolInfo = resourcePoolInfos.get(rowIndex - 1);
            ResourcePoolBasicInfo resourcePoolBasicInfo = resourcePoolInfo.getResourcePoolBasicInfo();

            /** 资源池基本信息 **/
            writeExcel4ResourcePoolBasicInfo(baseStockInfo, styles, row, resourcePoolBasicInfo);

            /** 许可证信息 **/
            writeExcel4LicenseInfo(styles, row, resourcePoolInfo);

            /** 计算资源 **/
            writeExcel4CpuInfo(styles, row, resourcePoolInfo, resourcePoolBasicInfo);

            /** 内存资源 **/
            writeExcel4MemoryInfo(styles, row, resourcePoolInfo);

            /** 块存储 **/
            writeExcel4SanStorageInfo(styles, row, resourcePoolInfo, resourcePoolBasicInfo);


            /** 分布式存储 **/
            writeExcel4DistributedStorageInfo(styles, row, resourcePoolInfo);

            /** 其它存储 **/
            writeExcel4OtherStorageInfo(styles, st, row, resourcePoolInfo);
        }
    }

    /**
     * Columns 42 to 46 have no template headers, so the header cells are created in row 0 here,
     * only when other-storage data exists, and rewritten for each pool that has it.
     */
    private void writeExcel4OtherStorageInfo(Map<String, CellStyle> styles, Sheet st, org.apache.poi.ss.usermodel.Row row, ResourcePoolInfo resourcePoolInfo) {
        Cell cell;
        OtherStorageInfo otherStorageInfo = resourcePoolInfo.getOtherStorageInfo();
        if (otherStorageInfo != null) {
            org.apache.poi.ss.usermodel.Row title = st.getRow(0);
            Cell titleCell = title.createCell(42);
            titleCell.setCellStyle(styles.get("header"));
            titleCell.setCellValue(CommonOp.getString("otherStorageSize"));
            titleCell = title.createCell(43);
            titleCell.setCellStyle(styles.get("header"));
            titleCell.setCellValue(CommonOp.getString("otherStorageUsed"));
            titleCell = title.createCell(44);
            titleCell.setCellStyle(styles.get("header"));
            titleCell.setCellValue(CommonOp.getString("otherStorageAllocationRate"));
            titleCell = title.createCell(45);
            titleCell.setCellStyle(styles.get("header"));
            titleCell.setCellValue(CommonOp.getString("otherStorageReuse"));
            titleCell = title.createCell(46);
            titleCell.setCellStyle(styles.get("header"));
            titleCell.setCellValue(CommonOp.getString("otherStorageUsage"));

            cell = row.createCell(42);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(otherStorageInfo.getTotalStorage());
            cell = row.createCell(43);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(otherStorageInfo.getAllocatedStorage());
            cell = row.createCell(44);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(otherStorageInfo.getAllocationRate());
            cell = row.createCell(45);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(otherStorageInfo.getReuseRatio());
            cell = row.createCell(46);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(otherStorageInfo.getUse());
        }
    }

    /**
     * Distributed storage fills columns 37 to 41 and writes nothing when the data is null.
     */
    private void writeExcel4DistributedStorageInfo(Map<String, CellStyle> styles, org.apache.poi.ss.usermodel.Row row, ResourcePoolInfo resourcePoolInfo) {
        Cell cell;
        DistributedStorageInfo distributedStorageInfo = resourcePoolInfo.getDistributedStorageInfo();
        if (distributedStorageInfo != null) {
            cell = row.createCell(37);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(distributedStorageInfo.getTotalStorage());
            cell = row.createCell(38);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(distributedStorageInfo.getAllocatedStorage());
            cell = row.createCell(39);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(distributedStorageInfo.getAllocationRate());
            cell = row.createCell(40);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(distributedStorageInfo.getReuseRatio());
            cell = row.createCell(41);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(distributedStorageInfo.getUse());
        }
    }

    /**
     * Writes columns 31 to 36; resourcePoolBasicInfo must be non-null whenever SAN data is
     * present.
     */
    private void writeExcel4SanStorageInfo(Map<String, CellStyle> styles, org.apache.poi.ss.usermodel.Row row, ResourcePoolInfo resourcePoolInfo, ResourcePoolBasicInfo resourcePoolBasicInfo) {
        Cell cell;
        SanStorageInfo sanStorageInfo = resourcePoolInfo.getSanStorageInfo();
        if (sanStorageInfo != null) {
            cell = row.createCell(31);
            cell.setCellStyle(styles.get("cell"));
            // The issued VM count is written only when SAN storage info exists.
            cell.setCellValue(resourcePoolBasicInfo.getIssuedVmNum());
            cell = row.createCell(32);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(sanStorageInfo.getTotalStorage());
            cell = row.createCell(33);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(sanStorageInfo.getAllocatedStorage());
            cell = row.createCell(34);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(sanStorageInfo.getAllocationRate());
            cell = row.createCell(35);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(sanStorageInfo.getReuseRatio());
            cell = row.createCell(36);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(sanStorageInfo.getUse());
        }
    }

    /**
     * Memory data fills columns 26 to 30; nothing is written when it is null.
     */
    private void writeExcel4MemoryInfo(Map<String, CellStyle> styles, org.apache.poi.ss.usermodel.Row row, ResourcePoolInfo resourcePoolInfo) {
        Cell cell;
        MemoryInfo memoryInfo = resourcePoolInfo.getMemoryInfo();
        if (memoryInfo != null) {
            cell = row.createCell(26);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(memoryInfo.getTotalMemory());
            cell = row.createCell(27);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(memoryInfo.getAllocatedMemory());
            cell = row.createCell(28);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(memoryInfo.getvMemoryAllocationRate());
            cell = row.createCell(29);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(memoryInfo.getvMemoryUtilization());
            cell = row.createCell(30);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(memoryInfo.getReuseRatio());
        }
    }

    /**
     * Columns 19 to 25; the pool's host type and host count in columns 19 and 20 are written only
     * when CPU info exists, and resourcePoolBasicInfo must then be non-null.
     */
    private void writeExcel4CpuInfo(Map<String, CellStyle> styles, org.apache.poi.ss.usermodel.Row row, ResourcePoolInfo resourcePoolInfo, ResourcePoolBasicInfo resourcePoolBasicInfo) {
        Cell cell;
        CpuInfo cpuInfo = resourcePoolInfo.getCpuInfo();
        if (cpuInfo != null) {
            cell = row.createCell(19);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(resourcePoolBasicInfo.getPhysicalHostType());
            cell = row.createCell(20);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(resourcePoolBasicInfo.getHostNum());
            cell = row.createCell(21);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(cpuInfo.getVcpuNum());
            cell = row.createCell(22);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(cpuInfo.getAllocatedVcpuNum());
            cell = row.createCell(23);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(cpuInfo.getVcpuAllocationRate());
            cell = row.createCell(24);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(cpuInfo.getVcpuUtilization());
            cell = row.createCell(25);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(cpuInfo.getReuseRatio());
        }
    }

    /**
     * License data fills columns 12 to 18 and is skipped when getResourcePoolInfo found no
     * management endpoint.
     */
    private void writeExcel4LicenseInfo(Map<String, CellStyle> styles, org.apache.poi.ss.usermodel.Row row, ResourcePoolInfo resourcePoolInfo) {
        Cell cell;
        LicenseInfo licenseInfo = resourcePoolInfo.getLicenseInfo();
        if (licenseInfo != null) {
            cell = row.createCell(12);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(licenseInfo.getEsn());
            cell = row.createCell(13);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(licenseInfo.getLoadLicenseTotal());
            cell = row.createCell(14);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(licenseInfo.getAssignedNum());
            cell = row.createCell(15);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(licenseInfo.getLicenseType());
            cell = row.createCell(16);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(licenseInfo.getSnsName());
            cell = row.createCell(17);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(licenseInfo.getSnsEffectiveDate());
            cell = row.createCell(18);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(licenseInfo.getSnsExpirationDate());
        }
    }

    /**
     * Column 7 gets the cloud-resource entries whose keys contain this pool's name; column 8 is
     * skipped because writeExcel4BasicInfo fills it with the server devices.
     */
    private void writeExcel4ResourcePoolBasicInfo(StockInfo stockInfo, Map<String, CellStyle> styles, org.apache.poi.ss.usermodel.Row row, ResourcePoolBasicInfo resourcePoolBasicInfo) {
        Cell cell;
        if (resourcePoolBasicInfo != null) {
            cell = row.createCell(7);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(genCloudResourceInfo(stockInfo.getCloudResourceInfo(), resourcePoolBasicInfo.getResourcePoolName()));

            cell = row.createCell(9);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(resourcePoolBasicInfo.getRegion());
            cell = row.createCell(10);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(resourcePoolBasicInfo.getResourcePoolName());
            cell = row.createCell(11);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(resourcePoolBasicInfo.getVersion());
        }
    }

    /**
     * Writes the shared basic info into row 1 only; columns 0 to 6 and 8 are used.
     */
    private void writeExcel4BasicInfo(StockInfo stockInfo, Map<String, CellStyle> styles, org.apache.poi.ss.usermodel.Row row) {
        Cell cell;
        BasicInfo basicInfo = stockInfo.getBasicInfo();
        if (basicInfo == null) {
            return;
        }
        cell = row.createCell(0);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(basicInfo.getCareVersion());
        cell = row.createCell(1);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(basicInfo.getDate());
        cell = row.createCell(2);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(basicInfo.getSiteName());
        cell = row.createCell(3);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(basicInfo.getSolutionVersion());
        cell = row.createCell(4);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(basicInfo.getManageOneVersion());
        cell = row.createCell(5);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(basicInfo.getNetworkSolution());
        cell = row.createCell(6);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(basicInfo.getVirType());
        cell = row.createCell(8);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(basicInfo.getStoreDevice());
    }


    @Override
    public void setStockRestInterface(StockRestInterface restInterface) {
        this.stockRestInterface = restInterface;
    }

    @Override
    public void setUserInfo(String user, String pass, String verifycode, String cookie) {
        this.user = user;
        this.pwd = pass;
        this.verifycode = verifycode;
        this.cookie = cookie;
    }

}
