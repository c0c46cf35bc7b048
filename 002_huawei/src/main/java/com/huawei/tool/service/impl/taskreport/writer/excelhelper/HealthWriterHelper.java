/*
 * Writes the API-detail section of a health report into an Excel sheet. It lays out a merged
 * two-row title, a header row with an autofilter, and then one row per check item. process builds
 * the three fixed rows and passes the data rows, starting three rows below index, to
 * processInfoList. getHcIaasHealthReportDataModels first flattens each service result into
 * per-item models. Their JSON detail strings become chart data through WriterHelperUtil and are
 * drawn by TaskReportUtil, and the remark text is written in place of any picture that is not
 * made.
 */
package com.huawei.tool.service.impl.taskreport.writer.excelhelper;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ResourceBundleUtil;
import com.huawei.tool.common.store.HcIaasHealthReportDataModel;
import com.huawei.tool.entities.TaskResultInfo;
import com.huawei.tool.entities.healthcheck.HcServiceHealthResult;
import com.huawei.tool.service.impl.taskreport.TaskReportUtil;

import java.util.ArrayList;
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
import org.json.JSONArray;

public class HealthWriterHelper implements ExcelWriterHelper {
    private final SXSSFWorkbook swb;
    private final Sheet serviceSheet;
    private final ResourceBundle bundle;
    /**
     * Styles supplied by the caller; only the chart column's style is looked up here, while every
     * other cell uses styles built from the workbook.
     */
    private final Map<String, CellStyle> styles;

    public HealthWriterHelper(SXSSFWorkbook swb, Sheet serviceSheet, ResourceBundle bundle, Map<String, CellStyle> styles) {
        this.swb = swb;
        this.serviceSheet = serviceSheet;
        this.bundle = bundle;
        this.styles = styles;
    }

    @Override
    public void process(int index, List<?> infoList) {
        Map<String, CellStyle> createStyles = createCellStyle(swb, bundle);
        CellStyle style = createStyles.get("center");
        CellStyle titleStyle = createStyles.get("title");

        // 第一行
        Row row = serviceSheet.createRow(index);
        Cell cell = row.createCell(1);
        cell.setCellValue(CommonOp.getString(this.bundle, "apiDetail"));
        cell.setCellStyle(style);

        // Columns 2 to 5 stay empty but get the same style, so the merged title block from column
        // 1 to 5 is styled across its whole width.
        for (int i = 2; i <= 5; i++) {
            cell = row.createCell(i);
            cell.setCellStyle(style);
        }

        // 第二行
        Row blankRow = serviceSheet.createRow(index + 1);
        for (int i = 1; i <= 5; i++) {
            cell = blankRow.createCell(i);
            cell.setCellStyle(style);
        }
        // Merges rows index and index+1 over columns 1 to 5 into one title cell, which shows the
        // text set in column 1.
        serviceSheet.addMergedRegion(new CellRangeAddress(index, index + 1, 1, 5));

        // 第三行
        row = serviceSheet.createRow(index + 2);
        Map<Integer, String> cellValueKeyMap = new HashMap<Integer, String>() {
            {
                put(1, "serviceName");
                put(2, "checkItemName");
                put(3, "checkItemStatus");
                put(4, "checkItemDetail");
                put(5, "errorDescribe");
            }
        };
        createCellByMap(titleStyle, row, cellValueKeyMap, this.bundle);
        // The autofilter address uses A1 notation, so the 0-based row number needs 1 added. With
        // index 0 the header is row 2 and the filter is "B3:D3", which covers service name, item
        // name and status.
        int rowNum = row.getRowNum() + 1;
        CellRangeAddress filterCellAddresses = CellRangeAddress.valueOf("B" + rowNum + ":D" + rowNum);
        serviceSheet.setAutoFilter(filterCellAddresses);

        List<HcIaasHealthReportDataModel> modelList = getHcIaasHealthReportDataModels(infoList);

        processInfoList(index + 3, modelList);
    }

    // 数据来源
    private void processInfoList(int index, List<HcIaasHealthReportDataModel> modelList) {

        CellStyle cellStyle = createCenterCellStyle(this.swb);
        // The first model's service name seeds the merge tracking, so an empty list writes no rows.
        if (modelList.isEmpty()) {
            return;
        }
        MergeFlag mergeFlag = new MergeFlag(index, this.serviceSheet, modelList.size());
        mergeFlag.setServiceName(modelList.get(0).getServiceName());
        // The loop runs up to size inclusive. On the last pass i equals size and modelList.get(i)
        // would be out of range, so checkLastOne4InfoList has to return true for that pass before
        // any row is created.
        for (int i = 0; i <= modelList.size(); i++) {
            if (checkLastOne4InfoList(mergeFlag, i, 0)) {
                continue;
            }
            Row row = this.serviceSheet.createRow(index + i);
            Cell cell = row.createCell(1);
            cell.setCellStyle(cellStyle);
            HcIaasHealthReportDataModel hcIaasHealthReportDataModel = modelList.get(i);
            setCellValue4SpecialCell(mergeFlag, i, hcIaasHealthReportDataModel.getServiceName(), cell, 1);

            String itemName = hcIaasHealthReportDataModel.getCheckItemName();
            cell = row.createCell(2);
            cell.setCellValue(itemName);
            cell.setCellStyle(cellStyle);
            cell = row.createCell(3);
            String itemStatus = hcIaasHealthReportDataModel.getCheckItemStatus();
            // The status string is used as a resource key, so the cell shows its localized text.
            cell.setCellValue(CommonOp.getString(this.bundle, itemStatus));
            cell.setCellStyle(cellStyle);
            cell = row.createCell(4);
            // "--" marks a service without check items and is written as plain text. Any other
            // detail must be a JSON array string, or the JSONArray constructor throws.
            if (!hcIaasHealthReportDataModel.getCheckItemDetail().equals("--")) {
                JSONArray itemDetail = new JSONArray(hcIaasHealthReportDataModel.getCheckItemDetail());
                TaskResultInfo taskInfo = WriterHelperUtil.getTaskResultInfo(itemDetail);

                // If no picture is drawn into the cell, the chart's remark JSON is written as text
                // through replayTextResource instead. The item style from the caller's map is
                // applied in both cases.
                boolean result = TaskReportUtil.createReportPic(this.swb, this.serviceSheet, cell, taskInfo, this.bundle.getLocale());
                if (!result) {
                    cell.setCellValue(ResourceBundleUtil.replayTextResource(taskInfo.getRemark()));
                }
                cell.setCellStyle(TaskReportUtil.getItemStyle(this.styles, true, 4));
            } else {
                cell.setCellValue(hcIaasHealthReportDataModel.getCheckItemDetail());
                cell.setCellStyle(cellStyle);
            }
            cell = row.createCell(5);
            String errorDescFromInfo = hcIaasHealthReportDataModel.getErrorDesc();
            cell.setCellValue(getLastCellValue(errorDescFromInfo, errorDescFromInfo, this.bundle));
            cell.setCellStyle(cellStyle);
        }
    }

    /**
     * Flattens service results into one model per check item. A result whose checkItems is "--"
     * yields one placeholder row with "--" in the three item columns. Otherwise checkItems is
     * parsed as a JSON array, and each object supplies ID, Status and Detail, so "[]" yields no
     * rows for that service. Every element must be an HcServiceHealthResult, or the cast throws
     * ClassCastException. A missing key makes getString throw JSONException.
     */
    private List<HcIaasHealthReportDataModel> getHcIaasHealthReportDataModels(List<?> infoList) {
        List<HcIaasHealthReportDataModel> modelList = new ArrayList<>();
        for (Object object : infoList) {
            HcServiceHealthResult hcServiceHealthResult = (HcServiceHealthResult) object;
            if (hcServiceHealthResult.getCheckItems().equals("--")) {
                HcIaasHealthReportDataModel model = WriterHelperUtil.newHcIaasHealthReportDataModelFromOtherObject(hcServiceHealthResult);
                model.setCheckItemName("--");
                model.setCheckItemStatus("--");
                model.setCheckItemDetail("--");
                model.setErrorDesc(hcServiceHealthResult.getErrorDesc());
                modelList.add(model);
            } else {
                JSONArray details = new JSONArray(hcServiceHealthResult.getCheckItems());
                for (int j = 0; j < details.length(); j++) {
                    HcIaasHealthReportDataModel model = WriterHelperUtil.newHcIaasHealthReportDataModelFromOtherObject(hcServiceHealthResult);
                    model.setCheckItemName(details.getJSONObject(j).getString("ID"));
                    model.setCheckItemStatus(details.getJSONObject(j).getString("Status"));
                    model.setCheckItemDetail(details.getJSONObject(j).getString("Detail"));
                    model.setErrorDesc(hcServiceHealthResult.getErrorDesc());
                    modelList.add(model);
                }
            }
        }
        return modelList;
    }
}
