/*
 * Writes one health-check task's data into an Excel workbook through POI's streaming API. It
 * fetches statistics, capacity, alarm and health lists from the alarm service and hands each list
 * to a section helper chosen from the element class name. Sheet 1 appends statistics and then
 * capacity to the current sheet from a row the caller gives. Sheet 2 creates a new localized sheet
 * and writes alarms and then health results. The workbook and current sheet are mutable state read
 * whenever a helper is built, so they must be set before writing.
 */
package com.huawei.tool.service.impl.taskreport.writer;

import com.huawei.kmc.common.AppException;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.entities.healthcheck.HcServiceAlarmResult;
import com.huawei.tool.entities.healthcheck.HcServiceCapacityResult;
import com.huawei.tool.entities.healthcheck.HcServiceHealthResult;
import com.huawei.tool.entities.healthcheck.HcServiceStatisticsInfo;
import com.huawei.tool.service.HcAlarmService;
import com.huawei.tool.service.impl.taskreport.writer.excelhelper.AlarmWriterHelper;
import com.huawei.tool.service.impl.taskreport.writer.excelhelper.CapacityWriterHelper;
import com.huawei.tool.service.impl.taskreport.writer.excelhelper.ExcelWriterHelper;
import com.huawei.tool.service.impl.taskreport.writer.excelhelper.HealthWriterHelper;
import com.huawei.tool.service.impl.taskreport.writer.excelhelper.StatisticsWriterHelper;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 将数据写入excel
 */
public class ExcelFileWriterHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExcelFileWriterHelper.class);
    /**
     * Looked up once when the class is initialized and shared by every instance.
     */
    private static final HcAlarmService HCALARMSERVICE = (HcAlarmService) SpringHelper.getBean("hcAlarmService");
    /**
     * POI column widths are in 1/256 of a character, so 6000 is about 23 characters.
     */
    private static final int COL_WIDTH = 6000;
    private static final int ROW_1 = 1;
    /**
     * Columns 1 to 10 get the wider width while column 0 keeps the default, and ROW_1 is also the
     * base row for sheet 2.
     */
    private static final int ROW_10 = 10;

    private SXSSFWorkbook sxssfWorkbook;

    private Sheet curSheet;

    private final ResourceBundle bundle;

    private final Map<String, CellStyle> styles;

    /**
     * 构造函数
     * @param sxssfWorkbook 工作簿
     * @param curSheet 当前工作簿
     * @param bundle 语言
     * @param styles 样式
     */
    public ExcelFileWriterHelper(SXSSFWorkbook sxssfWorkbook, Sheet curSheet, ResourceBundle bundle,
            Map<String, CellStyle> styles) {
        this.sxssfWorkbook = sxssfWorkbook;
        this.curSheet = curSheet;
        this.bundle = bundle;
        this.styles = styles;
    }

    public void setCurSheet(Sheet curSheet) {
        this.curSheet = curSheet;
    }

    public void setSxssfWorkbook(SXSSFWorkbook sxssfWorkbook) {
        this.sxssfWorkbook = sxssfWorkbook;
    }

    /**
     * Matches the simple class name as a substring of the full name, testing alarm, health,
     * statistics and capacity in that order. It returns null when none match. errorDesc is passed
     * only to the alarm helper, and styles only to the health helper.
     */
    private ExcelWriterHelper getHelper(String className, String errorDesc) {
        ExcelWriterHelper excelWriterHelper = null;

        // 告警信息
        if (className.contains(HcServiceAlarmResult.class.getSimpleName())) {
            excelWriterHelper = new AlarmWriterHelper(sxssfWorkbook, curSheet, bundle, errorDesc);
        }
        // 健康检查
        else if (className.contains(HcServiceHealthResult.class.getSimpleName())) {
            excelWriterHelper = new HealthWriterHelper(sxssfWorkbook, curSheet, bundle, styles);
        }
        // 告警信息概览
        else if (className.contains(HcServiceStatisticsInfo.class.getSimpleName())) {
            excelWriterHelper = new StatisticsWriterHelper(sxssfWorkbook, curSheet, bundle);
        }
        // 产品容量检查
        else if (className.contains(HcServiceCapacityResult.class.getSimpleName())) {
            excelWriterHelper = new CapacityWriterHelper(sxssfWorkbook, curSheet, bundle);
        }

        return excelWriterHelper;
    }

    /**
     * 子页面写入
     * @param sheetIndex 工作簿索引
     * @param taskId 检查id
     * @param curRowIdx 当前行
     * @return 是否正常
     */
    public boolean writeExcelSheet(int sheetIndex, Long taskId, int curRowIdx) {
        // Returns true only for index 1 or 2 when no AppException occurs. Unsupported indices and
        // caught AppExceptions both give false, while other runtime exceptions propagate.
        try {
            if (sheetIndex == 1) {
                writeExcelSheet1(taskId, curRowIdx);
                return true;
            } else if (sheetIndex == 2) {
                writeExcelSheet2(taskId);
                return true;
            } else {
                LOGGER.warn("sheetIndex is not supported. sheetIndex:{}", sheetIndex);
            }
        } catch (AppException exception) {
            LOGGER.error("writeExcelSheet AppException:", exception);
        }

        return false;
    }

    private void writeExcelSheet1(Long taskId, int curRowIdx) throws AppException {
        // 获取告警数据
        List<HcServiceStatisticsInfo> infoList = HCALARMSERVICE.getStatisticsInfoList(taskId);
        // 获取容量数据
        List<HcServiceCapacityResult> capacityList = HCALARMSERVICE.getCapacityResultList(taskId);
        // size() runs before the emptiness checks below, so the service must return non-null
        // lists.
        LOGGER.info("infoListsize: {}", infoList.size());
        LOGGER.info("capacityListsize: {}", capacityList.size());
        int rowIndex = curRowIdx;
        // 有数据才写
        if (CollectionUtils.isNotEmpty(infoList) || CollectionUtils.isNotEmpty(capacityList)) {
            LOGGER.info("curRowIdx: {}", rowIndex);

            // 输出 Statistics Info
            if (CollectionUtils.isNotEmpty(infoList)) {
                // The helper is picked from the first element's runtime class.
                processor(infoList, rowIndex, null, infoList.get(0).getClass().getName());
                // Skips the statistics rows plus three spacer rows: from row 5 with 4 entries this
                // gives 12, and the increment below starts capacity at 13.
                rowIndex += infoList.size() + 3;
            }

            // 输出 capacity info
            if (CollectionUtils.isNotEmpty(capacityList)) {
                ++rowIndex;
                processor(capacityList, rowIndex, null, capacityList.get(0).getClass().getName());
            }
        }
    }

    private void writeExcelSheet2(Long taskId) throws AppException {
        List<HcServiceStatisticsInfo> infoList = HCALARMSERVICE.getStatisticsInfoList(taskId);
        List<HcServiceCapacityResult> capacityList = HCALARMSERVICE.getCapacityResultList(taskId);
        List<HcServiceAlarmResult> alarmList = HCALARMSERVICE.getAlarmList(taskId);
        List<HcServiceHealthResult> healthList = HCALARMSERVICE.getHealthResultList(taskId);
        if (CollectionUtils.isNotEmpty(infoList) || CollectionUtils.isNotEmpty(capacityList)
                || CollectionUtils.isNotEmpty(alarmList) || CollectionUtils.isNotEmpty(healthList)) {
            // 需要写入工作簿的行数
            int count = ROW_1;
            // 创建服务工作簿
            createSheetByServiceName();
            String errorDesc = "";
            // The error description comes only from the first statistics entry and stays empty
            // otherwise.
            if (CollectionUtils.isNotEmpty(infoList) && (null != infoList.get(0).getErrorDesc())) {
                errorDesc = infoList.get(0).getErrorDesc();
            }
            // 输出 Alarm
            ++count;
            // The alarm section is written even when alarmList is empty, as long as any of the
            // four lists has data. The class is therefore named directly rather than taken from an
            // element.
            processor(alarmList, count, errorDesc, HcServiceAlarmResult.class.getName());
            // With 3 alarms the row goes from 2 to 8, and the increment below starts health
            // results at row 9.
            count += alarmList.size() + 3;

            // 输出 Health Result
            if (CollectionUtils.isNotEmpty(healthList)) {
                ++count;
                processor(healthList, count, null, healthList.get(0).getClass().getName());
            }
        }
    }

    private void createSheetByServiceName() {
        // The sheet name comes from the bundle key "serviceSheetName", so it follows the report
        // language.
        String sheetName = CommonOp.getString(bundle, "serviceSheetName");
        SXSSFSheet sheet = sxssfWorkbook.createSheet(sheetName);

        for (int i = ROW_1; i <= ROW_10; ++i) {
            sheet.setColumnWidth(i, COL_WIDTH);
        }
        curSheet = sheet;
    }

    private void processor(List<?> infoList, int count, String errorDesc, String className) throws AppException {
        ExcelWriterHelper excelWriterHelper = getHelper(className, errorDesc);
        if (excelWriterHelper == null) {
            LOGGER.error("");
            // Thrown so that writeExcelSheet catches it and reports false instead of writing a
            // section silently.
            throw new AppException("excelWriterHelper is null.");
        } else {
            excelWriterHelper.process(count, infoList);
        }
    }
}
