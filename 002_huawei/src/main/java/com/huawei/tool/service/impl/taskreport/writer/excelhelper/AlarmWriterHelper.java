/*
 * Writes the alarm section of a report sheet from a given row: a two-row merged banner, a row of
 * localized column titles, then one row per HcServiceAlarmResult. process draws the banner and
 * titles, then passes row index+3 either to processEmptyInfoList, which writes one placeholder
 * row, or to processInfoList, which writes the data rows. processInfoList uses a MergeFlag to
 * merge the region column (1) and runs of equal service names (column 2). Only columns 1 to 8 are
 * written.
 */
package com.huawei.tool.service.impl.taskreport.writer.excelhelper;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.entities.healthcheck.HcServiceAlarmResult;
import com.huawei.tool.service.impl.taskreport.TaskReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class AlarmWriterHelper implements ExcelWriterHelper {
    private final SXSSFWorkbook swb;

    private final Sheet serviceSheet;

    private final ResourceBundle bundle;

    /**
     * Used only for the last column of the placeholder row when there are no alarms; a
     * 'code@detail' value shows as the localized code with the detail in brackets.
     */
    private final String errorDesc;

    public AlarmWriterHelper(SXSSFWorkbook swb, Sheet serviceSheet, ResourceBundle bundle, String errorDesc) {
        this.swb = swb;
        this.serviceSheet = serviceSheet;
        this.bundle = bundle;
        this.errorDesc = errorDesc;
    }

    @Override
    public void process(int index, List<?> infoList) {
        // New styles are created in the workbook on each call: 'center' for the banner, 'title'
        // for the column titles.
        Map<String, CellStyle> styles = createCellStyle(swb, bundle);
        CellStyle style = styles.get("center");
        CellStyle TitleStyle = styles.get("title");
        Row row = serviceSheet.createRow(index);
        Cell cell = row.createCell(COL_1);
        cell.setCellValue(CommonOp.getString(bundle, "alarm"));
        cell.setCellStyle(style);
        // Columns 2 to 8 get empty styled cells so border and fill cover the whole merged banner.
        for (int i = 2; i <= 8; i++) {
            cell = row.createCell(i);
            cell.setCellStyle(style);
        }
        Row blankRow = serviceSheet.createRow(index + 1);
        for (int i = 1; i <= 8; i++) {
            cell = blankRow.createCell(i);
            cell.setCellStyle(style);
        }
        // Merges rows index and index+1 over columns 1 to 8 into one banner cell holding the
        // 'alarm' text.
        serviceSheet.addMergedRegion(new CellRangeAddress(index, index + 1, 1, 8));
        row = serviceSheet.createRow(index + 2);
        // Values are bundle keys that createCellByMap localizes; each key is the column the title
        // goes in.
        Map<Integer, String> cellValueKeyMap = new HashMap<Integer, String>() {
            {
                put(1, "region");
                put(2, "serviceName");
                put(3, "csn");
                put(4, "alarmId");
                put(5, "alarmName");
                put(6, "alarmSeverity");
                put(7, "alarmDetail");
                put(8, "errorDescribe");
            }
        };

        createCellByMap(TitleStyle, row, cellValueKeyMap, bundle);
        CellStyle cellStyle = createCenterCellStyle(swb);
        // The empty case has to be settled first, because processInfoList reads element 0 without
        // a check.
        if (processEmptyInfoList(index + 3, infoList, cellStyle)) {
            return;
        }
        processInfoList(index + 3, infoList, cellStyle);
    }

    private void processInfoList(int index, List<?> infoList, CellStyle cellStyle) {
        MergeFlag mergeFlag = new MergeFlag(index, serviceSheet, infoList.size());
        Row row;
        // Seeds the service name with the first result, so that row 1 has a name to be compared
        // against.
        mergeFlag.setServiceName(((HcServiceAlarmResult) infoList.get(0)).getServiceName());
        // Runs one step past the last element: at i == size, checkLastOne4InfoList closes the open
        // region and service merges and returns true, so no row is written.
        for (int i = 0; i <= infoList.size(); i++) {
            if (!checkLastOne4InfoList(mergeFlag, i, COL_1)) {
                row = serviceSheet.createRow(index + i);
                Cell cell = row.createCell(COL_1);
                cell.setCellStyle(cellStyle);
                // Only the first data row shows the region; later rows leave column 1 empty and
                // move regionEnd, so the final pass can merge it over them.
                if (i == 0) {
                    cell.setCellValue(CommonUtil.getRegion());
                } else {
                    mergeFlag.setRegionEnd(index + i);
                }
                cell = row.createCell(COL_2);
                cell.setCellStyle(cellStyle);
                HcServiceAlarmResult hcServiceAlarmResult = (HcServiceAlarmResult) infoList.get(i);
                setCellValue4SpecialCell(mergeFlag, i, hcServiceAlarmResult.getServiceName(), cell, COL_2);
                Map<Integer, String> cellValueMap = new HashMap<Integer, String>() {
                    {
                        put(3, hcServiceAlarmResult.getCsn());
                        put(4, hcServiceAlarmResult.getAlarmId());
                        put(5, hcServiceAlarmResult.getAlarmName());
                        put(6, TaskReportUtil.getSeverityName(hcServiceAlarmResult.getSeverity(),
                                bundle.getLocale()));
                        put(7, hcServiceAlarmResult.getProbableCause());
                        put(8, "");
                    }
                };
                createCellByMap(cellStyle, row, cellValueMap);
            }
        }
    }

    private boolean processEmptyInfoList(int index, List<?> infoList, CellStyle cellStyle) {
        if (CollectionUtils.isNotEmpty(infoList)) {
            return false;
        }
        Row row = serviceSheet.createRow(index);
        Cell cell = row.createCell(COL_1);
        cell.setCellValue(CommonUtil.getRegion());
        cell.setCellStyle(cellStyle);
        for (int i = 2; i <= 7; i++) {
            cell = row.createCell(i);
            cell.setCellValue("--");
            cell.setCellStyle(cellStyle);
        }
        cell = row.createCell(COL_8);
        // If errorDesc is null or has no '@', the localized 'NO_IAASSERVICE_ALARM_EXIST' text is
        // shown.
        cell.setCellValue(getLastCellValue(errorDesc, "NO_IAASSERVICE_ALARM_EXIST", bundle));
        cell.setCellStyle(cellStyle);
        return true;
    }
}
