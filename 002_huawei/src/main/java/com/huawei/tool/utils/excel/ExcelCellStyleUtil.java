package com.huawei.tool.utils.excel;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel单元格样式工具：报告和导出用到的样式，按名字放在Map中
 */
public class ExcelCellStyleUtil {
    private static final short FONT_SIZE = 10;

    private ExcelCellStyleUtil() {
    }

    /**
     * Thin borders on all four sides.
     *
     * @param style the style to change
     */
    public static void createStyleFun4Border(CellStyle style) {
        style.setBorderBottom(BorderStyle.THIN);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderRight(BorderStyle.THIN);
        style.setBorderTop(BorderStyle.THIN);
    }

    /**
     * The report styles, without borders on the content cells.
     *
     * @param wb workbook the styles belong to
     * @return styles by name
     */
    public static Map<String, CellStyle> createStyles(Workbook wb) {
        return createStyles(wb, false);
    }

    /**
     * The report styles: "header", "name", "centerWrap", "cell", "cell_center", "cell_left",
     * "error_center", "error_left" (red text for failed items), "versionBorder", "borderStyle",
     * "borderTop" and "link_style".
     *
     * @param wb workbook the styles belong to
     * @param withBorder whether the content cells get thin borders
     * @return styles by name
     */
    public static Map<String, CellStyle> createStyles(Workbook wb, boolean withBorder) {
        Map<String, CellStyle> styles = new HashMap<>();
        styles.put("header", createHeaderStyle(wb));
        styles.put("name", createCellStyle(wb, HorizontalAlignment.LEFT, null, withBorder));
        styles.put("centerWrap", createCellStyle(wb, HorizontalAlignment.CENTER, null, withBorder));
        styles.put("cell", createCellStyle(wb, HorizontalAlignment.LEFT, null, withBorder));
        styles.put("cell_center", createCellStyle(wb, HorizontalAlignment.CENTER, null, withBorder));
        styles.put("cell_left", createCellStyle(wb, HorizontalAlignment.LEFT, null, withBorder));
        styles.put("error_center", createCellStyle(wb, HorizontalAlignment.CENTER, IndexedColors.RED, withBorder));
        styles.put("error_left", createCellStyle(wb, HorizontalAlignment.LEFT, IndexedColors.RED, withBorder));
        styles.put("versionBorder", createCellStyle(wb, HorizontalAlignment.LEFT, null, true));
        styles.put("borderStyle", createCellStyle(wb, HorizontalAlignment.LEFT, null, true));

        CellStyle borderTop = wb.createCellStyle();
        borderTop.setBorderTop(BorderStyle.THIN);
        styles.put("borderTop", borderTop);

        CellStyle linkStyle = createCellStyle(wb, HorizontalAlignment.LEFT, null, true);
        Font linkFont = wb.createFont();
        linkFont.setFontHeightInPoints(FONT_SIZE);
        linkFont.setUnderline(Font.U_SINGLE);
        linkFont.setColor(IndexedColors.BLUE.getIndex());
        linkStyle.setFont(linkFont);
        styles.put("link_style", linkStyle);
        return styles;
    }

    /**
     * The styles of the stock information sheets: "header" and a bordered "cell".
     *
     * @param wb workbook the styles belong to
     * @return styles by name
     */
    public static Map<String, CellStyle> createHeadCellStyles(Workbook wb) {
        Map<String, CellStyle> styles = new HashMap<>();
        styles.put("header", createHeaderStyle(wb));
        styles.put("cell", createCellStyle(wb, HorizontalAlignment.LEFT, null, true));
        return styles;
    }

    private static CellStyle createHeaderStyle(Workbook wb) {
        Font font = wb.createFont();
        font.setFontHeightInPoints(FONT_SIZE);
        font.setBold(true);
        CellStyle style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        style.setFont(font);
        style.setWrapText(true);
        createStyleFun4Border(style);
        return style;
    }

    private static CellStyle createCellStyle(Workbook wb, HorizontalAlignment alignment, IndexedColors fontColor,
        boolean withBorder) {
        CellStyle style = wb.createCellStyle();
        style.setAlignment(alignment);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setWrapText(true);
        if (fontColor != null) {
            Font font = wb.createFont();
            font.setFontHeightInPoints(FONT_SIZE);
            font.setColor(fontColor.getIndex());
            style.setFont(font);
        }
        if (withBorder) {
            createStyleFun4Border(style);
        }
        return style;
    }
}
