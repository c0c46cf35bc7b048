/*
 * Builds a combined health-check spreadsheet for a group of periodic tasks, packs it into a zip
 * with the per-task reports, and can mail the zip; it also passes simple lookups and updates for
 * combine records to a DAO. The entry point startTask calls createCombineZipFile, which gathers or
 * generates one report per task through createOneCycleReport. Then createCombineReportFile copies
 * a fixed 16-row block from each report into a template workbook and writes the result, and
 * zipReportResultFile bundles every file. All files live in the download folder under the
 * class-path root, whose path is computed once into reportPath. Strings, the template and file
 * suffixes follow the current locale: Chinese, or otherwise English.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.dao.impl.HcTaskCombineInfoDaoImpl;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskCombineInfo;
import com.huawei.tool.service.HcGeneratePeriodicTaskCombineReportService;
import com.huawei.tool.service.HcGenerateTaskReportService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.utils.TaskUtil;
import com.huawei.tool.utils.excel.ExcelCellStyleUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.tools.zip.ZipEntry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The DAO must be injected through the setter before any record method is used, since every one of
 * them calls it directly without a null check.
 */
public class HcGeneratePeriodicTaskCombineReportServiceImpl implements HcGeneratePeriodicTaskCombineReportService {
    private static final Logger LOGGER = LoggerFactory.getLogger(HcGeneratePeriodicTaskCombineReportServiceImpl.class.getName());

    private HcTaskCombineInfoDaoImpl hcTaskCombineInfoDao;
    /**
     * Download folder path, fixed at construction and returned by getReportPath. Field
     * initializers run in textual order, so it is already set when the instance block below
     * creates the zip subfolder.
     */
    private String reportPath = getDownloadDirPath();

    {
        // The summary actions read this folder as a class-path resource, so it is there from the start.
        new File(reportPath + "combineReportFolder").mkdirs();
    }
    public void setHcTaskCombineInfoDao(HcTaskCombineInfoDaoImpl hcTaskCombineInfoDao) {
        this.hcTaskCombineInfoDao = hcTaskCombineInfoDao;
    }

    /**
     * Returns the file-system path of the class loader's root resource, URL-decoded so escapes
     * such as %20 become real characters. If the class loader is null the result stays empty, and
     * a failed decode keeps the raw path.
     */
    private String getClassesPath() {
        ClassLoader cl = this.getClass().getClassLoader();
        String filePath = "";
        if (cl != null) {
            filePath = cl.getResource("").getPath();
        } else {
            LOGGER.error("get class path fail!");
        }
        try {
            filePath = URLDecoder.decode(filePath, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            LOGGER.error("Decode failed.");
        }
        return filePath;
    }

    /**
     * Class-path root plus a download folder with a trailing separator, so callers append bare
     * file names directly.
     */
    private String getDownloadDirPath() {
        return getClassesPath() + File.separator + "download" + File.separator;
    }

    /**
     * Merges the source reports into one workbook built from the locale's template, saves it under
     * the download folder, then zips it with the sources. Returns false as soon as one source file
     * is missing or its temporary sheet is absent, and false on any other exception; the template
     * workbook is closed on every path. The caller's list is extended with the combined file, so
     * it must be mutable.
     */
    private boolean createCombineReportFile(List<File> srcReportFileList, HcTaskCombineInfo hcTaskCombineInfo)
        throws Exception {
        // The template path starts with a slash, so it is joined to the class-path root without
        // adding a separator.
        String templatePath = getClassesPath() + getStringUseInWorkBook("combine_report_template");
        String combineTaskName = "";
        try {
            combineTaskName = java.net.URLDecoder.decode(hcTaskCombineInfo.getTaskCombineName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("charset is not supported!");
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // The name prefix is the check detail when it is set, or otherwise today's date as
        // year-month-day; zipReportResultFile repeats this rule so both names share a prefix.
        String time = hcTaskCombineInfo.getCheckDetail() == null || ("".equals(hcTaskCombineInfo.getCheckDetail())) ?
            df.format(new Date()) : hcTaskCombineInfo.getCheckDetail();
        // With prefix P and decoded combine name Weekly under an English locale, the file is
        // P_Weekly_en.xlsx.
        String combineReportName = time + "_" + combineTaskName + getStringUseInWorkBook("combine_report_name");
        FileInputStream tmplateFileStream = new FileInputStream(templatePath);
        XSSFWorkbook wbResultFromTemplate = new XSSFWorkbook(tmplateFileStream);
        // Shared by every band copy in this method; since both sheets belong to the result
        // workbook, copyCell reuses their styles directly and this map stays empty.
        Map<Integer, CellStyle> styleMap = new HashMap<Integer, CellStyle>();
        try {
            LOGGER.info(LogUtil.logForging(hcTaskCombineInfo.getTaskCombineName() + "    srcReportFileList.size() = " +
                srcReportFileList.size()));
            // Each source report takes its own 16-row band of the result sheet, and its index sets
            // where that band starts.
            for (int indexOfSrcReport = 0; indexOfSrcReport < srcReportFileList.size(); indexOfSrcReport++) {
                String srcReportFileName = srcReportFileList.get(indexOfSrcReport).getName();
                XSSFWorkbook wbSrcFromReport = null;
                FileInputStream reportStream = null;
                try {
                    // Files are reopened by name from the download folder rather than from the
                    // File's own path.
                    reportStream = new FileInputStream(getDownloadDirPath() + srcReportFileName);
                    wbSrcFromReport = new XSSFWorkbook(reportStream);
                    LOGGER.debug("begin copy To sheet {}", getDownloadDirPath() + srcReportFileList.get(indexOfSrcReport).getName());
                    copyToSheet(wbSrcFromReport, srcReportFileName, wbResultFromTemplate, hcTaskCombineInfo);
                    // copyToSheet appends this temporary sheet holding the 16 rows taken from the
                    // source; it is read back here and removed at the end of each pass.
                    Sheet sheetTemplateHasData = wbResultFromTemplate.getSheet("copysheet_temp");
                    // Sheet index 1 of the template receives every band, while index 0 is the
                    // cover filled in after the loop.
                    Sheet sheetTemplateResult = wbResultFromTemplate.getSheetAt(1);
                    int maxColumnNum = 0;
                    int columnNumInit = 5;
                    int maxRow = 0;
                    // A missing temporary sheet aborts the whole merge with false before any row
                    // of this report is copied.
                    if (sheetTemplateHasData == null) {
                        LOGGER.error(srcReportFileName + "copyAllToSheet failed, sheetTemp is null");
                        return false;
                    }

                    for (int i = sheetTemplateHasData.getFirstRowNum(); i <= sheetTemplateHasData.getLastRowNum(); i++) {
                        Row srcRow = sheetTemplateHasData.getRow(i);
                        // Band rows start at row 5 plus 16 per report: for the third report (index
                        // 2), temporary row 0 lands on row 37 and row 15 on row 52. Rows below 5
                        // are left to the template and the remarks row.
                        Row destRow = sheetTemplateResult.createRow(i + columnNumInit + indexOfSrcReport * 16);
                        maxRow = i + columnNumInit + indexOfSrcReport * 16;
                        if (srcRow != null) {
                            copyRow(sheetTemplateHasData, sheetTemplateResult, srcRow, destRow, styleMap);
                            // Keeps the cell count of the last non-null row, which bounds the
                            // column width loop below.
                            maxColumnNum = srcRow.getLastCellNum();
                        }
                    }

                    // Only the first pass writes row 4: a header label in column 0, the remark in
                    // column 1, and styled empty cells up to column 7, so the merged region below
                    // spans a fully bordered row.
                    if (indexOfSrcReport == 0) {
                        Map<String, CellStyle> styles = ExcelCellStyleUtil.createStyles(wbResultFromTemplate, true);
                        Row remarksRow = sheetTemplateResult.createRow(4);
                        int columnIndex = 0;
                        Cell remarksCell = remarksRow.createCell(columnIndex++);
                        remarksCell.setCellValue(getStringUseInWorkBook("task_detail"));
                        remarksCell.setCellStyle(styles.get("header"));

                        remarksCell = remarksRow.createCell(columnIndex++);
                        remarksCell.setCellValue(hcTaskCombineInfo.getRemark());
                        remarksCell.setCellStyle(styles.get("cell"));

                        remarksCell = remarksRow.createCell(columnIndex++);
                        remarksCell.setCellStyle(styles.get("cell"));

                        remarksCell = remarksRow.createCell(columnIndex++);
                        remarksCell.setCellStyle(styles.get("cell"));

                        remarksCell = remarksRow.createCell(columnIndex++);
                        remarksCell.setCellStyle(styles.get("cell"));

                        remarksCell = remarksRow.createCell(columnIndex++);
                        remarksCell.setCellStyle(styles.get("cell"));

                        remarksCell = remarksRow.createCell(columnIndex++);
                        remarksCell.setCellStyle(styles.get("cell"));

                        remarksCell = remarksRow.createCell(columnIndex++);
                        remarksCell.setCellStyle(styles.get("cell"));

                        // Merges columns 1 to 7 of row 4 so the remark reads as one wide cell.
                        sheetTemplateResult.addMergedRegion(new CellRangeAddress(4, 4, 1, 7));
                    }

                    // Merges column 0 over the band's rows after its header row, so the task name
                    // held in the second temporary row spans the block; for index 0 this covers
                    // rows 6 to 20.
                    CellRangeAddress cellRange = new CellRangeAddress(columnNumInit + indexOfSrcReport * 16 + 1,
                        columnNumInit + 15 + indexOfSrcReport * 16, 0, 0);
                    sheetTemplateResult.addMergedRegion(cellRange);

                    // Same merge for column 7, where the second temporary row holds the hyperlink
                    // to the source report.
                    cellRange = new CellRangeAddress(columnNumInit + indexOfSrcReport * 16 + 1,
                        columnNumInit + 15 + indexOfSrcReport * 16, 7, 7);
                    sheetTemplateResult.addMergedRegion(cellRange);

                    for (int i = 0; i <= maxColumnNum; i++) {
                        sheetTemplateResult.setColumnWidth(i, sheetTemplateResult.getColumnWidth(i));
                    }

                    // After the last band, an extra row of top-bordered cells in columns 0 to 7
                    // closes the table just under row maxRow.
                    if (indexOfSrcReport == srcReportFileList.size() - 1) {
                        Map<String, CellStyle> styles = ExcelCellStyleUtil.createStyles(wbResultFromTemplate, true);
                        Row remarksRow = sheetTemplateResult.createRow(maxRow + 1);
                        int columnIndex = 0;

                        Cell remarksCell = remarksRow.createCell(columnIndex++);
                        remarksCell.setCellStyle(styles.get("borderTop"));

                        remarksCell = remarksRow.createCell(columnIndex++);
                        remarksCell.setCellStyle(styles.get("borderTop"));

                        remarksCell = remarksRow.createCell(columnIndex++);
                        remarksCell.setCellStyle(styles.get("borderTop"));

                        remarksCell = remarksRow.createCell(columnIndex++);
                        remarksCell.setCellStyle(styles.get("borderTop"));

                        remarksCell = remarksRow.createCell(columnIndex++);
                        remarksCell.setCellStyle(styles.get("borderTop"));

                        remarksCell = remarksRow.createCell(columnIndex++);
                        remarksCell.setCellStyle(styles.get("borderTop"));

                        remarksCell = remarksRow.createCell(columnIndex++);
                        remarksCell.setCellStyle(styles.get("borderTop"));

                        remarksCell = remarksRow.createCell(columnIndex++);
                        remarksCell.setCellStyle(styles.get("borderTop"));
                    }
                    // Drops the temporary sheet, which sits at index 2 behind the two template
                    // sheets, so the next pass can create one with the same name again; POI
                    // refuses a duplicate sheet name.
                    deleteSheetAtferUse(wbResultFromTemplate, 2);
                    LOGGER.debug("end copy To sheet");
                } catch (FileNotFoundException e) {
                    LOGGER.error("file not found!");
                    // A missing source file stops the whole merge, so nothing is written or
                    // zipped.
                    return false;
                } finally{
                    if (wbSrcFromReport != null) {
                        try {
                            wbSrcFromReport.close();
                        } catch (IOException e) {
                            LOGGER.error("close stream fail!");
                        }
                    }
                    // The template stream is closed after the first pass; the workbook was fully
                    // read from it at construction, and later closes of the same stream have no
                    // effect.
                    if (tmplateFileStream != null) {
                        try {
                            tmplateFileStream.close();
                        } catch (IOException e) {
                            LOGGER.error("close stream fail!");
                        }
                    }
                    if (reportStream != null) {
                        try {
                            reportStream.close();
                        } catch (IOException e) {
                            LOGGER.error("close stream fail!");
                        }
                    }
                }
            }

            // The cover sheet must already hold cells at rows 23 and 24, column 2; otherwise the
            // null row or cell throws and the outer catch returns false.
            Sheet coverSheet = wbResultFromTemplate.getSheetAt(0);
            Cell timeCell = coverSheet.getRow(23).getCell(2);
            timeCell.setCellValue(hcTaskCombineInfo.getStartTimeString());
            Cell versionCell = coverSheet.getRow(24).getCell(2);
            // Writes a fixed tool version string onto the cover.
            versionCell.setCellValue("SmartKit 24.0.0");

            FileOutputStream fileOutw = null;
            try {
                // Write errors are only logged here and do not stop the zip step below.
                fileOutw = new FileOutputStream(FileUtils.getFile(reportPath + combineReportName));
                wbResultFromTemplate.write(fileOutw);
                LOGGER.info(LogUtil.logForging("generate combine report " + combineReportName + " successfully."));
                fileOutw.flush();
                fileOutw.close();
            } catch (Exception e2) {
                LOGGER.error(e2.getMessage());
            } finally{
                if (fileOutw != null) {
                    try {
                        fileOutw.close();
                    } catch (IOException e) {
                        LOGGER.error("close stream fail!");
                    }
                }
            }

            // Adds the combined workbook to the caller's list so it is zipped alongside the source
            // reports; reportPath and getDownloadDirPath name the same folder.
            srcReportFileList.add(new File(getDownloadDirPath() + combineReportName));
            zipReportResultFile(srcReportFileList, hcTaskCombineInfo);
            return true;
        } catch (Exception e) {
            LOGGER.error("copyAllToSheet failed :", e);
            return false;
        } finally {
            try {
                wbResultFromTemplate.close();
            } catch (IOException e) {
                LOGGER.error("close stream fail!");
            }
        }
    }

    /**
     * True only when the current locale's language is zh; every other language selects the English
     * strings.
     */
    private boolean isChinese() {
        Locale locLanguage = I18NLocales.getInstance().getCurrent();
        return locLanguage.getLanguage().equals("zh");
    }

    /**
     * Returns the locale-specific text or file suffix for a key, rebuilding the small map on each
     * call; an unknown key gives null.
     */
    private String getStringUseInWorkBook(String stringName){
        Map<String, String> stringMap = new HashMap<String, String>();
        if (isChinese()) {
            stringMap.put("task_name", "任务名称");
            stringMap.put("task_detail", "任务备注");
            stringMap.put("detail", "详情");
            stringMap.put("combine_report_name", "_zh.xlsx");
            stringMap.put("combine_report_template", "/template/combine_report_template_zh.xlsx");
            stringMap.put("zhOren.zip", "_zh.zip");
            stringMap.put("zhOren.xlsx", "_zh.xlsx");
        } else {
            stringMap.put("task_name", "TaskName");
            stringMap.put("task_detail", "TaskNote");
            stringMap.put("detail", "Detail");
            stringMap.put("combine_report_name", "_en.xlsx");
            stringMap.put("combine_report_template", "/template/combine_report_template_en.xlsx");
            stringMap.put("zhOren.zip", "_en.zip");
            stringMap.put("zhOren.xlsx", "_en.xlsx");
        }
        return stringMap.get(stringName);
    }

    /**
     * Copies rows 38 to 53 (16 rows) of the source's sheet at index 1 into a new sheet named
     * copysheet_temp in the result workbook, rearranged into 8 columns. Column 0 holds a label,
     * the task name or a bordered blank; columns 1 to 3 take source columns 0 to 2; columns 4 to 6
     * take source columns 4 to 6; column 7 holds a label, a hyperlink or a bordered blank. Each of
     * those source rows must exist and every copied source cell must be non-null, or copyCell
     * throws.
     */
    private void copyToSheet(XSSFWorkbook wbSrcFromReport,String srcReportFileName, XSSFWorkbook wbResultFromTemplate,
        HcTaskCombineInfo hcTaskCombineInfo) {
        Sheet resultSheet = wbResultFromTemplate.createSheet("copysheet_temp");
        // Created fresh on each call, so styles cloned from one source workbook are cached only
        // while that workbook is copied.
        Map<Integer, CellStyle> styleMap = new HashMap<Integer, CellStyle>();
        Map<String, CellStyle> styles = ExcelCellStyleUtil.createStyles(wbResultFromTemplate, true);
        Row rowFrom = null;
        Cell cellFrom = null;
        Cell cellTo = null;
        int lineCopyNumBegin = 38;
        int lineCopyNumEnd = lineCopyNumBegin + 15;

        Sheet srcSheet = wbSrcFromReport.getSheetAt(1);
        for (int i = lineCopyNumBegin; i <= lineCopyNumEnd; i++) {
            // Temporary rows are numbered from 0, so source row 38 becomes row 0 and row 53
            // becomes row 15.
            Row resultRow = resultSheet.createRow(i - lineCopyNumBegin);
            rowFrom = srcSheet.getRow(i);
            int resultCellIdx = 0;
            int srcIndex = 0;
            if (i == lineCopyNumBegin) {
                cellTo = resultRow.createCell(resultCellIdx++);
                cellTo.setCellValue(getStringUseInWorkBook("task_name"));
                cellTo.setCellStyle(styles.get("header"));
            } else if (i == lineCopyNumBegin + 1) {
                cellTo = resultRow.createCell(resultCellIdx++);
                String reportName = "";
                try {
                    reportName = java.net.URLDecoder.decode(srcReportFileName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    LOGGER.error("charset is not supported!");
                }
                // Keeps the part between the first two and the last two underscore-separated
                // segments of the decoded file name. For P1_P2_MyTask_S1_en.xlsx the segments are
                // P1, P2, MyTask, S1 and en.xlsx, so nameBegin is 2+2+2 = 6, fileEnd is 7+2+2 =
                // 11, and substring(6, 23 - 11) gives MyTask. A name with too few segments makes
                // this arithmetic throw.
                String[] reportNameArray = reportName.split("_");
                int nameIndex = reportNameArray.length;
                int nameBegin = reportNameArray[0].length() + reportNameArray[1].length() + 2;
                int fileEnd = reportNameArray[nameIndex - 1].length() + reportNameArray[nameIndex - 2].length() + 2;
                cellTo.setCellValue(reportName.substring(nameBegin, reportName.length() - fileEnd));
                cellTo.setCellStyle(styles.get("cell"));
            } else {
                // Rows after the second get an empty bordered cell, which ends up under the merged
                // column-0 region.
                cellTo = resultRow.createCell(resultCellIdx++);
                cellTo.setCellValue("");
                cellTo.setCellStyle(styles.get("borderStyle"));
            }
            cellTo = resultRow.createCell(resultCellIdx++);
            cellFrom = rowFrom.getCell(srcIndex++);
            copyCell(cellFrom, cellTo, styleMap);

            cellTo = resultRow.createCell(resultCellIdx++);
            cellFrom = rowFrom.getCell(srcIndex++);
            copyCell(cellFrom, cellTo, styleMap);

            cellTo = resultRow.createCell(resultCellIdx++);
            cellFrom = rowFrom.getCell(srcIndex++);
            copyCell(cellFrom, cellTo, styleMap);

            cellTo = resultRow.createCell(resultCellIdx++);
            // Skips source column 3, so the three cells below read source columns 4, 5 and 6.
            int index2 = srcIndex + 1;
            cellFrom = rowFrom.getCell(index2++);
            copyCell(cellFrom, cellTo, styleMap);

            cellTo = resultRow.createCell(resultCellIdx++);
            cellFrom = rowFrom.getCell(index2++);
            copyCell(cellFrom, cellTo, styleMap);

            cellTo = resultRow.createCell(resultCellIdx++);
            cellFrom = rowFrom.getCell(index2++);
            copyCell(cellFrom, cellTo, styleMap);

            if (i == lineCopyNumBegin) {
                cellTo = resultRow.createCell(resultCellIdx++);
                cellTo.setCellValue(getStringUseInWorkBook("detail"));
                cellTo.setCellStyle(styles.get("header"));
            } else if (i == lineCopyNumBegin + 1) {
                cellTo = resultRow.createCell(resultCellIdx++);
                cellTo.setCellValue(hcTaskCombineInfo.getTaskCombineName());
                String linkReport = "";
                try {
                    linkReport = "HYPERLINK(\"" + java.net.URLDecoder.decode(srcReportFileName, "UTF-8") + "\",\"" +
                        getStringUseInWorkBook("detail") + "\")";
                } catch (UnsupportedEncodingException e) {
                    LOGGER.error("create report error!", e);
                }
                // Makes the cell a formula linking to the decoded source file name, which is also
                // the name of its sibling entry in the zip, with the localized detail word as the
                // link text.
                cellTo.setCellFormula(linkReport);
                cellTo.setCellStyle(styles.get("link_style"));
            } else {
                cellTo = resultRow.createCell(resultCellIdx++);
                cellTo.setCellStyle(styles.get("borderStyle"));
            }
        }
    }

    /**
     * Removes the sheet at the given index only if it exists; a workbook with that many sheets or
     * fewer is left as is.
     */
    private void deleteSheetAtferUse(Workbook wbdelete, int deleteSheetNum) throws Exception {
        if (wbdelete.getNumberOfSheets() > deleteSheetNum) {
            wbdelete.removeSheetAt(deleteSheetNum);
        }
    }

    /**
     * Copies each non-null cell of srcRow into the same column of destRow, creating cells as
     * needed, and copies the row height. The loop runs up to getLastCellNum, which is one past the
     * last cell index, so the final pass finds null and does nothing.
     */
    private void copyRow(Sheet srcSheet, Sheet destSheet, Row srcRow, Row destRow, Map<Integer, CellStyle> styleMap) {
        destRow.setHeight(srcRow.getHeight());
        for (int j = srcRow.getFirstCellNum(); j <= srcRow.getLastCellNum(); j++) {
            Cell oldCell = srcRow.getCell(j);
            Cell newCell = destRow.getCell(j);
            if (oldCell != null) {
                if (newCell == null) {
                    newCell = destRow.createCell(j);
                }
                copyCell(oldCell, newCell, styleMap);
            }
        }
        // Hides the destination row when its column 3 is blank; in the temporary sheet that column
        // comes from source column 2, so band rows with nothing there collapse to zero height.
        if (null != srcRow.getCell(3) && srcRow.getCell(3).getCellType() == CellType.BLANK) {
            destRow.setZeroHeight(true);
        }
    }

    /**
     * Copies the style and value of a non-null cell. Within one workbook the style object is
     * shared; across workbooks a clone is made once per source style hash code and reused through
     * styleMap. A null styleMap skips styling entirely.
     */
    private void copyCell(Cell oldCell, Cell newCell, Map<Integer, CellStyle> styleMap) {
        if (styleMap != null) {
            if (oldCell.getSheet().getWorkbook() == newCell.getSheet().getWorkbook()) {
                newCell.setCellStyle(oldCell.getCellStyle());
            } else {
                int stHashCode = oldCell.getCellStyle().hashCode();
                CellStyle newCellStyle = styleMap.get(stHashCode);
                if (newCellStyle == null) {
                    newCellStyle = newCell.getSheet().getWorkbook().createCellStyle();
                    newCellStyle.cloneStyleFrom(oldCell.getCellStyle());
                    styleMap.put(stHashCode, newCellStyle);
                }
                newCell.setCellStyle(newCellStyle);
            }
        }
        // Cell types not listed here leave the new cell's value untouched.
        switch (oldCell.getCellType()) {
            case NUMERIC:
                newCell.setCellValue(oldCell.getNumericCellValue());
                break;
            case STRING:
                newCell.setCellValue(oldCell.getStringCellValue());
                break;
            case BLANK:
                newCell.setCellType(CellType.BLANK);
                break;
            case BOOLEAN:
                newCell.setCellValue(oldCell.getBooleanCellValue());
                break;
            case ERROR:
                newCell.setCellErrorValue(oldCell.getErrorCellValue());
                break;
            // Formula cells are split by cached result: a numeric result is copied as a plain
            // number, a string result keeps the formula text, and any other cached type copies
            // only the style.
            case FORMULA:
                Double value = 0.0;
                switch (oldCell.getCachedFormulaResultType()) {
                    case NUMERIC:
                        value = oldCell.getNumericCellValue();
                        newCell.setCellValue(value);
                        break;
                    case STRING:
                        newCell.setCellFormula(oldCell.getCellFormula());
                        break;
                }
                break;
        }
    }

    /**
     * Writes every listed file into a zip in the combineReportFolder subfolder of the download
     * folder. When the combine record asks for mail, it then hands the zip path to a SendMail
     * runnable on a new thread. Synchronized, so this instance never builds two zips at once.
     * Returns false only when an exception escapes the entry loop, such as failing to open the zip
     * file.
     */
    private synchronized boolean zipReportResultFile(List<File> reportZipFileList, HcTaskCombineInfo hcTaskCombineInfo)
        throws IOException {
        // A single 1 KB copy buffer, reused for every entry.
        byte buffer[] = new byte[1024];
        String name = "";
        String strZipName = "";
        LOGGER.info("begin zip");
        String pathCombineZipFolder = getDownloadDirPath() + "/" + "combineReportFolder" + "/";
        ZipOutputStream out = null;
        try {
            File zipFolder = new File(pathCombineZipFolder);
            if (!zipFolder.exists()) {
                if (zipFolder.mkdir()) {
                    LOGGER.debug("mkdir successfully");
                }
            }
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String time = hcTaskCombineInfo.getCheckDetail() == null || ("".equals(hcTaskCombineInfo.getCheckDetail())) ?
                df.format(new Date()) : hcTaskCombineInfo.getCheckDetail();
            // Uses the same prefix rule as the combined workbook, but with the combine name as
            // stored rather than URL-decoded, plus the locale's zip suffix.
            name = time + "_" + hcTaskCombineInfo.getTaskCombineName() + getStringUseInWorkBook("zhOren.zip");
            strZipName = pathCombineZipFolder + File.separator + name;
            out = new ZipOutputStream(
                FileUtils.openOutputStream(FileUtils.getFile(strZipName)));
            for (int i = 0; i < reportZipFileList.size(); i++) {
                FileInputStream fis = null;
                try {
                    String fileName = reportZipFileList.get(i).getName();
                    fis = new FileInputStream(reportZipFileList.get(i));
                    String decodeFileName = java.net.URLDecoder.decode(fileName, "UTF-8");
                    // Entries are flat and named by the URL-decoded file name; if two files decode
                    // to the same name, ZipOutputStream rejects the second entry.
                    out.putNextEntry(new ZipEntry(decodeFileName));
                    int len = 0;
                    while ((len = fis.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    out.closeEntry();
                } catch (Exception e) {
                    LOGGER.error("zip error!", e);
                    break;
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e1) {
                            LOGGER.error(e1.getMessage());
                        }
                    }
                }
            }
            LOGGER.info(LogUtil.logForging("task " + name + "end zip"));
        } catch (Exception e) {
            LOGGER.error("zip error!", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LOGGER.error("close stream fail!");
                }
            }
        }

        // Runs only after the zip stream is closed, so the mail thread gets a finished file; this
        // method returns true without waiting for that thread.
        if (hcTaskCombineInfo.getIsSendToMail()) {
            SendMail sendMail = new SendMail();
            sendMail.setName(strZipName);
            sendMail.setHcTaskCombineInfo(hcTaskCombineInfo);
            Thread thread = new Thread(sendMail);
            thread.setName("sendMail_" + thread.getName());
            thread.start();
            thread.setUncaughtExceptionHandler((thread1, throwable) -> {
                 LOGGER.error("the thread stop and occurrence error! thread name is {}, error:", thread1.getName(), throwable);
            });
        }
        return true;
    }

    @Override
    public String getReportPath() {
        return this.reportPath;
    }

    /**
     * Looks the record up through the DAO by its combine name.
     */
    @Override
    public HcTaskCombineInfo getTaskbyName(String name) {
        return hcTaskCombineInfoDao.getHcTaskCombineInfoByName(name);
    }

    @Override
    public boolean addTaskCombineInfo(HcTaskCombineInfo hcTaskCombineInfo) {
        return hcTaskCombineInfoDao.insert(hcTaskCombineInfo);
    }

    @Override
    public HcTaskCombineInfo queryHcTaskCombineInfoById(Long taskId) {
        return hcTaskCombineInfoDao.getHcTaskCombineInfoByTaskId(taskId);
    }

    /**
     * Looks the record up by name and deletes it only if found; an unknown name returns false
     * without calling the DAO's delete.
     */
    @Override
    public boolean deleteHcTaskCombineInfo(String hcTaskCombineInfoName) {
        HcTaskCombineInfo hctci = new HcTaskCombineInfo();
        hctci.setTaskCombineName(hcTaskCombineInfoName);
        HcTaskCombineInfo hctDelete = getTaskbyName(hcTaskCombineInfoName);
        if (hctDelete != null) {
            return hcTaskCombineInfoDao.delete(hctDelete);
        }
        return false;
    }

    @Override
    public boolean insert(HcTaskCombineInfo hcTaskCombineInfo) {
        return hcTaskCombineInfoDao.insert(hcTaskCombineInfo);
    }

    @Override
    public List<HcTaskCombineInfo> getTaskCombineInfoListAll() {
        return hcTaskCombineInfoDao.getTaskCombineInfoListAll();
    }

    /**
     * Parses the comma-separated id string into Longs, keeping order and duplicates: "3,7,12"
     * gives [3, 7, 12]. A null record or an empty string gives an empty list; a blank or
     * non-numeric piece, including one with spaces, throws NumberFormatException.
     */
    @Override
    public List<Long> getHavedPeriodTaskIdList(HcTaskCombineInfo hcTaskCombineInfo) {
        List<Long> periodTaskIdList = new ArrayList<>();
        if (hcTaskCombineInfo != null) {
            String numListString = hcTaskCombineInfo.getHavedPeriodTaskIdString();
            if (!StringUtils.isEmpty(numListString)) {
                String[] strArr = numListString.split(",");
                for (int i = 0; i < strArr.length; i++) {
                    periodTaskIdList.add(Long.parseLong(strArr[i]));
                }
            }
        }
        return periodTaskIdList;
    }

    /**
     * Returns the per-task report file in the download folder, generating it first with the
     * current locale when it does not exist yet. A file already present is reused as is. Returns
     * null when generation reports false or throws; on success the returned File is built from the
     * expected name and is not checked for existence.
     */
    private File createOneCycleReport(Long taskId) {
        HcTaskService hcTaskService = (HcTaskService) SpringHelper.getBean("hcTaskService");
        HcTask hcTask = hcTaskService.getHcTaskByTaskId(taskId);
        // The expected name joins the task's name and start time through TaskUtil and adds the
        // locale's xlsx suffix, so a report made under the other locale is not found and gets
        // generated again.
        String reportName = TaskUtil.generateReportNameIndex(hcTask.getTaskName(), hcTask.getStartTime()) + getStringUseInWorkBook("zhOren.xlsx");
        File reportFile = new File(getDownloadDirPath() + reportName);
        if (!reportFile.exists()) {
            HcGenerateTaskReportService hcGenerateTaskReportService = (HcGenerateTaskReportService) SpringHelper
                .getBean("hcGenerateTaskReportService");
            try {
                boolean rst =  hcGenerateTaskReportService
                        .generateTaskReport(taskId, I18NLocales.getInstance().getCurrent(), null);
                LOGGER.info("generate task report result is {}", rst);
                if (rst) {
                    LOGGER.info(LogUtil.logForging(reportName + "  hcGenerateTaskReportService.generateTaskReport sucess."));
                    return reportFile;
                } else {
                    LOGGER.error(LogUtil.logForging(reportName + "  hcGenerateTaskReportService.generateTaskReport failure."));
                }
            } catch (InterruptedException e) {
                LOGGER.error("createOneCycleReport", e);
            } catch (Exception e) {
                LOGGER.error("exception...", e);
            }
            return null;
        } else {
            LOGGER.info(LogUtil.logForging(reportName + "  already gnerate in.  " + getDownloadDirPath()));
            return reportFile;
        }
    }

    /**
     * Builds or reuses one report per task, skipping tasks whose report could not be made, then
     * merges whatever was collected. An empty list still produces a combined workbook with only
     * the cover filled in.
     */
    private boolean createCombineZipFile(List<HcTask> hcTasklist, HcTaskCombineInfo hcTaskCombineInfo) throws Exception {
        List<File> fileCombineArray = new ArrayList<>();
        for (int i = 0; i < hcTasklist.size(); i++) {
            Long onePeriodTaskId = hcTasklist.get(i).getTaskId();
            File report = createOneCycleReport(onePeriodTaskId);
            if (report != null) {
                fileCombineArray.add(report);
            }
        }
        createCombineReportFile(fileCombineArray, hcTaskCombineInfo);
        return true;
    }

    @Override
    public boolean updateTaskCombine(HcTaskCombineInfo hcTaskCombineInfo) {
        return hcTaskCombineInfoDao.update(hcTaskCombineInfo);
    }

    @Override
    public boolean updateTaskCombine(List<HcTaskCombineInfo> hcTaskCombineInfoList) {
        return hcTaskCombineInfoDao.update(hcTaskCombineInfoList);
    }

    @Override
    public boolean isCombineTaskExist(String taskName) {
        return hcTaskCombineInfoDao.isHcTaskCombineInfoExist(taskName);
    }

    /**
     * Synchronized entry point that returns false without doing any work while the product service
     * is refreshing. Otherwise any exception from building the reports is logged and false is
     * returned.
     */
    @Override
    public synchronized boolean startTask(List<HcTask> hcTasklist, HcTaskCombineInfo hcTaskCombineInfo) {
        boolean rst = false;
        ProductService productService = (ProductService) SpringHelper.getBean("productService");
        if (productService.isRefreshing()){
            return rst;
        }
        try {
            rst = createCombineZipFile(hcTasklist, hcTaskCombineInfo);
        } catch (Exception e) {
            LOGGER.error("create zip file error!", e);
        }
        return rst;
    }
}
