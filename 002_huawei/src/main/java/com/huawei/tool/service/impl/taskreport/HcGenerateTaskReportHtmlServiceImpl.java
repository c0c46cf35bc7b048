/*
 * Builds a zipped HTML report for one health-check task. buildReport makes a working folder under
 * the download directory, copies static assets, renders the cover, alarm, summary, per-product,
 * per-node, IaaS, navigation-tree and index pages from templates, then zips the folder and deletes
 * it. Data comes from the passed task objects and from service beans fetched by name. Instance
 * fields carry state between the steps: productIdArray feeds the product statistics, alarmLevalMap
 * passes alarm severities from the alarm pages to the summary, and isAutoAcceptTask picks
 * alternate templates and labels throughout.
 */
package com.huawei.tool.service.impl.taskreport;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.huawei.importinspectionpackage.dao.PackageIniDAOImpl;
import com.huawei.importinspectionpackage.dao.entity.PackageIni;
import com.huawei.inspect.servcie.CommonItemsMgr;
import com.huawei.tool.bean.AlarmSummaryInfo;
import com.huawei.tool.bean.HcServiceCapacityInfo;
import com.huawei.tool.bean.HcServiceInfo;
import com.huawei.tool.bean.IassWarnInfo;
import com.huawei.tool.bean.ItemDetail;
import com.huawei.tool.bean.ProductItemGroup;
import com.huawei.tool.bean.ProductItemGroupData;
import com.huawei.tool.bean.ZTreeNode;
import com.huawei.tool.common.CapacityComputeUtil;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.store.HcIaasHealthReportDataModel;
import com.huawei.tool.common.store.NodeAndVersionModel;
import com.huawei.tool.dao.impl.HcTaskAlarmDaoImpl;
import com.huawei.tool.entities.TaskDetailInfo;
import com.huawei.tool.entities.TaskNodeDetailInfo;
import com.huawei.tool.entities.TaskResultInfo;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcPodDevice;
import com.huawei.tool.entities.healthcheck.HcServiceAlarmResult;
import com.huawei.tool.entities.healthcheck.HcServiceCapacityResult;
import com.huawei.tool.entities.healthcheck.HcServiceHealthResult;
import com.huawei.tool.entities.healthcheck.HcServiceStatisticsInfo;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskAlarm;
import com.huawei.tool.service.HcAlarmService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.HcPodDeviceService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.impl.taskreport.writer.excelhelper.WriterHelperUtil;
import com.huawei.tool.utils.CloseableUtil;
import com.huawei.tool.utils.TaskUtil;
import com.huawei.tool.utils.TemplateFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HcGenerateTaskReportHtmlServiceImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(HcGenerateTaskReportHtmlServiceImpl.class);

    /**
     * Message keys resolved by CommonOp.getString into the node type label of the node statistics
     * table. VM_TYPE is the starting value in getSummaryStaticByNodes; HOST_TYPE is used for node
     * type id 5.
     */
    private static final String VM_TYPE = "virtualMachineType";
    private static final String HOST_TYPE = "hostType";

    /**
     * Product ids sorted ascending, set by buildReport before any page is built. The two
     * per-product summary methods iterate this array, so they must not run before buildReport has
     * set it, and its order fixes the row order of those tables.
     */
    Long[] productIdArray = null;

    static final List<String> PRODUCTS = Lists.newArrayList(
            "FusionCompute",
            "FusionManager",
            "FusionStorageBlock",
            "FusionAccess",
            "FusionSphereOpenstack",
            "ManageOne"
    );

    /**
     * Header labels, Chinese or English, that mark the severity column of an alarm workbook;
     * getDatas4Alarm compares each header cell against this list by exact match.
     */
    static final List<String> ALARM_LEVAL = Lists.newArrayList(
            "级别",
            "告警级别",
            "级别(Alarm Severity)",
            "Severity",
            "Alarm Severity"
    );

    /**
     * Header labels that mark the region column of an alarm workbook, matched exactly like
     * ALARM_LEVAL.
     */
    static final List<String> REGION_LIST = Lists.newArrayList(
            "区域",
            "Region"
    );
    /**
     * Header labels that mark the source system type column of an alarm workbook, matched exactly
     * like ALARM_LEVAL.
     */
    static final List<String> SYSTEM_LIST = Lists.newArrayList(
            "来源系统类型",
            "Source System Type"
    );

    /**
     * Names tried first, in list order, by getProductName when labelling an alarm sheet. The first
     * name contained in the sheet name wins, so an earlier entry takes precedence when a sheet
     * name contains two of them.
     */
    private static final List<String> ALARM_PRODUCTS = Lists.newArrayList(
        "ManageOne",
        "FusionCompute",
        "OpenStack",
        "FusionStage",
        "ROMAExchange",
        "FusionAccess",
        "ServiceOM",
        "Workspace");

    /**
     * Download directory ending in a slash, set once in the static block. Every working folder,
     * zip name and workbook name is checked to resolve inside it.
     */
    private static String REPORT_PATH = null;

    /**
     * Directory that holds the zh_ch.cfg classpath resource; the html/template css, img and js
     * folders are copied from below it.
     */
    private static String HTML_PATH = null;

    /**
     * Maps each alarm sheet name to the severity value of every data row in that sheet.
     * getAlarmData fills it during buildAlarmPage, getAlarmSummary reads it for the summary page,
     * and buildReport clears it right after the summary so a later report on the same instance
     * starts empty.
     */
    private Map<String, List<String>> alarmLevalMap = Maps.newHashMap();

    /**
     * Set per report by setReportType. When true, no alarm pages are built and the *_accept
     * templates and .accept message keys replace the health-check ones.
     */
    private boolean isAutoAcceptTask;

    static {
        // Runs once when the class loads: the directory of zh_ch.cfg becomes HTML_PATH, and its
        // download subfolder becomes REPORT_PATH, created when absent. A failed mkdirs is only
        // logged, so later writes into REPORT_PATH can still fail.
        String filePath = Thread.currentThread().getContextClassLoader().getResource("zh_ch.cfg").getPath();
        // 中文路径带空格，路径会被URLDecoder编译过，
        // 需要将%20转换成空格，否则报java.io.FileNotFoundException
        try {
            filePath = URLDecoder.decode(filePath, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On failure the still-encoded path is used unchanged.
            LOGGER.error("Decode failed.");
        }
        File file = new File(filePath);
        HTML_PATH = file.getParent();
        REPORT_PATH = file.getParent() + "/download/";
        File depthFolder = new File(REPORT_PATH);

        if (!depthFolder.exists()) {
            boolean status = depthFolder.mkdirs();
            if (!status) {
                LOGGER.error("make dir fail!");
            }
        }
    }

    /**
     * Asks the task service bean whether the task belongs to an auto-accept scene. The instanceof
     * test makes a missing or differently typed bean yield a normal health-check report instead of
     * an exception.
     */
    private void setReportType(Long taskId) {
        Object hcTaskService = SpringHelper.getBean("hcTaskService");
        isAutoAcceptTask = hcTaskService instanceof HcTaskService
                && ((HcTaskService) hcTaskService).checkTaskIsAutoAcceptScenes(taskId);
    }

    /**
     * 生成html格式文件
     *
     * @param taskId
     * @param taskInfo
     * @param taskNodeInfo
     * @param taskResultList
     * @param locLanguage
     * @return
     */
    public boolean buildReport(Long taskId, TaskDetailInfo taskInfo,
                               List<TaskNodeDetailInfo> taskNodeInfo, List<TaskResultInfo> taskResultList,
                               Locale locLanguage) {
        // The order of the steps below matters: productIdArray must be set before
        // buildSummaryPage, buildAlarmPage must run before buildSummaryPage because it fills
        // alarmLevalMap, and buildComponentOverviewPage must run before buildHcItemDetailByIpPage,
        // which consumes the node groups it returns.
        Map<Long, String> productInfoMap = getProductMap();
        // 将产品id以数组形式存储，并按照从小到大排序,用于产品遍历展示
        productIdArray = new Long[productInfoMap.size()];
        productInfoMap.keySet().toArray(productIdArray);
        Arrays.sort(productIdArray);
        // 文件存放目录
        String path = null;
        // 最终Excel的文件
        String reportNameExcel = null;
        try {
            // Must run first inside the try, since every later page reads isAutoAcceptTask.
            setReportType(taskId);
            // 生成文件存放目录
            File tempPath = new File(REPORT_PATH
                    + taskInfo.getName()
                    + System.currentTimeMillis());
            // The folder name embeds the task name, so the canonical-path check rejects a name
            // that would resolve outside REPORT_PATH, for example one containing ../. The
            // millisecond suffix keeps two runs of the same task in separate folders.
            if (!isInReportFolder(tempPath)) {
                throw new IOException("Invalid report directory.");
            }
            // The canonical form is used from here on, including by the deletion in finally.
            path = tempPath.getCanonicalPath();
            // 拷贝global的文件
            FileUtil.copyFolder(HTML_PATH + "/html/template/css", path + "/css");
            FileUtil.copyFolder(HTML_PATH + "/html/template/img", path + "/img");
            FileUtil.copyFolder(HTML_PATH + "/html/template/js", path + "/js");

            // 封面页
            buildCoverPage(taskId, taskInfo, path, locLanguage);
            LOGGER.info("build CoverPage finished.");

            // 收集告警详细页面
            List<String> alarmPage = isAutoAcceptTask ? Collections.emptyList()
                    : buildAlarmPage(taskId, path, locLanguage);
            // An auto-accept report gets an empty page list, so alarmLevalMap stays empty and
            // getAlarmSummary adds no alarm block to the summary page.
            LOGGER.info("build alarmPage finished.");
            // 巡检概要页面
            buildSummaryPage(taskId, taskInfo, taskNodeInfo, locLanguage, productInfoMap,
                    path, taskResultList);
            LOGGER.info("build SummaryPage finished.");

            // 按产品收集巡检结果页面
            alarmLevalMap.clear();
            // Clearing here comes after the summary page has already used this run's severities.
            // The per-product step returns one list of node groups per product, in the order the
            // products were visited.
            List<List<ProductItemGroup>> nodeItemGroups = buildComponentOverviewPage(taskResultList, productInfoMap,
                    locLanguage, path);
            LOGGER.info("build nodeItemGroups finished.");
            // 按IP收集巡检结果页面
            buildHcItemDetailByIpPage(nodeItemGroups, productInfoMap, path, locLanguage);
            LOGGER.info("build HcItemDetailByIpPage finished.");
            // IaaS健康检查汇总数据
            boolean iaas = buildIaasPage(taskId, path, locLanguage);
            LOGGER.info("build iaas finished.");
            // 左侧导航树目录
            buildLeftTree(taskResultList, iaas, alarmPage, path, locLanguage);
            LOGGER.info("build LeftTree finished.");
            // html入口文件index.html
            String reportNameIndex =
                TaskUtil.generateReportNameIndex(taskInfo.getName(), taskInfo.getStartTime(), locLanguage);

            // One base name ties the outputs together: a base name R gives R.html inside the
            // working folder, and R.zip and R.xlsx in REPORT_PATH.
            buildIndexPage(path, reportNameIndex, locLanguage);
            LOGGER.info("build IndexPage finished.");

            // Quality-check tasks also get a pkginfo folder that records the device serial numbers
            // and the checker.
            if (taskInfo.isQualityCheck()) {
                createPkgInfoFiles(path, taskInfo);
                LOGGER.info("create pkginfo finished.");
            }

            // 匹配生成的zip包和excel包
            String reportName = reportNameIndex + ".zip";
            reportNameExcel = reportNameIndex + ".xlsx";
            // Both names derive from the task name, so they are checked against REPORT_PATH the
            // same way as the working folder. The workbook R.xlsx is then copied from REPORT_PATH
            // into the folder so that it ends up inside the zip.
            if (!isInReportFolder(new File(REPORT_PATH + reportName))
                    || !isInReportFolder(new File(REPORT_PATH + reportNameExcel))) {
                throw new IOException("Invalid report name.");
            }

            // 拷贝excel文件
            FileUtil.fileCopy(REPORT_PATH + reportNameExcel, path + File.separator + reportNameExcel);

            // 生成文件zip压缩包
            FileUtil.compressTozip(path, REPORT_PATH, reportName);
            LOGGER.info("compressTozip finished.");
        } catch (Exception e) {
            // A failure in any step ends the build with false; the exception is logged, not
            // rethrown.
            LOGGER.error("Build html report error.", e);
            return false;
        } finally {
            // Runs on success and on failure alike. The working folder is removed, leaving the zip
            // and the workbook in REPORT_PATH.
            FileUtil.deleteNoNormalize(path);
        }
        return true;
    }

    /**
     * Resolves both paths canonically, which removes . and .. segments and follows symbolic links,
     * then requires the file to lie below REPORT_PATH. The trailing separator on the base stops a
     * sibling folder such as download2 from passing as download.
     */
    private static boolean isInReportFolder(File file) throws IOException {
        String base = new File(REPORT_PATH).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Creates pkginfo with two empty marker files and a desc file. Failed mkdirs or createNewFile
     * calls are only logged and do not stop the method. A desc file that already exists is
     * overwritten by writeDescFileContents.
     */
    private void createPkgInfoFiles(String path, TaskDetailInfo taskDetailInfo) throws IOException {
        File dir = new File(path, "pkginfo");
        boolean isMkDirSucc = dir.mkdirs();
        LOGGER.info("create pkginfo dirs {}.", isMkDirSucc);

        File inspectorTypeFile = new File(dir, "type_inspector");
        boolean isCreateFileSucc = inspectorTypeFile.createNewFile();
        LOGGER.info("create type_inspector file {}.", isCreateFileSucc);

        File domainFile = new File(dir, "domain_fusioncompute");
        isCreateFileSucc = domainFile.createNewFile();
        LOGGER.info("create domain_fusioncompute file {}.", isCreateFileSucc);

        File descFile = new File(dir, "desc");
        isCreateFileSucc = descFile.createNewFile();
        LOGGER.info("create desc file {}.", isCreateFileSucc);

        writeDescFileContents(taskDetailInfo, descFile);
    }

    /**
     * Writes four key=value lines. formatDeviceSn wraps each serial number and the results are
     * joined with commas, so serials A1 and B2 give deviceSN=${A1},${B2}. fileCreateTime is epoch
     * milliseconds at the time of writing.
     */
    private void writeDescFileContents(TaskDetailInfo taskDetailInfo, File descFile) {
        String deviceSn = taskDetailInfo.getDeviceSns().stream()
                .map(this::formatDeviceSn)
                .collect(Collectors.joining(","));
        List<String> descLines = new LinkedList<>();
        descLines.add("deviceSN=" + deviceSn);
        descLines.add("fileCreateTime=" + System.currentTimeMillis());
        descLines.add("scene=bureau_check");
        descLines.add("checked-by=" + taskDetailInfo.getCheckByName());

        writeLineContentsToFile(descFile, descLines);
    }

    private String formatDeviceSn(String deviceSn) {
        return "${" + deviceSn + "}";
    }

    /**
     * Writes each line followed by the platform line separator, in UTF-8, creating the file or
     * truncating an existing one. A null file or an empty list only logs a warning. Write errors
     * are logged and swallowed, so callers never see a failure.
     */
    private void writeLineContentsToFile(File dstFile, List<String> lines) {
        if (dstFile == null || CollectionUtils.isEmpty(lines)) {
            LOGGER.warn("nothing to write, dst file : {}.", dstFile);
            return;
        }
        try (BufferedWriter bufferedWriter = Files.newBufferedWriter(dstFile.toPath())) {
            for (String line : lines) {
                bufferedWriter.write(line);
                bufferedWriter.newLine();
            }
            bufferedWriter.flush();
        } catch (FileNotFoundException e) {
            LOGGER.error("write to file failed, file : {}.", dstFile.getName());
        } catch (IOException e) {
            LOGGER.error("write to file failed.", e);
        }
    }

    /**
     * Renders the index template into <path>/<reportNameIndex>.html; only the title differs
     * between auto-accept and health-check reports.
     */
    private void buildIndexPage(String path, String reportNameIndex,
                                Locale locLanguage) {
        Map<String, String> data = Collections.singletonMap("title",
            CommonOp.getString(isAutoAcceptTask ? "report.file.title.accept" : "report.file.title", locLanguage));
        TemplateFactory.processorFtl("index.html", data,
                path + File.separator + reportNameIndex + ".html");
    }

    /**
     * iaas检查汇总数据
     *
     * @param taskId
     * @param path
     * @param locLanguage
     * @return
     */
    public boolean buildIaasPage(Long taskId, String path, Locale locLanguage) {
        // Fetches the four IaaS result lists for the task. The statistics and capacity lists are
        // read here only to decide whether the page exists; buildSummaryPage queries them again
        // for its own tables.
        HcAlarmService hcAlarmService = (HcAlarmService) SpringHelper.getBean("hcAlarmService");
        List<HcServiceStatisticsInfo> infoList =
                hcAlarmService.getStatisticsInfoList(taskId);
        List<HcServiceCapacityResult> capacityList = hcAlarmService.getCapacityResultList(taskId);
        List<HcServiceAlarmResult> alarmList = hcAlarmService.getAlarmList(taskId);
        List<HcServiceHealthResult> healthList = hcAlarmService.getHealthResultList(taskId);
        ResourceBundle bundleGetName = CommonOp.getResourceBundle("message", locLanguage);
        // 如果数据都为空，则不展示IaaS页面
        if (!(CollectionUtils.isNotEmpty(infoList)
                || CollectionUtils.isNotEmpty(capacityList)
                || CollectionUtils.isNotEmpty(alarmList)
                || CollectionUtils.isNotEmpty(healthList))) {
            return false;
        }
        // 分区域展示，每个区域中所有的告警数据
        Map<String, List<IassWarnInfo>> warnData = getIassWarnData(alarmList, locLanguage, bundleGetName);
        // warnData is always written, with a placeholder row when there are no alarms. apiData is
        // added only when health results exist, so in that case the template gets no apiData key.
        Map<String, Object> data = Maps.newHashMap();
        data.put("warnData", JSON.toJSONString(warnData));
        if (CollectionUtils.isNotEmpty(healthList)) {
            Map<String, List<HcIaasHealthReportDataModel>> apiData = getApiData(healthList, bundleGetName, path);
            // api数据
            data.put("apiData", JSON.toJSONString(apiData));
        }
        TemplateFactory.processorFtl("iaasPage.html", data, path + File.separator + "head" + File.separator + "iaas.html");
        return true;
    }

    /**
     * Flattens the health results to one row per check item, then passes each row's status, detail
     * and error text through the message bundle. Rows are grouped by service name, and groupingBy
     * keeps one service's rows in their original order.
     */
    private Map<String, List<HcIaasHealthReportDataModel>> getApiData(List<HcServiceHealthResult> healthList, ResourceBundle bundleGetName, String path) {
        List<HcIaasHealthReportDataModel> result = Lists.newArrayList();
        List<HcIaasHealthReportDataModel> originData = getHealthDataList(healthList);
        for (HcIaasHealthReportDataModel item : originData) {
            // 克隆一个对象，修改后将该对象放入集合中
            HcIaasHealthReportDataModel model = WriterHelperUtil.newHcIaasHealthReportDataModelFromOtherObject(item);
            // 检查项名称
            model.setCheckItemName(item.getCheckItemName());
            // 检查结果
            model.setCheckItemStatus(CommonOp.getString(bundleGetName, item.getCheckItemStatus()));
            // 检查项详情
            model.setCheckItemDetail(model.getCheckItemDetailStr(item.getCheckItemDetail(), path, bundleGetName, item.getCheckItemName()));
            // 错误描述
            model.setErrorDesc(model.getRemarkStr(item.getErrorDesc(), bundleGetName));
            result.add(model);
        }
        // key:服务名, value:该服务的检查项数据
        return result.stream().collect(Collectors.groupingBy(HcIaasHealthReportDataModel::getServiceName));
    }


    /**
     * 汇总健康检查的数据, 使服务的每一个检查项跑成一行.
     * @param infoList
     * @return
     */
    private List<HcIaasHealthReportDataModel> getHealthDataList(List<HcServiceHealthResult> infoList) {
        // checkItems holds either the literal --, meaning no items, which yields a single row of
        // -- values, or a JSON array whose objects carry ID, Status and Detail. An array of three
        // objects gives three rows that share the service's name, host, version and other fields
        // copied by createDateMode.
        List<HcIaasHealthReportDataModel> modelList = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i).getCheckItems().equals("--")) {
                HcIaasHealthReportDataModel model = createDateMode(infoList, i);
                model.setCheckItemName("--");
                model.setCheckItemStatus("--");
                model.setCheckItemDetail("--");
                model.setErrorDesc(infoList.get(i).getErrorDesc());
                modelList.add(model);
            } else {
                // checkItems是jsonString形式, 转换为JSONArray形式.
                JSONArray details = new JSONArray(infoList.get(i).getCheckItems());
                for (int j = 0; j < details.length(); j++) {
                    HcIaasHealthReportDataModel model = createDateMode(infoList, i);
                    // 检查项名称
                    model.setCheckItemName(details.getJSONObject(j).getString("ID"));
                    // 检查项结果
                    model.setCheckItemStatus(details.getJSONObject(j).getString("Status"));
                    // 检查项详情
                    model.setCheckItemDetail(details.getJSONObject(j).getString("Detail"));
                    // 错误描述
                    model.setErrorDesc(infoList.get(i).getErrorDesc());
                    modelList.add(model);
                }
            }
        }
        return modelList;
    }

    /**
     * Copies the per-service fields of element i into a new row. The caller then fills the
     * check-item fields, so each item row is its own object.
     */
    private HcIaasHealthReportDataModel createDateMode(List<HcServiceHealthResult> infoList, int i) {
        HcIaasHealthReportDataModel model = new HcIaasHealthReportDataModel();
        // 服务名
        model.setServiceName(infoList.get(i).getServiceName());
        // hostName
        model.setHostName(infoList.get(i).getHostName());
        // 版本
        model.setVersion(infoList.get(i).getVersion());
        // 地址
        model.setAddresses(infoList.get(i).getAddresses());
        // 服务状态
        model.setStatus(infoList.get(i).getStatus());
        // 依赖
        model.setDependency(infoList.get(i).getDependency());
        // 服务标签
        model.setTags(infoList.get(i).getTags());
        return model;
    }

    /**
     * 根据区域获取iaas告警数据
     * @param alarmList
     * @param locLanguage
     * @param bundleGetName
     * @return
     */
    private Map<String, List<IassWarnInfo>> getIassWarnData(List<HcServiceAlarmResult> alarmList, Locale locLanguage, ResourceBundle bundleGetName) {
        // Each row takes its region from CommonUtil.getRegion(), not from the alarm record, and
        // its severity is converted to a localized name. With no alarms, one placeholder row of --
        // values is produced so the page still shows a table; its remark comes from getRemarkStr
        // with empty input.
        List<IassWarnInfo> result = Lists.newArrayList();
        if (CollectionUtils.isEmpty(alarmList)) {
            // 为空的话添加一个空的告警数据
            IassWarnInfo item = new IassWarnInfo();
            item.setRegion(CommonUtil.getRegion());
            item.setServiceName("--");
            item.setCsn("--");
            item.setAlarmId("--");
            item.setAlarmName("--");
            item.setSeverity("--");
            item.setProbableCause("--");
            item.setRemark(item.getRemarkStr("", bundleGetName));
            result.add(item);
        } else {
            for (HcServiceAlarmResult alarmResult : alarmList) {
                IassWarnInfo item = new IassWarnInfo();
                item.setRegion(CommonUtil.getRegion());
                item.setServiceName(alarmResult.getServiceName());
                item.setCsn(alarmResult.getCsn());
                item.setAlarmId(alarmResult.getAlarmId());
                item.setAlarmName(alarmResult.getAlarmName());
                item.setSeverity(item.getSeverityName(alarmResult.getSeverity(), locLanguage));
                item.setProbableCause(alarmResult.getProbableCause());
                // 告警备注信息
                item.setRemark("");
                result.add(item);
            }
        }
        // Grouped by region for the page, keeping input order within each region.
        return result.stream().collect(Collectors.groupingBy(IassWarnInfo::getRegion));
    }

    /**
     * 左侧导航树
     *
     * @param taskResultList
     * @param iaas
     * @param alarmPageList
     * @param path
     * @param locLanguage
     */
    public void buildLeftTree(List<TaskResultInfo> taskResultList,
                              boolean iaas, List<String> alarmPageList, String path, Locale locLanguage) {
        // The tree order is fixed: cover, summary, details (only when there are results), IaaS
        // (only when buildIaasPage returned true), then one entry per alarm sheet in the order the
        // alarm pages were built. URLs are relative to the report root, matching where each page
        // was written.
        Map<String, Object> data = new HashMap<>();
        com.huawei.tool.utils.JSONArray zTreeNodes = new com.huawei.tool.utils.JSONArray();
        ZTreeNode coverNode = new ZTreeNode(
                CommonOp.getString("lefttree.nodeone", locLanguage))
                .setUrl("head/cover.html").setOpen(true);
        ZTreeNode summaryNode = new ZTreeNode(
            CommonOp.getString(isAutoAcceptTask ? "lefttree.nodetwo.accept" : "lefttree.nodetwo", locLanguage))
                .setUrl("head/summary.html");
        zTreeNodes.put(coverNode);
        zTreeNodes.put(summaryNode);

        if (CollectionUtils.isNotEmpty(taskResultList)) {
            ZTreeNode detailNode = new ZTreeNode(
                CommonOp.getString(isAutoAcceptTask ? "lefttree.nodeThree.accept" : "lefttree.nodeThree", locLanguage))
                    .setParent(true);
            buildDetailNodes(detailNode, taskResultList, locLanguage);
            zTreeNodes.put(detailNode);
        }
        if (iaas) {
            ZTreeNode iaasSummary = new ZTreeNode(CommonOp.getString("lefttree.nodeFour", locLanguage))
                    .setUrl("head/iaas.html");
            zTreeNodes.put(iaasSummary);
        }
        if (CollectionUtils.isNotEmpty(alarmPageList)) {
            // Each alarm entry's URL uses the sheet name, the same name under which buildAlarmPage
            // wrote alarm/<sheet>.html.
            for (String alarmName : alarmPageList) {
                ZTreeNode alarmPage = new ZTreeNode(alarmName)
                        .setUrl("alarm" + File.separator + alarmName + ".html");
                zTreeNodes.put(alarmPage);
            }
        }
        // The whole tree is serialized to one JSON string and embedded in devsTree.html.
        data.put("treeNodes", zTreeNodes.toString());
        TemplateFactory.processorFtl("devsTree.html", data,
                path + File.separator + "devsTree.html");
    }

    private void buildDetailNodes(ZTreeNode detailNode,
                                  List<TaskResultInfo> taskResultList, Locale locLanguage) {
        Map<String, List<TaskResultInfo>> proNodesMap =
                taskResultList.stream().collect(Collectors.groupingBy(TaskResultInfo::getProductName));
        Map<String, List<TaskResultInfo>> result = proNodesMap.entrySet()
            .stream()
            .sorted(Map.Entry.comparingByKey())
            .collect(
                Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (oldValue, newValue) -> oldValue,
                    LinkedHashMap::new));
        result.forEach((k, v) -> {
            String name = k;
            name = StringUtils.isBlank(name) ? k + "" : name;
            if (CollectionUtils.isEmpty(v)) {
                detailNode.addChildren(null);
                return;
            }
            ZTreeNode proDetailNode = new ZTreeNode(name).setParent(true)
                    .setUrl("product" + File.separator + name + ".html");
            List<TaskResultInfo> allDetail = Lists.newArrayList();
            // Workspace 和 FusionAccess按照node_name分组
            if (isProductWorkSpace(name)) {
                Map<String, List<TaskResultInfo>> nodeItemMapGroupByNodeName =
                        v.stream().collect(Collectors.groupingBy(TaskResultInfo::getNodeName));
                collectAllDetail(allDetail, nodeItemMapGroupByNodeName);
            } else {
                Map<String, List<TaskResultInfo>> nodeItemMapGroupByNodeIp =
                        v.stream().filter(item -> null != item.getNodeIp())
                        .collect(Collectors.groupingBy(TaskResultInfo::getNodeIp));
                collectAllDetail(allDetail, nodeItemMapGroupByNodeIp);
                // 部分节点没有ip信息，逻辑和按照IP信息收集一致
                Map<String, List<TaskResultInfo>> nodeItemMapGroupByNodeName =
                        v.stream().filter(item -> null == item.getNodeIp())
                        .collect(Collectors.groupingBy(TaskResultInfo::getNodeName));
                collectAllDetail(allDetail, nodeItemMapGroupByNodeName);
            }
            // allDetail holds the first result of each group, which stands for the whole node.
            for (TaskResultInfo item : allDetail) {
                String nodeName = item.getNodeName();
                String nodeIp = null == item.getNodeIp() ? "" : item.getNodeIp();
                // 节点详情页面地址：nodeId_nodeName[_nodeIp].html
                String url = "nodes" + File.separator
                        + item.getNodeItemDetail().getNodeId() + "_" + nodeName;
                // 当结点IP不为空时文件名加上下划线连接
                if (StringUtils.isNotEmpty(nodeIp)) {
                    url += "_" + nodeIp;
                }
                url += ".html";

                ZTreeNode itemDetail =
                    // 自动验收任务只显示详情名称
                    new ZTreeNode(isAutoAcceptTask ? CommonOp.getString("lefttree.itemDetail", locLanguage)
                        : nodeName + " " + nodeIp).setUrl(url);
                proDetailNode.addChildren(itemDetail);
            }
            detailNode.addChildren(proDetailNode);
        });
    }

    /**
     * Case-insensitive match against the two product names whose nodes are grouped by node name
     * rather than IP. buildItemGroupsGroup also applies it to node type strings.
     */
    private boolean isProductWorkSpace(String name) {
        return "Workspace".equalsIgnoreCase(name) || "FusionAccess".equalsIgnoreCase(name);
    }

    /**
     * Adds the first element of every non-empty group. The order follows the map's iteration
     * order, which is unspecified for the HashMap that groupingBy builds.
     */
    private void collectAllDetail(List<TaskResultInfo> allDeatil,
                                  Map<String, List<TaskResultInfo>> nodeItemMapGroupByNodeName) {
        for (Map.Entry<String, List<TaskResultInfo>> entry : nodeItemMapGroupByNodeName.entrySet()) {
            List<TaskResultInfo> item = entry.getValue();
            if (CollectionUtils.isEmpty(item)) {
                continue;
            }
            allDeatil.add(item.get(0));
        }
    }

    /**
     * 封面页面
     *
     * @param taskId
     * @param taskInfo
     * @param path
     * @param locLanguage
     */
    public void buildCoverPage(Long taskId, TaskDetailInfo taskInfo, String path, Locale locLanguage) {
        // inspectionPackageVersion is put into the data map before it is filled. This works
        // because the map holds the list itself, so entries added below, each formatted as name,
        // space and version, still reach the template.
        List<String> inspectionPackageVersion = Lists.newArrayList();
        Map<String, Object> data = Maps.newHashMap();
        data.put("generateDate",
                taskInfo.getStartTimeString() + "-" + taskInfo.getEndTimeString());
        data.put("toolVersion", "SmartKit 24.0.0");
        data.put("packageVersions", inspectionPackageVersion);
        data.put("company", CommonOp.getString("cover.company.huawei", locLanguage));
        data.put("copyright", CommonOp.getString("cover.system.copyright.huawei", locLanguage));
        data.put("title",
            CommonOp.getString(isAutoAcceptTask ? "report.cover.title.autoAccept" : "report.cover.title.health",
                locLanguage));
        List<PackageIni> taskPackage = ScriptUtil.getTaskPackage(taskId);
        if (CollectionUtils.isNotEmpty(taskPackage)) {
            for (PackageIni packageIni : taskPackage) {
                inspectionPackageVersion.add(packageIni.getPackageName() + " " + packageIni.getPackageVersion());
            }
        }
        // Auto-accept and health-check reports use different cover templates but both write
        // head/cover.html, which the tree links.
        TemplateFactory.processorFtl(isAutoAcceptTask ? "cover_accept.html" : "cover.html", data,
                path + File.separator + "head" + File.separator + "cover.html");
    }

    /**
     * 巡检概述
     *
     * @param taskId
     * @param taskInfo
     * @param taskNodeInfo
     * @param locLanguage
     * @param productInfoMap
     * @param path
     * @param taskResultList
     */
    private void buildSummaryPage(Long taskId, TaskDetailInfo taskInfo,
                                  List<TaskNodeDetailInfo> taskNodeInfo, Locale locLanguage,
                                  Map<Long, String> productInfoMap, String path,
                                  List<TaskResultInfo> taskResultList) {
        // 将产品名称与产品下的所有节点的类型id产生映射关系，用于获取产品下有哪些节点类型
        ArrayListMultimap<String, Long> productNodeIds = ArrayListMultimap.create();
        // Nodes whose product id is missing from productInfoMap are skipped. A product can collect
        // the same node type id several times because the multimap keeps duplicates; this only
        // repeats the version query.
        taskNodeInfo.stream()
            .filter(nodeInfo -> productInfoMap.containsKey(nodeInfo.getProductInfoId()))
            .forEach(nodeInfo -> productNodeIds.put(productInfoMap.get(nodeInfo.getProductInfoId()),
                nodeInfo.getNodeTypeId()));
        Map<String, Object> baseInfo = getSummaryBaseInfo(taskId, taskInfo, locLanguage);
        // The environment name from the base info also keys the node version lookup and names the
        // environment statistics rows.
        String envName = baseInfo.get("envName") + "";
        Map<String, Object> extendInfo = getSummaryExtendInfo(envName, productNodeIds);

        Map<String, Object> staticByEnvAndNodes = getSummaryStaticByEnvAndNodes(envName, taskInfo);

        Map<String, Object> staticByEnvAndItems = getSummaryStaticByEnvAndItems(envName, taskNodeInfo);

        List<Map<String, Object>> staticByProductsAndNodes = getSummaryStaticByProductsAndNodes(productInfoMap,
            taskNodeInfo);

        List<Map<String, Object>> staticByProductsAndItems = getSummaryStaticByProductsAndItems(productInfoMap,
                taskNodeInfo);

        List<Map<String, Object>> staticByNodes = getSummaryStaticByNodes(taskNodeInfo, taskResultList, locLanguage);

        Map<String, Object> data = Maps.newHashMap();
        // The statistics and capacity lists are queried again here. Each becomes a per-region JSON
        // block only when non-empty; otherwise the template gets no iassWarnInfo or capacity key.
        HcAlarmService hcAlarmService = (HcAlarmService) SpringHelper.getBean("hcAlarmService");
        List<HcServiceStatisticsInfo> infoList =
                hcAlarmService.getStatisticsInfoList(taskId);
        List<HcServiceCapacityResult> capacityList = hcAlarmService.getCapacityResultList(taskId);
        if (CollectionUtils.isNotEmpty(infoList)) {
            // iaas 告警
            Map<String, List<HcServiceInfo>> iassWarnInfo = getIaaSWarn(infoList, locLanguage);
            data.put("iassWarnInfo", JSON.toJSONString(iassWarnInfo));
        }
        if (CollectionUtils.isNotEmpty(capacityList)) {
            // iaas 容量
            Map<String, List<HcServiceCapacityInfo>> capacity = getCapacity(capacityList, locLanguage);
            data.put("capacity", JSON.toJSONString(capacity));
        }

        // Adds the alarm key only when alarmLevalMap has entries, that is, when buildAlarmPage
        // read at least one sheet earlier in the same run.
        getAlarmSummary(data, alarmLevalMap);

        data.put("basicInfo", baseInfo);
        // 展示至概述页面的环境信息和健康信息
        data.put("envAndHealthInfo", JSON.toJSONString(extendInfo));
        // 详细的统计信息概览
        data.put("envIpStatistic", staticByEnvAndNodes);
        data.put("envInsStatistic", staticByEnvAndItems);
        data.put("compIpStatistic", staticByProductsAndNodes);
        data.put("compInsStatistic", staticByProductsAndItems);
        data.put("ipPatrolledItems", staticByNodes);
        // The same statistics are put in twice: as objects for the template's tables and as JSON
        // strings for its charts.
        data.put("chartEnvIpDatas", JSON.toJSONString(staticByEnvAndNodes));
        data.put("chartEnvInsDatas", JSON.toJSONString(staticByEnvAndItems));
        data.put("chartCompIpDatas", JSON.toJSONString(staticByProductsAndNodes));
        data.put("chartCompInsDatas", JSON.toJSONString(staticByProductsAndItems));
        LOGGER.info("summary data is {}", data);
        TemplateFactory.processorFtl(isAutoAcceptTask ? "summary_accept.html" : "summary.html", data,
                path + File.separator + "head" + File.separator + "summary.html");
    }

    /**
     * 将产品名称与产品下所有告警数目,产品rpm包名称进行一一对应,返回值为前端所需要的数据
     *
     * @param data
     * @param alarmLevalMap
     */
    private void getAlarmSummary(Map<String, Object> data, Map<String, List<String>> alarmLevalMap) {
        // Counts severities per sheet by a case-insensitive match on the Chinese or English label.
        // For the values Critical, Major, major and Warning, the entry gets total 4, critical 1,
        // major 2 and minor 0. A value that matches none of the three labels, such as Warning,
        // counts only in the total.
        if (MapUtils.isEmpty(alarmLevalMap)) {
            return;
        }
        // 往summary.html写入告警数据
        List<AlarmSummaryInfo> alarmSummaryInfos = Lists.newArrayList();
        // 查询所有的rpm包名称
        PackageIniDAOImpl packageIniDAO = (PackageIniDAOImpl) SpringHelper.getBean("packageIniDAO");
        // Package names from the package table are the fallback for naming a sheet when no
        // ALARM_PRODUCTS entry matches.
        List<String> productNames = packageIniDAO.getAllPackageInfo()
                .stream()
                .map(PackageIni::getPackageName)
                .collect(Collectors.toList());
        for (Map.Entry<String, List<String>> entry : alarmLevalMap.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            long critical = value.stream()
                .filter(itemLevel -> itemLevel.equalsIgnoreCase("紧急") || itemLevel.equalsIgnoreCase("Critical"))
                .count();
            long major = value.stream()
                .filter(itemLevel -> itemLevel.equalsIgnoreCase("重要") || itemLevel.equalsIgnoreCase("Major"))
                .count();
            long minor = value.stream()
                .filter(itemLevel -> itemLevel.equalsIgnoreCase("次要") || itemLevel.equalsIgnoreCase("Minor"))
                .count();
            // 根据告警sheet名称匹配产品名称，如 "FusionCompute告警" 取的是 "FusionCompute"，匹配不到时为 "Alarm"
            String productName = getProductName(key, productNames);
            AlarmSummaryInfo item = new AlarmSummaryInfo(productName, value.size(), critical, major, minor);
            alarmSummaryInfos.add(item);
        }
        data.put("alarm", alarmSummaryInfos);
    }

    /**
     * Returns the first ALARM_PRODUCTS entry contained in the key. Otherwise it returns the
     * longest contained package name, so with packages Foo and FooBar a sheet named FooBar alarms
     * maps to FooBar. If nothing matches it returns Alarm. All matching is case-sensitive
     * substring search.
     */
    private String getProductName(String key, List<String> productNames) {
        for (String product : ALARM_PRODUCTS) {
            if (key.contains(product)) {
                return product;
            }
        }
        return productNames.stream()
            .filter(key::contains)
            .max(Comparator.comparingInt(String::length))
            .orElse("Alarm");
    }

    /**
     * 将每个区域的所有容量数据进行区分
     *
     * @param capacityList
     * @param locLanguage
     * @return
     */
    private Map<String, List<HcServiceCapacityInfo>> getCapacity(List<HcServiceCapacityResult> capacityList, Locale locLanguage) {
        // Returns an empty map for empty input. Each result becomes one display row: cpu rows take
        // the localized cpuUnit in place of the stored unit, and the resource name is localized.
        if (CollectionUtils.isEmpty(capacityList)) {
            return Collections.EMPTY_MAP;
        }
        List<HcServiceCapacityInfo> resultInfos = Lists.newArrayList();
        ResourceBundle bundleGetName = CommonOp.getResourceBundle("message", locLanguage);
        for (HcServiceCapacityResult item : capacityList) {
            HcServiceCapacityInfo capacityInfo = new HcServiceCapacityInfo();
            capacityInfo.setId(item.getId());
            // 区域
            capacityInfo.setRegionName(item.getRegionName());
            // 服务名称
            capacityInfo.setServiceName(item.getServiceName());
            String resourceName = item.getResourceName();
            String unit = item.getUnit();
            if ("cpu".equals(resourceName)) {
                unit = CommonOp.getString(bundleGetName, "cpuUnit");
            }
            // 单位
            capacityInfo.setUnit(unit);
            // 资源类型
            capacityInfo.setResourceName(CommonOp.getString(bundleGetName, resourceName));
            // needUnit starts from CapacityComputeUtil and shapes the oversubscription values;
            // when it is set, the ratio gets a % suffix, so 150 becomes 150 %. Afterwards any
            // non-blank unit forces needUnit on, but only for the total and used values.
            boolean needUnit = CapacityComputeUtil.checkIfNeedUnit(resourceName);
            capacityInfo.setOverSubTotalCapacity(capacityInfo.getOverSubTotalCapacityStr(item.getOverSubTotalCapacity(), needUnit, resourceName, unit));
            capacityInfo.setOverSubAllocatedCapacity(capacityInfo.getOverSubAllocatedCapacityStr(item.getOverSubAllocatedCapacity(), needUnit, resourceName, unit));
            // 超卖比
            capacityInfo.setOverSubRatio(needUnit ? item.getOverSubRatio() + " %" : item.getOverSubRatio());
            // 当前值
            if (StringUtils.isNotBlank(unit)) {
                needUnit = true;
            }
            capacityInfo.setTotalCapacity(capacityInfo.getTotalCapacityStr(item.getTotalCapacity(), needUnit, resourceName, unit));
            // 已分配值
            capacityInfo.setUsedCapacity(capacityInfo.getUsedCapacityStr(item.getUsedCapacity(), needUnit, resourceName, unit));
            // 分配率
            capacityInfo.setRatio(capacityInfo.getRatioStr(item.getRatio()));
            // 错误描述
            capacityInfo.setErrorDesc(capacityInfo.getErrorDescStr(item.getErrorDesc(), item.getRatio(), bundleGetName));
            resultInfos.add(capacityInfo);
        }
        // Rows are grouped by region name for the summary page.
        return resultInfos
            .stream()
            .collect(Collectors.groupingBy(HcServiceCapacityInfo::getRegionName));
    }

    /**
     * 根据区域将每个区域的告警数据进行区分
     *
     * @param infoList
     * @param locLanguage
     * @return
     */
    private Map<String, List<HcServiceInfo>> getIaaSWarn(List<HcServiceStatisticsInfo> infoList, Locale locLanguage) {
        // Builds one row per service statistic. The total is the sum of the critical, major, minor
        // and warning counts, so 1, 2, 0 and 4 give 7. An error description without @ is localized
        // as a whole.
        if (CollectionUtils.isEmpty(infoList)) {
            return Collections.EMPTY_MAP;
        }
        List<HcServiceInfo> resultInfos = Lists.newArrayList();
        ResourceBundle bundleGetName = CommonOp.getResourceBundle("message", locLanguage);
        for (HcServiceStatisticsInfo item : infoList) {
            HcServiceInfo serviceInfo = new HcServiceInfo();
            serviceInfo.setId(item.getId());
            serviceInfo.setRegionName(item.getRegionName());
            serviceInfo.setTaskId(item.getTaskId());
            serviceInfo.setServiceName(item.getServiceName());
            // 总数
            serviceInfo.setAllAlarmNum(item.getCriticalAlarmNum() + item.getMajorAlarmNum() + item.getMinorAlarmNum() + item.getWarningAlarmNum());
            // 告警数量
            serviceInfo.setCriticalAlarmNum(item.getCriticalAlarmNum());
            serviceInfo.setMajorAlarmNum(item.getMajorAlarmNum());
            serviceInfo.setMinorAlarmNum(item.getMinorAlarmNum());
            serviceInfo.setWarningAlarmNum(item.getWarningAlarmNum());
            String errorDesc = "";
            String errorDetail = "";
            // An error description of the form "key@detail" becomes the localized key followed by
            // "(detail)". Only the first two parts are used. A value such as "key@" yields an
            // empty detail.
            if (StringUtils.isNotBlank(item.getErrorDesc()) && item.getErrorDesc().contains("@")) {
                String[] alarmArray = item.getErrorDesc().split("@", -1);
                errorDesc = alarmArray[0];
                errorDetail = alarmArray[1];
                serviceInfo.setErrorDesc(CommonOp.getString(bundleGetName, errorDesc) + "(" + errorDetail + ")" );
            } else {
                serviceInfo.setErrorDesc(CommonOp.getString(bundleGetName, item.getErrorDesc()));
            }
            resultInfos.add(serviceInfo);
        }
        return resultInfos
            .stream()
            .collect(Collectors.groupingBy(HcServiceInfo::getRegionName));
    }

    /**
     * 获取环境中所有节点的汇总信息
     *
     * @param taskNodeInfo
     * @param taskResultList
     * @param locLanguage
     * @return
     */
    private List<Map<String, Object>> getSummaryStaticByNodes(List<TaskNodeDetailInfo> taskNodeInfo,
        List<TaskResultInfo> taskResultList, Locale locLanguage) {
        // Produces one row per task node for the node table. The IP is looked up by node name and
        // the type by node name plus product id. When several results share a key, the merge
        // function keeps the first one seen.
        List<Map<String, Object>> result = Lists.newArrayList();
        HcPodDeviceService hcPodDeviceService = (HcPodDeviceService) ContextUtils.getBean("hcPodDeviceService");

        // node_name可能一样，所以key为name，而ip和type取首个出现的值
        Map<String, String> nodeNameIpMap = taskResultList.stream()
                .collect(Collectors.toMap(item -> item.getNodeItemDetail().getNodeName(),
                        item -> Optional.ofNullable(item.getNodeItemDetail().getNodeIp()).orElse(""),
                        (key1 , key2 ) -> key1 ));

        // 节点类型按节点名和产品id区分
        Map<String,String> nodeNameTypeMap = taskResultList.stream()
                .collect(Collectors.toMap(item -> item.getNodeItemDetail().getNodeName() + "_" + item.getProductInfoId(),
                        item -> Optional.ofNullable(item.getNodeItemDetail().getNodeType()).orElse(""),
                        (key1 , key2 ) -> key1 ));

        taskNodeInfo.forEach(item -> {
            Map<String, Object> staticNodeMap = Maps.newHashMap();
            // Type resolution: device type 1 reads the node type from the pod device record, node
            // type id 5 uses HOST_TYPE, and any other node takes the type recorded in the results.
            // That last case gives null when no result matches.
            String nodeTypeStr = VM_TYPE;
            Long nodeTypeId = item.getNodeTypeId();
            Integer nodeDeviceType = item.getNodeDeviceType();
            if (null != nodeDeviceType && 1 == nodeDeviceType) {
                HcPodDevice hcPodDevice = hcPodDeviceService.getById(item.getNodeId());
                nodeTypeStr = null == hcPodDevice.getNodeType() ? "" : hcPodDevice.getNodeType();
            } else {
                if (nodeTypeId == 5L) {
                    nodeTypeStr = HOST_TYPE;
                } else {
                    nodeTypeStr = nodeNameTypeMap.get(item.getNodename() + "_" + item.getProductInfoId());
                }
            }
            // The IP is looked up by name only, so two nodes with the same name share the first IP
            // found.
            String ip = nodeNameIpMap.get(item.getNodename());
            staticNodeMap.put("ipName", item.getNodename());
            // htmlName below must compose the same nodeId_name[_ip] as the node page files written
            // by buildHcItemDetailByIpPage.
            staticNodeMap.put("ipNode", StringUtils.isBlank(ip) ? "" : ip);
            // 如果ip为空就用node_id连上node_name,同为一个node_name的时候不会重复
            if (StringUtils.isBlank(ip)) {
                staticNodeMap.put("htmlName", item.getNodeId() + "_" + item.getNodename());
            } else {
                staticNodeMap.put("htmlName", item.getNodeId() + "_" + item.getNodename() + "_" + ip);
            }
            staticNodeMap.put("ipType", CommonOp.getString(nodeTypeStr, locLanguage));
            // Counts are copied as stored on the task node; no totals are recomputed here.
            staticNodeMap.put("totalItems", item.getNodeitems());
            staticNodeMap.put("qualified", item.getNodeitemsok());
            staticNodeMap.put("unqualified", item.getNodeitemsnok());
            // 预警不合格项
            staticNodeMap.put("preWarningUnqualified", item.getEarlyWarningItemsnok());
            staticNodeMap.put("queriedInformation", item.getNodeitemsquery());
            // 预警项
            staticNodeMap.put("alarmItems", item.getNodeitemswaring());
            staticNodeMap.put("notObtainedItems", item.getNodeitemsnoget());
            result.add(staticNodeMap);
        });
        return result;
    }

    /**
     * 获取以环境作为统计维度的节点汇总信息
     *
     * @param environmentName
     * @param taskInfo
     * @return
     */
    private Map<String, Object> getSummaryStaticByEnvAndNodes(String environmentName,
        TaskDetailInfo taskInfo) {
        // Uses the task's own node totals. Rates come from getPercent: 8 normal out of 10 gives
        // 80%, and a total of 0 gives an empty string.
        Map<String, Object> result = Maps.newHashMap();
        result.put("name", environmentName);
        result.put("all", taskInfo.getTotal());
        result.put("qualified", taskInfo.getNormal());
        result.put("unqualified", taskInfo.getAbnormal());
        result.put("quaRate", getPercent(taskInfo.getNormal(), taskInfo.getTotal()));
        result.put("unquaRate", getPercent(taskInfo.getAbnormal(), taskInfo.getTotal()));
        return result;
    }

    /**
     * 获取以环境作为统计维度的检查项目汇总信息
     *
     * @param environmentName
     * @param taskNodeInfo
     * @return
     */
    private Map<String, Object> getSummaryStaticByEnvAndItems(String environmentName,
        List<TaskNodeDetailInfo> taskNodeInfo) {
        // Queried items count as qualified; failed, warning and not-obtained items count as
        // unqualified. A node with 10 items, of which 6 are ok, 1 queried, 2 failed and 1 warning,
        // gives 7 qualified (70%) and 3 unqualified (30%). Items of other kinds, such as
        // early-warning failures, fall into neither bucket.
        long totalItemNum =
                taskNodeInfo.stream().mapToLong(TaskNodeDetailInfo::getNodeitems).sum();
        long okItemNum =
                taskNodeInfo.stream().mapToLong(item -> item.getNodeitemsok() + item.getNodeitemsquery()).sum();
        long nokItemNum =
                taskNodeInfo.stream().mapToLong(item -> item.getNodeitemsnok() + item.getNodeitemswaring() + item.getNodeitemsnoget()).sum();
        Map<String, Object> result = Maps.newHashMap();
        result.put("name", environmentName);
        result.put("all", totalItemNum);
        result.put("qualified", okItemNum);
        result.put("unqualified", nokItemNum);
        result.put("quaRate", getPercent(okItemNum, totalItemNum));
        result.put("unquaRate", getPercent(nokItemNum, totalItemNum));
        return result;
    }

    /**
     * 获取产品id与产品名称的映射，id=3为FusionStorageBlock产品
     *
     * @return
     */
    private Map<Long, String> getProductMap() {
        // Loads all products from the product service. Id 3's name is replaced with a fixed
        // display name only when id 3 is present, so no product is ever added. The returned map is
        // changed in place.
        ProductService productService = (ProductService) SpringHelper.getBean("productService");
        Map<Long, String> productInfoMap = productService.queryAllProductInfoMap();
        if (productInfoMap.containsKey(3L)) {
            productInfoMap.put(3L, "FusionStorageBlock");
        }
        return productInfoMap;
    }

    /**
     * 产品类型统计节点汇总信息
     *
     * @param productInfoMap
     * @param taskNodeInfo
     * @return
     */
    private List<Map<String, Object>> getSummaryStaticByProductsAndNodes(
        Map<Long, String> productInfoMap, List<TaskNodeDetailInfo> taskNodeInfo) {
        // Walks productIdArray in ascending id order. A node counts as unqualified if it has any
        // failed, warning or not-obtained item, so 4 nodes with one failing node give 3 qualified,
        // or 75%. Products with no name or no nodes produce no row.
        List<Map<String, Object>> result = Lists.newArrayList();
        Arrays.stream(productIdArray).forEach(item -> {
            long totalNodeNum = 0;
            long okNodeNum = 0;
            long nokNodeNum = 0;

            List<TaskNodeDetailInfo> taskNodeByPro = taskNodeInfo.stream()
                .filter(node -> item.equals(node.getProductInfoId()))
                .collect(Collectors.toList());
            totalNodeNum = taskNodeByPro.size();
            nokNodeNum = taskNodeByPro.stream()
                .filter(nodeTask -> nodeTask.getNodeitemsnok() > 0
                    || nodeTask.getNodeitemswaring() > 0
                    || nodeTask.getNodeitemsnoget() > 0)
                .count();
            okNodeNum = totalNodeNum - nokNodeNum;
            Map<String, Object> productNodesMap = Maps.newHashMap();
            String productName = productInfoMap.get(item);
            if (StringUtils.isBlank(productName)) {
                return;
            }
            if (totalNodeNum == 0) {
                return;
            }
            productNodesMap.put("name", productName);
            productNodesMap.put("all", totalNodeNum);
            productNodesMap.put("qualified", okNodeNum);
            productNodesMap.put("unqualified", nokNodeNum);
            productNodesMap.put("quaRate", getPercent(okNodeNum, totalNodeNum));
            productNodesMap.put("unquaRate", getPercent(nokNodeNum, totalNodeNum));
            result.add(productNodesMap);
        });
        return result;
    }

    /**
     * 产品类型统计检查项目汇总信息
     *
     * @param productInfoMap
     * @param taskNodeInfo
     * @return
     */
    private List<Map<String, Object>> getSummaryStaticByProductsAndItems(
        Map<Long, String> productInfoMap, List<TaskNodeDetailInfo> taskNodeInfo) {
        // Same walk as the node table, but it sums item counts per product using the bucket rule
        // of getSummaryStaticByEnvAndItems. A product with zero items is left out.
        List<Map<String, Object>> result = Lists.newArrayList();
        Arrays.stream(productIdArray).forEach(item -> {
            long totalItemNum = 0;
            long okItemNum = 0;
            long nokItemNum = 0;
            // 指定ID的产品的节点
            List<TaskNodeDetailInfo> taskNodeByPro = taskNodeInfo.stream()
                .filter(node -> item.equals(node.getProductInfoId()))
                .collect(Collectors.toList());
            // 指定产品节点下所有的总检查项数
            totalItemNum = taskNodeByPro.stream().mapToLong(TaskNodeDetailInfo::getNodeitems).sum();
            nokItemNum = taskNodeByPro.stream()
                .mapToLong(nodeTask -> nodeTask.getNodeitemsnok()
                    + nodeTask.getNodeitemswaring()
                    + nodeTask.getNodeitemsnoget())
                .sum();
            okItemNum = taskNodeByPro.stream()
                .mapToLong(nodeTask -> nodeTask.getNodeitemsok() + nodeTask.getNodeitemsquery())
                .sum();
            Map<String, Object> productNodesMap = Maps.newHashMap();
            String productName = productInfoMap.get(item);
            if (StringUtils.isBlank(productName)) {
                return;
            }
            if (totalItemNum == 0) {
                return;
            }
            productNodesMap.put("name", productName);
            productNodesMap.put("all", totalItemNum);
            productNodesMap.put("qualified", okItemNum);
            productNodesMap.put("unqualified", nokItemNum);
            productNodesMap.put("quaRate", getPercent(okItemNum, totalItemNum));
            productNodesMap.put("unquaRate", getPercent(nokItemNum, totalItemNum));
            result.add(productNodesMap);
        });
        return result;
    }

    private Map<String, Object> getSummaryBaseInfo(Long taskId, TaskDetailInfo taskInfo,
        Locale locLanguage) {
        // A missing task or a missing environment name gives an empty environment name. The task
        // name is URL-decoded as UTF-8; if decoding fails, the empty default is kept. reportName
        // is always empty here.
        HcTaskService hcTaskService = (HcTaskService) SpringHelper.getBean("hcTaskService");
        HcTask hcTask = hcTaskService.getHcTaskByTaskId(taskId);
        String environmentName;
        if (null != hcTask && null != hcTask.getEnvironmentName()) {
            environmentName = hcTask.getEnvironmentName();
        } else {
            environmentName = "";
        }
        String taskName = "";
        try {
            taskName = URLDecoder.decode(taskInfo.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("Decode failed.");
        }
        ResourceBundle bundleGetName = CommonOp.getResourceBundle("message", locLanguage);
        String taskType = TaskUtil.getTaskTypeStr(hcTask, bundleGetName);
        String timeCost = taskInfo.getWorkHours(bundleGetName);
        String solutionName = getSolutionName();
        Map<String, Object> map = Maps.newHashMap();
        map.put("envName", environmentName);
        map.put("taskName", taskName);
        map.put("taskType", taskType);
        map.put("insTime", timeCost);
        map.put("solution", solutionName);
        map.put("reportName", "");
        return map;
    }

    /**
     * The literal value solutionName, or an empty value, means no solution. Otherwise the version
     * is appended directly, with no separator. A result that contains {{ is also dropped.
     */
    private String getSolutionName() {
        String solutionName = CommonUtil.getSolution();
        if ("solutionName".equals(solutionName) || "".equals(solutionName)) {
            solutionName = "";
        } else {
            // 方案名称后拼接方案版本
            solutionName += CommonUtil.getSolutionVersion();
        }
        if (solutionName.contains("{{")) {
            solutionName = "";
        }
        return solutionName;
    }

    /**
     * 获取环境信息和健康信息这两部分展示所需的扩展数据
     *
     * @param environmentName
     * @param productNodeTypeIds
     * @return
     */
    private Map<String, Object> getSummaryExtendInfo(String environmentName,
                                                     ArrayListMultimap<String, Long> productNodeTypeIds) {
        // Queries the environment's undeleted nodes for every node type of every product and
        // records one version per product. When several node types of one product return nodes,
        // the last type queried replaces the earlier versions. A product with no matching nodes
        // gets no entry.
        Map<String, Object> productVersionMap = Maps.newHashMap();

        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");

        productNodeTypeIds.asMap().forEach((product, nodeTypeIds) -> {
            nodeTypeIds.forEach(nodeTypeId -> setProductVersionMap(environmentName, productVersionMap, hcNodeService, nodeTypeId, product));
        });
        return productVersionMap;
    }

    private void setProductVersionMap(String environmentName, Map<String, Object> productVersionMap, HcNodeService hcNodeService, long nodeType, String productName) {
        List<NodeAndVersionModel> hcNodeAndVersionList = hcNodeService.queryNodeAndVersionModelByCondition(
                HcNodeInfo.builder()
                        .environmentName(environmentName)
                        .nodeTypeId(nodeType)
                        .isDeleted(false).build());
        if (CollectionUtils.isNotEmpty(hcNodeAndVersionList)) {
            // 记录接口返回的所有节点中第一个节点版本
            productVersionMap.put(productName, CommonUtil.truncateBVersion(hcNodeAndVersionList.get(0).getNodeVersion()));
        }
    }

    /**
     * 构建组件的概述信息
     *
     * @param taskResultList
     * @param productInfoMap
     * @param locLanguage
     * @param path
     * @return
     */
    public List<List<ProductItemGroup>> buildComponentOverviewPage(List<TaskResultInfo> taskResultList,
            Map<Long, String> productInfoMap, Locale locLanguage, String path) {
        // commonProductName gathers the products of the common items found in each product's
        // results. A product can appear more than once, which only loads the same properties file
        // again later.
        List<String> commonProductName = Lists.newArrayList();
        // 选出所有产品下的所有节点
        Map<Long, List<TaskResultInfo>> proNodesMap = taskResultList
                .stream()
                .collect(Collectors.groupingBy(TaskResultInfo::getProductInfoId));
        // Products are visited in the HashMap order that groupingBy produces, so the returned list
        // and the order of the variables in data.js follow no particular product order.
        List<List<ProductItemGroup>> result = Lists.newArrayList();
        // 每个产品
        proNodesMap.forEach((k, v) -> {
            // 产品展示名称
            String name = productInfoMap.get(k);
            // An id missing from productInfoMap falls back to the id itself as its name, and that
            // text then names the product page file.
            name = StringUtils.isBlank(name) ? k + "" : name;
            List<ProductItemGroup> itemGroups = Lists.newArrayList();
            // Grouping mirrors buildDetailNodes, so the tree links and these groups describe the
            // same nodes. The name-keyed groups of the two special products still pass true,
            // leaving buildItemGroupsGroup to choose name and IP by node type. Name-keyed groups
            // of other products pass false.
            if (isProductWorkSpace(name)) {
                Map<String, List<TaskResultInfo>> nodeItemsMapGroupByNodeName =
                        v.stream().collect(Collectors.groupingBy(TaskResultInfo::getNodeName));
                buildItemGroupsGroup(nodeItemsMapGroupByNodeName, k, locLanguage, itemGroups, true);
            } else {
                Map<String, List<TaskResultInfo>> nodeItemsMapGroupByNodeIp =
                        v.stream().filter(item -> null != item.getNodeIp()).collect(Collectors.groupingBy(TaskResultInfo::getNodeIp));
                buildItemGroupsGroup(nodeItemsMapGroupByNodeIp, k, locLanguage, itemGroups, true);
                // 部分节点没有ip信息，逻辑和按照IP信息收集一致
                Map<String, List<TaskResultInfo>> nodeItemsMapGroupByNodeName =
                        v.stream().filter(item -> null == item.getNodeIp()).collect(Collectors.groupingBy(TaskResultInfo::getNodeName));
                buildItemGroupsGroup(nodeItemsMapGroupByNodeName, k, locLanguage, itemGroups, false);
            }
            // The groups are converted to positional string arrays before being written as a JS
            // variable.
            List<ProductItemGroupData> datas = getProductItemGroupDataList(itemGroups);
            //按产品去获取通用巡检项
            commonProductName
                .addAll(v.parallelStream().map(taskResultInfo -> String.valueOf(taskResultInfo.getNodeItemDetail().getItemId()))
                .collect(Collectors.toSet())
                .parallelStream()
                .filter(CommonItemsMgr::isCommonItem)
                .collect(Collectors.toList())
                .parallelStream()
                .map(CommonItemsMgr::getProductName)
                .collect(Collectors.toSet()));
            //按产品输出巡检结果
            writeData("var " + name + "DataGroups = ", datas,
                    path + File.separator + "js" + File.separator + "data.js", ";");

            String finalName = name;

            // Each product's properties come from script/inspect/product/ below
            // ScriptUtil.getPath, except for the one name exempted below, whose path has no middle
            // segment.
            String fileMidPaths = "script/inspect/product/";
            // IaaSService不使用产品中间路径
            if ("IaaSService".equalsIgnoreCase(finalName)) {
                fileMidPaths = "";
            }
            copyResoucesFileData(splitPropertiesPath(Lists.newArrayList(finalName),
                    locLanguage.getLanguage(), fileMidPaths),
                    path + File.separator + "js" + File.separator + "properties.js",
                    "var " + name + "Properties = ");

            // The product name is the only template value, matching the prefix of the variables
            // written to data.js and properties.js for this product.
            Map<String, String> data = new HashMap<>();
            data.put("productName", name);
            // 按产品输出概述信息
            TemplateFactory.processorFtl(isAutoAcceptTask ? "collectByPro_accept.html" : "collectByPro.html", data,
                    path + File.separator + "product" + File.separator + name + ".html");
            result.add(itemGroups);
        });
        // After all products are done, the common item properties are merged into one
        // commonProperties variable appended to the same properties.js.
        copyResoucesFileData(splitPropertiesPath(commonProductName, locLanguage.getLanguage(), "script/inspect/product/"),
                path + File.separator + "js" + File.separator + "properties.js",
                "var commonProperties = ");
        return result;
    }

    /**
     * Each item becomes an 8-element string array in fixed order: affect, check result, command
     * type, is-affect, course, item id, level and remark, with empty values replaced by N/A. The
     * positions carry the meaning, so reordering changes what every index in data.js holds. The
     * parallel streams still keep source order because they collect into lists.
     */
    private List<ProductItemGroupData> getProductItemGroupDataList(List<ProductItemGroup> itemGroups) {
        return itemGroups.parallelStream().map(group -> {
            return ProductItemGroupData.builder()
                    .nodeIp(group.getNodeIp())
                    .nodeName(group.getNodeName())
                    .nodeType(group.getNodeType())
                    .passing(group.getPassing())
                    .itemDetailList(
                            group.getItemDetailList().stream().map(itemDetail -> {
                                return new String[]{
                                    StringUtils.isNotEmpty(itemDetail.getAffect()) ? itemDetail.getAffect() : "N/A",
                                    StringUtils.isNotEmpty(itemDetail.getCheckResult()) ? itemDetail.getCheckResult() : "N/A",
                                    StringUtils.isNotEmpty(itemDetail.getCmdType()) ? itemDetail.getCmdType() : "N/A",
                                    StringUtils.isNotEmpty(itemDetail.getIsAffect()) ? itemDetail.getIsAffect() : "N/A",
                                    StringUtils.isNotEmpty(itemDetail.getItemCourse()) ? itemDetail.getItemCourse() : "N/A",
                                    String.valueOf(itemDetail.getItemId()),
                                    StringUtils.isNotEmpty(itemDetail.getItemLever()) ? itemDetail.getItemLever() : "N/A",
                                    StringUtils.isNotEmpty(itemDetail.getRemark()) ? itemDetail.getRemark() : "N/A"
                                };
                            }).collect(Collectors.toList())
                    )
                    .build();
        }).collect(Collectors.toList());
    }

    /**
     * Turns each node group into a ProductItemGroup appended to itemGroups. With isNodeIP, the key
     * is taken as the IP and the name comes from the first result; if the node type string is one
     * of the two special product names, the key is used as the name and the IP comes from the
     * first result instead. Without isNodeIP, the key is the name and the IP stays empty. The
     * group name is always prefixed with the first result's node id.
     */
    private void buildItemGroupsGroup(Map<String, List<TaskResultInfo>> nodeItemsMapGroup,
        Long k, Locale locLanguage, List<ProductItemGroup> itemGroups, boolean isNodeIP) {
        for (Map.Entry<String, List<TaskResultInfo>> entry : nodeItemsMapGroup.entrySet()) {
            List<TaskResultInfo> items = entry.getValue();
            // 处理生成异常的巡检项
            if (items.isEmpty()) {
                LOGGER.warn("key:{}, items is empty.", entry.getKey());
                continue;
            }
            ProductItemGroup itemGroup = new ProductItemGroup();
            String nodeIp = "";
            // Workspace和FusionAcess的NodeIp为空
            String nodeName = entry.getKey();
            // 设置节点类型
            String nodeType = itemGroup.getNodeTypeStr(items.get(0).getNodeType());
            if (isNodeIP) {
                // 按照nodeIP分组，key是nodeIP  value是node_name值
                nodeIp = entry.getKey();
                nodeName = items.get(0).getNodeName();
                // Workspace类型节点的nodeName取分组key，nodeIp取节点的ip
                if (isProductWorkSpace(nodeType)) {
                    nodeName = entry.getKey();
                    nodeIp = items.get(0).getNodeIp();
                }
            }
            itemGroup.setNodeIp(nodeIp);
            itemGroup.setNodeName(items.get(0).getNodeItemDetail().getNodeId() + "_" + nodeName);
            itemGroup.setNodeType(nodeType);

            // 第一个检查项目包含查询统计信息
            String passing = items.get(0).getPassing();
            // passing为空时记为0%
            if (StringUtils.isNotBlank(passing) && !StringUtils.isNumeric(passing)) {
                // Every non-blank value ends the same way. 85.5 is not numeric because of the dot
                // and becomes 85.5% here. 85 goes to the else branch and also becomes 85%. Only a
                // blank value becomes 0%.
                itemGroup.setPassing(passing + "%");
            } else {
                itemGroup.setPassing(StringUtils.isBlank(passing) ? "0%" : passing + "%");
            }
            List<ItemDetail> itemDetails = Lists.newArrayList();
            for (TaskResultInfo itemSingle : items) {
                ItemDetail itemDetail = getItemDetail(itemSingle, k, locLanguage);
                itemDetails.add(itemDetail);
            }
            // Sorts by item id ascending with null ids first: a null id compared against a
            // non-null id returns -1.
            itemDetails.sort((o1, o2) -> {
                Long o1ItemID = o1.getItemId();
                if (o1ItemID != null) {
                    return o2.getItemId() == null ? 1 : o1ItemID.compareTo(o2.getItemId());
                } else {
                    Long o2ItemID = o2.getItemId();
                    if (o2ItemID == null) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            itemGroup.setItemDetailList(itemDetails);
            itemGroup.setProductInfoId(k);
            itemGroups.add(itemGroup);
        }
    }

    /**
     * Builds one display item from a result; k is the product id passed to the check-result
     * formatter. Language zh selects the Chinese item name and remark; every other language uses
     * the English ones.
     */
    private ItemDetail getItemDetail(TaskResultInfo itemSingle, Long k, Locale locLanguage) {
        ItemDetail itemDetail = new ItemDetail();
        itemDetail.setItemId(itemSingle.getItemId());
        // 检查结果
        itemDetail.setCheckResult(itemDetail.getCheckResultStr(itemSingle.getErrorCode(), k, locLanguage, itemSingle.getResult()));
        itemDetail.setItemCourse(itemSingle.getItemCourse());
        itemDetail.setItemLever(itemSingle.getItemLever());
        itemDetail.setItemNotRecttify(itemSingle.getItemNotRecttify());
        itemDetail.setIsAffect(itemSingle.getItemIsAffect() != null ? itemSingle.getItemIsAffect() : "");
        itemDetail.setItemRectification(itemSingle.getItemRectification());
        if (StringUtils.isNotEmpty(itemSingle.getItemStandard())) {
            // Spaces become &nbsp; so that the HTML page keeps the spacing of the standard and
            // suggestion text.
            itemDetail.setItemStandard(itemSingle.getItemStandard().replaceAll(" ", "&nbsp;"));
        }
        if (StringUtils.isNotEmpty(itemSingle.getItemSuggest())) {
            itemDetail.setItemSuggest(itemSingle.getItemSuggest().replaceAll(" ", "&nbsp;"));
        }
        itemDetail.setCmdType(itemSingle.getCmdType() == null ? "" : itemSingle.getCmdType());

        if (locLanguage.getLanguage().equals("zh")) {
            itemDetail.setItemDesc(itemSingle.getNodeItemDetail().getItemNameCh());
            itemDetail.setRemark(itemSingle.getNodeItemDetail().getItemRemarkCh());
        } else {
            itemDetail.setItemDesc(itemSingle.getNodeItemDetail().getItemNameEn());
            itemDetail.setRemark(itemSingle.getNodeItemDetail().getItemRemarkEn());
        }
        return itemDetail;
    }


    /**
     * 按IP收集巡检概述信息
     *
     * @param nodeItemGroups
     * @param productInfoMap
     * @param path
     * @param locLanguage
     */
    public void buildHcItemDetailByIpPage(List<List<ProductItemGroup>> nodeItemGroups,
        Map<Long, String> productInfoMap, String path, Locale locLanguage) {
        // Writes one node page per group. The ItemDetail objects are those built by
        // buildComponentOverviewPage, and data.js was already written from them, so setItemStr and
        // setStrDefault here do not change data.js.
        for (List<ProductItemGroup> nodeItemProduct : nodeItemGroups) {
            // cmdTypes is created once per product and grows as that product's groups are visited.
            // Each node page therefore receives the sorted command types of its own group and of
            // every group before it in the same product.
            TreeSet<String> cmdTypes = new TreeSet<>();
            for (ProductItemGroup itemGroup : nodeItemProduct) {
                List<ItemDetail> itemDetails = itemGroup.getItemDetailList();
                for (ItemDetail item : itemDetails) {
                    item.setItemStr(item.getItemId() + "");
                    setStrDefault(item);
                    cmdTypes.add(item.getCmdType());
                }
                String nodeIp = itemGroup.getNodeIp();
                // fileName, nodeId_name[_ip], must match the URL built in buildDetailNodes and the
                // htmlName built in getSummaryStaticByNodes.
                String fileName = itemGroup.getNodeName();
                String detailTitle = itemGroup.getNodeName();
                if (StringUtils.isNotEmpty(nodeIp)) {
                    fileName = fileName + "_" + nodeIp;
                    detailTitle = detailTitle + "(" + nodeIp + ")";
                }
                detailTitle = detailTitle + CommonOp.getString("checkDetail", locLanguage);
                // 去掉标题中的nodeId前缀
                detailTitle = detailTitle.substring(detailTitle.indexOf("_") + 1);
                Map<String, Object> data = Maps.newHashMap();
                data.put("nodeName", itemGroup.getNodeName());
                data.put("productName", productInfoMap.get(itemGroup.getProductInfoId()));
                data.put("cmdTypes", cmdTypes);
                data.put("detailTitle", detailTitle);
                TemplateFactory.processorFtl(isAutoAcceptTask ? "nodeItemDetail_accept.html" : "nodeItemDetail.html",
                        data, path + File.separator + "nodes"
                        + File.separator + fileName + ".html");
            }
        }
    }

    /**
     * Replaces null or whitespace-only text fields with empty strings, so these fields reach the
     * template as empty strings rather than null. itemId, checkResult and cmdType are not touched
     * here.
     */
    private void setStrDefault(ItemDetail item) {
        if (StringUtils.isBlank(item.getItemCourse())) {
            item.setItemCourse("");
        }
        if (StringUtils.isBlank(item.getItemDesc())) {
            item.setItemDesc("");
        }
        if (StringUtils.isBlank(item.getRemark())) {
            item.setRemark("");
        }
        if (StringUtils.isBlank(item.getItemLever())) {
            item.setItemLever("");
        }
        if (StringUtils.isBlank(item.getItemNotRecttify())) {
            item.setItemNotRecttify("");
        }
        if (StringUtils.isBlank(item.getIsAffect())) {
            item.setIsAffect("");
        }
        if (StringUtils.isBlank(item.getItemRectification())) {
            item.setItemRectification("");
        }
        if (StringUtils.isBlank(item.getItemStandard())) {
            item.setItemStandard("");
        }
        if (StringUtils.isBlank(item.getItemSuggest())) {
            item.setItemSuggest("");
        }
    }

    /**
     * 从告警表填充告警数据
     *
     * @param taskId task
     * @param path path
     * @param locLanguage locLanguage
     * @return 告警页面名称列表
     */
    public List<String> buildAlarmPage(Long taskId, String path, Locale locLanguage) {
        // Returns the names of the alarm pages written, one per sheet, in processing order;
        // buildLeftTree turns them into tree entries. Only alarm records whose lang equals the
        // locale's toString, such as zh_CN, are used.
        List<String> productAlarmList = Lists.newArrayList();
        HcTaskAlarmDaoImpl hcTaskAlarmDao = (HcTaskAlarmDaoImpl) SpringHelper.getBean("hcTaskAlarmDao");
        List<HcTaskAlarm> hcTaskAlarms = hcTaskAlarmDao.queryByTaskId(taskId);
        try {
            if (CollectionUtils.isEmpty(hcTaskAlarms)) {
                return productAlarmList;
            }
            hcTaskAlarms = hcTaskAlarms.stream().filter(item -> item.getLang().equals(locLanguage.toString()))
                    .collect(Collectors.toList());
            //每个产品创建一个告警数据填充页面
            for (HcTaskAlarm hcTaskAlarm : hcTaskAlarms) {
                String fileName = hcTaskAlarm.getFileName();
                // A missing alarm file throws FileNotFoundException outside the inner try. The
                // outer catch then ends the loop, so the remaining files are skipped and only the
                // pages built so far are returned.
                FileInputStream inputStream = new FileInputStream(ScriptUtil.getAlarmPath() + File.separator + fileName);
                try {
                    XSSFWorkbook alarmBook = new XSSFWorkbook(inputStream);
                    //告警文件只有一张sheet
                    XSSFSheet fileSheet = alarmBook.getSheetAt(0);
                    //产品告警文件数据填充
                    Map<String, Object> data = getAlarmData(productAlarmList, fileSheet);
                    TemplateFactory.processorFtl("alarm.html", data,
                        path + File.separator + "alarm" + File.separator + fileSheet.getSheetName() + ".html");
                } catch (Exception exception) {
                    // A workbook that cannot be read or rendered is logged, and the loop moves on
                    // to the next file.
                    LOGGER.warn("new FileInputStream {} fail, exception:", fileName, exception);
                } finally {
                    CloseableUtil.closeCloseableStream(inputStream);
                }
            }
        } catch (IOException e) {
            LOGGER.error("build alarm page error!");
        }
        return productAlarmList;
    }

    /**
     * Reads the sheet into header and row lists, records the sheet's severity values in
     * alarmLevalMap under the sheet name, and adds the sheet name to the page list. Two files with
     * the same sheet name share one map entry, with the later replacing the earlier, and write the
     * same page file.
     */
    private Map<String, Object> getAlarmData(List<String> productAlarmList, XSSFSheet fileSheet) {
        List<List<String>> tableData = Lists.newArrayList();
        List<String> tableColumn = Lists.newArrayList();
        Set<String> allLevel = Sets.newHashSet();
        Set<String> allRegion = Sets.newHashSet();
        Set<String> systemType = Sets.newHashSet();
        List<String> allAlarmLevalByPro = getDatas4Alarm(fileSheet, tableData, tableColumn, allLevel, allRegion, systemType);
        String sheetName = fileSheet.getSheetName();
        alarmLevalMap.put(sheetName, allAlarmLevalByPro);
        productAlarmList.add(sheetName);
        //填充告警数据
        Map<String, Object> data = Maps.newHashMap();
        data.put("tableColumn", JSON.toJSONString(tableColumn));
        data.put("tableData", JSON.toJSONString(tableData));
        data.put("allLevel", allLevel);
        data.put("allRegion", allRegion);
        data.put("systemType", systemType);
        data.put("alarmTitle", sheetName);
        return data;
    }

    /**
     * The header row sets the column indexes of severity, region and source system type. Each
     * index stays -1 when its label is absent, and then no data cell matches it; when a label
     * appears in several columns, the last one wins. The header values, in column order, also
     * become tableColumn.
     */
    private List<String> getDatas4Alarm(XSSFSheet fileSheet, List<List<String>> tableData, List<String> tableColumn,
                                        Set<String> allLevel, Set<String> allRegion, Set<String> systemType) {
        int levelIndex = -1;
        int regionIndex = -1;
        int systemIndex = -1;
        XSSFRow row = fileSheet.getRow(0);
        //获取告警文件中的表头（告警名称，告警级别，告警源等）
        for (int i = 0; i < ((Row) row).getLastCellNum(); i++) {
            tableColumn.add(row.getCell(i).getStringCellValue());
            if (ALARM_LEVAL.contains(row.getCell(i).getStringCellValue())) {
                levelIndex = i;
            } else if (REGION_LIST.contains(row.getCell(i).getStringCellValue())) {
                regionIndex = i;
            } else if (SYSTEM_LIST.contains(row.getCell(i).getStringCellValue())) {
                systemIndex = i;
            }
        }
        List<String> allAlarmLevalByPro = Lists.newArrayList();
        //从第二行开始（第一行标识表头）
        for (int i = 1; i <= fileSheet.getLastRowNum(); i++) {
            XSSFRow dataRow = fileSheet.getRow(i);
            List<String> columnValue = Lists.newArrayList();
            //获取告警文件中的每一行数据
            for (int j = 0; j < dataRow.getLastCellNum(); j++) {
                Cell fileCell = dataRow.getCell(j);
                // Null cells get an empty placeholder, so values stay aligned with tableColumn.
                if (fileCell != null) {
                    columnValue.add(fileCell.getStringCellValue());
                } else {
                    columnValue.add("");
                    continue;
                }
                // 告警级别
                if (j == levelIndex) {
                    // Severity values are kept twice: once deduplicated for the page's filter set,
                    // and once per row for the counts in getAlarmSummary.
                    allLevel.add(fileCell.getStringCellValue());
                    allAlarmLevalByPro.add(fileCell.getStringCellValue());
                }
                if (j == regionIndex) {
                    allRegion.add(fileCell.getStringCellValue());
                }
                if (j == systemIndex) {
                    systemType.add(fileCell.getStringCellValue());
                }
            }
            tableData.add(columnValue);
        }
        return allAlarmLevalByPro;
    }

    /**
     * 获取百分比
     *
     * @param molecule    分子
     * @param denominator 分母
     * @return String
     */
    private String getPercent(long molecule, long denominator) {
        // Returns an empty string for a zero denominator. DecimalFormat with the pattern 0.##%
        // multiplies by 100 and keeps up to two decimals, so 3 of 8 gives 37.5% and 2 of 3 gives
        // 66.67%.
        String result = "";
        if (denominator == 0) {
            return result;
        }
        double temp = (molecule + 0.0) / denominator;
        DecimalFormat df = new DecimalFormat("0.##%");
        return df.format(temp);
    }

    /**
     * 获取资源文件路径
     *
     * @param pakageName
     * @param language
     * @param midPath
     * @return
     */
    private List<String> splitPropertiesPath(List<String> pakageName, String language, String midPath) {
        // Maps each name to <ScriptUtil.getPath(name,
        // midPath)>/res/resource_<language>.properties, so language en gives
        // resource_en.properties.
        return pakageName.stream().map(pakage -> {
            return ScriptUtil.getPath(pakage, midPath)
                    + File.separator + "res" + File.separator
                    + "resource_" + language + ".properties";
        }).collect(Collectors.toList());
    }

    /**
     * 将资源文件复制到项目路径中
     *
     * @param filePath 文件路径
     * @param destPath 目的文件路径
     * @param preffix  首缀
     */
    private void copyResoucesFileData(List<String> filePath, String destPath, String preffix) {
        // Loads every listed file into one Properties object, with later files overriding
        // duplicate keys, then appends one UTF-8 line of prefix plus the JSON of all the
        // properties. A file that fails to load is logged and skipped; the return inside the
        // lambda ends only that file's iteration. The line is written even if no file loaded,
        // giving the prefix followed by {}.
        if (CollectionUtils.isEmpty(filePath) || StringUtils.isEmpty(destPath)) {
            return;
        }
        Properties properties = new Properties();
        BufferedWriter bw = null;
        try {
            File hostInforFile = new File(destPath);
            // destPath is created when absent and opened in append mode, so each call adds a line
            // after the variables already written.
            if (!hostInforFile.exists() && !hostInforFile.createNewFile()) {
                return;
            }
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(destPath, true), StandardCharsets.UTF_8));
            filePath.forEach(file -> {
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
                    properties.load(br);
                } catch (IOException e1) {
                    LOGGER.error("copy properties error!");
                    return;
                } finally {
                    FileUtil.closeCloseableStream(br);
                }
            });
            bw.write(preffix + JSONObject.toJSONString(properties));
            bw.newLine();
            bw.flush();
        } catch (IOException e) {
            LOGGER.error("copy properties error!");
        } finally {
            FileUtil.closeCloseableStream(bw);
        }
    }

    /**
     * 将列表以js变量形式追加写入文件
     *
     * @param preString 前缀
     * @param list     数据
     * @param filePath 文件路径
     * @param suffix   后缀
     */
    private void writeData(String preString, List<?> list, String filePath, String suffix) {
        // Appends a JS array assignment to filePath: the prefix and an opening bracket, each
        // element as JSON on its own line with commas between them, then a closing bracket and the
        // suffix. With prefix var XDataGroups = and suffix ;, two elements give three lines ending
        // in ];. An empty list leaves the file created but unchanged.
        BufferedWriter bw = null;
        OutputStreamWriter ow = null;
        FileOutputStream fos = null;
        try {
            File hostInforFile = new File(filePath);
            if (!hostInforFile.exists() && !hostInforFile.createNewFile()) {
                LOGGER.error("create data js fail!");
                return;
            }
            if (list.size() <= 0) {
                return;
            }
            fos = new FileOutputStream(hostInforFile, true);
            ow = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
            bw = new BufferedWriter(ow);
            bw.write(preString + "[");
            for (int i = 0; i < list.size(); i++) {
                bw.write(JSONObject.toJSONString(list.get(i)));
                if (i < list.size() - 1) {
                    bw.write(",");
                }
                bw.newLine();
            }
            bw.write("]" + suffix);
            bw.newLine();
            bw.flush();
        } catch (IOException e) {
            LOGGER.error("Writing HostInfos is failed.");
        } finally {
            FileUtil.closeCloseableStream(bw, ow, fos);
        }
    }
}
