/*
 * Writes the alarm statistics block of a report sheet. The block has a two-row merged heading over
 * columns A to H and a localized column-title row. Below them, each input entry gets one row with
 * its region, service, total alarms, four per-severity counts and an error description. process
 * writes the header rows from index and passes the raw list to processInfoList three rows lower.
 * One MergeFlag is shared by the region column, filled through
 * WriterHelperUtil.setCellValueByRegionName, and the service column, filled through
 * setCellValue4SpecialCell.
 */
package com.huawei.tool.service.impl.taskreport.writer.excelhelper;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.entities.healthcheck.HcServiceStatisticsInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class StatisticsWriterHelper implements ExcelWriterHelper {
    private final SXSSFWorkbook swb;
    private final Sheet serviceSheet;
    private final ResourceBundle bundle;

    public StatisticsWriterHelper(SXSSFWorkbook swb, Sheet serviceSheet, ResourceBundle bundle) {
        this.swb = swb;
        this.serviceSheet = serviceSheet;
        this.bundle = bundle;
    }

    @Override
    public void process(int index, List<?> infoList) {
        Map<String, CellStyle> styles = createCellStyle(this.swb, this.bundle);
        CellStyle style = styles.get("center");
        CellStyle titleStyle = styles.get("title");

        // 第一行
        Row row = this.serviceSheet.createRow(index);
        Cell cell = row.createCell(0);
        cell.setCellValue(CommonOp.getString(this.bundle, "statistics"));
        cell.setCellStyle(style);

        for (int i = 1; i <= 7; i++) {
            cell = row.createCell(i);
            cell.setCellStyle(style);
        }

        // 第二行
        Row blankRow = this.serviceSheet.createRow(index + 1);
        for (int i = 0; i <= 7; i++) {
            cell = blankRow.createCell(i);
            cell.setCellStyle(style);
        }
        // Heading rows index and index+1 are merged over columns A to H; the styled empty cells
        // above give the merged area one style across its width.
        this.serviceSheet.addMergedRegion(new CellRangeAddress(index, index + 1, 0, 7));

        // 第三行
        row = this.serviceSheet.createRow(index + 2);
        // Maps each column index to a resource-bundle key for the title row, written by
        // createCellByMap with the title style.
        Map<Integer, String> cellValueKeyMap = new HashMap<Integer, String>() {
            {
                put(0, "region");
                put(1, "serviceName");
                put(2, "totalAlarm");
                put(3, "criticalArarm");
                put(4, "majorAlarm");
                put(5, "minorAlarm");
                put(6, "warningAlarm");
                put(7, "errorDescribe");
            }
        };
        createCellByMap(titleStyle, row, cellValueKeyMap, this.bundle);
        processInfoList(index + 3, infoList);
    }

    // 数据来源
    private void processInfoList(int index, List<?> infoList) {

        CellStyle cellStyle = createCenterCellStyle(this.swb);
        // infoList must be non-empty and hold only HcServiceStatisticsInfo; the first entry seeds
        // the region and service names that later rows are compared against.
        HcServiceStatisticsInfo firstInfo = (HcServiceStatisticsInfo) infoList.get(0);
        MergeFlag mergeFlag = new MergeFlag(index, this.serviceSheet, infoList.size());
        mergeFlag.setServiceName(firstInfo.getServiceName());
        mergeFlag.setRegionName(firstInfo.getRegionName());
        // The loop runs to i equal to the size, one past the last entry; checkLastOne4InfoList is
        // asked first on each step, and a true result skips the step.
        for (int i = 0; i <= infoList.size(); i++) {
            if (checkLastOne4InfoList(mergeFlag, i, 0)) {
                continue;
            }
            Row row = this.serviceSheet.createRow(index + i);
            Cell cell = row.createCell(0);
            cell.setCellStyle(cellStyle);

            HcServiceStatisticsInfo hcServiceStatisticsInfo = (HcServiceStatisticsInfo) infoList.get(i);

            WriterHelperUtil.setCellValueByRegionName(mergeFlag, i, cell, hcServiceStatisticsInfo.getRegionName());

            cell = row.createCell(1);
            cell.setCellStyle(cellStyle);
            setCellValue4SpecialCell(mergeFlag, i, hcServiceStatisticsInfo.getServiceName(), cell, 1);

            cell = row.createCell(2);
            // The total is the sum of the four severity counts: 1 critical, 2 major, 0 minor and 3
            // warning give 6.
            cell.setCellValue(hcServiceStatisticsInfo.getCriticalAlarmNum() + hcServiceStatisticsInfo.getMajorAlarmNum() + hcServiceStatisticsInfo.getMinorAlarmNum() + hcServiceStatisticsInfo.getWarningAlarmNum());
            cell.setCellStyle(cellStyle);
            cell = row.createCell(3);
            cell.setCellValue(hcServiceStatisticsInfo.getCriticalAlarmNum());
            cell.setCellStyle(cellStyle);
            cell = row.createCell(4);
            cell.setCellValue(hcServiceStatisticsInfo.getMajorAlarmNum());
            cell.setCellStyle(cellStyle);
            cell = row.createCell(5);
            cell.setCellValue(hcServiceStatisticsInfo.getMinorAlarmNum());
            cell.setCellStyle(cellStyle);
            cell = row.createCell(6);
            cell.setCellValue(hcServiceStatisticsInfo.getWarningAlarmNum());
            cell.setCellStyle(cellStyle);
            cell = row.createCell(7);
            String errorDescFromInfo = hcServiceStatisticsInfo.getErrorDesc();
            // The error description is passed as both arguments of getLastCellValue.
            cell.setCellValue(getLastCellValue(errorDescFromInfo, errorDescFromInfo, this.bundle));
            cell.setCellStyle(cellStyle);

        }
    }
}
