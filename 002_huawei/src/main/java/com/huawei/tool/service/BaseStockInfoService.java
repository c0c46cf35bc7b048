/*
 * Builds stock reports as Excel workbooks. Implementors supply writeExcel to fill a workbook from
 * a BaseStockInfo. The default createStockReportBase opens a template, hands the workbook to
 * writeExcel, and saves the result under a new file name in the report folder.
 */
package com.huawei.tool.service;

import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.store.lcstoreinfo.BaseStockInfo;
import com.huawei.tool.service.impl.taskreport.ReportCommonInfo;
import com.huawei.tool.service.impl.taskreport.TaskReportUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public interface BaseStockInfoService {
    /**
     * Interface fields are implicitly public static final, so every implementor shares this one
     * logger.
     */
    public static final Logger LOGGER = Logger.getLogger(BaseStockInfoService.class);
    public static final String XLSX = ".xlsx";

    public void writeExcel(BaseStockInfo stockInfo, XSSFWorkbook book) throws ParseException;

    /**
     * Returns only the file name, not the full path, or an empty string if reading the template,
     * filling it or writing it fails.
     */
    default public String createStockReportBase(Locale language, BaseStockInfo stockInfo, String templatePath) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // A 14-digit timestamp followed by a random UUID keeps names distinct when two reports are
        // made in the same second.
        String reportName = sdf.format(new Date()) + UUID.randomUUID() + XLSX;
        if (language == null) {
            language = I18NLocales.getInstance().getCurrent();
        }

        // The helper picks the actual template and output folder for this language, and its answer
        // replaces the template argument.
        ReportCommonInfo reportCommonInfo = TaskReportUtil.getReportCommonInfo(templatePath, language);
        templatePath = reportCommonInfo.getTemplatePath();
        // This path is later joined directly with reportName, so it must already end with a
        // separator.
        String reportPath = reportCommonInfo.getReportPath();

        XSSFWorkbook wb = null;
        OPCPackage opcPackage = null;
        FileOutputStream stream = null;
        try {
            opcPackage = OPCPackage.open(templatePath);

            wb = new XSSFWorkbook(opcPackage);
            writeExcel(stockInfo, wb);

            //Write report to file
            stream = new FileOutputStream(FileUtils.getFile(reportPath + reportName));
            wb.write(stream);
        } catch (IOException e) {
            LOGGER.error(LogUtil.logForging("Write file failed :" + reportName));
            return "";
        } catch (Exception e) {
            LOGGER.error("Read template file failed! Excetion Stack: ", e);
            return "";
        } finally {
            FileUtil.closeCloseableStream(stream, wb);
        }

        return reportName;
    }
}
