/*
 * Collects inventory for the compute nodes of one environment over REST and writes it into the
 * first sheet of an Excel workbook. getStockInfo runs getBasicInfo, then getResourcePoolInfo.
 * getResourcePoolInfo builds one REST client per distinct node float IP in the shared
 * fcStockRestInterface field and calls the delegating getters against it, so those getters only
 * work once a client has been set. createStockReport resets progress and hands the collected data
 * to createStockReportBase. writeExcel later lays each resource pool out as one row, and each
 * helper fills a fixed block of columns.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.rest.FCStockRestUtil;
import com.huawei.tool.common.rest.inter.FCStockRestInterface;
import com.huawei.tool.common.store.lcstoreinfo.BaseStockInfo;
import com.huawei.tool.common.store.lcstoreinfo.CpuInfo;
import com.huawei.tool.common.store.lcstoreinfo.DistributedStorageInfo;
import com.huawei.tool.common.store.lcstoreinfo.FCBasicInfo;
import com.huawei.tool.common.store.lcstoreinfo.FCResourcePoolInfo;
import com.huawei.tool.common.store.lcstoreinfo.FCStockInfo;
import com.huawei.tool.common.store.lcstoreinfo.LicenseInfo;
import com.huawei.tool.common.store.lcstoreinfo.MemoryInfo;
import com.huawei.tool.common.store.lcstoreinfo.ResourcePoolBasicInfo;
import com.huawei.tool.common.store.lcstoreinfo.SanStorageInfo;
import com.huawei.tool.common.store.lcstoreinfo.StorageInfo;
import com.huawei.tool.dao.impl.LcNodeInfoDAOImpl;
import com.huawei.tool.dao.impl.NodeInfoDAOImpl;
import com.huawei.tool.dao.impl.RestConfigDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.service.FCStockInfoService;
import com.huawei.tool.utils.excel.ExcelCellStyleUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

public class HcsStockFCInfoServiceImpl implements FCStockInfoService {
    /**
     * Report file name pattern with one %s placeholder; it is passed to createStockReportBase
     * without being formatted here.
     */
    private static final String STOCK_TEMPLATE_NAME = "stock_report_fc_%s.xlsx";

    /**
     * REST client for the node currently being read. getBasicInfo replaces it, and so does
     * getResourcePoolInfo for each new float IP, so every delegating getter below talks to
     * whichever node was set last.
     */
    private FCStockRestInterface fcStockRestInterface;

    /**
     * Progress value for report generation; in this class it is only reset to 0 in
     * createStockReport, any other value comes through setProgress.
     */
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    private LcNodeInfoDAOImpl lcNodeInfoDAO;

    private RestConfigDAOImpl restConfigDAO;

    private NodeInfoDAOImpl nodeInfoDAO;

    public LcNodeInfoDAOImpl getLcNodeInfoDAO() {
        return lcNodeInfoDAO;
    }

    public void setLcNodeInfoDAO(LcNodeInfoDAOImpl lcNodeInfoDAO) {
        this.lcNodeInfoDAO = lcNodeInfoDAO;
    }

    public RestConfigDAOImpl getRestConfigDAO() {
        return restConfigDAO;
    }

    public void setRestConfigDAO(RestConfigDAOImpl restConfigDAO) {
        this.restConfigDAO = restConfigDAO;
    }

    public NodeInfoDAOImpl getNodeInfoDAO() {
        return nodeInfoDAO;
    }

    public void setNodeInfoDAO(NodeInfoDAOImpl nodeInfoDAO) {
        this.nodeInfoDAO = nodeInfoDAO;
    }

    /**
     * Looks up non-deleted nodes with type id 4 in the environment and uses only the first one.
     * Its float IP gets ":7443" appended, and the "VRM" REST config is found by its trimmed
     * environment name, with the stored password passed through AES128.dencrytorAesNew. If no node
     * matches, an FCBasicInfo with no fields set is returned and fcStockRestInterface keeps its
     * previous value.
     */
    @Override
    public FCBasicInfo getBasicInfo(String environmentName) throws RestException {
        FCBasicInfo fcBasicInfo = new FCBasicInfo();
        NodeInfo node = new NodeInfo();
        node.setNodeTypeId(4L);
        node.setEnvironmentName(environmentName);
        node.setDeleted(false);
        List<NodeInfo> fcNodeInfos = nodeInfoDAO.getNodeList(node);
        if(!CollectionUtils.isEmpty(fcNodeInfos)) {
            RestConfig restConfig = restConfigDAO.getRestConfigByTypeAndEnvironmentName("VRM", fcNodeInfos.get(0).getEnvironmentName().trim() );
            String ip = fcNodeInfos.get(0).getFloatIp() + ":" + "7443";
            String username = restConfig.getUser();
            String password = AES128.dencrytorAesNew(restConfig.getPwd());
            fcStockRestInterface = new FCStockRestUtil(fcNodeInfos.get(0).getFloatIp(), ip, username, password,"en_US");
            // The report date is today as yyyy-MM-dd in the JVM's default time zone; the version
            // text above it is a fixed literal, not read from the node.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            fcBasicInfo.setFunsionCareVersion("SmartKit 24.0.0");
            fcBasicInfo.setDate(sdf.format(new Date()));
        }
        return fcBasicInfo;
    }

    /**
     * The url parameter is not read. Builds one FCResourcePoolInfo per distinct float IP among the
     * matching nodes, in node-list order. For example, nodes with float IPs A, A, B yield two
     * entries read from A and B, and the second A node is skipped entirely, its node version
     * included.
     */
    @Override
    public List<FCResourcePoolInfo> getResourcePoolInfo(String url, String environmentName) throws Exception {
        // 操作的主机列表
        List<FCResourcePoolInfo> fcResourcePoolInfos = new ArrayList<>();
        // 获取该环境下fc节点的数量
        NodeInfo node = new NodeInfo();
        node.setNodeTypeId(4L);
        node.setEnvironmentName(environmentName);
        node.setDeleted(false);
        List<NodeInfo> fcNodeInfos = nodeInfoDAO.getNodeList(node);
        HashMap<String, Integer> ipNum = new HashMap<>();
        if(!CollectionUtils.isEmpty(fcNodeInfos)) {
            for (NodeInfo nodeInfo : fcNodeInfos) {
                // ipNum serves only as a seen-set keyed by float IP; the stored value 1 is never
                // read.
                if (ipNum.get(nodeInfo.getFloatIp()) == null) {
                    ipNum.put(nodeInfo.getFloatIp(), 1);
                    RestConfig restConfig = restConfigDAO.getRestConfigByTypeAndEnvironmentName("VRM", nodeInfo.getEnvironmentName().trim() );
                    String ip = nodeInfo.getFloatIp() + ":" + "7443";
                    String username = restConfig.getUser();
                    String password = AES128.dencrytorAesNew(restConfig.getPwd());
                    // Must run before the getters below, since each of them reads from
                    // fcStockRestInterface.
                    fcStockRestInterface = new FCStockRestUtil(nodeInfo.getFloatIp(), ip, username, password,"en_US");
                    FCResourcePoolInfo fcInfo = new FCResourcePoolInfo();
                    // The version comes from the stored node record, not from
                    // getFusionComputeVersion.
                    fcInfo.setFusionComputeVersion(nodeInfo.getNodeVersion());
                    fcInfo.setVirType();
                    // Each getter sends its request through the client just created; any exception
                    // leaves the method, and the entries built so far are not returned.
                    fcInfo.setPhysicalInfo(getPhysicalDeviceInfo());
                    fcInfo.setStoreDeviceInfo(getStoreDeviceInfo());
                    fcInfo.setLicenseInfo(getLicenseInfo());
                    fcInfo.setCpuInfo(getCpuInfo());
                    fcInfo.setMemoryInfo(getMemoryInfo());
                    fcInfo.setSanStorageInfo(getBlockStorageInfo());
                    fcInfo.setDistributedStorageInfo(getDistributedStorageInfo());
                    fcInfo.setResourcePoolBasicInfo(getResourcePool());
                    fcInfo.setSnsInfo(getSNSInfo());
                    fcInfo.setHosts(getHost());
                    fcInfo.setVmNode(getVMNodeInfo());
                    fcInfo.setAlarmINFO(getNodeAlarmThreshold());
                    fcInfo.setCpuvmStr(getCpuMenInfo());
                    fcResourcePoolInfos.add(fcInfo);
                }
            }
        }
        return fcResourcePoolInfos;
    }

    /**
     * Order matters: getBasicInfo sets a client from the first node, then getResourcePoolInfo
     * replaces it once per distinct float IP.
     */
    @Override
    public FCStockInfo getStockInfo(String environmentName) throws Exception{
        // 创建返回信息
        FCStockInfo lcStockFCInfo = new FCStockInfo();
        lcStockFCInfo.setBasicInfo(getBasicInfo(environmentName));
        lcStockFCInfo.setResourcePoolInfos(getResourcePoolInfo("",environmentName));
        return lcStockFCInfo;
    }

    @Override
    public String createStockReport(Locale language,String environmentName) throws Exception {
        // 获取所有FC基本信息、资源池信息
        FCStockInfo fcStockInfo = getStockInfo(environmentName);
        // progress is reset only after all data has been fetched, right before the report is
        // built.
        progress = 0;
        // 获取到所有信息开始生成报告
        return createStockReportBase(language, fcStockInfo, STOCK_TEMPLATE_NAME);
    }

    /**
     * Uses only the name of the first element of the returned array; a null array leaves the name
     * unset, and the method still returns a new object.
     */
    @Override
    public ResourcePoolBasicInfo getResourcePool() throws RestException {
        // 获得该资源池中第一个站点的名称
        ResourcePoolBasicInfo resourcePoolBasicInfo = new ResourcePoolBasicInfo();
        JSONArray sites;
        sites = fcStockRestInterface.getResourcePool();
        if (sites != null) {
            resourcePoolBasicInfo.setResourcePoolName(sites.getJSONObject(0).getString("name"));
        }
        return resourcePoolBasicInfo;
    }

    /**
     * This getter and the others down to getCpuMenInfo delegate directly to fcStockRestInterface,
     * so they depend on getBasicInfo or getResourcePoolInfo having set it first.
     */
    @Override
    public String getPhysicalDeviceInfo() throws Exception {
        return fcStockRestInterface.getPhysicalDeviceInfo();
    }

    @Override
    public String getStoreDeviceInfo() throws RestException {
        return fcStockRestInterface.getStoreDeviceInfo();
    }

    @Override
    public LicenseInfo getLicenseInfo() throws Exception {
        return fcStockRestInterface.getLicenseInfo();
    }

    @Override
    public String getVMNodeInfo() throws RestException {
        return fcStockRestInterface.getVMNodeInfo();
    }

    @Override
    public CpuInfo getCpuInfo() throws Exception {
        return fcStockRestInterface.getCpuInfo();
    }

    @Override
    public MemoryInfo getMemoryInfo() throws Exception {
        return fcStockRestInterface.getMemoryInfo();
    }

    @Override
    public SanStorageInfo getBlockStorageInfo() {
        return fcStockRestInterface.getBlockStorageInfo();
    }

    @Override
    public DistributedStorageInfo getDistributedStorageInfo() {
        return fcStockRestInterface.getDistributedStorageInfo();
    }

    @Override
    public String getFusionComputeVersion() throws RestException {
        return fcStockRestInterface.getFusionComputeVersion();
    }

    @Override
    public JSONObject getHost() throws Exception {
        return fcStockRestInterface.getHost();
    }

    @Override
    public JSONObject getSNSInfo() throws Exception {
        return fcStockRestInterface.getSNSInfo();
    }

    @Override
    public JSONObject getNodeAlarmThreshold() throws Exception {
        return fcStockRestInterface.getNodeAlarmThreshold();
    }

    /**
     * Returns the runningCpuVmInfo string, which writeExcel splits at "-" into a CPU value and a
     * memory value.
     */
    @Override
    public String getCpuMenInfo() throws Exception {
        return fcStockRestInterface.runningCpuVmInfo();
    }

    /**
     * Fills the first sheet of a workbook that must already hold at least one sheet; stockInfo
     * must be an FCStockInfo or the cast throws ClassCastException. Columns 0-10 hold basic info,
     * 11-14 license, 15-17 SNS, 18-19 VMs and hosts, 20-24 CPU, 25-29 memory, 30-34 block storage
     * and 35-39 distributed storage.
     */
    @Override
    public void writeExcel(BaseStockInfo stockInfo, XSSFWorkbook wb) throws ParseException {
        FCStockInfo fcStockInfo = (FCStockInfo) stockInfo;
        // Keeps at most two decimals and drops trailing zeros: 1.5 stays 1.5, 3.0 becomes 3 and
        // 1.256 becomes 1.26.
        DecimalFormat df = new DecimalFormat("#########.##");
        Map<String, CellStyle> styles = ExcelCellStyleUtil.createHeadCellStyles(wb);
        Sheet coverSheet = wb.getSheetAt(0);   //总览信息Sheet
        List<FCResourcePoolInfo> resourcePoolInfos = fcStockInfo.getResourcePoolInfos();
        FCBasicInfo basicInfo = fcStockInfo.getBasicInfo();
        // A null pool list writes nothing, and so does an empty list, because the loop never runs.
        if (resourcePoolInfos == null) {
            return;
        }
        // Row 0 is left untouched; pool i goes to row i+1, reusing a row that already exists in
        // the sheet and otherwise creating it.
        for (int rowIndex = 1; rowIndex <= resourcePoolInfos.size(); rowIndex++) {
            Row row = coverSheet.getRow(rowIndex);
            if (row == null) {
                row = coverSheet.createRow(rowIndex);
            }
            FCResourcePoolInfo fcResourcePoolInfo = resourcePoolInfos.get(rowIndex - 1);
            writeExcel4ResourcePoolBasicInfo(styles, basicInfo, row, fcResourcePoolInfo);
            writeExcel4LicenseInfo(styles, row, fcResourcePoolInfo);
            writeExcel4SnsInfo(styles, row, fcResourcePoolInfo);
            writeExcel4Hosts(styles, row, fcResourcePoolInfo);
            // The string must be two numbers joined by one hyphen, e.g. "12.5-40960" gives cpu
            // 12.5 and mem 40960; an empty or null string leaves both at 0.
            String cptMem = fcResourcePoolInfo.getCpuvmStr();
            float cpu = 0f;
            float mem = 0f;
            if (StringUtils.isNotEmpty(cptMem)){
                cpu = Float.parseFloat(cptMem.split("-")[0]);
                mem = Float.parseFloat(cptMem.split("-")[1]);
            }
            writeExcel4CpuInfo(df, styles, row, fcResourcePoolInfo, cpu);
            writeExcel4MemoryInfo(df, styles, row, fcResourcePoolInfo, mem);
            writeExcel4SanStorageInfo(df, styles, row, fcResourcePoolInfo);
            writeExcel4DistributedStorageInfo(df, styles, fcResourcePoolInfo, row);
        }

    }

    /**
     * Writes the VM count to column 18 and the hosts object's "total" to column 19, both only when
     * a hosts object is present; getInt throws JSONException if "total" is missing.
     */
    private void writeExcel4Hosts(Map<String, CellStyle> styles, Row row, FCResourcePoolInfo fcResourcePoolInfo) {
        if (fcResourcePoolInfo.getHosts() != null) {
            // 虚拟机的创建数量
            Cell cell = row.createCell(18);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(fcResourcePoolInfo.getVmNode());
            // 主机数量
            cell = row.createCell(19);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(fcResourcePoolInfo.getHosts().getInt("total"));
        }
    }

    /**
     * The version, date and location from basicInfo repeat on every pool row. Columns 4 and 5 both
     * take the pool's version value, and columns 6 and 8 are written as empty strings.
     */
    private void writeExcel4ResourcePoolBasicInfo(Map<String, CellStyle> styles, FCBasicInfo basicInfo, Row row, FCResourcePoolInfo fcResourcePoolInfo) {
        // Non-null when built by getResourcePoolInfo, since getResourcePool always returns a new
        // object.
        ResourcePoolBasicInfo resourcePoolBasicInfo = fcResourcePoolInfo.getResourcePoolBasicInfo();
        // 巡检工具版本号
        Cell cell = row.createCell(0);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(basicInfo.getFunsionCareVersion());
        // 巡检时间
        cell = row.createCell(1);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(basicInfo.getDate());
        // 巡检地点
        cell = row.createCell(2);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(basicInfo.getLocation());
        // 所属资源池
        cell = row.createCell(3);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(resourcePoolBasicInfo.getResourcePoolName());
        // 当前FC的版本
        cell = row.createCell(4);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(fcResourcePoolInfo.getFusionComputeVersion());
        // 节点的版本
        cell = row.createCell(5);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(fcResourcePoolInfo.getFusionComputeVersion());
        // FC 产品类型是单机还是集群
        cell = row.createCell(6);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue("");
        // 虚拟化平台的类型是FC
        cell = row.createCell(7);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(fcResourcePoolInfo.getVirType());
        // FC主机规格
        cell = row.createCell(8);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue("");
        // 外围关联存储、备份、交换机等设备
        cell = row.createCell(9);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(fcResourcePoolInfo.getPhysicalInfo());
        // 存储设备信息
        cell = row.createCell(10);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(fcResourcePoolInfo.getStoreDeviceInfo());
    }

    /**
     * Writes column 15 and columns 16-17 from the SNS object, with times formatted as yyyy-MM-dd
     * HH:mm:ss; without an SNS object the row keeps those cells as they were.
     */
    private void writeExcel4SnsInfo(Map<String, CellStyle> styles, Row row, FCResourcePoolInfo fcResourcePoolInfo) throws ParseException {
        JSONObject snsInfo = fcResourcePoolInfo.getSnsInfo();
        if (snsInfo == null) {
            return;
        }
        // org.json's getJSONArray throws JSONException when "licenseData" is missing or not an
        // array, so reaching the body means an array was found and "FC" is written.
        if (snsInfo.getJSONArray("licenseData") != null) {
            // 是否采用NFV-licence授权文件
            Cell cell = row.createCell(15);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue("FC");
        }
        // loadDate is an epoch-millisecond string. DateFormat.format accepts a Number as
        // milliseconds and renders it in the JVM's default time zone to whole seconds, so the
        // parse and second format below give back the same text.
        if (snsInfo.has("validPeriod")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String d = dateFormat.format(Long.parseLong(snsInfo.getJSONObject("validPeriod").getString("loadDate")));
            Date loadDate = dateFormat.parse(d);
            // 获得证书的生效日期
            Cell cell = row.createCell(16);
            cell.setCellStyle(styles.get("cell"));
            cell.setCellValue(dateFormat.format(loadDate));
            // 获得证书的失效日期
            String ed = snsInfo.getJSONObject("validPeriod").getString("sasEndDate");
            // An empty sasEndDate gets a fixed all-zero placeholder instead of a date, because
            // Long.parseLong would throw on it.
            if ("".equals(ed)) {
                cell = row.createCell(17);
                cell.setCellStyle(styles.get("cell"));
                cell.setCellValue("0000-00-00 00:00:00");
            } else {
                String endD = dateFormat.format(Long.parseLong(ed));
                Date endDate = dateFormat.parse(endD);
                cell = row.createCell(17);
                cell.setCellStyle(styles.get("cell"));
                cell.setCellValue(dateFormat.format(endDate));
            }

        }

    }

    /**
     * Writes columns 20-24 from the CPU info, the alarm thresholds and the cpu value taken from
     * the runningCpuVmInfo string; nothing is written when CPU info is absent.
     */
    private void writeExcel4CpuInfo(DecimalFormat df, Map<String, CellStyle> styles, Row row, FCResourcePoolInfo fcResourcePoolInfo, float cpu) {
        CpuInfo cpuInfo = fcResourcePoolInfo.getCpuInfo();
        if (cpuInfo == null) {
            return;
        }
        String hostCpuOvercommit = "0";
        JSONObject objInfoList = fcResourcePoolInfo.getAlarmINFO();
        // getAlarmINFO must be non-null and hold an "items" array. When several items match, the
        // last one wins, and with no match the threshold stays "0".
        JSONArray items = objInfoList.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if ("主机CPU复用率".equals(items.getJSONObject(i).getString("metricDesc")) || "ratio of cpu multiplexer".equals(items.getJSONObject(i).getString("metricDesc"))) {
                // alarmThrMajor must be an integer string, since it is later passed to
                // Integer.parseInt and divided by 100.
                hostCpuOvercommit = items.getJSONObject(i).getString("alarmThrMajor");
            }
        }
        //hostCpuOvercommit 原始数据中的内容为100的倍数，当输出为excel中拼接时，添加”：1“时，需先将其转化为小数输出
        hostCpuOvercommit = df.format(Integer.parseInt(hostCpuOvercommit) / 100f);
        // 目前已经分配的VCPU 除以实际总的VCPU 就获得CPU复用率
        String hostCpuPoint = df.format((float) cpuInfo.getAllocatedVcpuNum() / cpuInfo.getVcpuNum());
        // 当小于1 时 使用量赋值为 1
        if (Double.parseDouble(hostCpuPoint) < 1) {
            // Example: threshold "300" becomes "3". 150 allocated of 100 vCPUs gives "1.5", so
            // column 21 reads "3:1.5", while 80 of 100 gives 0.8, which is raised to "1" for
            // "3:1".
            hostCpuPoint = "1";
        }
        // 获取CPU总核数
        Cell cell = row.createCell(20);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(cpuInfo.getVcpuNum());
        // 超分比：配置复用率
        cell = row.createCell(21);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(hostCpuOvercommit + ":" + hostCpuPoint);
        // 资源池已分配的VCPU
        cell = row.createCell(22);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(cpuInfo.getAllocatedVcpuNum());
        // 资源池大 CPU分配的比例
        cell = row.createCell(23);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(df.format(((float) cpuInfo.getAllocatedVcpuNum() / cpuInfo.getVcpuNum()) * 100));
        // Column 23 above is the allocated share as a percent (150 of 100 gives 150); column 24 is
        // the cpu value from runningCpuVmInfo as a percent of vCPUs, e.g. 12.5 of 100 gives 12.5.
        cell = row.createCell(24);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(df.format((cpu / cpuInfo.getVcpuNum()) * 100));
    }

    /**
     * Mirrors the CPU helper for memory in columns 25-29, matching the Chinese or English memory
     * multiplexer description in the alarm items.
     */
    private void writeExcel4MemoryInfo(DecimalFormat df, Map<String, CellStyle> styles, Row row, FCResourcePoolInfo fcResourcePoolInfo, float mem) {
        MemoryInfo memoryInfo = fcResourcePoolInfo.getMemoryInfo();
        if (memoryInfo == null) {
            return;
        }
        String hostMemOverCommit = "0";
        JSONObject objInfoList = fcResourcePoolInfo.getAlarmINFO();
        JSONArray items = objInfoList.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if ("主机内存复用率".equals(items.getJSONObject(i).getString("metricDesc")) || "ratio of memory multiplexer".equals(items.getJSONObject(i).getString("metricDesc"))) {
                hostMemOverCommit = items.getJSONObject(i).getString("alarmThrMajor");
            }
        }
        //hostMemOverCommit 原始数据中的内容为100的倍数，当输出为excel中拼接时，添加”：1“时，需先将其转化为小数输出
        hostMemOverCommit = df.format(Integer.parseInt(hostMemOverCommit) / 100f);
        // 目前已经分配的内存 除以实际总的内存 就获得内存复用率
        String hostMemPoint = df.format((float) memoryInfo.getAllocatedMemory() / memoryInfo.getTotalMemory());
        // 当小于1 时 使用量赋值为 1
        if (Double.parseDouble(hostMemPoint) < 1) {
            // Example: threshold "150" becomes "1.5"; 307200 allocated of 204800 total gives
            // "1.5", so column 26 reads "1.5:1.5", and a ratio below 1 shows as "1".
            hostMemPoint = "1";
        }
        // 资源池总内存
        Cell cell = row.createCell(25);
        cell.setCellStyle(styles.get("cell"));
        // Totals and allocated amounts are divided by 1024 for display, e.g. 204800 becomes 200.
        cell.setCellValue(df.format((float) memoryInfo.getTotalMemory() / 1024));
        // 超分比
        cell = row.createCell(26);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(hostMemOverCommit + ":" + hostMemPoint);
        // 已分配内存
        cell = row.createCell(27);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(df.format((float) memoryInfo.getAllocatedMemory() / 1024));
        // 内存分配使用率
        cell = row.createCell(28);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(df.format(((float) memoryInfo.getAllocatedMemory() / memoryInfo.getTotalMemory()) * 100.0));
        // 已使用内存
        cell = row.createCell(29);
        // Column 29 is the mem value from runningCpuVmInfo as a percent of total memory, e.g.
        // 40960 of 204800 gives 20.
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(df.format((mem / memoryInfo.getTotalMemory()) * 100.0));
    }

    /**
     * Columns 30-34; column 31 is getPoint's ratio and column 33 is that ratio times 100. When
     * used space is within the total, column 31 shows 1 and column 33 shows 100; a zero total
     * gives 0 and 0.
     */
    private void writeExcel4SanStorageInfo(DecimalFormat df, Map<String, CellStyle> styles, Row row, FCResourcePoolInfo fcResourcePoolInfo) {
        SanStorageInfo sanStorageInfo = fcResourcePoolInfo.getSanStorageInfo();
        if (sanStorageInfo == null) {
            return;
        }
        String sanPoint = getPoint(df, sanStorageInfo);
        // 块存储总空间
        Cell cell = row.createCell(30);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(df.format((float) sanStorageInfo.getTotalStorage() / 1024));
        // 块存储超额分配比例
        cell = row.createCell(31);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(sanPoint);
        // 块存储已使用空间
        cell = row.createCell(32);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(df.format((float) sanStorageInfo.getUse() / 1024));
        // 块存储分配使用率
        cell = row.createCell(33);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(df.format(Float.parseFloat(sanPoint) * 100));
        // 块存储已分配空间
        cell = row.createCell(34);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(df.format((float) sanStorageInfo.getAllocatedStorage() / 1024));
    }

    /**
     * Same layout and rules as the block storage helper, shifted to columns 35-39; note the row
     * parameter comes last here.
     */
    private void writeExcel4DistributedStorageInfo(DecimalFormat df, Map<String, CellStyle> styles, FCResourcePoolInfo fcResourcePoolInfo, Row row) {
        DistributedStorageInfo distributedStorageInfo = fcResourcePoolInfo.getDistributedStorageInfo();
        if (distributedStorageInfo == null) {
            return;
        }
        String disPoint = getPoint(df, distributedStorageInfo);
        // 分布式存储总空间
        Cell cell = row.createCell(35);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(df.format((float) distributedStorageInfo.getTotalStorage() / 1024));
        // 分布式存储超额分配比例
        cell = row.createCell(36);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(disPoint);
        // 分布式存储已使用空间
        cell = row.createCell(37);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(df.format((float) distributedStorageInfo.getUse() / 1024));
        // 分布式存储分配使用率
        cell = row.createCell(38);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(df.format(Float.parseFloat(disPoint) * 100));
        // 分布式存储已分配空间
        cell = row.createCell(39);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(df.format((float) distributedStorageInfo.getAllocatedStorage() / 1024));
    }

    /**
     * Returns used/total formatted only when it exceeds 1, and otherwise "1"; a total of zero or
     * below gives "0". E.g. use 300 of total 200 gives "1.5", and use 100 of total 200 gives "1".
     */
    private String getPoint(DecimalFormat df, StorageInfo storageInfo) {
        String disPoint = "1";
        if (storageInfo.getTotalStorage() > 0) {
            // 已使用空间除以总 空间就可以获得 存储超额
            if ((float) storageInfo.getUse() / storageInfo.getTotalStorage() > 1) {
                disPoint = df.format((float) storageInfo.getUse() / storageInfo.getTotalStorage());
            }
        } else {
            disPoint = "0";
        }
        return disPoint;
    }

    /**
     * Writes ESN, assigned count and licensed total to columns 11-13, and the constant "FC" to
     * column 14 whenever license info exists.
     */
    private void writeExcel4LicenseInfo(Map<String, CellStyle> styles, Row row, FCResourcePoolInfo fcResourcePoolInfo) {
        LicenseInfo licenseInfo = fcResourcePoolInfo.getLicenseInfo();
        if (licenseInfo == null) {
            return;
        }
        // 设备指纹ESN
        Cell cell = row.createCell(11);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(licenseInfo.getEsn());
        // 已起证的节点数量
        cell = row.createCell(12);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(licenseInfo.getAssignedNum());
        // 授权主机总数量
        cell = row.createCell(13);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(licenseInfo.getLoadLicenseTotal());
        // 已授权虚拟化平台列表
        cell = row.createCell(14);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue("FC");
    }

}
