/*
 * Escapes CSV text for spreadsheet import. A line is split on commas, each cell is escaped on its
 * own, and the cells are joined back with commas. A cell that holds a comma or any of = + - & \ @
 * is wrapped in double quotes with its inner quotes doubled, and a tab goes just inside the
 * opening quote when the cell starts with one of those characters.
 */
package com.huawei.ism.tool.base.utils.excel;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * <Description> csv工具类 <br>
 */

public class CsvUtils {
    /**
     * 没有双引号的情况下含有以下任一字符需要对迁移数据做引号处理或前面加\t
     */
    private static final String INVALID_SPECIAL_CHARS = "=+-&\\@";

    /**
     * 对csv每一行数据中的特殊字符进行处理 csv中的单元格值含有逗号, "=+-&@时需要加引号, 且""类似对"进行转义
     *
     * @param csvLine String类型一行csv,CSV文件一行中的单元格以逗号分隔
     * @return String类型转义后的一行CSV
     */
    @NotNull
    public static String formatCsvLine(@NotNull String csvLine) {
        // No cell holds a comma after this split, and String.split drops trailing empty cells, so
        // "a,b,," comes back as "a,b".
        return Arrays.stream(csvLine.split(","))
            .map(CsvUtils::formatCsvCell)
            .collect(Collectors.joining(","));
    }

    /**
     * 处理csv的单元格值
     *
     * @param cellContent String类型单元格值
     * @return String类型csv处理后的单元格值
     */
    @NotNull
    public static String formatCsvCell(@NotNull String cellContent) {
        if (!hasInvalidChar(cellContent) && !cellContent.contains(",")) {
            return cellContent;
        }
        String newContent = cellContent.replace("\"", "\"\"");
        // Example: =1+2 becomes a quoted tab followed by =1+2, while a+b is only quoted. Empty
        // cells leave at the early return above, so charAt(0) here never sees an empty string from
        // this path.
        if (isStartswithInvalidChar(cellContent)) {
            newContent = '\t' + newContent;
        }
        return '\"' + newContent + '\"';
    }

    /**
     * 判断当前字符串的第一位是否包含特殊字符
     *
     * @param cellContent String单元格值
     * @return 判断当前字符串的第一位是否包含特殊字符
     */
    public static boolean isStartswithInvalidChar(@NotNull String cellContent) {
        return INVALID_SPECIAL_CHARS.indexOf(cellContent.charAt(0)) != -1;
    }

    /**
     * 判断字符串是否包含=+-&\@
     *
     * @param cellContent String类型字符串
     * @return boolean 判断字符串是否包含=+-&\@
     */
    private static boolean hasInvalidChar(String cellContent) {
        return INVALID_SPECIAL_CHARS.codePoints()
            .anyMatch(codePoint -> cellContent.indexOf(codePoint) != -1);
    }

    private CsvUtils() {}
}
