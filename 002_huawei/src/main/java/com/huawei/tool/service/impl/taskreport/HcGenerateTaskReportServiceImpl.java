/*
 * Builds task reports in three ways: Excel plus HTML for a task, a Word report from a template
 * filled with customer data, and a zipped Word report from auto-acceptance data. Each generate
 * method first resets the shared instance fields (progress, report path, report name, error
 * message). It then queries task and node data, converts and sorts the results, and hands them to
 * writers taken from ReportFileWriterFactory. Callers read the outcome back through the getters,
 * so the fields always describe the most recent generation run on this instance. In the Excel/HTML
 * flow the Excel file is written before the HTML one, and the final report name ends in ".zip".
 */
package com.huawei.tool.service.impl.taskreport;

import com.google.common.collect.Lists;
import com.huawei.auto.accept.AutoAcceptReportService;
import com.huawei.auto.accept.common.AutoAcceptReportHelper;
import com.huawei.tool.bean.AutoAcceptResultBean;
import com.huawei.tool.bean.HcTaskNodeItemDetailBean;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.WordCommonFunc;
import com.huawei.tool.dao.impl.HcExportResultDAOImpl;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.TaskDetailInfo;
import com.huawei.tool.entities.TaskNodeDetailInfo;
import com.huawei.tool.entities.TaskResultInfo;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskDossier;
import com.huawei.tool.service.HcGenerateTaskReportService;
import com.huawei.tool.service.HcTaskDossierService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.impl.taskreport.writer.ExcelReportFileWriter;
import com.huawei.tool.service.impl.taskreport.writer.HtmlReportFileWriter;
import com.huawei.tool.service.impl.taskreport.writer.WordReportFileWriter;
import com.huawei.tool.service.impl.util.HcTaskUtil;
import com.huawei.tool.utils.LocaleThreadLocal;
import com.huawei.tool.utils.TaskUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TASK报告
 *
 */
public class HcGenerateTaskReportServiceImpl implements HcGenerateTaskReportService {
    private static final Logger LOGGER = LoggerFactory.getLogger(HcGenerateTaskReportServiceImpl.class);

    /**
     * Injected through setHcExportResultDAO and used for task detail and node queries, so it must
     * be set before any generate or query method runs.
     */
    private HcExportResultDAOImpl hcExportResultDAO;

    /**
     * Directory the report is written to: taken from ReportCommonInfo in the Word and Excel flows,
     * or the temporary directory in the auto-acceptance flow. Reset to "" at the start of every
     * generation.
     */
    private String reportPath = "";

    /**
     * File name that is appended to reportPath. In the Excel flow it holds the ".xlsx" name while
     * writing and is then replaced by the ".zip" name that callers receive.
     */
    private String reportName = "";

    // 进度
    private int progress = 0;

    // 错误信息
    private String errorMsg;

    // 是否自动化验收任务
    private boolean isAutoAcceptTask;

    /**
     * Public, and this instance is passed to TaskReportUtil.getHcTaskNodeItemDetail and to the
     * Excel writer, which gives them access to the progress value as well.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String getReportPath() {
        return reportPath;
    }

    @Override
    public String getReportName() {
        return reportName;
    }

    public void setHcExportResultDAO(HcExportResultDAOImpl hcExportResultDao) {
        this.hcExportResultDAO = hcExportResultDao;
    }

    /**
     * Percentage from 0 to 100, set at fixed milestones such as 30, 60, 80, 85 and 100 depending
     * on the flow.
     */
    @Override
    public int getProgress() {
        return progress;
    }

    /**
     * 进行generate报告前值恢复为初始值
     */
    private void cleanFieldValue() {
        // Runs first in every generate method so values from a previous run are never reported for
        // the current one; errorMsg becomes "" rather than null.
        this.progress = 0;
        this.reportPath = "";
        this.reportName = "";
        this.errorMsg = "";
    }

    /**
     * 产生TASK检测报告，生成excel和html报告
     *
     * @param taskId Task id
     * @param locLanguage I18N
     * @param checkedName The name of the quality checker
     * @return 文件生成标志
     */
    @Override
    public boolean generateTaskReport(long taskId, Locale locLanguage, String checkedName) throws InterruptedException {
        // Queries and converts the data, checks the dossier when a quality checker is named, then
        // writes Excel and then HTML. Any exception yields false, and errorMsg is set only for the
        // missing-dossier case.
        LOGGER.info("generateTaskReport method enter..");
        // The locale is stored for the current thread only for this call and is removed in the
        // finally block, so the thread does not keep it afterwards.
        LocaleThreadLocal.setLocale(locLanguage);
        cleanFieldValue();
        try {
            // 获取从数据库查询到的结果
            List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailBeanList = TaskReportUtil
                .getHcTaskNodeItemDetail(taskId, locLanguage, this);
            ProductService productService = (ProductService) SpringHelper.getBean("productService");
            // 从0-60%是查询数据
            setProgress(60);
            // Task detail is needed both for the dossier check and as header data for the Excel
            // and HTML writers.
            TaskDetailInfo taskInfo = hcExportResultDAO.queryTaskDetail(taskId);
            List<TaskNodeDetailInfo> taskNodeInfo = getTaskNodeDetailInfos(taskId, productService);
            // Fails only when a checker name was given and no device serial number could be
            // matched; the localized message is then exposed through getErrorMsg.
            if (!handleTaskDetailDossierInfo(taskInfo, checkedName, taskNodeInfo)) {
                errorMsg = CommonOp.getString("report.quality.no.dossier.info", locLanguage);
                LOGGER.error("generate quality report failed, not find dossier info.");
                return false;
            }
            // Results are converted, given product names and sorted before being shared by both
            // writers.
            List<TaskResultInfo> hcTransferTaskResultList = getTaskResultInfos(locLanguage, hcTaskNodeItemDetailBeanList,
                productService);
            // 先复制一份给html使用，然后重用原始的对象写excel报告
            List<TaskResultInfo> hcTransferTaskResultList4Html = Lists.newArrayList(hcTransferTaskResultList);
            // 写excel报告
            boolean excelFlag = writeReportFile(taskId, taskInfo, taskNodeInfo, hcTransferTaskResultList, locLanguage);
            // 写html报告
            HtmlReportFileWriter htmlReportFileWriter = (HtmlReportFileWriter) ReportFileWriterFactory.getWriter("html");
            // Starts as true so a missing HTML writer does not fail the report. The Excel result
            // is not checked first, so the HTML file is still attempted after an Excel failure,
            // and the return value is false if either one fails.
            boolean htmlFlag = true;
            if (null != htmlReportFileWriter) {
                htmlReportFileWriter.setWriterInfo(taskInfo, taskNodeInfo, hcTransferTaskResultList4Html);
                htmlFlag = htmlReportFileWriter.writeReportFile(taskId, locLanguage);
            }
            // 100 is reached only when no exception was thrown; a false result from a writer still
            // reaches this line.
            setProgress(100);
            return excelFlag && htmlFlag;
        } catch (Exception e) {
            // Exceptions from the queries or the writers are turned into false here, and errorMsg
            // stays "" in that case.
            LOGGER.error("generateTaskReport error", e);
            return false;
        } finally {
            LocaleThreadLocal.removeLocale();
            LOGGER.info("writeReportFile end.");
        }
    }

    /**
     * A quality check is assumed exactly when checkedName is non-empty. Device serials are the
     * ESNs of dossiers whose service name matches a product name of some task node. Example: nodes
     * of products {A, B} and dossiers (A, "x") and (C, "y") give {"x"}; with a checker named and
     * only the C dossier present, the set is empty and the method returns false.
     */
    private boolean handleTaskDetailDossierInfo(TaskDetailInfo taskInfo, String checkedName,
        List<TaskNodeDetailInfo> taskNodeInfo) {
        taskInfo.setQualityCheck(StringUtils.isNotEmpty(checkedName));
        taskInfo.setCheckByName(checkedName);
        HcTaskDossierService hcTaskDossierService = (HcTaskDossierService) SpringHelper.getBean("hcTaskDossierService");
        List<HcTaskDossier> hcTaskDossiers = hcTaskDossierService.queryByTaskId(taskInfo.getTaskId());
        // Only a quality check creates a missing dossier; an ordinary report with no dossier
        // simply gets an empty serial set.
        if (taskInfo.isQualityCheck() && CollectionUtils.isEmpty(hcTaskDossiers)) {
            if (!HcTaskUtil
                .insertHcTaskDossier(hcTaskDossierService, taskInfo.getTaskId(), taskInfo.getEnvironmentName())) {
                LOGGER.error("quality check insert dossier failed.");
                // The report is aborted because a quality report cannot be produced without a
                // dossier record.
                return false;
            }
            // Re-query so the freshly inserted record takes part in the matching below.
            hcTaskDossiers = hcTaskDossierService.queryByTaskId(taskInfo.getTaskId());
        }
        if (CollectionUtils.isNotEmpty(hcTaskDossiers)) {
            // 获取和节点对应的dossier信息
            Set<String> productNames =
                taskNodeInfo.stream().map(TaskNodeDetailInfo::getProductName).filter(StringUtils::isNotEmpty)
                    .collect(Collectors.toSet());
            // Empty product names are dropped beforehand, so dossiers with an empty service name
            // can never match.
            taskInfo.setDeviceSns(hcTaskDossiers.stream()
                .filter(dossier -> productNames.contains(dossier.getServiceName()))
                .map(HcTaskDossier::getSoftwareEsn)
                .filter(StringUtils::isNotEmpty)
                .collect(Collectors.toSet()));
            LOGGER.info("update task detail device sns.");
        } else {
            // An empty set rather than null, so the return check and later readers can rely on a
            // non-null value.
            taskInfo.setDeviceSns(Collections.emptySet());
        }
        return !taskInfo.isQualityCheck() || CollectionUtils.isNotEmpty(taskInfo.getDeviceSns());
    }

    /**
     * Converts the item details, fills each result's product name by looking up its product id (""
     * when no product is found), and sorts by product name, node type and node IP using
     * CommonUtil.sort.
     */
    private List<TaskResultInfo> getTaskResultInfos(Locale locLanguage,
        List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailBeanList, ProductService productService) {
        List<TaskResultInfo> hcTransferTaskResultList =
            TaskReportUtil.convertTaskNodeItemDetail2ResultInfo(locLanguage, hcTaskNodeItemDetailBeanList);
        hcTransferTaskResultList.forEach(result -> {
            // A null entry is looked up with id 0 and then left untouched.
            ProductInfo productInfo =
                productService.queryProductInfoById(null == result ? 0L : result.getProductInfoId().longValue());
            if (result != null) {
                result.setProductName(null == productInfo ? "" : productInfo.getProductName());
            }
        });
        CommonUtil.sort(hcTransferTaskResultList, getComparatorsResult());
        LOGGER.info("hcTransferTaskResultListSize:{}", hcTransferTaskResultList.size());
        return hcTransferTaskResultList;
    }

    /**
     * Combines early-warning node rows with pod node rows, fills product names the same way as for
     * results, and sorts by product name, node type id and node name.
     */
    private List<TaskNodeDetailInfo> getTaskNodeDetailInfos(Long taskId, ProductService productService) {
        // 根据taskid查询任务的节点
        List<TaskNodeDetailInfo> taskNodeInfo = hcExportResultDAO.queryTaskNodeDetailWithEarlyWarning(taskId);
        if (CollectionUtils.isEmpty(taskNodeInfo)) {
            // A fresh list is used when the first query returns nothing, so pod nodes can still be
            // appended with addAll.
            taskNodeInfo = new ArrayList<>();
        }
        List<TaskNodeDetailInfo> taskPodNodeInfo = hcExportResultDAO.queryTaskNodeDetail4Pod(taskId);
        if (CollectionUtils.isNotEmpty(taskPodNodeInfo)) {
            taskNodeInfo.addAll(taskPodNodeInfo);
        }
        // 查询node所属的产品名称
        taskNodeInfo.forEach(node -> {
            ProductInfo productInfo =
                productService.queryProductInfoById(null == node ? 0L : node.getProductInfoId().longValue());
            if (node != null) {
                node.setProductName(null == productInfo ? "" : productInfo.getProductName());
            }
        });
        CommonUtil.sort(taskNodeInfo, getComparators());
        return taskNodeInfo;
    }

    /**
     * Sort keys for nodes in the order they are added: product name, node type id, node name.
     */
    private static List<Comparator<com.huawei.tool.entities.TaskNodeDetailInfo>> getComparators() {
        // 根据指定的排序规则去排序
        List<Comparator<com.huawei.tool.entities.TaskNodeDetailInfo>> comparators = new ArrayList<>();
        comparators.add(Comparator.comparing(com.huawei.tool.entities.TaskNodeDetailInfo::getProductName));
        // If either node type id is null the two compare as equal, so this key does not decide the
        // order.
        comparators.add((n1, n2) -> {
            if (null == n1.getNodeTypeId() || null == n2.getNodeTypeId()) {
                return 0;
            } else {
                return n1.getNodeTypeId().compareTo(n2.getNodeTypeId());
            }
        });
        comparators.add(Comparator.comparing(com.huawei.tool.entities.TaskNodeDetailInfo::getNodename));
        return comparators;
    }

    /**
     * Sort keys for results: product name, node type, node IP. Unlike the node comparators there
     * is no name key, and nulls in type or IP compare as equal.
     */
    private static List<Comparator<com.huawei.tool.entities.TaskResultInfo>> getComparatorsResult() {
        // 根据指定的排序规则去排序
        List<Comparator<com.huawei.tool.entities.TaskResultInfo>> comparators = new ArrayList<>();
        comparators.add(Comparator.comparing(com.huawei.tool.entities.TaskResultInfo::getProductName));
        comparators.add((n1, n2) -> {
            if (null == n1.getNodeType() || null == n2.getNodeType()) {
                return 0;
            } else {
                return n1.getNodeType().compareTo(n2.getNodeType());
            }
        });
        comparators.add((n1, n2) -> {
            if (null == n1.getNodeIp() || null == n2.getNodeIp()) {
                return 0;
            } else {
                return n1.getNodeIp().compareTo(n2.getNodeIp());
            }
        });
        return comparators;
    }

    /**
     * 根据taskid产生相应任务的word检测报告。
     *
     * @param taskId Task id
     * @param locLanguage I18N
     * @param customerInfo 客户信息
     * @return 文件生成标志
     */
    @Override
    public boolean generateTaskWordReport(Long taskId, Locale locLanguage, Map<String, String> customerInfo) {
        // Word flow: query, convert, sort, stamp the report date into the customer map, then fill
        // the template. Only the writing step is wrapped in try/catch.
        LOGGER.info("generateTaskWordReport method enter..");
        cleanFieldValue();
        // 获取从数据库查询到的结果
        List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailBeanList =
                TaskReportUtil.getHcTaskNodeItemDetail(taskId, locLanguage, this);
        // In this flow the data query accounts for 0 to 30 percent.
        setProgress(30);
        // generate报告具体需要的数据
        TaskDetailInfo taskInfo = hcExportResultDAO.queryTaskDetail(taskId);
        // 把数据库查询到的结果，得到期望的结果。
        List<TaskResultInfo> hcTransferTaskResultList =
                TaskReportUtil.convertTaskNodeItemDetail2ResultInfo(locLanguage, hcTaskNodeItemDetailBeanList);
        // 根据指定的排序规则去排序
        hcTransferTaskResultList.sort((t1, t2) -> {
            // Ordered by product id, then node type, IP and node name. A type or IP comparison is
            // skipped when either side is null. Example: same product id with one type null, so
            // IPs decide; equal IPs fall through to node names.
            int result = t1.getProductInfoId().compareTo(t2.getProductInfoId());
            if (result != 0) {
                return result;
            }
            if (null != t1.getNodeType() && null != t2.getNodeType()) {
                result = t1.getNodeType().compareTo(t2.getNodeType());
                if (result != 0) {
                    return result;
                }
            }
            if (null != t1.getNodeIp() && null != t2.getNodeIp()) {
                result = t1.getNodeIp().compareTo(t2.getNodeIp());
                if (result != 0) {
                    return result;
                }
            }
            return t1.getNodeName().compareTo(t2.getNodeName());
        });
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // The check runs after the queries and the sort, and the exception propagates to the
        // caller because it lies outside the try block.
        if (customerInfo == null) {
            throw new IllegalArgumentException("customer info is null");
        }
        // Writes into the caller's map, replacing any existing "reportDate" entry with today's
        // date, e.g. "2024-01-31" in the yyyy-MM-dd pattern.
        customerInfo.put("reportDate", df.format(new Date()));
        boolean flag = true;
        try {
            // Any exception while writing becomes false and is logged.
            flag = writeWordReportFile(taskId, taskInfo, hcTransferTaskResultList, customerInfo, locLanguage);
        } catch (Exception e) {
            flag = false;
            LOGGER.error("generateTaskWordReport error, Exception:", e);
        } finally {
            LOGGER.info("writeReportFile end.");
        }
        return flag;
    }

    /**
     * 参天检测报告
     *
     * @param hcTask 参天检测任务
     * @param locale 语言
     * @return true成功，false失败
     */
    @Override
    public boolean generatePostSetUpCheckWordReport(HcTask hcTask, Locale locale) {
        // Auto-acceptance flow: it needs non-empty acceptance data and a Word writer. The Word
        // output goes to a temporary directory, which is then handed to AutoAcceptReportHelper for
        // zipping, and the name of the resulting ".zip" is recorded.
        LOGGER.info("generate PostSetUpCheckWordReport method enter..");
        cleanFieldValue();
        AutoAcceptReportService autoAcceptReportService =
            (AutoAcceptReportService) SpringHelper.getBean("autoAcceptReportService");
        // A null result from the service is treated like an empty list, so both cases return false
        // without setting errorMsg.
        List<AutoAcceptResultBean> autoAcceptResultBeanList =
            Optional.ofNullable(autoAcceptReportService.getAutoAcceptReportData(hcTask.getTaskId()))
                .orElse(Lists.newArrayList());
        if (CollectionUtils.isEmpty(autoAcceptResultBeanList)) {
            return false;
        }
        setProgress(60);
        WordReportFileWriter wordReportFileWriter = (WordReportFileWriter) ReportFileWriterFactory.getWriter("word");
        if (wordReportFileWriter == null) {
            return false;
        }
        String dirPath = AutoAcceptReportHelper.getTempReportPath();
        wordReportFileWriter.setWriterInfo(autoAcceptReportService, autoAcceptResultBeanList, dirPath);
        if (!wordReportFileWriter.writeReportFile(hcTask.getTaskId(), locale)) {
            return false;
        }
        setProgress(80);
        // reportPath is set to the temporary directory that was passed to the zip helper.
        reportPath = dirPath;
        AutoAcceptReportHelper.zipReportDeleteTempDir(dirPath, hcTask, locale);
        // The name uses the current I18NLocales locale rather than the locale argument, while the
        // writer above received the argument.
        reportName = TaskUtil.generateReportNameIndex(hcTask.getTaskName(), hcTask.getStartTime().longValue(),
            I18NLocales.getInstance().getCurrent()) + ".zip";
        setProgress(100);
        return true;
    }

    /**
     * 生成word报告
     *
     * @param taskId 任务id
     * @param taskInfo 任务信息
     * @param taskResultList 任务结果
     * @param customerInfoMap 客户信息
     * @param locLanguage 语言
     * @return true成功；false失败
     */
    private boolean writeWordReportFile(Long taskId, TaskDetailInfo taskInfo, List<TaskResultInfo> taskResultList,
        Map<String, String> customerInfoMap, Locale locLanguage) {
        // The template name pattern is passed with the locale to getReportCommonInfo, which
        // returns both the template path and the output directory.
        String templateName = "sample_%s.docx";
        ReportCommonInfo reportCommonInfo = TaskReportUtil.getReportCommonInfo(templateName, locLanguage);
        String templatePath = reportCommonInfo.getTemplatePath();
        // Set before writing starts, so it keeps this value even when the method later returns
        // false.
        reportPath = reportCommonInfo.getReportPath();
        FileOutputStream fos = null;
        FileInputStream wordFileStream = null;
        try {
            // The template is read fully into an in-memory document; changeText then replaces its
            // placeholders using the customer map, including the reportDate added by the caller.
            wordFileStream = new FileInputStream(templatePath);
            XWPFDocument doc = new XWPFDocument(wordFileStream);
            WordCommonFunc.changeText(doc, customerInfoMap);
            setProgress(50);
            WordReportFileWriter wordReportFileWriter = (WordReportFileWriter) ReportFileWriterFactory.getWriter("word");
            if (wordReportFileWriter == null) {
                return false;
            }
            // 给word报告赋值
            wordReportFileWriter.setWriterInfo(taskResultList, doc);
            // The writer fills the document in memory, and nothing is written to disk unless it
            // succeeds.
            if (!wordReportFileWriter.writeReportFile(taskId, locLanguage)) {
                return false;
            }
            reportName = TaskUtil.generateReportNameIndex(taskInfo.getName(), taskInfo.getStartTime().longValue(),
                locLanguage) + ".docx";
            // The full path is reportPath and reportName joined directly, with no separator added.
            String path = reportPath + reportName;
            // Commons IO openOutputStream creates missing parent directories before opening the
            // file.
            fos = FileUtils.openOutputStream(new File(path));
            doc.write(fos);
            fos.flush();
        } catch (Exception e) {
            LOGGER.error("Generate report data failed.", e);
            return false;
        } finally {
            // Both streams are closed on every path, including the early returns inside the try
            // block.
            FileUtil.closeCloseableStream(fos, wordFileStream);
        }
        setProgress(100);
        return true;
    }

    /**
     * Picks the auto-acceptance template and writer mode. If the bean is not an HcTaskService,
     * including when it is null, instanceof is false and the task counts as a normal one.
     */
    private void setReportType(Long taskId) {
        // 根据任务ID判断是否为自动化验收场景
        Object hcTaskService = SpringHelper.getBean("hcTaskService");
        isAutoAcceptTask =
            hcTaskService instanceof HcTaskService && ((HcTaskService) hcTaskService).checkTaskIsAutoAcceptScenes(
                taskId);
    }

    /**
     * 生成excel报告并保存在固定目录下
     *
     * @param taskId 任务ID
     * @param taskInfo 任务信息
     * @param taskNodeInfo 任务节点
     * @param taskResultList 任务结果列表
     * @param locLanguage 语言
     * @return 写excel报告标志
     */
    private boolean writeReportFile(Long taskId, TaskDetailInfo taskInfo, List<TaskNodeDetailInfo> taskNodeInfo,
        List<TaskResultInfo> taskResultList, Locale locLanguage) {
        setReportType(taskId);
        // The "%s" pattern is resolved in getReportCommonInfo together with the locale.
        String templateName = isAutoAcceptTask ? "report_accept_%s.xlsx" : "report_%s.xlsx";
        ReportCommonInfo reportCommonInfo = TaskReportUtil.getReportCommonInfo(templateName, locLanguage);
        String templatePath = reportCommonInfo.getTemplatePath();
        reportPath = reportCommonInfo.getReportPath();
        // 将模板文档读取到工作簿对象中
        XSSFWorkbook wb = null;
        OPCPackage opcPackage = null;
        try {
            // A template that fails to open ends the Excel report with false before any writer is
            // fetched.
            opcPackage = OPCPackage.open(templatePath);
            wb = new XSSFWorkbook(opcPackage);
        } catch (Exception e) {
            LOGGER.error("Read template file failed! Exception Stack: ", e);
            return false;
        }
        ExcelReportFileWriter excelReportFileWriter = (ExcelReportFileWriter) ReportFileWriterFactory.getWriter("excel");
        if (excelReportFileWriter == null) {
            LOGGER.error("excelReportFileWriter is null.");
            return false;
        }
        // Set before setWriterInfo so the writer knows which layout it is filling.
        excelReportFileWriter.setAutoAcceptTask(isAutoAcceptTask);
        // 给excel报告赋值
        excelReportFileWriter.setWriterInfo(taskInfo, taskNodeInfo, taskResultList, wb, this);
        // 填excel报告
        if (!excelReportFileWriter.writeReportFile(taskId, locLanguage)) {
            // The file is saved only after the writer has filled the workbook successfully.
            LOGGER.error("Fill excel report data failed.");
            return false;
        }
        // 创建excel文件输出流，并保存excel文件
        SXSSFWorkbook swb = excelReportFileWriter.getSxssfWorkbook();
        // The same index is used for both the ".xlsx" file written here and the ".zip" name
        // returned to callers.
        String reportNameIndex =
            TaskUtil.generateReportNameIndex(taskInfo.getName(), taskInfo.getStartTime().longValue(), locLanguage);
        reportName = reportNameIndex + ".xlsx";
        String path = reportPath + reportName;
        FileOutputStream stream = null;
        try {
            // Unlike the Word flow, FileOutputStream does not create missing directories; a
            // missing directory shows up as FileNotFoundException below.
            stream = new FileOutputStream(FileUtils.getFile(path));
            swb.write(stream);
        } catch (FileNotFoundException e) {
            LOGGER.error("File not found." + reportName);
            return false;
        } catch (Exception e) {
            // The path goes through LogUtil.logForging before being logged.
            LOGGER.error(LogUtil.logForging("Write file failed :" + path), e);
            return false;
        } finally {
            FileUtil.closeCloseableStream(stream);
        }
        // 85 marks the Excel file as saved; the caller sets 100 after the HTML step.
        setProgress(85);
        // After the ".xlsx" has been written, callers see the ".zip" name through getReportName.
        reportName = reportNameIndex + ".zip";
        return true;
    }

    /**
     * Returns the DAO rows directly: no pod nodes, no product names and no sorting, unlike the
     * node list used in generateTaskReport.
     */
    @Override
    public List<TaskNodeDetailInfo> queryTaskNodeDetail(Long taskId) {
        return hcExportResultDAO.queryTaskNodeDetail(taskId);
    }

    /**
     * Holds a message only after a missing-dossier failure. It is "" after any other run and null
     * before the first generation.
     */
    @Override
    public String getErrorMsg() {
        return errorMsg;
    }
}
