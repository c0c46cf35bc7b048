/*
 * Holds report settings for two uses: the template and output paths from the first constructor, or
 * the locale, workbook and cell styles from the second, with Lombok @Data giving accessors for all
 * six fields.
 */
package com.huawei.tool.service.impl.taskreport;

import com.huawei.tool.service.impl.taskreport.writer.ExcelIndexCheckInfo;

import java.util.Locale;
import java.util.Map;

import lombok.Data;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Workbook;

@Data
public class ReportCommonInfo {
    private String templatePath;
    private String reportPath;
    private Locale locLanguage;
    private Workbook wb;
    Map<String, CellStyle> styles;
    ExcelIndexCheckInfo excelIndexCheckInfo;


    public ReportCommonInfo(String templatePath, String reportPath) {
        this.templatePath = templatePath;
        this.reportPath = reportPath;
    }

    public ReportCommonInfo(Locale locLanguage, Workbook wb, Map<String, CellStyle> styles) {
        this.locLanguage = locLanguage;
        this.wb = wb;
        this.styles = styles;
    }
}
