package com.huawei.fusioncare.excel;

import com.huawei.tool.utils.SystemUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds one XLSX sheet in memory, row by row, and writes it out under the alarm path. Instances
 * are not synchronized, since rowIndex is a plain counter.
 */
public class ExcelUtil {
    private static final Logger log = LoggerFactory.getLogger(ExcelUtil.class);

    private final Workbook wb;

    private final Sheet sheet;

    private final CreationHelper creationHelper;

    private int rowIndex = 0;

    /**
     * Shared by all instances, so the directory check runs at most once per class load. It is set
     * even when mkdirs fails.
     */
    private static boolean alarmDirExist = false;

    /**
     * Constructor
     *
     * @param sheetName string, header is headList.
     * @param headList list of string.
     */
    public ExcelUtil(String sheetName, List<String> headList) {
        log.info("sheetName is: {}", sheetName);
        this.wb = new XSSFWorkbook();
        this.creationHelper = wb.getCreationHelper();
        // Create a new font and alter it.
        Font headFont = wb.createFont();
        // This font is never applied to a cell style, so it does not change how the header looks.
        headFont.setFontHeightInPoints((short)14);
        headFont.setFontName("Courier New");
        headFont.setItalic(false);
        headFont.setStrikeout(false);
        this.sheet = wb.createSheet(sheetName);
        // The header takes row 0, so data rows added later start at row 1.
        insertData(headList);
    }

    /**
     * Create a data row for workbook.
     *
     * @param data list of string. It is a list of column of data.
     */
    public void insertData(List<String> data) {
        // Each call uses the next row and advances the counter. A null list throws, and an empty
        // list still uses up a row.
        Row dataRow = sheet.createRow(rowIndex++);
        for (int i = 0; i < data.size(); i++) {
            Cell cell = dataRow.createCell(i);
            // String.valueOf turns a null element into the text "null" instead of throwing.
            cell.setCellValue(creationHelper.createRichTextString(String.valueOf(data.get(i))));
        }
    }

    /**
     * Create a data row for workbook.
     *
     * @param data list of string. It is a list of column of data.
     * @param row the row to insert the cell.
     */
    public void insertData(List<String> data, int row) {
        // Does not move rowIndex. A later insertData(data) can call createRow on this same index
        // and replace the row.
        Row dataRow = sheet.createRow(row);
        for (int i = 0; i < data.size(); i++) {
            Cell cell = dataRow.createCell(i);
            cell.setCellValue(creationHelper.createRichTextString(String.valueOf(data.get(i))));
        }
    }

    /**
     * INSERT multiple data rows for workbook.
     *
     * @param datas list of a list of string. It represents that rows of data.
     */
    public void insertDatas(List<List<String>> datas) {
        // Rows go in list order, one per element, after any rows already added.
        datas.forEach(this::insertData);
    }

    /**
     * CREATE a excel file with workbook.
     *
     * @param path the excel file name.
     */
    public void createExcel(String path) {
        log.info("create excel: {}", path);
        makeAlarmDir();
        // The path is resolved against the alarm directory, so a bare file name is expected. An
        // existing file is overwritten.
        try (OutputStream fileOut = new FileOutputStream(new File(SystemUtil.getAlarmPath(), path))) {
            wb.write(fileOut);
        } catch (FileNotFoundException e) {
            // The exception is not logged here, so the cause is lost. Write failures are logged
            // but never reported to the caller.
            log.error("FileNotFoundException");
        } catch (IOException e) {
            log.error("IOException ", e);
        }
    }

    /**
     * MAKE the ALARM_PATH dir. after the first time, do nothing. So I use a static var: alarmDirExist.
     */
    private void makeAlarmDir() {
        if (!alarmDirExist) {
            try {
                String alarmPath = SystemUtil.getAlarmPath();
                File local = new File(alarmPath);
                if (!local.exists()) {
                    boolean create = local.mkdirs();
                    if (!create) {
                        log.error("create alarmPath error");
                    }
                }
                // Set even when mkdirs returned false, so a failed create is never retried.
                alarmDirExist = true;
            } catch (IOException e) {
                log.error("makeAlarmDir error");
            }
        }
    }
}
