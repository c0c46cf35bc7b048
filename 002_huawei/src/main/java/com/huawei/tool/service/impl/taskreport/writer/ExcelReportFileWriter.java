/*
 * Fills a prepared health-check report workbook with one task's data and returns it as a streaming
 * workbook. The caller first passes the inputs through setWriterInfo (and optionally
 * setAutoAcceptTask), then calls writeReportFile. That call writes the cover sheet (index 0), then
 * the summary sheet (index 1), then the detailed result sheet (index 2), and finally, unless
 * auto-accept is set, one copied sheet per alarm file. Sheets 1 and 2 each wrap the workbook in an
 * SXSSFWorkbook and share one ExcelFileWriterHelper. The finished workbook is then read through
 * getSxssfWorkbook.
 */
package com.huawei.tool.service.impl.taskreport.writer;

import com.huawei.importinspectionpackage.dao.entity.PackageIni;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ResourceBundleUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.dao.impl.HcTaskAlarmDaoImpl;
import com.huawei.tool.entities.TaskDetailInfo;
import com.huawei.tool.entities.TaskNodeDetailInfo;
import com.huawei.tool.entities.TaskResultInfo;
import com.huawei.tool.entities.healthcheck.HcPodDevice;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskAlarm;
import com.huawei.tool.entities.healthcheck.HcTaskDossier;
import com.huawei.tool.service.HcPodDeviceService;
import com.huawei.tool.service.HcTaskDossierService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.impl.plugin.HcGenerateTaskReportPlugIn;
import com.huawei.tool.service.impl.taskreport.HcGenerateTaskReportServiceImpl;
import com.huawei.tool.service.impl.taskreport.ReportCommonInfo;
import com.huawei.tool.service.impl.taskreport.TaskReportUtil;
import com.huawei.tool.utils.TaskUtil;
import com.huawei.tool.utils.excel.ExcelCellStyleUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 写入Excel文件
 */
public class ExcelReportFileWriter implements ReportFileWriter {
    /**
     * LOGGER对象
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ExcelReportFileWriter.class);


    /**
     * 虚机类型
     */
    private static final String VM_TYPE = "virtualMachineType";

    /**
     * 物理机类型
     */
    private static final String HOST_TYPE = "hostType";

    /**
     * 模板文件中图片开始的行
     */
    private static final int PIC_START_INDEX = 5;

    /**
     * 模板文件中图片结束的行
     */
    private static final int PIC_END_INDEX = 47;

    /**
     * 模板中产品汇总数据对应的行
     */
    private static final int PRODUCT_ROW = PropertiesUtil.getInstance()
            .getIntPropertyOrDefault("reportExcelSummarySheetItemRowStart", 139);

    /**
     * 模板中消除隐藏行对应的行
     */
    private static final int ITEM_ROW = PropertiesUtil.getInstance()
            .getIntPropertyOrDefault("reportExcelSummarySheetItemRowEnd", 240);

    /**
     * 任务相关信息类
     */
    private TaskDetailInfo taskInfo;

    /**
     * 任务节点信息类
     */
    private List<TaskNodeDetailInfo> taskNodeInfo;

    /**
     * 任务结果信息类
     */
    private List<TaskResultInfo> taskResultList;

    /**
     * 要写入的工作簿
     */
    private XSSFWorkbook wb;

    /**
     * 报表生成对象
     */
    private HcGenerateTaskReportServiceImpl hcGenerateTaskReportService;

    /**
     * Looked up in setWriterInfo; used per result row to replace a product name with the task's
     * dossier version name when one exists.
     */
    private HcTaskDossierService hcTaskDossierService;


    /**
     * 最终写入的工作簿
     */
    private SXSSFWorkbook sxssfWorkbook;

    /**
     * 健康检查任务执行结束后，是否自动验收
     */
    private boolean isAutoAcceptTask;

    /**
     * Must be called before writeReportFile. The lists are kept by reference, so the caller's
     * taskResultList is emptied later, once sheet 2 has been written.
     */
    public void setWriterInfo(TaskDetailInfo taskInfo, List<TaskNodeDetailInfo> taskNodeInfo,
                              List<TaskResultInfo> taskResultList, XSSFWorkbook wb,
                              HcGenerateTaskReportServiceImpl hcGenerateTaskReportService) {
        this.taskInfo = taskInfo;
        this.taskNodeInfo = taskNodeInfo;
        this.taskResultList = taskResultList;
        this.wb = wb;
        this.hcGenerateTaskReportService = hcGenerateTaskReportService;
        // The bean is fetched here rather than injected, so a writer used without setWriterInfo
        // has no dossier service.
        hcTaskDossierService = (HcTaskDossierService)SpringHelper.getBean("hcTaskDossierService");
    }

    /**
     * 该func用于获取已经填充好数据的WorkBook对象
     *
     * @return 已填充好数据的WorkBook对象
     */
    public SXSSFWorkbook getSxssfWorkbook() {
        // Stays null until writeReportFile succeeds; a failed call leaves whatever value was there
        // before.
        return sxssfWorkbook;
    }

    /**
     * writeReportFile
     *
     * @param taskId taskId
     * @param locLanguage 语言
     * @return boolean
     */
    @Override
    public boolean writeReportFile(Long taskId, Locale locLanguage) {
        try {
            // Any missing list or workbook makes the call return false before any sheet is
            // touched.
            if (taskNodeInfo == null || taskResultList == null || wb == null) {
                LOGGER.error("some parameters are null.");
                return false;
            }
            sxssfWorkbook = writeData2Template(taskId, locLanguage);

        } catch (Exception exception) {
            LOGGER.warn("writeReportFile Exception:", exception);
            return false;
        }
        return true;
    }

    // 将任务数据填充到模板中
    private SXSSFWorkbook writeData2Template(Long taskId, Locale locLanguage) {
        // 加载国际化文件
        ResourceBundle bundle = CommonOp.getResourceBundle("message", locLanguage);

        // 创建需要用到的Style
        Map<String, CellStyle> styles = ExcelCellStyleUtil.createStyles(wb);
        // Every style gets the text format "@" before any cell is written, so strings such as item
        // ids or percentages are shown exactly as written and are not reinterpreted as numbers.
        setCellDataFormat4Styles(styles, wb);
        // 往封面Sheet写数据
        writeData2Sheet0(taskId, bundle, styles);
        // The id-to-name map is shared by the summary sheet and the result sheet, so both show the
        // same product names.
        ProductService productService = (ProductService) SpringHelper.getBean("productService");
        Map<Long, String> productInfoMap = productService.queryAllProductInfoMap();
        // Id 3 gets a fixed display name before either sheet reads the map.
        if (productInfoMap.containsKey(3L)) {
            productInfoMap.put(3L, "FusionStorageBlock");
        }
        // 往统计Sheet写数据，并拿到已经填充了头部信息的ExcelFileWriterHelper对象
        ExcelFileWriterHelper excelFileWriterHelper = writeData2Sheet1(taskId, bundle, styles, productInfoMap);

        // 往检测报告Sheet写数据
        SXSSFWorkbook swb = writeData2Sheet2(taskId, locLanguage, styles, productInfoMap, excelFileWriterHelper);
        // Auto-accept reports carry no alarm sheets.
        if (!isAutoAcceptTask) {
            addAlarmSheets(taskId, locLanguage, styles, swb);
        }
        return swb;
    }

    private void setCellDataFormat4Styles(Map<String, CellStyle> styles, XSSFWorkbook wb) {
        XSSFDataFormat format = wb.createDataFormat();
        // The map holds the style objects that later cells reuse, so the text format set here
        // applies to every cell styled from this map.
        for (Map.Entry<String, CellStyle> itEntry : styles.entrySet()) {
            CellStyle css = itEntry.getValue();
            // 文本
            css.setDataFormat(format.getFormat("@"));
        }
    }

    private SXSSFWorkbook writeData2Sheet2(Long taskId, Locale locLanguage, Map<String, CellStyle> styles,
        Map<Long, String> productInfoMap, ExcelFileWriterHelper excelFileWriterHelper) {
        // Wraps the template in a streaming workbook that keeps up to 10000 newly written rows in
        // memory and flushes older ones to temporary storage.
        SXSSFWorkbook swb = new SXSSFWorkbook(wb, 10000);
        // Index 2 is the detailed result sheet that processTaskResultList4Sheet2 fills row by row.
        SXSSFSheet sheetAt = swb.getSheetAt(2);


        // 增加插件配置的格式数据
        boolean plugInResultOk = false;
        HcGenerateTaskReportPlugIn plugIn = new HcGenerateTaskReportPlugIn();
        // The plug-in is asked for output in language code 1 for a "zh" locale and 0 for any
        // other.
        HashMap<String, String> plugInAnaResult = plugIn.getPlugInResult(locLanguage.getLanguage().equals("zh") ? 1 : 0);
        // Only a "result" of "ok" (any case) enables the plug-in output; otherwise the format
        // stays "" and the extra block at the end is skipped.
        if (plugInAnaResult.get("result").equalsIgnoreCase("ok")) {
            plugInResultOk = true;
        }
        String format = plugInResultOk ? plugInAnaResult.get("format") : "";
        int formatType = TaskReportUtil.getFormatType(format);

        List<Pattern> patterns = TaskReportUtil.getPatterns(locLanguage, format);
        ReportCommonInfo reportCommonInfo = new ReportCommonInfo(locLanguage, swb, styles);
        ExcelIndexCheckInfo indexCheckInfo = new ExcelIndexCheckInfo();
        // A freshly reset tracker is installed here so that one exists even when the result list
        // is empty, because that path returns early without replacing it.
        indexCheckInfo.reset();
        reportCommonInfo.setExcelIndexCheckInfo(indexCheckInfo);

        List<Map<Object, Object>> anaResultList =
                processTaskResultList4Sheet2(reportCommonInfo, productInfoMap, sheetAt, patterns, formatType);
        // Clearing must come after sheet 1, since statisticObjects4Sheet1 reads taskResultList to
        // map node types. After this, calling writeReportFile again on this writer would see no
        // results.
        taskResultList.clear();

        hcGenerateTaskReportService.setProgress(75);

        // The helper was built for sheet 1 against an earlier streaming wrapper, so it is pointed
        // at this workbook before it writes into sheet 2 starting at row 0.
        excelFileWriterHelper.setSxssfWorkbook(swb);
        excelFileWriterHelper.writeExcelSheet(2, taskId, 0);
        hcGenerateTaskReportService.setProgress(80);
        // additional results
        if (plugInResultOk) {
            // The title suffix depends on the plug-in format type and locale; the values collected
            // for item 3503 during the row loop are passed along with the plug-in map.
            String titleAppend = TaskReportUtil.getTitleAppend(formatType, locLanguage);

            ExcelReportWriterUtil.writeValues2Workbook(reportCommonInfo, plugInAnaResult,
                    formatType, titleAppend, anaResultList);
        }

        // The row loop closes a product's merge only when the next product begins, so the last
        // product's rows must be merged here.
        mergeRegions4LastOneProduct(sheetAt, reportCommonInfo);
        return swb;
    }

    private void mergeRegions4LastOneProduct(Sheet resultSheet,
                                             ReportCommonInfo reportCommonInfo) {
        // merge regions for last one product
        ExcelIndexCheckInfo indexCheckInfo = reportCommonInfo.getExcelIndexCheckInfo();
        mergeRegions4OneProductFun(resultSheet, indexCheckInfo);
    }

    /**
     * Column 0 holds the product name, so a product spanning several rows is merged there;
     * single-row groups are skipped.
     */
    private void mergeRegions4OneProductFun(Sheet resultSheet, ExcelIndexCheckInfo indexCheckInfo) {
        int startProductRowIdx = indexCheckInfo.getStartProductRowIdx();
        int endProductRowIdx = indexCheckInfo.getEndProductRowIdx();
        int startNodeRowIdx = indexCheckInfo.getStartNodeRowIdx();
        int endNodeRowIdx = indexCheckInfo.getEndNodeRowIdx();

        // merge the same product
        if (startProductRowIdx != endProductRowIdx) {
            TaskReportUtil.mergeRegion(resultSheet, startProductRowIdx, endProductRowIdx, 0, 0);
        }

        // merge the results of same node name and ip
        mergeRegion4NodeRows(startNodeRowIdx, endNodeRowIdx, resultSheet);
    }

    /**
     * Writes one sheet row per result, collects the item 3503 values for the plug-in, and tracks
     * merge ranges in a new ExcelIndexCheckInfo. When there are no results, sheet 2 is removed and
     * an empty list is returned.
     */
    private List<Map<Object, Object>> processTaskResultList4Sheet2(ReportCommonInfo reportCommonInfo,
            Map<Long, String> productInfoMap, Sheet resultSheet, List<Pattern> patterns, int formatType) {

        SXSSFWorkbook swb = (SXSSFWorkbook) reportCommonInfo.getWb();
        if (CollectionUtils.isEmpty(taskResultList)) {
            swb.removeSheetAt(2);
            return new ArrayList<>();
        }

        Locale locLanguage = reportCommonInfo.getLocLanguage();
        ExcelIndexCheckInfo indexCheckInfo = new ExcelIndexCheckInfo();
        indexCheckInfo.reset();
        List<Map<Object, Object>> anaResultList = new ArrayList<>();

        // Sheet row = list index + 1 keeps row 0 for the header; a skipped null entry leaves its
        // sheet row unwritten.
        for (int resultRowIdx = 0; resultRowIdx < taskResultList.size(); resultRowIdx++) {
            // Only IllegalArgumentException is caught per row, so one bad row is logged and
            // skipped. Any other exception aborts the loop and surfaces as false from
            // writeReportFile.
            try {
                TaskResultInfo taskResultInfo = taskResultList.get(resultRowIdx);
                if (taskResultInfo == null || taskResultInfo.getItemId() == null) {
                    continue;
                }

                // ##########commonRecord: used for 3503 additional order results (start)##########
                ExcelReportWriterUtil.processItem3503(locLanguage, formatType, patterns,
                        anaResultList, taskResultInfo);

                // ##########commonRecord: used for 3503 additional order results (end)##########

                writeExcelContent4Sheet2(reportCommonInfo, productInfoMap, resultSheet, resultRowIdx, taskResultInfo);

                // Merge tracking runs after the row exists, so ranges that close here refer to
                // rows already written.
                mergeRegions(resultSheet, indexCheckInfo, resultRowIdx, taskResultInfo);

            } catch (IllegalArgumentException e) {
                LOGGER.error("Generate report data failed.", e);
            }
        }

        // Hands the tracker to mergeRegions4LastOneProduct, which closes the final open product
        // and node ranges.
        reportCommonInfo.setExcelIndexCheckInfo(indexCheckInfo);
        return anaResultList;
    }

    /**
     * Tracks runs of consecutive rows with the same product and the same node name+IP+type.
     * Example: results for products A, A, B at indexes 0–2. Index 0 records A. Index 1 extends A's
     * product end to row 2. Index 2 first merges A's ranges, then opens B's product and node
     * ranges at row 3.
     */
    private void mergeRegions(Sheet resultSheet, ExcelIndexCheckInfo indexCheckInfo, int resultRowIdx,
        TaskResultInfo taskResultInfo) {
        // A null IP counts as "" so the name+IP key compares consistently.
        String nodeIp = null == taskResultInfo.getNodeIp() ? "" : taskResultInfo.getNodeIp();
        Long sameProductInfoId = indexCheckInfo.getSameProductInfoId();
        // -1 marks that no record has been seen yet.
        if (sameProductInfoId != -1) {
            // get two variables for comparison
            if (sameProductInfoId.equals(taskResultInfo.getProductInfoId())) {
                mergeRegions4SameProductInfoId(resultSheet, indexCheckInfo, resultRowIdx, taskResultInfo, nodeIp);
            } else {
                // A new product closes the previous product's column-0 merge and its last node
                // merge before new ranges start.
                mergeRegions4OneProductFun(resultSheet, indexCheckInfo);

                // The new group starts as a single-row range on this record's sheet row, which is
                // index + 1.
                int startProductRowIdx = resultRowIdx + 1;
                int endProductRowIdx = resultRowIdx + 1;
                sameProductInfoId = taskResultInfo.getProductInfoId();
                int startNodeRowIdx = resultRowIdx + 1;
                int endNodeRowIdx = resultRowIdx + 1;
                String sameNodeNameIp = taskResultInfo.getNodeName() + nodeIp;
                String sameNodeType = taskResultInfo.getNodeType();
                indexCheckInfo.setSameProductInfoId(sameProductInfoId);
                indexCheckInfo.setSameNodeNameIp(sameNodeNameIp);
                indexCheckInfo.setSameNodeType(sameNodeType);
                indexCheckInfo.setStartProductRowIdx(startProductRowIdx);
                indexCheckInfo.setEndProductRowIdx(endProductRowIdx);
                indexCheckInfo.setStartNodeRowIdx(startNodeRowIdx);
                indexCheckInfo.setEndNodeRowIdx(endNodeRowIdx);
            }
        } else {
            // the first record
            sameProductInfoId = taskResultInfo.getProductInfoId();
            // The first record only stores the keys to compare against; its row indexes stay at
            // the tracker's reset values.
            String sameNodeNameIp = taskResultInfo.getNodeName() + nodeIp;
            String sameNodeType = taskResultInfo.getNodeType();
            indexCheckInfo.setSameProductInfoId(sameProductInfoId);
            indexCheckInfo.setSameNodeNameIp(sameNodeNameIp);
            indexCheckInfo.setSameNodeType(sameNodeType);
        }
    }

    /**
     * Same product as before: the product range always grows to this row, and the node range grows
     * only if node name+IP and node type also match.
     */
    private void mergeRegions4SameProductInfoId(Sheet resultSheet, ExcelIndexCheckInfo indexCheckInfo,
        int resultRowIdx, TaskResultInfo taskResultInfo, String nodeIp) {
        String sameNodeNameIp = indexCheckInfo.getSameNodeNameIp();
        String sameNodeType = indexCheckInfo.getSameNodeType();
        int startNodeRowIdx = indexCheckInfo.getStartNodeRowIdx();
        int endNodeRowIdx = indexCheckInfo.getEndNodeRowIdx();

        // Sheet row of this record, one below its list index.
        int endProductRowIdx = resultRowIdx + 1;
        indexCheckInfo.setEndProductRowIdx(endProductRowIdx);
        // get two order results for comparison
        if (sameNodeNameIp != null && sameNodeType != null) {
            // Both the name+IP string and the node type must match for the row to join the current
            // node group.
            if (sameNodeNameIp.compareTo(taskResultInfo.getNodeName() + nodeIp) == 0 && sameNodeType
                .compareTo(taskResultInfo.getNodeType()) == 0) {
                endNodeRowIdx = resultRowIdx + 1;
                indexCheckInfo.setEndNodeRowIdx(endNodeRowIdx);
            } else {
                // A different node within the same product closes the previous node range before a
                // new one starts on this row.
                mergeRegion4NodeRows(startNodeRowIdx, endNodeRowIdx, resultSheet);

                startNodeRowIdx = resultRowIdx + 1;
                endNodeRowIdx = resultRowIdx + 1;
                sameNodeNameIp = taskResultInfo.getNodeName() + nodeIp;
                sameNodeType = taskResultInfo.getNodeType();
                indexCheckInfo.setStartNodeRowIdx(startNodeRowIdx);
                indexCheckInfo.setEndNodeRowIdx(endNodeRowIdx);
                indexCheckInfo.setSameNodeNameIp(sameNodeNameIp);
                indexCheckInfo.setSameNodeType(sameNodeType);
            }
        } else {
            // Seeds the keys so that the next record of this product has something to compare
            // against.
            sameNodeNameIp = taskResultInfo.getNodeName() + nodeIp;
            sameNodeType = taskResultInfo.getNodeType();
            indexCheckInfo.setSameNodeNameIp(sameNodeNameIp);
            indexCheckInfo.setSameNodeType(sameNodeType);
        }
    }

    /**
     * Equal start and end means a one-row group; POI rejects merged regions of a single cell, so
     * these are skipped. Column 1 is merged in both layouts, and columns 2–3 only in the full
     * layout, where they hold node name and node type.
     */
    private void mergeRegion4NodeRows(int startNodeRowIdx, int endNodeRowIdx, Sheet resultSheet) {
        if (startNodeRowIdx != endNodeRowIdx) {
            TaskReportUtil.mergeRegion(resultSheet, startNodeRowIdx, endNodeRowIdx, 1, 1);
            if (!isAutoAcceptTask) {
                TaskReportUtil.mergeRegion(resultSheet, startNodeRowIdx, endNodeRowIdx, 2, 2);
                TaskReportUtil.mergeRegion(resultSheet, startNodeRowIdx, endNodeRowIdx, 3, 3);
            }
        }
    }

    /**
     * Writes one result row: the front-half columns, then the remark cell, then the rear-half
     * columns, each continuing from the column index returned by the previous part.
     */
    private void writeExcelContent4Sheet2(ReportCommonInfo reportCommonInfo, Map<Long, String> productInfoMap,
        Sheet resultSheet, int resultRowIdx, TaskResultInfo taskResultInfo) {
        Locale locLanguage = reportCommonInfo.getLocLanguage();
        SXSSFWorkbook swb = (SXSSFWorkbook) reportCommonInfo.getWb();
        Map<String, CellStyle> styles = reportCommonInfo.getStyles();

        // Row index is list index + 1, matching the indexes used by the merge tracking.
        Row resultRow = resultSheet.createRow(resultRowIdx + 1);
        String cellValue;
        // bError selects the error variants of the item styles for every cell in this row.
        boolean bError = isErrorItem(taskResultInfo.getResult());
        int resultCellIdx = 0;

        // ##################front half content of excel (start)
        // ##############################
        List<ImmutablePair<ImmutablePair<String, CellStyle>, Boolean>> cellsValueAndStyles = getCellInfo4FrontHalfSheet2(
            productInfoMap, taskResultInfo, locLanguage, styles, bError);
        // With the full layout the front half fills columns 0–8, so the remark lands in column 9;
        // with auto-accept it fills 0–6 and the remark lands in 7.
        resultCellIdx = writeCells4Sheet2(cellsValueAndStyles, resultRow, resultCellIdx);

        // remark
        Cell cell = resultRow.createCell(resultCellIdx++);
        cellValue = "";
        // Items 6210 and 6211 get a picture built into the sheet; only if that fails does the cell
        // fall back to the resource-resolved remark text. On success the cell text stays "".
        if (6210L == taskResultInfo.getItemId() || 6211L == taskResultInfo.getItemId()) {
            boolean result = TaskReportUtil.createReportPic(swb, resultSheet, cell, taskResultInfo, locLanguage);
            if (!result) {
                // replay resource text.
                cellValue = ResourceBundleUtil.replayTextResource(taskResultInfo.getRemark());
            }
        } else if (taskResultInfo.getRemark() != null) {
            // Long remarks are cut to 32000 characters plus "...", e.g. a 40000-character remark
            // becomes 32003 characters. The shortened text is also written back into the result
            // object.
            if (taskResultInfo.getRemark().length() > 32000) {
                LOGGER.info(LogUtil.logForging("Remark is too long, truncate it"));
                taskResultInfo.setRemark(
                        taskResultInfo.getRemark().substring(0, 32000)
                                .concat("..."));
            }
            cellValue = taskResultInfo.getRemark();
        }
        cell.setCellValue(cellValue);
        // The remark uses item style level 4 with wrapping turned off.
        cell.setCellStyle(TaskReportUtil.getItemStyle(styles, bError, 4));
        cell.getCellStyle().setWrapText(false);

        // rear half content of excel
        cellsValueAndStyles = getCellInfo4RearHalfSheet2(taskResultInfo, styles, bError);
        // The returned index is not needed because the rear half is the last part of the row.
        writeCells4Sheet2(cellsValueAndStyles, resultRow, resultCellIdx);
    }

    /**
     * Builds (value, style) pairs for the front columns in column order; the Boolean in each pair
     * is the wrap-text flag that writeCells4Sheet2 applies.
     */
    private List<ImmutablePair<ImmutablePair<String, CellStyle>, Boolean>> getCellInfo4FrontHalfSheet2(
        Map<Long, String> productInfoMap, TaskResultInfo taskResultInfo, Locale locLanguage,
        Map<String, CellStyle> styles, boolean bError) {
        // The name comes from the product map, but a dossier for this task and product with a
        // non-empty version name takes its place.
        String productName = productInfoMap.get(taskResultInfo.getProductInfoId());
        HcTaskDossier hcTaskDossier = hcTaskDossierService.queryByTaskIdAndServiceName(taskInfo.getTaskId(),
            productName);
        if (hcTaskDossier != null && StringUtils.isNotEmpty(hcTaskDossier.getVersionName())) {
            productName = hcTaskDossier.getVersionName();
        }

        String nodeIp = null == taskResultInfo.getNodeIp() ? "" : taskResultInfo.getNodeIp();
        // The node cell shows the name with the IP in parentheses on a second line, e.g.
        // "nodeA\r\n(ip)"; with no IP only the name is shown.
        String cellValue =  taskResultInfo.getNodeName();
        if (StringUtils.isNotEmpty(nodeIp)) {
            cellValue += ("\r\n(" + nodeIp + ")");
        }
        List<ImmutablePair<ImmutablePair<String, CellStyle>, Boolean>> cellsValueAndStyles = new ArrayList<>();

        // product name and node name
        if (!isAutoAcceptTask) {
            cellsValueAndStyles.add(new ImmutablePair<>(new ImmutablePair<>(productName, styles.get("name")), true));
            cellsValueAndStyles
                    .add(new ImmutablePair<>(new ImmutablePair<>(cellValue, styles.get("centerWrap")), false));
        }

        // node type
        String nodeTypeShow = taskResultInfo.getNodeType();
        nodeTypeShow = TaskReportUtil.convertNodeType(nodeTypeShow);

        // In auto-accept mode this column shows the product name instead of the node type.
        cellsValueAndStyles.add(new ImmutablePair<>(new ImmutablePair<>(isAutoAcceptTask ? productName : nodeTypeShow,
            styles.get("centerWrap")), true));

        // result: passing-----
        cellValue = StringUtils.isNotBlank(taskResultInfo.getPassing()) ? taskResultInfo.getPassing() + "%" : "";
        cellsValueAndStyles.add(new ImmutablePair<>(new ImmutablePair<>(cellValue, styles.get("name")), false));

        // itemid
        cellValue = taskResultInfo.getItemId() != 0 ? String.valueOf(taskResultInfo.getItemId()) : "";
        cellsValueAndStyles
                .add(new ImmutablePair<>(new ImmutablePair<>(cellValue,
                        TaskReportUtil.getItemStyle(styles, bError, 1)), false));

        // item name
        cellValue = getCellValueOfItemName(taskResultInfo);
        cellsValueAndStyles
                .add(new ImmutablePair<>(new ImmutablePair<>(cellValue,
                        TaskReportUtil.getItemStyle(styles, bError, 2)), true));

        // Command Type
        cellValue = StringUtils.isNotBlank(taskResultInfo.getCmdType()) ? taskResultInfo.getCmdType() : "";
        cellsValueAndStyles
                .add(new ImmutablePair<>(new ImmutablePair<>(cellValue,
                        TaskReportUtil.getItemStyle(styles, bError, 1)), false));

        // result: succeed or fail...
        String checkResult = getCheckResult(taskResultInfo, locLanguage);
        // Removes font markup from the localized result, e.g. "<font color=x>Failed</font>"
        // becomes "Failed".
        checkResult = checkResult.replaceAll("<font[^>]*?>", "");
        checkResult = checkResult.replaceAll("<\\/font>", "");
        cellsValueAndStyles.add(new ImmutablePair<>(new ImmutablePair<>(checkResult,
                TaskReportUtil.getItemStyle(styles, bError, 3)), false));

        // note
        cellValue = StringUtils.isNotEmpty(taskResultInfo.getItemCourse()) ?
                taskResultInfo.getItemCourse().replaceAll("<br\\/>", "\n").replaceAll("&nbsp;", " ") : "";
        cellsValueAndStyles
                .add(new ImmutablePair<>(new ImmutablePair<>(cellValue,
                        TaskReportUtil.getItemStyle(styles, bError, 4)), false));
        return cellsValueAndStyles;
    }

    /**
     * An item description wins when non-empty; otherwise the item id is used as a resource key. Id
     * 0 always gives "".
     */
    private String getCellValueOfItemName(TaskResultInfo taskResultInfo) {
        String cellValue;
        if (taskResultInfo.getItemId() != 0) {
            if (taskResultInfo.getItemDesc() != null && !taskResultInfo.getItemDesc().isEmpty()) {
                cellValue = taskResultInfo.getItemDesc();
            } else {
                cellValue = CommonOp.getString(String.valueOf(taskResultInfo.getItemId()));
            }
        } else {
            cellValue = "";
        }
        return cellValue;
    }

    /**
     * Without an error code the localized result is used. With one, product id 4 shows only the
     * message for the localized code, and every other product shows "result(code)".
     */
    private String getCheckResult(TaskResultInfo taskResultInfo, Locale locLanguage) {
        String checkResult;
        if (taskResultInfo.getErrorCode() != null) {
            String errorCode = CommonOp.getString(taskResultInfo.getErrorCode());
            if (taskResultInfo.getProductInfoId() == 4L) {
                checkResult = ResourceBundleUtil.getFaResourceMessage(errorCode, locLanguage);
            } else {
                checkResult =
                        CommonOp.getString(taskResultInfo.getResult(), locLanguage) + "(" + errorCode + ")";
            }
        } else {
            checkResult = CommonOp.getString(taskResultInfo.getResult(), locLanguage);
        }
        return checkResult;
    }

    /**
     * Builds the rear columns: level (" " if null), three remediation columns only in the full
     * layout, standard, suggestion, and a trailing blank cell with no style.
     */
    private List<ImmutablePair<ImmutablePair<String, CellStyle>, Boolean>> getCellInfo4RearHalfSheet2(
        TaskResultInfo taskResultInfo, Map<String, CellStyle> styles, boolean bError) {

        List<ImmutablePair<ImmutablePair<String, CellStyle>, Boolean>> cellsValueAndStyles = new ArrayList<>();
        cellsValueAndStyles.add(new ImmutablePair<>(new ImmutablePair<>(
            taskResultInfo.getItemLever() == null ? " " : taskResultInfo.getItemLever(),
                TaskReportUtil.getItemStyle(styles, bError, 1)), false));

        if (!isAutoAcceptTask) {
            cellsValueAndStyles
                    .add(new ImmutablePair<>(new ImmutablePair<>(taskResultInfo.getItemNotRecttify(),
                            TaskReportUtil.getItemStyle(styles, bError, 4)), false));
            cellsValueAndStyles.add(new ImmutablePair<>(new ImmutablePair<>(
                taskResultInfo.getItemIsAffect() != null ? taskResultInfo.getItemIsAffect() : " ",
                TaskReportUtil.getItemStyle(styles, bError, 1)), false));
            cellsValueAndStyles
                    .add(new ImmutablePair<>(new ImmutablePair<>(taskResultInfo.getItemRectification(),
                            TaskReportUtil.getItemStyle(styles, bError, 4)), false));
        }

        cellsValueAndStyles.add(new ImmutablePair<>(new ImmutablePair<>(taskResultInfo.getItemStandard(),
            TaskReportUtil.getItemStyle(styles, bError, 4)), false));
        cellsValueAndStyles.add(
                new ImmutablePair<>(new ImmutablePair<>(taskResultInfo.getItemSuggest(),
                        TaskReportUtil.getItemStyle(styles, bError, 4)),
                        false));
        // The null style tells writeCells4Sheet2 to keep the new cell's default style.
        cellsValueAndStyles.add(new ImmutablePair<>(new ImmutablePair<>("", null), false));
        return cellsValueAndStyles;
    }

    /**
     * Writes each pair into consecutive cells from resultCellIdx and returns the next free column;
     * e.g. starting at 0 with 9 pairs it fills columns 0–8 and returns 9.
     */
    private int writeCells4Sheet2(List<ImmutablePair<ImmutablePair<String, CellStyle>, Boolean>> cellsValueAndStyles,
        Row resultRow, int resultCellIdx) {
        int cellIndex = resultCellIdx;
        for (ImmutablePair<ImmutablePair<String, CellStyle>, Boolean> cellValueStyle : cellsValueAndStyles) {
            Cell cell = resultRow.createCell(cellIndex++);
            ImmutablePair<String, CellStyle> valueStyle = cellValueStyle.getKey();

            // Values longer than Excel's cell text limit are truncated before writing.
            cell.setCellValue(resizeCellStringValue(valueStyle.getKey()));
            // A null style leaves the default style in place; the wrap flag is still applied to
            // whichever style the cell has.
            if (valueStyle.getValue() != null) {
                cell.setCellStyle(valueStyle.getValue());
            }
            cell.getCellStyle().setWrapText(cellValueStyle.getValue());
        }
        return cellIndex;
    }

    /**
     * Excel 2007 allows 32767 characters per cell, so longer text keeps 32764 characters plus
     * "...", exactly the limit. Null counts as length 0 and is returned unchanged.
     */
    private String resizeCellStringValue(String value) {
        if (StringUtils.defaultString(value).length() > SpreadsheetVersion.EXCEL2007.getMaxTextLength()) {
            return value.substring(0, SpreadsheetVersion.EXCEL2007.getMaxTextLength() - 3).concat("...");
        }
        return value;
    }

    // 将数据填入统计sheet
    private ExcelFileWriterHelper writeData2Sheet1(Long taskId, ResourceBundle bundle,
        Map<String, CellStyle> styles, Map<Long, String> productInfoMap) {
        // 获取任务
        HcTaskService hcTaskService = (HcTaskService) SpringHelper.getBean("hcTaskService");
        // 查询任务信息
        HcTask hcTask = hcTaskService.getHcTaskByTaskId(taskId);
        String environmentName;
        // Without a task record or environment name, the environment cells are written as "".
        if (null != hcTask && null != hcTask.getEnvironmentName()) {
            environmentName = hcTask.getEnvironmentName();
        } else {
            environmentName = "";
        }

        // Index 1 is the summary sheet; all rows written below are fixed positions in the
        // template.
        Sheet totalSheet = wb.getSheetAt(1);
        setRow3Data(bundle, environmentName, hcTask, totalSheet);
        setRow35Data(environmentName, totalSheet);
        setRow37Data(environmentName, totalSheet);

        // With no nodes, template rows 5 to 46 (the picture area) are hidden by setting their
        // height to zero.
        if (taskInfo.getTotal() == 0) {
            setRowsHeightZero(totalSheet, PIC_START_INDEX, PIC_END_INDEX);
        }
        Long[] productIdArray = new Long[productInfoMap.size()];
        productInfoMap.keySet().toArray(productIdArray);
        // 排序
        Arrays.sort(productIdArray);

        // Groups node details by product id. HashMap order decides the order of products in both
        // product tables.
        Map<Long, List<TaskNodeDetailInfo>> taskDetailNum = new HashMap<>();
        for (TaskNodeDetailInfo taskNodeDetail : taskNodeInfo) {
            taskDetailNum
                .computeIfAbsent(taskNodeDetail.getProductInfoId(), k -> new ArrayList<>());
            taskDetailNum.get(taskNodeDetail.getProductInfoId()).add(taskNodeDetail);
        }
        // 写主机产品数据
        int curRowIdx = 39;

        // The same entry set drives both tables, so product rows appear in the same order in each.
        Set<Map.Entry<Long, List<TaskNodeDetailInfo>>> set = taskDetailNum.entrySet();
        // Example with two products and the default bounds: rows 39–40 are filled, 41–138 hidden,
        // and 139 returned; after the increment, rows 140–141 are filled, 142–239 hidden, and 240
        // returned.
        curRowIdx = statisticProduct4Sheet1(productInfoMap, totalSheet, curRowIdx, set, PRODUCT_ROW);

        // One row between the node-count table and the item-count table is left untouched.
        curRowIdx++;
        curRowIdx = statisticProduct4Sheet1(productInfoMap, totalSheet, curRowIdx, set, ITEM_ROW);

        // 重新计算一遍公式
        FormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();
        // Recalculates every formula now that counts are in the cells, so the cached results
        // stored with the file match the data.
        evaluator.evaluateAll();

        // Node rows start four rows below the item table; the returned value is that first node
        // row.
        curRowIdx = statisticObjects4Sheet1(bundle, totalSheet, curRowIdx);

        // 从wb新建一个swb写入
        SXSSFWorkbook cwb = null;
        try {
            // On failure the error is only logged and the helper is built with null;
            // writeData2Sheet2 later gives the helper its own workbook.
            cwb = new SXSSFWorkbook(wb, 10000);
        } catch (Exception exception) {
            LOGGER.error("new SXSSFWorkbook Exception:", exception);
        }

        // 写入统计图片
        curRowIdx += (taskNodeInfo.size() + 2);

        // The helper writes the sheet 1 content at the computed row, past the node rows plus two,
        // and is then passed on for reuse on sheet 2.
        ExcelFileWriterHelper excelFileWriterHelper = new ExcelFileWriterHelper(cwb, totalSheet, bundle, styles);
        excelFileWriterHelper.writeExcelSheet(1, taskId, curRowIdx);
        hcGenerateTaskReportService.setProgress(70);
        return excelFileWriterHelper;
    }

    /**
     * Hides rows from curRowIdx up to but not including maxHideRow. It returns maxHideRow, or
     * curRowIdx when that is already at or past the bound. Every row in the range must exist in
     * the template.
     */
    private int setRowsHeightZero(Sheet totalSheet, int curRowIdx, int maxHideRow) {
        int i;
        for (i = curRowIdx; i < maxHideRow; i++) {
            totalSheet.getRow(i).setHeight((short) 0);
        }
        return i;
    }

    /**
     * Fills one row per node, using the first template row at curRowIdx + 4 and preparing each
     * following row from the one above. It returns that first row, not the last.
     */
    private int statisticObjects4Sheet1(ResourceBundle bundle, Sheet totalSheet, int curRowIdx) {
        curRowIdx += 4;
        if (CollectionUtils.isEmpty(taskNodeInfo)) {
            // With no nodes, template rows 53–56 are hidden and no rows are filled.
            setRowsHeightZero(totalSheet, 53, 57);
            return curRowIdx;
        }
        HcPodDeviceService hcPodDeviceService = (HcPodDeviceService) ContextUtils.getBean("hcPodDeviceService");
        // Keys are node name + "_" + product id; duplicate keys keep the first type seen. A null
        // type becomes "" because Collectors.toMap rejects null values.
        Map<String, String> nodeNameTypeMap = taskResultList.stream()
                .collect(Collectors.toMap(item -> item.getNodeItemDetail().getNodeName() + "_" + item.getProductInfoId(),
                        item -> Optional.ofNullable(item.getNodeItemDetail().getNodeType()).orElse(""), (key1, key2) -> key1));
        for (int i = 0; i < taskNodeInfo.size(); i++) {
            // 此处需要根据节点类型去国际化文件中查找对应的内容

            Row taskNodeInfoRow = totalSheet.getRow(curRowIdx + i);
            // 节点名
            taskNodeInfoRow.getCell(0).setCellValue(taskNodeInfo.get(i).getNodename());
            // 节点类型
            String nodeTypeStr = getNodeTypeStr(hcPodDeviceService, nodeNameTypeMap, i);

            // The chosen node type is used as a key into the locale bundle for the displayed text.
            taskNodeInfoRow.getCell(1).setCellValue(CommonOp.getString(bundle, nodeTypeStr));
            // 加载项数量
            taskNodeInfoRow.getCell(2).setCellValue(taskNodeInfo.get(i).getNodeitems());
            // 正确项数量
            taskNodeInfoRow.getCell(3).setCellValue(taskNodeInfo.get(i).getNodeitemsok());
            // 异常项数量
            taskNodeInfoRow.getCell(4).setCellValue(taskNodeInfo.get(i).getNodeitemsnok());
            // 预防项数量
            taskNodeInfoRow.getCell(5).setCellValue(taskNodeInfo.get(i).getEarlyWarningItemsnok());
            // 返查项数量
            taskNodeInfoRow.getCell(6).setCellValue(taskNodeInfo.get(i).getNodeitemsquery());
            // 警告项数量
            taskNodeInfoRow.getCell(7).setCellValue(taskNodeInfo.get(i).getNodeitemswaring());
            // 未执行项数量
            taskNodeInfoRow.getCell(8).setCellValue(taskNodeInfo.get(i).getNodeitemsnoget());

            // Before moving on, the next row is created if missing and given this row's height,
            // and each cell's style and type. The next iteration then finds styled cells to write
            // into.
            if (i + 1 < taskNodeInfo.size()) {
                Row newRow = totalSheet.getRow(curRowIdx + i + 1);
                if (newRow == null) {
                    newRow = totalSheet.createRow(curRowIdx + i + 1);
                }
                newRow.setHeight(taskNodeInfoRow.getHeight());
                LOGGER.info("{}---{}", taskNodeInfoRow.getFirstCellNum(),
                    taskNodeInfoRow.getLastCellNum());

                // getLastCellNum is one past the last cell, so the final index returns null and is
                // skipped like any other gap.
                for (int j = taskNodeInfoRow.getFirstCellNum(), c = taskNodeInfoRow.getLastCellNum(); j <= c; j++) {
                    Cell sourceCell = taskNodeInfoRow.getCell(j);
                    Cell targetCell = newRow.getCell(j);

                    if (sourceCell != null) {
                        if (targetCell == null) {
                            targetCell = newRow.createCell(j);
                        }

                        targetCell.setCellStyle(sourceCell.getCellStyle());
                        targetCell.setCellType(sourceCell.getCellType());
                    }

                }
            }
        }
        return curRowIdx;
    }

    /**
     * Chooses the type key for a node: pod devices (device type 1) use their stored type, node
     * type id 5 uses HOST_TYPE, and the rest use the type found in the results. The last can be
     * null when the node has no result for its product.
     */
    private String getNodeTypeStr(HcPodDeviceService hcPodDeviceService,
            Map<String, String> nodeNameTypeMap, int i) {
        Integer nodeDeviceType = taskNodeInfo.get(i).getNodeDeviceType();
        String nodeTypeStr;
        if (null != nodeDeviceType && 1 == nodeDeviceType) {
            HcPodDevice hcPodDevice = hcPodDeviceService.getById(taskNodeInfo.get(i).getNodeId());
            nodeTypeStr = hcPodDevice.getNodeType();
        } else {
            Long nodeTypeId = taskNodeInfo.get(i).getNodeTypeId();
            if (nodeTypeId == 5) {
                nodeTypeStr = HOST_TYPE;
            } else {
                nodeTypeStr = nodeNameTypeMap.get(taskNodeInfo.get(i).getNodename() + "_" + taskNodeInfo.get(i).getProductInfoId());
            }
        }
        return nodeTypeStr;
    }

    /**
     * Writes one row per product starting at curRowIdx, then hides the rest up to maxHideRow, and
     * returns the index from setRowsHeightZero.
     */
    private int statisticProduct4Sheet1(Map<Long, String> productInfoMap, Sheet totalSheet, int curRowIdx,
        Set<Map.Entry<Long, List<TaskNodeDetailInfo>>> set, int maxHideRow) {
        int index = curRowIdx;
        for (Map.Entry<Long, List<TaskNodeDetailInfo>> entry : set) {
            statisticProduct4Sheet1Fun(productInfoMap, totalSheet, index, maxHideRow, entry);
            index++;
        }
        LOGGER.info("maxHideRow is {},curRowIdx:{}", maxHideRow, index);
        return setRowsHeightZero(totalSheet, index, maxHideRow);
    }

    /**
     * maxHideRow also selects the mode. With PRODUCT_ROW, nodes are counted, and a node is not OK
     * if it has any failed, warning or not-executed item. With ITEM_ROW, items are summed.
     * Example: a node with 10 items, 6 OK, 1 query, 2 failed, 1 warning adds 10 total, 7 OK and 3
     * not OK.
     */
    private void statisticProduct4Sheet1Fun(Map<Long, String> productInfoMap, Sheet totalSheet, int curRowIdx,
        int maxHideRow, Map.Entry<Long, List<TaskNodeDetailInfo>> entry) {
        long totalItemNum = 0L;
        long okItemNum = 0L;
        long nokItemNum = 0L;
        long productId = entry.getKey();
        List<TaskNodeDetailInfo> taskNodeDetailInfoList = entry.getValue();
        for (TaskNodeDetailInfo taskNodeDetail : taskNodeDetailInfoList) {
            if (maxHideRow == PRODUCT_ROW) {
                // total node numbers of one product
                totalItemNum++;
                boolean bError =
                    taskNodeDetail.getNodeitemsnok() > 0L || taskNodeDetail.getNodeitemswaring() > 0
                        || taskNodeDetail.getNodeitemsnoget() > 0;
                if (bError) {
                    nokItemNum++;
                } else {
                    okItemNum++;
                }
            } else if (maxHideRow == ITEM_ROW) {
                // total item numbers of one product
                totalItemNum += taskNodeDetail.getNodeitems();
                // total OK item numbers of one product
                okItemNum += (taskNodeDetail.getNodeitemsok() + taskNodeDetail.getNodeitemsquery());
                // total NOK item numbers of one product
                nokItemNum += (taskNodeDetail.getNodeitemsnok() + taskNodeDetail.getNodeitemswaring() + taskNodeDetail
                    .getNodeitemsnoget());
            }
        }

        // Product name
        Cell productNameCell = totalSheet.getRow(curRowIdx).getCell(0);
        // Only columns 0, 1, 2 and 4 are written; column 3 is left as the template has it.
        productNameCell.setCellValue(productInfoMap.get(productId));

        // total item numbers of one product
        Cell totalItemNumCell = totalSheet.getRow(curRowIdx).getCell(1);
        totalItemNumCell.setCellValue(totalItemNum);

        // total OK item numbers of one product
        Cell okItemNumCell = totalSheet.getRow(curRowIdx).getCell(2);
        okItemNumCell.setCellValue(okItemNum);

        // total NOK item numbers of one product
        Cell nokItemNumCell = totalSheet.getRow(curRowIdx).getCell(4);
        nokItemNumCell.setCellValue(nokItemNum);
    }

    /**
     * Row 37 totals items over all nodes with the same OK and not-OK rules as the item table: OK
     * includes query items, and not-OK includes warning and not-executed items.
     */
    private void setRow37Data(String environmentName, Sheet totalSheet) {
        // 产品部件统计-总项
        Row row37 = totalSheet.getRow(37);
        // 环境名称
        Cell environmentNameCell = row37.getCell(0);
        environmentNameCell.setCellValue(environmentName);
        long totalItemNum = 0L;
        long okItemNum = 0L;
        long nokItemNum = 0L;
        LOGGER.info("taskNodeInfo: {}", taskNodeInfo.size());
        for (TaskNodeDetailInfo taskNodeDetailInfo : taskNodeInfo) {
            totalItemNum += taskNodeDetailInfo.getNodeitems();
            okItemNum += (taskNodeDetailInfo.getNodeitemsok() + taskNodeDetailInfo.getNodeitemsquery());
            nokItemNum += (taskNodeDetailInfo.getNodeitemsnok() + taskNodeDetailInfo.getNodeitemswaring()
                + taskNodeDetailInfo.getNodeitemsnoget());
        }
        // 总项
        Cell totalItemNumCell = row37.getCell(1);
        totalItemNumCell.setCellValue(totalItemNum);
        // 正常项
        Cell okItemNumCell = row37.getCell(2);
        okItemNumCell.setCellValue(okItemNum);
        // 异常项
        Cell nokItemNumCell = row37.getCell(4);
        nokItemNumCell.setCellValue(nokItemNum);
    }

    /**
     * Row 35 shows node counts taken straight from the task summary, not recounted from the node
     * list.
     */
    private void setRow35Data(String environmentName, Sheet totalSheet) {
        // 节点统计-总数
        Row row35 = totalSheet.getRow(35);
        // 环境名称
        Cell environmentNameCell = row35.getCell(0);
        environmentNameCell.setCellValue(environmentName);
        // 总计
        Cell totalNodeNumCell = row35.getCell(1);
        totalNodeNumCell.setCellValue(taskInfo.getTotal());
        // 正常
        Cell okNodeNumCell = row35.getCell(2);
        okNodeNumCell.setCellValue(taskInfo.getNormal());
        // 异常
        Cell nokNodeNumCell = row35.getCell(4);
        nokNodeNumCell.setCellValue(taskInfo.getAbnormal());
    }

    /**
     * Row 3 holds the overview: environment, decoded task name, task type, duration and solution
     * name.
     */
    private void setRow3Data(ResourceBundle bundle, String environmentName, HcTask hcTask, Sheet totalSheet) {
        // 健康检查概述
        Row row3 = totalSheet.getRow(3);
        // 环境名称
        Cell environmentNameCell = row3.getCell(0);
        environmentNameCell.setCellValue(environmentName);

        Cell taskNameCell = row3.getCell(1);
        String taskName = "";
        try {
            // The stored name is URL-encoded, so "%20" and "+" become spaces. If decoding fails
            // the cell gets "".
            taskName = URLDecoder.decode(taskInfo.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            LOGGER.error("Decode failed.");
        }
        LOGGER.info("taskName: {}", taskName);
        taskNameCell.setCellValue(taskName);
        Cell taskTypeCell = row3.getCell(2);
        String taskType = TaskUtil.getTaskTypeStr(hcTask, bundle);
        taskTypeCell.setCellValue(taskType);
        // 健康检查时长
        Cell hcHourCell = row3.getCell(4);
        hcHourCell.setCellValue(taskInfo.getWorkHours(bundle));
        // 方案名称
        Cell solutionCell = row3.getCell(6);
        String solutionName = CommonUtil.getSolution();
        // The literal "solutionName" or an empty value means no solution is set; otherwise the
        // version is appended to the name.
        if ("solutionName".equals(solutionName) || "".equals(solutionName)) {
            solutionCell.setCellValue("");
        } else {
            solutionName = solutionName + CommonUtil.getSolutionVersion();
            solutionCell.setCellValue(solutionName);
        }

        // Any value containing "{{" is also written as blank.
        if (solutionName.contains("{{")) {
            solutionCell.setCellValue("");
        }
    }

    /**
     * Adds one sheet per alarm file recorded for the task whose language matches the report
     * locale. Any exception in the filter or loop is logged and stops adding further sheets.
     */
    private void addAlarmSheets(Long taskId, Locale locLanguage, Map<String, CellStyle> styles, SXSSFWorkbook swb) {
        HcTaskAlarmDaoImpl hcTaskAlarmDao = (HcTaskAlarmDaoImpl) SpringHelper.getBean("hcTaskAlarmDao");
        List<HcTaskAlarm> hcTaskAlarms = hcTaskAlarmDao.queryByTaskId(taskId);
        if (CollectionUtils.isEmpty(hcTaskAlarms)) {
            return;
        }

        try {
            // Matches against Locale.toString(), so stored languages must use the same form, e.g.
            // "en_US".
            hcTaskAlarms = hcTaskAlarms.stream().filter(item -> item.getLang().equals(locLanguage.toString())).collect(
                Collectors.toList());
            for (HcTaskAlarm hcTaskAlarm : hcTaskAlarms) {
                String fileName = hcTaskAlarm.getFileName();
                readOneAlarmFile2Excel(styles, swb, fileName);
            }
        } catch (Exception exception) {
            LOGGER.error("Write exel failed.", exception);
        }
    }

    private void readOneAlarmFile2Excel(Map<String, CellStyle> styles, SXSSFWorkbook swb, String fileName) {
        // Opens the file from the alarm directory and closes both the stream and the workbook
        // afterwards. A failure is logged for that file only, and the remaining files are still
        // processed.
        try (FileInputStream inputStream = new FileInputStream(ScriptUtil.getAlarmPath() + File.separator + fileName);
            XSSFWorkbook alarmBook = new XSSFWorkbook(inputStream)) {
            readOneAlarmFile2ExcelFun(styles, swb, alarmBook);
        } catch (Exception exception) {
            LOGGER.error("readOneAlarmFile2Excel exception, fileName:{}, exception:", fileName, exception);
        }
    }

    /**
     * Copies the first sheet of an alarm workbook into a new sheet of the same name as plain
     * strings, using the header style for row 0 and the "name" style for the rest.
     */
    private void readOneAlarmFile2ExcelFun(Map<String, CellStyle> styles, SXSSFWorkbook swb,
        XSSFWorkbook alarmBook) {
        XSSFSheet fileSheet = alarmBook.getSheetAt(0);
        String sheetName = fileSheet.getSheetName();

        // Workbook sheet names must be unique, so a second alarm file with the same sheet name is
        // skipped.
        if (null != swb.getSheet(sheetName)) {
            LOGGER.warn("The sheet name {} is exist!", sheetName);
            return;
        }

        SXSSFSheet alarmSheet = swb.createSheet(sheetName);

        // Rows are copied from 0 through getLastRowNum; each cell is read as a string.
        for (int i = 0; i <= fileSheet.getLastRowNum(); i++) {
            XSSFRow row = fileSheet.getRow(i);
            SXSSFRow alarmRow = alarmSheet.createRow(i);
            for (int j = 0; j < row.getLastCellNum(); j++) {
                Cell fileCell = row.getCell(j);
                // column available
                if (fileCell != null) {
                    Cell alarmCell = alarmRow.createCell(j);
                    alarmCell.setCellValue(fileCell.getStringCellValue());
                    CellStyle cellStyle = styles.get("name");
                    if (i == 0) {
                        cellStyle = styles.get("header");
                    }
                    alarmCell.setCellStyle(cellStyle);
                    alarmCell.getCellStyle().setWrapText(false);
                }
            }
            // Adds a cell containing " " just past the last column of every row.
            Cell alarmCell = alarmRow.createCell(row.getLastCellNum());
            alarmCell.setCellValue(" ");
        }

        alarmSheet.trackAllColumnsForAutoSizing();
        // Sets each column counted in row 0 to 20 characters wide (20 × 256 units).
        for (int i = 0; i < fileSheet.getRow(0).getPhysicalNumberOfCells(); i++) {
            alarmSheet.setColumnWidth(i, 20 * 256);
        }
    }

    // 将数据填入第一个sheet
    private void writeData2Sheet0(Long taskId, ResourceBundle bundle, Map<String, CellStyle> styles) {
        // 任务日期
        Sheet coverSheet = wb.getSheetAt(0);
        // Row 23, column 2 of the cover sheet receives the task start time.
        Cell timeCell = coverSheet.getRow(23).getCell(2);
        timeCell.setCellValue(taskInfo.getStartTimeString());

        // 工具版本
        Cell versionCell = coverSheet.getRow(24).getCell(2);
        // Row 24, column 2 receives a fixed tool version text.
        versionCell.setCellValue("SmartKit 24.0.0");

        // 巡检软件包版本
        List<PackageIni> taskPackage = ScriptUtil.getTaskPackage(taskId);

        // Writes one row per inspection package starting at row 25, creating the row if the
        // template lacks it.
        for (int i = 0; i < taskPackage.size(); i++) {
            int rowNum = 25 + i;
            Row targetRow = coverSheet.getRow(rowNum);
            if (targetRow == null) {
                targetRow = coverSheet.createRow(rowNum);
            }

            // "巡检软件包版本" 标题列添加边框
            for (int j = 0; j < 9; j++) {
                // createCell replaces any existing cell in columns 0–8, so each package row starts
                // from bordered, empty cells.
                Cell tmpCell = targetRow.createCell(j);
                tmpCell.setCellStyle(styles.get("versionBorder"));
            }

            Cell keyCell = targetRow.getCell(0);
            if (keyCell == null) {
                keyCell = targetRow.createCell(0);
            }
            keyCell.setCellValue(bundle.getString("inspectionPackageVersion"));
            // A new style cloned from the row 24 label is made for each package, so the label
            // matches the template's formatting.
            CellStyle titleStyle = wb.createCellStyle();
            titleStyle.cloneStyleFrom(coverSheet.getRow(24).getCell(0).getCellStyle());
            keyCell.setCellStyle(titleStyle);

            Cell valueCell = targetRow.getCell(2);
            if (valueCell == null) {
                valueCell = targetRow.createCell(2);
            }
            // The value is "name version".
            valueCell.setCellValue(taskPackage.get(i).getPackageName() + " " + taskPackage.get(i).getPackageVersion());

            // Merges the value across columns 2–8 of this row.
            TaskReportUtil.mergeRegion(coverSheet, rowNum, rowNum, 2, 8);

            CellStyle valueStyle = wb.createCellStyle();
            valueStyle.cloneStyleFrom(coverSheet.getRow(24).getCell(2).getCellStyle());
            valueCell.setCellStyle(valueStyle);
        }

        // Merges the label columns 0–1 from row 25 through 25 + package count, e.g. rows 25–27 for
        // two packages.
        TaskReportUtil.mergeRegion(coverSheet, 25, 25 + taskPackage.size(),0,1);

        // Progress moves to 65 after the cover, then to 70, 75 and 80 as the later sheets are
        // written.
        hcGenerateTaskReportService.setProgress(65);
    }

    /**
     * Must be set before writeReportFile, because it decides the column layout, the node merges
     * and whether alarm sheets are added.
     */
    public void setAutoAcceptTask(boolean autoAcceptTask) {
        isAutoAcceptTask = autoAcceptTask;
    }
}
