/*
 * Serves files over HTTP with single byte-range support and builds Excel task reports from task
 * results. transport checks the file, turns a Range header into a start offset and a byte count,
 * sets the headers and hands off to readFile2Response, which streams that many bytes.
 * generateTaskReport loads and sorts the results, then writeReportFile copies an .xls template,
 * fills one row per result through processTaskResultList, and merges cells of consecutive rows
 * that share a product or node. The merge bookkeeping lives in IndexCheckInfo's static fields:
 * processTaskResultList resets them, calcIndex updates them per row, and
 * mergeRegion4WriteReportFile reads them last to close the final group.
 */
package com.huawei.api.common;

import com.huawei.tool.bean.HcTaskNodeItemDetailBean;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.ResourceBundleUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.dao.impl.HcExportResultDAOImpl;
import com.huawei.tool.entities.TaskDetailInfo;
import com.huawei.tool.entities.TaskNodeDetailInfo;
import com.huawei.tool.entities.TaskResultInfo;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.service.impl.plugin.HcGenerateTaskReportPlugIn;
import com.huawei.tool.service.impl.taskreport.ReportCommonInfo;
import com.huawei.tool.service.impl.taskreport.TaskReportUtil;
import com.huawei.tool.service.impl.taskreport.writer.ExcelReportWriterUtil;
import com.huawei.tool.utils.TaskUtil;
import com.huawei.tool.utils.excel.ExcelCellStyleUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.springframework.http.HttpStatus;

@Slf4j
public class FileTransService {
    private static final int STATUS_FILE_NOT_FOUND = 404;
    /**
     * Throttle interval in milliseconds: once this much time has passed writing rows,
     * processTaskResultList sleeps 50 ms and restarts the clock.
     */
    private static final long REFRESH_RATE = 2000L;
    /**
     * Set through the setter below; generateTaskReport dereferences it, so it must be set before
     * that call.
     */
    private HcExportResultDAOImpl hcExportResultDAO;

    public void setHcExportResultDAO(HcExportResultDAOImpl hcExportResultDao) {
        this.hcExportResultDAO = hcExportResultDao;
    }

    /**
     * transport
     *
     * @param file file
     * @param req request
     * @param resp response
     * @throws IOException exception
     */
    public static void transport(File file, HttpServletRequest req, HttpServletResponse resp) throws IOException {
        // A missing path or a directory gets a bare 404 status with no body.
        if (!file.exists() || !file.isFile()) {
            resp.reset();
            resp.setStatus(STATUS_FILE_NOT_FOUND);
            return;
        }

        long len = file.length();
        long start = 0L;
        long end = len;
        // Clears any status, headers and buffered output set earlier, so only the headers below
        // are sent.
        resp.reset();

        resp.setHeader("Accept-Ranges", "byte");
        String range = req.getHeader("Range");
        // With a Range header the reply is 206. For example, "bytes=100-199" becomes "100-199" and
        // is split into ["100", "199"]; "bytes=100-" splits into just ["100"] because split drops
        // trailing empty strings.
        if (range != null) {
            resp.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);
            range = range.substring("bytes=".length());
            String[] rangeInfo = range.split("-");

            boolean canRun = true;

            // Every split part must parse as a long; otherwise the request is answered with 417
            // and nothing is streamed.
            for (String info : rangeInfo) {
                if (!CommonOp.tryParseLong(info)) {
                    canRun = false;
                    break;
                }
            }

            if (canRun) {
                start = new Long(rangeInfo[0]);

                // An offset past the end of the file gets 416. An offset equal to the length is
                // not rejected here.
                if (start > file.length()) {
                    resp.sendError(HttpServletResponse.SC_REQUESTED_RANGE_NOT_SATISFIABLE);
                    return;
                }

                // From here on end holds a byte count, not a position.
                end = getLength4Transport(file, end, start, rangeInfo);
            } else {
                log.error("invalid range");
                resp.setStatus(HttpStatus.EXPECTATION_FAILED.value());
                return;
            }
        }

        resp.setHeader("Content-Type", "application/octet-stream");
        // Without a Range header this is the whole file length.
        resp.setHeader("Content-Length", Long.toString(end));

        if (range != null) {
            // The last byte position is start + count - 1. For example, start 100 with count 50 on
            // a 150-byte file gives "bytes 100-149/150".
            resp.setHeader("Content-Range", "bytes " + start + "-" + (start + end - 1) + "/" + file.length());
        }
        resp.setContentType("application/octet-stream");
        resp.setHeader("Content-Disposition",
            "attachment;filename=" + new String(file.getName().getBytes(), StandardCharsets.UTF_8));

        // The count is passed as len and the offset as start.
        readFile2Response(file, resp, end, start);
    }

    /**
     * Copies len bytes beginning at offset start from the file into the response body, reading at
     * most 64 KB at a time.
     */
    private static void readFile2Response(File file, HttpServletResponse resp, long len, long start)
            throws FileNotFoundException {
        long content = 0L;
        int readLen = 65536;
        byte[] bytes = new byte[readLen];
        File tempFile = new File(FileUtil.filterFilePath(new File(FileUtil.filterFilePath(file))));
        // Opened before the try, so a FileNotFoundException goes straight to the caller and there
        // is nothing to close.
        FileInputStream fileinputstream = new FileInputStream(tempFile);
        OutputStream os = null;

        try {
            if (start != 0L) {
                // Only a negative skip result is logged; streaming continues afterwards.
                long getSkipLength = fileinputstream.skip(start);
                if (getSkipLength < 0) {
                    log.warn("skip file fail!");
                }
            }
            os = resp.getOutputStream();
            int isOk;

            while (content < len) {
                // Each read is capped at the bytes still owed. For example, with len 100000 the
                // first read asks for 65536 and the second for 34464.
                isOk = fileinputstream.read(bytes, 0, (len - content < readLen) ? (int) (len - content) : readLen);
                // Stops early when the file runs out before len bytes have been copied.
                if (isOk < 1) {
                    break;
                }
                os.write(bytes, 0, isOk);
                content += isOk;
            }
            os.flush();
        } catch (Exception e) {
            log.error("transport error!", e);
        } finally {
            FileUtil.closeCloseableStream(fileinputstream, os);
        }
    }

    /**
     * Turns a parsed range into a byte count. For "100-199" the count is 199 - 100 + 1 = 100; for
     * an open range "100-" it is length - 100. The count is then clipped to the file: on a
     * 150-byte file, 100 + 100 > 150, so the count becomes 50.
     */
    private static long getLength4Transport(File file, long end, long start, String[] rangeInfo) {
        if (rangeInfo.length > 1) {
            end = Long.parseLong(rangeInfo[1]) - start + 1L;
        } else {
            end -= start;
        }

        if (end + start > file.length()) {
            end = file.length() - start;
        }
        return end;
    }

    /**
     * generate task report
     *
     * @param taskId         主键Id
     * @param locLanguage locLanguage
     * @return Result
     * @throws InterruptedException 异常
     */
    public boolean generateTaskReport(Long taskId, Locale locLanguage) throws InterruptedException {
        log.info("generateTaskReport method enter..");

        // Per-item details come from TaskReportUtil, while the task and node details come from the
        // DAO.
        List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailBeanList = TaskReportUtil.getHcTaskNodeItemDetail(taskId);

        TaskDetailInfo taskInfo = hcExportResultDAO.queryTaskDetail(taskId);
        List<TaskNodeDetailInfo> taskNodeInfo = hcExportResultDAO.queryTaskNodeDetail(taskId);
        // The DAO may return null; an empty list keeps the sort below from failing.
        if (taskNodeInfo == null) {
            taskNodeInfo = new ArrayList<>();
        }
        taskNodeInfo.sort(Comparator
                .comparingLong(TaskNodeDetailInfo::getProductInfoId)
                .thenComparingLong(TaskNodeDetailInfo::getNodeTypeId)
                .thenComparing(TaskNodeDetailInfo::getNodename));
        List<TaskResultInfo> hcTransferTaskResultList = TaskReportUtil.convertTaskNodeItemDetail2ResultInfo(locLanguage,
            hcTaskNodeItemDetailBeanList);
        // Sorting by product, node type, IP and name puts rows that belong together next to each
        // other, which calcIndex relies on when it merges consecutive cells.
        hcTransferTaskResultList.sort(Comparator
                .comparingLong(TaskResultInfo::getProductInfoId)
                .thenComparing(TaskResultInfo::getNodeType)
                .thenComparing(TaskResultInfo::getNodeIp)
                .thenComparing(TaskResultInfo::getNodeName));

        // The catch also takes an InterruptedException from writeReportFile, so any failure while
        // writing ends as false.
        try {
            return this.writeReportFile(taskInfo, hcTransferTaskResultList, locLanguage);
        } catch (Exception e) {
            log.error("write Report File error", e);
            return false;
        } finally {
            log.info("writeReportFile end.");
        }
    }

    /**
     * write Report File
     *
     * @param taskInfo       taskInfo
     * @param taskResultList taskResultList
     * @param locLanguage    locLanguage
     * @return return bool
     * @throws InterruptedException InterruptedException
     */
    public boolean writeReportFile(TaskDetailInfo taskInfo, List<TaskResultInfo> taskResultList, Locale locLanguage)
            throws InterruptedException {
        String templateName = "report_%s.xls";
        ReportCommonInfo reportCommonInfo = TaskReportUtil.getReportCommonInfo(templateName, locLanguage);
        String templatePath = reportCommonInfo.getTemplatePath();
        String reportPath = reportCommonInfo.getReportPath();

        // The template is worked on as a temporary copy named report.xls in the report directory.
        // Any leftover copy is deleted first, and write2ReportFile deletes the copy after saving.
        String tmpTemplate = reportPath + "report.xls";
        File tmpFile = new File(tmpTemplate);
        FileUtil.deleted(tmpFile);
        FileUtil.fileCopy(templatePath, tmpTemplate);

        HSSFWorkbook wb;

        try (FileInputStream in = new FileInputStream(tmpTemplate)) {
            wb = new HSSFWorkbook(in);
        } catch (Exception e) {
            log.error("Read template file failed! Excetion Stack: ", e);
            return false;
        }

        boolean plugInResultOk = false;
        HcGenerateTaskReportPlugIn plugIn = new HcGenerateTaskReportPlugIn();
        // The plug-in is asked for Chinese output (1) when the locale language is "zh", and for
        // code 0 otherwise.
        HashMap<String, String> plugInAnaResult = plugIn
                .getPlugInResult(locLanguage.getLanguage().equals("zh") ? 1 : 0);
        // The plug-in's format is used only when its "result" entry equals "ok" in any case;
        // otherwise the format is empty and the plug-in values are not written.
        if (plugInAnaResult.get("result").equalsIgnoreCase("ok")) {
            plugInResultOk = true;
        }
        String format = plugInResultOk ? plugInAnaResult.get("format") : "";
        int formatType = TaskReportUtil.getFormatType(format);
        String titleAppend = TaskReportUtil.getTitleAppend(formatType, locLanguage);
        List<Pattern> patterns = TaskReportUtil.getPatterns(locLanguage, format);

        // Styles are created once per workbook and shared through reportCommonInfo with every row
        // writer.
        Map<String, CellStyle> styles = ExcelCellStyleUtil.createStyles(wb, true);
        reportCommonInfo.setLocLanguage(locLanguage);
        reportCommonInfo.setWb(wb);
        reportCommonInfo.setStyles(styles);

        List<Map<Object, Object>> anaResultList = processTaskResultList(taskResultList, reportCommonInfo, formatType,
                patterns);

        if (plugInResultOk) {
            ExcelReportWriterUtil.writeValues2Workbook(reportCommonInfo, plugInAnaResult, formatType, titleAppend,
                    anaResultList);
        }

        // calcIndex merges a group only when the next group starts, so the last product and node
        // groups are merged here.
        mergeRegion4WriteReportFile(wb);

        String reportName = TaskUtil.generateReportNameIndex(taskInfo.getName(), taskInfo.getStartTime(), locLanguage)
                + ".xls";
        String path = reportPath + reportName;
        // Returns false if saving fails; the temporary template copy is removed either way.
        return this.write2ReportFile(path, tmpFile, wb);
    }

    private void mergeRegion4WriteReportFile(HSSFWorkbook wb) {
        int startProductRowIdx = IndexCheckInfo.startProductRowIdx;
        int endProductRowIdx = IndexCheckInfo.endProductRowIdx;
        int startNodeRowIdx = IndexCheckInfo.startNodeRowIdx;
        int endNodeRowIdx = IndexCheckInfo.endNodeRowIdx;

        Sheet resultSheet = wb.getSheetAt(0);

        // A group covering a single row (start equal to end) is left unmerged.
        if (startProductRowIdx != endProductRowIdx) {
            this.mergeRegion(resultSheet, startProductRowIdx, endProductRowIdx, 0, 0);
        }
        if (startNodeRowIdx != endNodeRowIdx) {
            this.mergeRegion(resultSheet, startNodeRowIdx, endNodeRowIdx, 1, 1);
            this.mergeRegion(resultSheet, startNodeRowIdx, endNodeRowIdx, 2, 2);
        }
    }

    private List<Map<Object, Object>> processTaskResultList(List<TaskResultInfo> taskResultList,
            ReportCommonInfo reportCommonInfo, int formatType, List<Pattern> patterns) throws InterruptedException {
        // Product names are fetched once per report from the Spring bean and looked up by product
        // id for each row.
        ProductService productService = (ProductService) SpringHelper.getBean("productService");
        Map<Long, String> productInfoMap = productService.queryAllProductInfoMap();

        Locale locLanguage = reportCommonInfo.getLocLanguage();
        HSSFWorkbook wb = (HSSFWorkbook) reportCommonInfo.getWb();

        Sheet resultSheet = wb.getSheetAt(0);

        List<Map<Object, Object>> anaResultList = new ArrayList<>();

        // The grouping state is static and still holds the previous report's values, so it is
        // reset before the first row.
        IndexCheckInfo.reset();

        long startTime = System.currentTimeMillis();
        // Result i goes to sheet row i + 1, because row 0 is the template header.
        for (int resultRowIdx = 0; resultRowIdx < taskResultList.size(); resultRowIdx++) {
            try {
                TaskResultInfo taskResultInfo = taskResultList.get(resultRowIdx);
                ExcelReportWriterUtil.processItem3503(locLanguage, formatType, patterns, anaResultList, taskResultInfo);
                this.writeExcelContent(productInfoMap, reportCommonInfo, resultSheet, resultRowIdx, taskResultInfo);
                calcIndex(resultSheet, resultRowIdx, taskResultInfo);
            } catch (IllegalArgumentException e) {
                log.error("write Report File, IllegalArgumentException:", e);
            }
            // Sleeping 50 ms after every two seconds of work spreads out the load of long reports.
            if ((System.currentTimeMillis() - startTime) > REFRESH_RATE) {
                TimeUnit.MILLISECONDS.sleep(50);
                startTime = System.currentTimeMillis();
            }
        }

        // Empties the caller's list once the rows are written, so the list cannot be reused
        // afterwards.
        taskResultList.clear();

        return anaResultList;
    }

    /**
     * Tracks runs of equal products and nodes, merging the previous run when the product changes.
     * With products A, A, B: row 0 only records A; row 1 extends the product and node spans to
     * sheet row 2; row 2 merges sheet rows 1 to 2 in column 0, and in columns 1 and 2 when the
     * node also matched, then starts new spans at sheet row 3.
     */
    private void calcIndex(Sheet resultSheet, int resultRowIdx, TaskResultInfo taskResultInfo) {
        // -1 means no row has been seen since reset.
        if (IndexCheckInfo.sameProductInfoId != -1) {
            if (IndexCheckInfo.sameProductInfoId.equals(taskResultInfo.getProductInfoId())) {
                calcIndexWhenSameProductInfoId(resultSheet, resultRowIdx, taskResultInfo);
            } else {
                if (IndexCheckInfo.startProductRowIdx != IndexCheckInfo.endProductRowIdx) {
                    this.mergeRegion(resultSheet, IndexCheckInfo.startProductRowIdx, IndexCheckInfo.endProductRowIdx,
                        0, 0);
                }
                if (IndexCheckInfo.startNodeRowIdx != IndexCheckInfo.endNodeRowIdx) {
                    this.mergeRegion(resultSheet, IndexCheckInfo.startNodeRowIdx, IndexCheckInfo.endNodeRowIdx, 1, 1);
                    this.mergeRegion(resultSheet, IndexCheckInfo.startNodeRowIdx, IndexCheckInfo.endNodeRowIdx, 2, 2);
                }
                IndexCheckInfo.startProductRowIdx = resultRowIdx + 1;
                IndexCheckInfo.endProductRowIdx = resultRowIdx + 1;
                IndexCheckInfo.sameProductInfoId = taskResultInfo.getProductInfoId();

                IndexCheckInfo.startNodeRowIdx = resultRowIdx + 1;
                IndexCheckInfo.endNodeRowIdx = resultRowIdx + 1;
                IndexCheckInfo.sameNodeNameIp = taskResultInfo.getNodeName() + taskResultInfo.getNodeIp();
                IndexCheckInfo.sameNodeType = taskResultInfo.getNodeType();
            }
        } else {
            // For the first row, the spans stay at 1 from reset, which is that row's sheet row.
            IndexCheckInfo.sameProductInfoId = taskResultInfo.getProductInfoId();
            IndexCheckInfo.sameNodeNameIp = taskResultInfo.getNodeName() + taskResultInfo.getNodeIp();
            IndexCheckInfo.sameNodeType = taskResultInfo.getNodeType();
        }
    }

    /**
     * Within one product, extends the product span, and also the node span while node name plus IP
     * and node type both match. On a node change it merges the finished node span in columns 1 and
     * 2 and starts a new one at this row.
     */
    private void calcIndexWhenSameProductInfoId(Sheet resultSheet, int resultRowIdx, TaskResultInfo taskResultInfo) {
        IndexCheckInfo.endProductRowIdx = resultRowIdx + 1;
        // A null key means no node has been recorded yet, so this row's node becomes the key.
        if (IndexCheckInfo.sameNodeNameIp == null || IndexCheckInfo.sameNodeType == null) {
            IndexCheckInfo.sameNodeNameIp = taskResultInfo.getNodeName() + taskResultInfo.getNodeIp();
            IndexCheckInfo.sameNodeType = taskResultInfo.getNodeType();
        } else if (IndexCheckInfo.sameNodeNameIp.equals(taskResultInfo.getNodeName() + taskResultInfo.getNodeIp())
                && IndexCheckInfo.sameNodeType.equals(taskResultInfo.getNodeType())) {
            IndexCheckInfo.endNodeRowIdx = resultRowIdx + 1;
        } else {
            if (IndexCheckInfo.startNodeRowIdx != IndexCheckInfo.endNodeRowIdx) {
                this.mergeRegion(resultSheet, IndexCheckInfo.startNodeRowIdx, IndexCheckInfo.endNodeRowIdx, 1, 1);
                this.mergeRegion(resultSheet, IndexCheckInfo.startNodeRowIdx, IndexCheckInfo.endNodeRowIdx, 2, 2);
            }
            IndexCheckInfo.startNodeRowIdx = resultRowIdx + 1;
            IndexCheckInfo.endNodeRowIdx = resultRowIdx + 1;
            IndexCheckInfo.sameNodeNameIp = taskResultInfo.getNodeName() + taskResultInfo.getNodeIp();
            IndexCheckInfo.sameNodeType = taskResultInfo.getNodeType();
        }
    }

    /**
     * Writes one sheet row: product name, node name with IP on a second line, node type, item id,
     * item description, check result, and finally the remark or chart cell.
     */
    private void writeExcelContent(Map<Long, String> productInfoMap, ReportCommonInfo reportCommonInfo,
            Sheet resultSheet, int resultRowIdx, TaskResultInfo taskResultInfo) {
        Locale locLanguage = reportCommonInfo.getLocLanguage();
        Map<String, CellStyle> styles = reportCommonInfo.getStyles();

        Row resultRow = resultSheet.createRow(resultRowIdx + 1);
        // The error flag picks the error or normal variant of the item styles; the third
        // getItemStyle argument follows the column (1 to 4).
        boolean bError = TaskReportUtil.isErrorItem(taskResultInfo.getResult());

        int resultCellIdx = 0;

        Cell cell = resultRow.createCell(resultCellIdx++);
        cell.setCellValue(productInfoMap.get(taskResultInfo.getProductInfoId()));
        cell.setCellStyle(styles.get("name"));

        cell = resultRow.createCell(resultCellIdx++);
        cell.setCellValue(taskResultInfo.getNodeName() + "\n" + "(" + taskResultInfo.getNodeIp() + ")");
        cell.setCellStyle(styles.get("name"));

        cell = resultRow.createCell(resultCellIdx++);
        String nodeTypeShow = TaskReportUtil.convertNodeType(taskResultInfo.getNodeType());
        cell.setCellValue(nodeTypeShow);
        cell.setCellStyle(styles.get("name"));

        cell = resultRow.createCell(resultCellIdx++);
        // Item id 0 leaves both the id and the description cell blank.
        if (taskResultInfo.getItemId() == 0L) {
            cell.setCellValue("");
        } else {
            cell.setCellValue(taskResultInfo.getItemId());
        }
        cell.setCellStyle(TaskReportUtil.getItemStyle(styles, bError, 1));

        cell = resultRow.createCell(resultCellIdx++);
        if (taskResultInfo.getItemId() != 0L) {
            String itemDesc = taskResultInfo.getItemDesc();
            if (StringUtils.isEmpty(itemDesc)) {
                cell.setCellValue(CommonOp.getString(String.valueOf(taskResultInfo.getItemId())));
            } else {
                cell.setCellValue(itemDesc);
            }
        } else {
            cell.setCellValue("");
        }

        cell.setCellStyle(TaskReportUtil.getItemStyle(styles, bError, 2));

        cell = resultRow.createCell(resultCellIdx++);

        String checkResult = getCheckResult(taskResultInfo, locLanguage);
        cell.setCellValue(checkResult);
        cell.setCellStyle(TaskReportUtil.getItemStyle(styles, bError, 3));

        writeExcelLastCell(resultSheet, taskResultInfo, reportCommonInfo, resultRow, resultCellIdx);
    }

    /**
     * An error code takes precedence and is looked up in the resource bundle; otherwise the result
     * is localised through CommonOp.
     */
    private String getCheckResult(TaskResultInfo taskResultInfo, Locale locLanguage) {
        String checkResult;
        if (taskResultInfo.getErrorCode() != null) {
            String errorCode = CommonOp.getString(taskResultInfo.getErrorCode());
            checkResult = ResourceBundleUtil.getFaResourceMessage(errorCode, locLanguage);
        } else {
            checkResult = CommonOp.getString(taskResultInfo.getResult(), locLanguage);
        }

        // Strips font tags only. For example, "<font color='red'>Failed</font>" becomes "Failed".
        checkResult = checkResult.replaceAll("<font[^>]*?>", "").replaceAll("<\\/font>", "");
        return checkResult;
    }

    /**
     * Fills the last column, normally with the remark. Items 6210 and 6211 instead get a picture
     * drawn by TaskReportUtil, and fall back to the remark text when drawing fails.
     */
    private void writeExcelLastCell(Sheet resultSheet, TaskResultInfo taskResultInfo,
            ReportCommonInfo reportCommonInfo, Row resultRow, int resultCellIdx) {
        Cell cell = resultRow.createCell(resultCellIdx);

        Locale locLanguage = reportCommonInfo.getLocLanguage();
        HSSFWorkbook wb = (HSSFWorkbook) reportCommonInfo.getWb();
        Map<String, CellStyle> styles = reportCommonInfo.getStyles();

        boolean bError = TaskReportUtil.isErrorItem(taskResultInfo.getResult());

        CellStyle cellStyle4 = TaskReportUtil.getItemStyle(styles, bError, 4);
        if ((6210L == taskResultInfo.getItemId()) || (6211L == taskResultInfo.getItemId())) {
            boolean result = TaskReportUtil.createReportPic(wb, resultSheet, cell, taskResultInfo, locLanguage);
            if (!result) {
                cell.setCellValue(ResourceBundleUtil.replayTextResource(taskResultInfo.getRemark()));
            }
            cell.setCellStyle(cellStyle4);
        } else {
            if (taskResultInfo.getRemark() != null) {
                // Keeps the text under the 32,767-character limit for an Excel cell; a cut remark
                // is 32000 characters followed by "...".
                if (taskResultInfo.getRemark().length() > 32000) {
                    log.info(LogUtil.logForging("Remark is too long, truncate it. remark: " + taskResultInfo.getRemark()));
                    // The truncated remark is written back into taskResultInfo, so the caller's
                    // object is changed too.
                    taskResultInfo.setRemark(taskResultInfo.getRemark().substring(0, 32000).concat("..."));
                }
                // A null remark leaves the cell empty but still styled.
                cell.setCellValue(taskResultInfo.getRemark());
            }
            cell.setCellStyle(cellStyle4);
        }
    }

    /**
     * Saves the workbook to path and returns false on any write error. The finally block deletes
     * the temporary template copy on success and on failure alike.
     */
    private boolean write2ReportFile(String path, File tmpFile, HSSFWorkbook wb) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(FileUtils.getFile(path));
            wb.write(stream);
        } catch (Exception e) {
            log.error(LogUtil.logForging("Write file failed :" + path), e);
            return false;
        } finally {
            FileUtil.closeCloseableStream(stream);
            boolean status = tmpFile.delete();
            if (!status) {
                log.error("delete tmpFile fail!");
            }
        }
        return true;
    }

    /**
     * Delegates to TaskReportUtil, so all cell merging in this class goes through one place.
     */
    private void mergeRegion(Sheet sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
        TaskReportUtil.mergeRegion(sheet, firstRow, lastRow, firstCol, lastCol);
    }
}
