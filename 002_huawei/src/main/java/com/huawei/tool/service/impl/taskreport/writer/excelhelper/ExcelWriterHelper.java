/*
 * Shared helpers for report writers that fill streaming POI workbooks: they build cell styles,
 * write rows from column-to-value maps, turn error text into resource-bundle messages, and merge
 * runs of equal cells down a column. Merging relies on a MergeFlag holding the current sheet, list
 * size and row bounds. As rows are written, setCellValue4SpecialCell extends or closes the run of
 * equal service names. After the last item, checkLastOne4InfoList closes whatever runs are still
 * open. Implementors supply process to write their own rows.
 */
package com.huawei.tool.service.impl.taskreport.writer.excelhelper;

import com.huawei.tool.common.CommonOp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public interface ExcelWriterHelper {
    short FONT_SIZE_BIG = 400;

    short FONT_SIZE_TITLE = 300;

    int ROW_0 = 0;

    int COL_0 = 0;

    int ROW_1 = 1;

    int COL_1 = 1;

    int ROW_2 = 2;

    int COL_2 = 2;

    int ROW_3 = 3;

    int COL_3 = 3;

    int ROW_4 = 4;

    int COL_4 = 4;

    int ROW_5 = 5;

    int COL_5 = 5;

    int COL_6 = 6;

    int ROW_6 = 6;

    int ROW_7 = 7;

    int COL_7 = 7;

    int ROW_8 = 8;

    int COL_8 = 8;

    int ROW_9 = 9;

    int COL_9 = 9;

    int ROW_10 = 10;

    int COL_10 = 10;

    int ROW_11 = 11;

    int COL_11 = 11;

    int IAAS_ALARM_DETAIL_INDEX = 1;

    int IAAS_ALARM_ERROR_INDEX = 0;

    void process(int index, List<?> infoList);

    /**
     * Each call registers a new style in the workbook, so callers should reuse the result rather
     * than call it per cell; both styles from createCellStyle start from this one.
     */
    default CellStyle createCenterCellStyle(SXSSFWorkbook swb) {
        CellStyle cellStyle = swb.createCellStyle();
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyle.setBorderBottom(BorderStyle.THIN);
        cellStyle.setBorderLeft(BorderStyle.THIN);
        cellStyle.setBorderRight(BorderStyle.THIN);
        cellStyle.setBorderTop(BorderStyle.THIN);
        // 添加自动换行
        cellStyle.setWrapText(true);
        return cellStyle;
    }

    /**
     * Font heights are in twentieths of a point, so 400 gives 20pt and 300 gives 15pt. "center"
     * gets the larger bold font, whose name comes from bundle key font_1, on a lime fill; "title"
     * gets the smaller bold font, with no name set, on a teal fill.
     */
    default Map<String, CellStyle> createCellStyle(SXSSFWorkbook swb, ResourceBundle bundle) {
        Map<String, CellStyle> styles = new HashMap<>();
        CellStyle style = createCenterCellStyle(swb);
        Font font = swb.createFont();
        font.setFontHeight(FONT_SIZE_BIG);
        font.setBold(true);
        font.setFontName(CommonOp.getString(bundle, "font_1"));
        style.setFont(font);
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        style.setFillForegroundColor(IndexedColors.LIME.index);
        CellStyle titleStyle = createCenterCellStyle(swb);
        Font titleFont = swb.createFont();
        titleFont.setFontHeight(FONT_SIZE_TITLE);
        titleFont.setBold(true);
        titleStyle.setFont(titleFont);
        titleStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        titleStyle.setFillForegroundColor(IndexedColors.TEAL.index);
        styles.put("center", style);
        styles.put("title", titleStyle);
        return styles;
    }

    /**
     * The text before the first @ is used as a bundle key and the text up to the next @ is
     * appended in brackets, so "E01@disk full" becomes the message for E01 followed by "(disk
     * full)". The -1 limit keeps a trailing empty part, so "E01@" yields "()" instead of an index
     * error. With null or no @, defaultValue is looked up as the key.
     */
    default String getLastCellValue(String errorDescFromInfo, String defaultValue, ResourceBundle bundle) {
        if (errorDescFromInfo != null && errorDescFromInfo.contains("@")) {
            String errorCode = errorDescFromInfo.split("@")[0];
            String errorDetail = errorDescFromInfo.split("@", -1)[1];
            return CommonOp.getString(bundle, errorCode) + "(" + errorDetail
                    + ")";
        }
        return CommonOp.getString(bundle, defaultValue);
    }

    /**
     * Map values are bundle keys, resolved to localized text before being written at the column
     * given by each map key.
     */
    default void createCellByMap(CellStyle titleStyle, Row row, Map<Integer, String> cellValueKeyMap,
            ResourceBundle bundle) {
        for (Map.Entry<Integer, String> entry : cellValueKeyMap.entrySet()) {
            Cell cell = row.createCell(entry.getKey());
            cell.setCellValue(CommonOp.getString(bundle, entry.getValue()));
            cell.setCellStyle(titleStyle);
        }
    }

    /**
     * Same as the overload above, but values are written as given, without bundle lookup.
     */
    default void createCellByMap(CellStyle titleStyle, Row row, Map<Integer, String> cellValueMap) {
        for (Map.Entry<Integer, String> entry : cellValueMap.entrySet()) {
            Cell cell = row.createCell(entry.getKey());
            cell.setCellValue(entry.getValue());
            cell.setCellStyle(titleStyle);
        }
    }

    /**
     * index equal to the list size means every item has been written; only then are the open runs
     * merged, and true tells the caller to stop. Runs covering a single row are skipped, since
     * merging start to end with start equal to end would cover one cell. For example, regionStart
     * 3 and regionEnd 5 merge rows 3 to 5 in col.
     */
    default boolean checkLastOne4InfoList(MergeFlag mergeFlag, int index, int col) {
        if (index == mergeFlag.getInfoListSize()) {
            Sheet serviceSheet = mergeFlag.getServiceSheet();
            if (mergeFlag.getRegionStart() != mergeFlag.getRegionEnd()) {
                serviceSheet.addMergedRegion(new CellRangeAddress(mergeFlag.getRegionStart(),
                        mergeFlag.getRegionEnd(), col, col));
            }

            if (mergeFlag.getServiceStart() != mergeFlag.getServiceEnd()) {
                serviceSheet.addMergedRegion(new CellRangeAddress(mergeFlag.getServiceStart(),
                        mergeFlag.getServiceEnd(), col + 1, col + 1));
            }
            return true;
        }
        return false;
    }

    /**
     * Rows sit at originIndex plus i. A name equal to the current run's name, ignoring case, only
     * moves serviceEnd and leaves the cell blank, so the merged range shows the first value. Any
     * other name merges the finished run in mergeCol and starts a new one-row run. For example,
     * with origin 2, a run started at row 2 and names A, A, B: i=1 sets end to 3, and i=2 merges
     * rows 2 to 3 and sets start and end to 4.
     */
    default void setCellValue4SpecialCell(MergeFlag mergeFlag, int i, String curServiceName, Cell cell, int mergeCol) {
        int index = mergeFlag.getOriginIndex();
        // The first item writes its name without touching the run bounds or name, so those come
        // from what mergeFlag already holds.
        if (i == 0) {
            cell.setCellValue(curServiceName);
        } else if (null != curServiceName && !curServiceName.isEmpty()
                && curServiceName.equalsIgnoreCase(mergeFlag.getServiceName())) {
            mergeFlag.setServiceEnd(index + i);
        } else {
            if (mergeFlag.getServiceStart() != mergeFlag.getServiceEnd()) {
                mergeFlag.getServiceSheet().addMergedRegion(new CellRangeAddress(mergeFlag.getServiceStart(),
                        mergeFlag.getServiceEnd(), mergeCol, mergeCol));
            }
            cell.setCellValue(curServiceName);
            mergeFlag.setServiceName(curServiceName);
            mergeFlag.setServiceStart(index + i);
            mergeFlag.setServiceEnd(index + i);
        }
    }
}
