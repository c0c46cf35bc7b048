package com.huawei.tool.common;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.TextAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTable.XWPFBorderType;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.apache.xmlbeans.XmlCursor;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STTblWidth;

/**
 * Word报告公共方法：替换占位符、在段落或表格后插入段落、设置单元格和表格边框
 */
public class WordCommonFunc {
    private static final int BORDER_SIZE = 4;

    private static final String BORDER_COLOR = "000000";

    private WordCommonFunc() {
    }

    /**
     * Replaces each "${key}" placeholder in the body and table paragraphs with the key's value.
     * A placeholder split over several runs is replaced too; that paragraph's runs are then merged
     * into its first run.
     *
     * @param doc the document
     * @param values placeholder names and values
     */
    public static void changeText(XWPFDocument doc, Map<String, String> values) {
        List<XWPFParagraph> paragraphs = new ArrayList<>(doc.getParagraphs());
        for (XWPFTable table : doc.getTables()) {
            for (XWPFTableRow row : table.getRows()) {
                for (XWPFTableCell cell : row.getTableCells()) {
                    paragraphs.addAll(cell.getParagraphs());
                }
            }
        }
        for (XWPFParagraph paragraph : paragraphs) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                replaceInParagraph(paragraph, "${" + entry.getKey() + "}", entry.getValue());
            }
        }
    }

    private static void replaceInParagraph(XWPFParagraph paragraph, String placeholder, String value) {
        if (!paragraph.getText().contains(placeholder)) {
            return;
        }
        String replacement = value == null ? "" : value;
        List<XWPFRun> runs = paragraph.getRuns();
        for (XWPFRun run : runs) {
            String text = run.getText(0);
            if (text != null && text.contains(placeholder)) {
                run.setText(text.replace(placeholder, replacement), 0);
                return;
            }
        }
        String merged = paragraph.getText().replace(placeholder, replacement);
        for (int i = runs.size() - 1; i > 0; i--) {
            paragraph.removeRun(i);
        }
        runs.get(0).setText(merged, 0);
    }

    /**
     * Inserts a paragraph with the text right after the given paragraph.
     *
     * @param paragraph the paragraph to insert after
     * @param doc the document
     * @param text text of the new paragraph
     * @param fontSize font size in points
     * @param bold whether the text is bold
     * @param alignment horizontal alignment
     * @param textAlignment vertical alignment of the text in its line
     * @return the new paragraph
     */
    public static XWPFParagraph insertParagraph(XWPFParagraph paragraph, XWPFDocument doc, String text, int fontSize,
        boolean bold, ParagraphAlignment alignment, TextAlignment textAlignment) {
        return insertAfter(paragraph.getCTP().newCursor(), doc, text, fontSize, bold, alignment, textAlignment);
    }

    /**
     * Inserts a paragraph with the text right after the given table.
     *
     * @param table the table to insert after
     * @param doc the document
     * @param text text of the new paragraph
     * @param fontSize font size in points
     * @param bold whether the text is bold
     * @param alignment horizontal alignment
     * @param textAlignment vertical alignment of the text in its line
     * @return the new paragraph
     */
    public static XWPFParagraph insertParagraphAfterTable(XWPFTable table, XWPFDocument doc, String text,
        int fontSize, boolean bold, ParagraphAlignment alignment, TextAlignment textAlignment) {
        return insertAfter(table.getCTTbl().newCursor(), doc, text, fontSize, bold, alignment, textAlignment);
    }

    private static XWPFParagraph insertAfter(XmlCursor cursor, XWPFDocument doc, String text, int fontSize,
        boolean bold, ParagraphAlignment alignment, TextAlignment textAlignment) {
        XWPFParagraph paragraph;
        try {
            paragraph = cursor.toNextSibling() ? doc.insertNewParagraph(cursor) : doc.createParagraph();
        } finally {
            cursor.dispose();
        }
        paragraph.setAlignment(alignment);
        paragraph.setVerticalAlignment(textAlignment);
        XWPFRun run = paragraph.createRun();
        run.setFontSize(fontSize);
        run.setBold(bold);
        run.setText(text);
        return paragraph;
    }

    /**
     * Makes a paragraph a copy of another: same paragraph properties and the same runs, the
     * target's own runs being dropped.
     *
     * @param target the paragraph to overwrite
     * @param source the paragraph to copy
     */
    public static void copyParagraph(XWPFParagraph target, XWPFParagraph source) {
        if (source.getCTP().getPPr() != null) {
            target.getCTP().setPPr(source.getCTP().getPPr());
        }
        for (int i = target.getRuns().size() - 1; i >= 0; i--) {
            target.removeRun(i);
        }
        for (XWPFRun run : source.getRuns()) {
            target.createRun().getCTR().set(run.getCTR().copy());
        }
    }

    /**
     * Sets a cell's text, background colour and width.
     *
     * @param cell the cell
     * @param text the text
     * @param bgColor background colour as RGB hex, e.g. "d9ead3"
     * @param width width in twentieths of a point
     */
    public static void setCellText(XWPFTableCell cell, String text, String bgColor, int width) {
        prepareCell(cell, bgColor, width).setText(text);
    }

    /**
     * Sets a cell's text, starting a new line in the cell at each line break of the text, and its
     * background colour and width.
     *
     * @param cell the cell
     * @param text the text
     * @param bgColor background colour as RGB hex
     * @param width width in twentieths of a point
     */
    public static void setCellTextAndLineBreaks(XWPFTableCell cell, String text, String bgColor, int width) {
        XWPFRun run = prepareCell(cell, bgColor, width);
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                run.addBreak();
            }
            run.setText(lines[i]);
        }
    }

    private static XWPFRun prepareCell(XWPFTableCell cell, String bgColor, int width) {
        cell.setColor(bgColor);
        CTTcPr tcPr = cell.getCTTc().isSetTcPr() ? cell.getCTTc().getTcPr() : cell.getCTTc().addNewTcPr();
        if (!tcPr.isSetTcW()) {
            tcPr.addNewTcW();
        }
        tcPr.getTcW().setW(BigInteger.valueOf(width));
        tcPr.getTcW().setType(STTblWidth.DXA);
        XWPFParagraph paragraph = cell.getParagraphs().isEmpty() ? cell.addParagraph() : cell.getParagraphs().get(0);
        return paragraph.createRun();
    }

    /**
     * Thin black lines around and inside the table (overview tables of the virtualisation part).
     *
     * @param table the table
     */
    public static void tableBorderVirStyle(XWPFTable table) {
        setBorders(table, XWPFBorderType.SINGLE);
    }

    /**
     * Thin black lines around and inside the table (item tables of the ManageOne part).
     *
     * @param table the table
     */
    public static void tableBorderMoStyle(XWPFTable table) {
        setBorders(table, XWPFBorderType.SINGLE);
    }

    /**
     * Thin black lines around and inside the table (alarm and capacity tables of the IaaS part).
     *
     * @param table the table
     */
    public static void tableBorderIaasAlarmStyle(XWPFTable table) {
        setBorders(table, XWPFBorderType.SINGLE);
    }

    /**
     * No lines, for the empty spacer table between two tables.
     *
     * @param table the table
     */
    public static void tableBorderNoneStyle(XWPFTable table) {
        setBorders(table, XWPFBorderType.NONE);
    }

    private static void setBorders(XWPFTable table, XWPFBorderType type) {
        table.setTopBorder(type, BORDER_SIZE, 0, BORDER_COLOR);
        table.setBottomBorder(type, BORDER_SIZE, 0, BORDER_COLOR);
        table.setLeftBorder(type, BORDER_SIZE, 0, BORDER_COLOR);
        table.setRightBorder(type, BORDER_SIZE, 0, BORDER_COLOR);
        table.setInsideHBorder(type, BORDER_SIZE, 0, BORDER_COLOR);
        table.setInsideVBorder(type, BORDER_SIZE, 0, BORDER_COLOR);
    }
}
