package com.huawei.tool.utils.excel;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Excel解析工具
 */
public class ExcelParser {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExcelParser.class);

    private ExcelParser() {
    }

    /**
     * Checks the stream content, not the name: true for an OOXML (xlsx) or OLE2 (xls) file. The
     * stream must support mark, and is reset to where it was, so the caller can read it again.
     *
     * @param inputStream stream of the uploaded file
     * @return whether the content is an Excel workbook
     */
    public static boolean isExcelFile(InputStream inputStream) {
        try {
            FileMagic fileMagic = FileMagic.valueOf(inputStream);
            return fileMagic == FileMagic.OOXML || fileMagic == FileMagic.OLE2;
        } catch (IOException e) {
            LOGGER.error("check excel file failed", e);
            return false;
        }
    }

    /**
     * The cell's value as shown in Excel (numbers without a trailing ".0", formulas as written);
     * an empty string for a missing cell.
     *
     * @param cell the cell, may be null
     * @return the cell value as text
     */
    public static String getCellValue(Cell cell) {
        return new DataFormatter().formatCellValue(cell);
    }
}
