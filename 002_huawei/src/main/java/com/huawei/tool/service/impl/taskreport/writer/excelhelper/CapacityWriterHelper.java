/*
 * Writes the capacity section of a report sheet from a given row: a two-row merged banner over
 * columns 0 to 9, a row of localized titles, then one row per HcServiceCapacityResult. Each data
 * row holds region and service, merged into runs through MergeFlag, then the resource name and
 * capacity figures that CapacityComputeUtil may rescale with a unit. A usage ratio follows, styled
 * by thresholds read from Threshold.properties. The last column gets the result's own error
 * description or else the threshold level text.
 */
package com.huawei.tool.service.impl.taskreport.writer.excelhelper;

import com.huawei.tool.common.CapacityComputeUtil;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.entities.healthcheck.HcServiceCapacityResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CapacityWriterHelper implements ExcelWriterHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(CapacityWriterHelper.class);
    private final SXSSFWorkbook swb;

    private final Sheet serviceSheet;

    private final ResourceBundle bundle;

    public CapacityWriterHelper(SXSSFWorkbook swb, Sheet serviceSheet, ResourceBundle bundle) {
        this.swb = swb;
        this.serviceSheet = serviceSheet;
        this.bundle = bundle;
    }

    @Override
    public void process(int index, List<?> infoList) {
        // Adds 'warning', 'minor', 'major' and 'critical' styles to the base 'center' and 'title'
        // ones; the full map is passed on for the ratio column.
        Map<String, CellStyle> styles = createAllCellStyle(swb, bundle);
        CellStyle style = styles.get("center");
        Row row = serviceSheet.createRow(index);
        Cell cell = row.createCell(COL_0);
        cell.setCellValue(CommonOp.getString(bundle, "capacity"));
        cell.setCellStyle(style);
        // Every cell of both banner rows is created with the banner style, so the merged block
        // over columns 0 to 9 is fully bordered and filled.
        for (int i = 1; i <= 9; i++) {
            cell = row.createCell(i);
            cell.setCellStyle(style);
        }
        Row blankRow = serviceSheet.createRow(index + 1);
        for (int i = 0; i <= 9; i++) {
            cell = blankRow.createCell(i);
            cell.setCellStyle(style);
        }
        serviceSheet.addMergedRegion(new CellRangeAddress(index, index + 1, 0, 9));
        row = serviceSheet.createRow(index + 2);
        CellStyle TitleStyle = styles.get("title");
        Map<Integer, String> cellValueKeyMap = new HashMap<Integer, String>() {
            {
                put(0, "region");
                put(1, "serviceName");
                put(2, "resourceName");
                put(3, "overSubTotalCapacity");
                put(4, "allocatedCapacity");
                put(5, "overSubRatio");
                put(6, "actualCapacity");
                put(7, "usedCapacity");
                put(8, "ratio");
                put(9, "errorDescribe");
            }
        };
        createCellByMap(TitleStyle, row, cellValueKeyMap, bundle);
        processInfoList(index + 3, infoList, styles);
    }

    private void processInfoList(int index, List<?> infoList, Map<String, CellStyle> styles) {
        CellStyle cellStyle = createCenterCellStyle(swb);
        // The first result seeds the service and region names that later rows are compared with
        // for merging.
        HcServiceCapacityResult hcServiceCapacityResult = (HcServiceCapacityResult) infoList.get(0);
        MergeFlag mergeFlag = new MergeFlag(index, serviceSheet, infoList.size());
        mergeFlag.setServiceName(hcServiceCapacityResult.getServiceName());
        mergeFlag.setRegionName(hcServiceCapacityResult.getRegionName());
        Row row;
        // Goes to size inclusive; the extra pass only closes the merges in columns 0 and 1 and
        // writes no row.
        for (int i = 0; i <= infoList.size(); i++) {
            if (!checkLastOne4InfoList(mergeFlag, i, COL_0)) {
                row = serviceSheet.createRow(index + i);
                Cell cell = row.createCell(COL_0);
                cell.setCellStyle(cellStyle);
                hcServiceCapacityResult = (HcServiceCapacityResult) infoList.get(i);
                WriterHelperUtil.setCellValueByRegionName(mergeFlag, i, cell, hcServiceCapacityResult.getRegionName());
                cell = row.createCell(COL_1);
                cell.setCellStyle(cellStyle);
                setCellValue4SpecialCell(mergeFlag, i, hcServiceCapacityResult.getServiceName(), cell, COL_1);
                String resourceName = hcServiceCapacityResult.getResourceName();
                Map<Integer, String> cellValueMap = new HashMap<Integer, String>() {
                    {
                        put(COL_2, CommonOp.getString(bundle, resourceName));
                    }
                };
                String unit = hcServiceCapacityResult.getUnit();
                // For the 'cpu' resource, matched in exact lower case, the localized 'cpuUnit'
                // text replaces the result's unit.
                if ("cpu".equals(hcServiceCapacityResult.getResourceName())) {
                    unit = CommonOp.getString(bundle, "cpuUnit");
                }
                // needUnit depends on the resource name alone and governs columns 3 to 5: when
                // false, both capacities go out raw and the ratio has no suffix; when true,
                // capacities go through getCellValueByUnit and a ratio of '1.5' becomes '1.5 %'.
                boolean needUnit = CapacityComputeUtil.checkIfNeedUnit(resourceName);
                cellValueMap.put(COL_3, getCellValueByUnit(!needUnit,
                        hcServiceCapacityResult.getOverSubTotalCapacity(), resourceName, unit));
                cellValueMap.put(COL_4, getCellValueByUnit(!needUnit,
                        hcServiceCapacityResult.getOverSubAllocatedCapacity(), resourceName, unit));
                cellValueMap.put(COL_5, !needUnit ? hcServiceCapacityResult.getOverSubRatio() :
                        hcServiceCapacityResult.getOverSubRatio() + " %");
                // From here a non-empty unit also turns formatting on, so columns 6 and 7 get
                // units if the resource needs one or the result carries one.
                if (unit != null && !unit.isEmpty()) {
                    needUnit = true;
                }
                cellValueMap.put(COL_6, getCellValueByUnit(!needUnit, hcServiceCapacityResult.getTotalCapacity(),
                        resourceName, unit));
                // Used capacity of a cpu resource, matched ignoring case, is always written raw,
                // even when column 6 has a unit.
                cellValueMap.put(COL_7, getCellValueByUnit(
                        !needUnit || "cpu".equalsIgnoreCase(resourceName),
                        hcServiceCapacityResult.getUsedCapacity(), resourceName, unit));
                createCellByMap(cellStyle, row, cellValueMap);
                // The ratio column is written apart from the map because its style depends on
                // thresholds and its level text feeds column 9.
                processLast2Rows(styles, cellStyle, row, hcServiceCapacityResult);
            }
        }
    }

    private void processLast2Rows(Map<String, CellStyle> styles, CellStyle cellStyle, Row row,
            HcServiceCapacityResult hcServiceCapacityResult) {
        Cell cell = row.createCell(COL_8);

        String cellValue4Row9 = setCellStyleByThreshHold(styles, cellStyle, cell, hcServiceCapacityResult);

        cell = row.createCell(COL_9);
        String errorDescFromInfo = hcServiceCapacityResult.getErrorDesc();
        // An error description wins over the threshold text; it is passed as both value and
        // fallback, so 'code@detail' becomes the localized code plus '(detail)' and other text is
        // itself looked up as a bundle key.
        if (errorDescFromInfo != null && !errorDescFromInfo.isEmpty()) {
            cell.setCellValue(getLastCellValue(errorDescFromInfo, errorDescFromInfo, bundle));
        } else if (cellValue4Row9 != null) {
            cell.setCellValue(cellValue4Row9);
        }
        cell.setCellStyle(cellStyle);
    }

    private String setCellStyleByThreshHold(Map<String, CellStyle> styles, CellStyle cellStyle, Cell cell,
            HcServiceCapacityResult hcServiceCapacityResult) {
        String ratioByGet = hcServiceCapacityResult.getRatio();
        // Only the part before the first dot is compared: '85.6' gives 85, while the cell still
        // shows '85.6%'.
        String curRatio = ratioByGet.split("\\.")[0];
        // The file is read again for each data row; each of the four threshold keys must hold an
        // integer, or parseInt throws NumberFormatException.
        Properties properties = getDefaultConfigProperties();
        int capacityCriticalThre = Integer.parseInt(properties.getProperty("capacityCriticalThreshold"));
        int capacityMajorThre = Integer.parseInt(properties.getProperty("capacityMajorThreshold"));
        int capacityMinorThre = Integer.parseInt(properties.getProperty("capacityMinorThreshold"));
        int capacityWarningThre = Integer.parseInt(properties.getProperty("capacityWarningThreshold"));
        String cellValue = null;
        if (CommonUtil.isNumeric(curRatio)) {
            int ratio = Integer.parseInt(curRatio);
            cell.setCellValue(ratioByGet + "%");
            // 按配置的阈值从高到低判定告警级别
            if (ratio >= capacityCriticalThre) {
                cellValue = CommonOp.getString(bundle, "criticalRatio");
                cell.setCellStyle(styles.get("critical"));
            } else if (ratio >= capacityMajorThre) {
                cellValue = CommonOp.getString(bundle, "majorRatio");
                cell.setCellStyle(styles.get("major"));
            } else if (ratio >= capacityMinorThre) {
                cellValue = CommonOp.getString(bundle, "minorRatio");
                cell.setCellStyle(styles.get("minor"));
            } else if (ratio >= capacityWarningThre) {
                cellValue = CommonOp.getString(bundle, "warningRatio");
                cell.setCellStyle(styles.get("warning"));
            } else {
                cell.setCellStyle(cellStyle);
            }
        } else {
            // A non-numeric ratio is shown as it is and also returned, so column 9 repeats it
            // unless the result has an error description.
            cellValue = ratioByGet;
            cell.setCellValue(ratioByGet);
            cell.setCellStyle(cellStyle);
        }
        return cellValue;
    }

    /**
     * Returns the raw value when no unit is wanted; otherwise joins getDividedValue's value and
     * getChangedUnit's unit, both keyed by the count validateCountByUnit derives, as 'value unit'.
     */
    private String getCellValueByUnit(boolean notNeedUnit, String valueByGet, String resourceName, String unit) {
        if (notNeedUnit) {
            return valueByGet;
        }
        int validateCountByUnit = CapacityComputeUtil.validateCountByUnit(resourceName, unit, valueByGet);
        String dividedValue = CapacityComputeUtil.getDividedValue(valueByGet, validateCountByUnit);
        String changedUnit = CapacityComputeUtil.getChangedUnit(validateCountByUnit, unit);
        return dividedValue + " " + changedUnit;
    }

    private Properties getDefaultConfigProperties() {
        LOGGER.info("start to get Threshold.properties");
        Properties properties = PropertiesUtil.getPropertiesFromFile("Threshold.properties");
        LOGGER.info("end get Threshold.properties");
        return properties;
    }

    private Map<String, CellStyle> createAllCellStyle(SXSSFWorkbook swb, ResourceBundle bundle) {
        Map<String, CellStyle> styles = createCellStyle(swb, bundle);
        styles.put("warning", createCellStyle(swb, IndexedColors.BLUE));
        styles.put("minor", createCellStyle(swb, IndexedColors.YELLOW));
        styles.put("major", createCellStyle(swb, IndexedColors.ORANGE));
        styles.put("critical", createCellStyle(swb, IndexedColors.RED));
        return styles;
    }

    /**
     * Overload of the interface's createCellStyle: a bordered, centred cell on a teal fill with
     * bold 15-point text in the given colour, used for the threshold levels.
     */
    private CellStyle createCellStyle(SXSSFWorkbook swb, IndexedColors indexedColors) {
        CellStyle cellStyle = createCenterCellStyle(swb);
        Font font = swb.createFont();
        font.setFontHeight(FONT_SIZE_TITLE);
        font.setBold(true);
        font.setColor(indexedColors.getIndex());
        cellStyle.setFont(font);
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        cellStyle.setFillForegroundColor(IndexedColors.TEAL.index);
        return cellStyle;
    }
}
