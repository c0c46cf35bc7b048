package com.huawei.auto.accept.common.util;

import com.huawei.auto.accept.common.ReportItemInfo;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.entities.SnapshotInfo;
import com.huawei.tool.service.SnapshotInfoService;
import com.huawei.tool.snapshot.SnapshotUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * word报表处理类：填写用例结论、更新版权年份、插入快照图片以及解析模板文件数据<br>
 */
public class WordUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(WordUtil.class);

    /**
     * Serves two roles: it is the bundle key used to look up the localized case-name label, and it
     * is the key under which the parsed case name is stored in the read path's map.
     */
    private static final String CASE_NAME = "post.setup.check.case.name";

    /**
     * Like CASE_NAME, this is both the bundle key for the localized result label and the map key
     * for the parsed result text.
     */
    private static final String TEST_RESULT = "post.setup.check.test.result";

    /**
     * Maps file extensions to POI picture-type constants, and both "jpeg" and "jpg" map to JPEG.
     * Lookup is case-sensitive, so "PNG" or "Jpg" is not found and getPictureFormat falls back to
     * PNG.
     */
    private static final Map<String, Integer> PIC_TYPE_MAP = new HashMap<String, Integer>() {
        {
            put("emf", XWPFDocument.PICTURE_TYPE_EMF);
            put("wmf", XWPFDocument.PICTURE_TYPE_WMF);
            put("pict", XWPFDocument.PICTURE_TYPE_PICT);
            put("jpeg", XWPFDocument.PICTURE_TYPE_JPEG);
            put("jpg", XWPFDocument.PICTURE_TYPE_JPEG);
            put("png", XWPFDocument.PICTURE_TYPE_PNG);
            put("dib", XWPFDocument.PICTURE_TYPE_DIB);
            put("gif", XWPFDocument.PICTURE_TYPE_GIF);
            put("tiff", XWPFDocument.PICTURE_TYPE_TIFF);
            put("eps", XWPFDocument.PICTURE_TYPE_EPS);
            put("bmp", XWPFDocument.PICTURE_TYPE_BMP);
            put("wpg", XWPFDocument.PICTURE_TYPE_WPG);
        }
    };

    /**
     * Given in points and converted by Units.toEMU, so 400 points becomes 5,080,000 EMU. Every
     * snapshot is drawn at 400 by 200 points whatever its own aspect ratio.
     */
    private static final double SNAPSHOT_IN_2_WORD_SIZE_WIDTH = 400D;

    private static final double SNAPSHOT_IN_2_WORD_SIZE_HEIGHT = 200D;

    /**
     * <p>
     * 根据body顺序遍历元素进行处理 段落进行处理 表格处理 <br>
     * 
     */
    public static void traverse(Map<String, ReportItemInfo> relationShipResultMap, XWPFDocument document,
        String desFilePath, ResourceBundle bundleGetName) {
        // Declared outside the try so the finally block can close the stream even when
        // document.write fails.
        OutputStream os = null;
        try {
            List<IBodyElement> elements = document.getBodyElements();
            // Tables are changed in place while the body is walked, so the file written afterwards
            // holds every table's changes. Paragraphs are only read.
            for (IBodyElement element : elements) {
                if (element instanceof XWPFParagraph) {
                    getParagraphText((XWPFParagraph) element);
                } else if (element instanceof XWPFTable) {
                    replaceTableText((XWPFTable) element, relationShipResultMap, bundleGetName);
                }
            }
            // The file is created or truncated only after all elements have been processed. An
            // IOException here is only logged, so the caller cannot tell whether a report was
            // produced.
            os = new FileOutputStream(desFilePath);
            document.write(os);
        } catch (IOException e) {
            LOGGER.error("traverse error, IOException");
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LOGGER.error("close outputStream error, IOException");
                }
            }
        }

    }

    /**
     * <p>
     * 根据body顺序遍历元素进行处理 段落进行处理 表格处理 <br>
     * 
     * @param document document
     * @param bundleGetName bundle
     * 
     * @return List
     */
    public static List<Map<String, String>> traverse(XWPFDocument document, ResourceBundle bundleGetName) {
        List<IBodyElement> elements = document.getBodyElements();
        List<Map<String, String>> templateDataList = new ArrayList<>();
        // Only top-level body tables are scanned and body paragraphs are ignored. A table with no
        // label found adds no map, so a list index does not have to match the table's position in
        // the document.
        elements.stream().filter(element -> element instanceof XWPFTable).forEach(element -> {
            Map<String, String> dataMap = new HashMap<>();
            parseTableTextToMap((XWPFTable) element, dataMap, bundleGetName);
            if (dataMap.size() > 0) {
                templateDataList.add(dataMap);
            }
        });
        return templateDataList;
    }

    /**
     * Each flag records that its label has been seen in this table, and the value is taken from
     * the very next cell in the same row. Example: a row ["Case Name", "Check disk"] matches cell
     * 0, then stores "Check disk" on cell 1 and breaks. Once a flag is set, later rows skip that
     * label, so only its first occurrence counts. If the label is the last cell of its row, the
     * flag stays set and no value is ever stored for it.
     */
    private static void parseTableTextToMap(XWPFTable element, Map<String, String> dataMap,
        ResourceBundle bundleGetName) {
        // 模板中用来作为描述信息内容锚点的项
        boolean isCaseNameAnchorPoint = false;
        boolean isObjectiveAnchorPoint = false;
        boolean isPrerequisitesAnchorPoint = false;
        boolean isProcedureAnchorPoint = false;
        boolean isTestResultAnchorPoint = false;
        boolean isRemarksAnchorPoint = false;

        // 获取表格所有的行
        List<XWPFTableRow> rows = element.getRows();

        // 遍历行数
        for (int i = 0; i < rows.size(); i++) {
            // 先获取当前行所有的单元格
            List<XWPFTableCell> cells = rows.get(i).getTableCells();

            // 遍历所有case， 如果CASE_NAME匹配的上，则获取相应下一个单元格的描述信息
            if (!isCaseNameAnchorPoint) {
                for (XWPFTableCell cell: cells) {
                    if (isCaseNameAnchorPoint) {
                        dataMap.put(CASE_NAME, getParagraphTextForCell(cell.getParagraphs()));
                        break;
                    }
                    // Setting the flag here and testing it at the top of the next iteration is
                    // what makes the following cell the value cell. A non-matching cell simply
                    // leaves the flag false.
                    isCaseNameAnchorPoint = matchParagraphTextForCell(cell.getParagraphs(), CommonOp
                        .getString(bundleGetName, CASE_NAME));
                }
            }
            if (!isObjectiveAnchorPoint) {
                for (XWPFTableCell cell: cells) {
                    if (isObjectiveAnchorPoint) {
                        dataMap.put("post.setup.check.objective", getParagraphTextForCell(cell.getParagraphs()));
                        break;
                    }
                    isObjectiveAnchorPoint = matchParagraphTextForCell(cell.getParagraphs(), CommonOp
                        .getString(bundleGetName, "post.setup.check.objective"));
                }
            }

            if (!isPrerequisitesAnchorPoint) {
                for (XWPFTableCell cell: cells) {
                    if (isPrerequisitesAnchorPoint) {
                        dataMap.put("post.setup.check.prerequisites", getParagraphTextForCell(cell.getParagraphs()));
                        break;
                    }
                    isPrerequisitesAnchorPoint = matchParagraphTextForCell(cell.getParagraphs(), CommonOp
                        .getString(bundleGetName, "post.setup.check.prerequisites"));
                }
            }

            // The procedure label works differently from the others: the cell after it in the same
            // row is not read.
            if (!isProcedureAnchorPoint) {
                for (XWPFTableCell cell: cells) {
                    if (isProcedureAnchorPoint) {
                        // 因为描述信息存在一个框中分上下两部分，中间有分割线，这个时候描述信息是当前框的前半部分，后半部分在下一行的框里面
                        List<XWPFTableCell> nextCells = rows.get(i + 1).getTableCells();
                        // Procedure text comes from column 0 of the next row and expected-result
                        // text from column 1, so the template must have a following row with at
                        // least two cells.
                        dataMap.put("post.setup.check.procedure",
                            getParagraphTextForCell(nextCells.get(0).getParagraphs()));
                        dataMap.put("post.setup.check.expected.result",
                            getParagraphTextForCell(nextCells.get(1).getParagraphs()));
                        break;
                    }
                    isProcedureAnchorPoint = matchParagraphTextForCell(cell.getParagraphs(), CommonOp
                        .getString(bundleGetName, "post.setup.check.procedure"));
                }
            }

            // The result label is scanned in the same way. In a filled report, this cell then
            // holds the result text written by setCellText4Result.
            if (!isTestResultAnchorPoint) {
                for (XWPFTableCell cell: cells) {
                    if (isTestResultAnchorPoint) {
                        dataMap.put(TEST_RESULT, getParagraphTextForCell(cell.getParagraphs()));
                        break;
                    }
                    isTestResultAnchorPoint = matchParagraphTextForCell(cell.getParagraphs(), CommonOp
                        .getString(bundleGetName, TEST_RESULT));
                }
            }

            if (!isRemarksAnchorPoint) {
                for (XWPFTableCell cell: cells) {
                    if (isRemarksAnchorPoint) {
                        dataMap.put("post.setup.check.remarks", getParagraphTextForCell(cell.getParagraphs()));
                        break;
                    }
                    isRemarksAnchorPoint = matchParagraphTextForCell(cell.getParagraphs(), CommonOp
                        .getString(bundleGetName, "post.setup.check.remarks"));
                }
            }
        }
    }

    /**
     * 修改表格文本
     * 
     * @param element element
     */
    private static void replaceTableText(XWPFTable element, Map<String, ReportItemInfo> relationShipResultMap,
        ResourceBundle bundleGetName) {

        // 获取表格所有的行
        List<XWPFTableRow> rows = element.getRows();

        // 先修改默认的text
        changeCellText4Default(rows);

        // Returns the ReportItemInfo of the last case-name/result pair completed in this table, or
        // null. Picture insertion depends on it.
        ReportItemInfo reportItemInfo = setCellText4Result(relationShipResultMap, bundleGetName, rows);

        // Pictures are added only when a result was found and the task's snapshot record exists
        // with snapshots switched on.
        if (!isInsertPic2Table4WordReport(rows, reportItemInfo)) {
            LOGGER.info("InsertPic2Table4WordReport check is false.");
            return;
        }

        // 最后一行的单元格
        List<XWPFTableCell> cells = rows.get(rows.size() - 1).getTableCells();
        // The pictures go into the last cell of the last row, whichever column that is.
        if (cells == null) {
            LOGGER.warn("cells is null.");
            return;
        }
        XWPFTableCell cell = cells.get(cells.size() - 1);
        if (cell == null) {
            LOGGER.warn("get cell is null.");
            return;
        }

        setCellPicturesAndLineBreak(cell, reportItemInfo);
    }

    /**
     * 替换默认的内容
     * 
     * @param rows rows
     */
    private static void changeCellText4Default(List<XWPFTableRow> rows) {
        for (XWPFTableRow row: rows) {
            // 单元格
            List<XWPFTableCell> cells = row.getTableCells();
            for (XWPFTableCell cell: cells) {
                // 一个单元格内可能由多个段落，遍历每个段落获得文本，如果需要替换就在此生成新的内容后进行覆盖
                List<XWPFParagraph> xwpfParagraphs = cell.getParagraphs();
                for (int i = 0; i < xwpfParagraphs.size(); i++) {

                    // 针对每个段落内容，进行替换，下面以年份举例
                    changeOneParagraphText4Default(cell, xwpfParagraphs, i);
                }
            }
        }
    }

    /**
     * 替换一个段落默认内容
     * 
     * @param cell cell
     * @param xwpfParagraphs xwpfParagraphs
     * @param i i
     */
    private static void changeOneParagraphText4Default(XWPFTableCell cell, List<XWPFParagraph> xwpfParagraphs, int i) {
        XWPFParagraph xwpfParagraph = xwpfParagraphs.get(i);
        String xwpfParagraphText = xwpfParagraph.getText();
        // Blank paragraphs are skipped before the regex and date parsing are run.
        if (StringUtils.isBlank(xwpfParagraphText)) {
            return;
        }

        // 将要判断的字符串和正则匹配，获得判断出来的符合条件的子字符串集合
        Pattern pattern = Pattern.compile("©.*(\\d{4})");
        // The greedy ".*" makes each match run from "©" to the last four-digit run in the
        // paragraph. For "© 2019-2021 X", the match is "© 2019-2021" and the last four characters
        // give "2021".
        Matcher matcher = pattern.matcher(xwpfParagraphText);
        while (matcher.find()) {
            // 子字符串一般是©某某,某某，0123年,即©0123年
            String matcherStr = matcher.group();

            // 子字符串末尾的四位即年份
            String year = matcherStr.substring(matcherStr.length() - 4);

            // 判断年份是正确的格式
            SimpleDateFormat format = new SimpleDateFormat("yyyy");
            try {
                // Strict parsing rejects text that is not a four-digit year. In that case the
                // method returns and leaves the paragraph exactly as it was.
                format.setLenient(false);
                format.parse(year);
            } catch (ParseException exception) {
                LOGGER.warn("wrong year:{}, ParseException:", year, exception);
                return;
            }

            // 获取当前年份
            LocalDateTime localDateTime = LocalDateTime.now(ZoneId.systemDefault());
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy");
            String curYear = localDateTime.format(dtf);
            // Every occurrence of the old year in the paragraph is replaced, not just the one
            // after "©". For example, "© 2021, run 2021" becomes two copies of the current year.
            // The four digits contain no regex metacharacters.
            xwpfParagraphText = xwpfParagraphText.replaceAll(year, curYear);

            // 删除原来的多个run，创建新的run
            XWPFParagraph para = cell.getParagraphs().get(i);

            // Runs are removed from the end so the remaining indices stay valid. The single new
            // run carries no formatting, so per-run styling of the paragraph is lost.
            List<XWPFRun> runs = para.getRuns();
            for (int j = runs.size() - 1; j >= 0; j--) {
                para.removeRun(j);
            }

            // 在一个run中设置准备好的文本
            XWPFRun run = para.createRun();
            run.setText(xwpfParagraphText);
        }
    }

    /**
     * 在表格中的测试结果单元格中设置结果，该方法不会改变该表格的对齐方式<br>
     * 
     * @param relationShipResultMap
     *            <用例名称, 用例结果信息>
     */
    private static ReportItemInfo setCellText4Result(Map<String, ReportItemInfo> relationShipResultMap,
        ResourceBundle bundleGetName, List<XWPFTableRow> rows) {
        // The row scan works as a small state machine. propertiesFlag means the case-name label
        // was seen, and properties holds the text of the cell after it. propertiesValueFlag means
        // the result label was seen, so the next cell receives the result.
        boolean propertiesFlag = false;
        boolean propertiesValueFlag = false;
        String properties = "";
        ReportItemInfo reportItemInfo = null;
        // 表是一行一行添加的元素
        for (XWPFTableRow row : rows) {
            List<XWPFTableCell> cells = row.getTableCells();
            // 先找出是否包含有创建好了的properties
            if (!propertiesFlag) {
                for (XWPFTableCell cell : cells) {
                    if (propertiesFlag) {
                        properties = getParagraphTextForCell(cell.getParagraphs());
                        break;
                    }
                    // The case-name label is looked for only while no pair is open. The cell after
                    // it supplies the key used in the result lookup.
                    propertiesFlag = matchParagraphTextForCell(cell.getParagraphs(),
                        CommonOp.getString(bundleGetName, CASE_NAME));
                }
            }
            // 如果检测到创建好了的properties，继续找下一个单元格是否是测试结果
            if (propertiesFlag) {
                // The result label may be in the same row as the case name or in a later row. If
                // it never appears, nothing is written for that case.
                for (XWPFTableCell cell : cells) {
                    if (propertiesValueFlag) {
                        // The key is the exact cell text, with paragraphs joined by "\n". When the
                        // case is absent, an empty string is written and reportItemInfo is set to
                        // null.
                        reportItemInfo = relationShipResultMap.getOrDefault(properties, null);
                        String itemResult = "";
                        if (reportItemInfo != null) {
                            itemResult = reportItemInfo.getItemResult();
                        }
                        setCellTextAndLineBreak(cell, itemResult);
                        // Clearing both flags lets a later case-name label in the same table start
                        // a new pair, and each completed pair overwrites reportItemInfo.
                        propertiesValueFlag = false;
                        propertiesFlag = false;
                        break;
                    }
                    propertiesValueFlag = matchParagraphTextForCell(cell.getParagraphs(),
                        CommonOp.getString(bundleGetName, TEST_RESULT));
                }
            }
        }
        return reportItemInfo;
    }

    private static boolean isInsertPic2Table4WordReport(List<XWPFTableRow> rows, ReportItemInfo reportItemInfo) {
        // A table with no result match gives null here, so no snapshot lookup is made.
        if (CollectionUtils.isEmpty(rows) || reportItemInfo == null) {
            LOGGER.warn("rows is empty or reportItemInfo is null.");
            return false;
        }
        // The service is fetched by name through ContextUtils, and snapshots are looked up by the
        // task id converted to a string.
        SnapshotInfoService snapshotInfoService = (SnapshotInfoService) ContextUtils.getBean("snapshotInfoService");
        SnapshotInfo snapshotInfo = snapshotInfoService.getSnapshotInfoByTaskId(String.valueOf(reportItemInfo
            .getTaskId()));
        if (snapshotInfo == null) {
            LOGGER.info("Task({}) has no snapshotInfo, the value is null.", reportItemInfo.getTaskId());
            return false;
        }

        // A record that exists but has snapshots switched off also stops insertion.
        if (!snapshotInfo.isSnapshot()) {
            LOGGER.warn("snapshotInfo is set to false.");
            return false;
        }

        if (rows.size() <= 0) {
            LOGGER.warn("the size of rows is <= 0.");
            return false;
        }

        return true;
    }

    /**
     * 从段落中获取文本 <br>
     * 
     * @param paragraphs
     *            paragraphs
     * @return String
     */
    private static String getParagraphTextForCell(List<XWPFParagraph> paragraphs) {
        // Paragraph texts are joined with "\n", so ["a", "b"] gives "a\nb", and a cell with no
        // paragraphs gives "".
        List<String> dataList = paragraphs.stream().map(XWPFParagraph::getText).collect(Collectors.toList());
        return String.join("\n", dataList);
    }

    /**
     * 判断段落中是否有文本匹配指定的正则 <br>
     * 
     * @param paragraphs
     *            paragraphs
     * @param matchStr
     *            matchStr
     * @return boolean
     */
    private static boolean matchParagraphTextForCell(List<XWPFParagraph> paragraphs, String matchStr) {
        // String.matches needs the whole paragraph text to match, so the bundle value is treated
        // as a regex. Label text with extra characters, or with metacharacters such as
        // parentheses, matches only if the pattern allows for them. One matching paragraph is
        // enough.
        List<String> dataList = paragraphs.parallelStream().map(XWPFParagraph::getText).collect(Collectors.toList());
        return dataList.stream().anyMatch(item -> item.matches(matchStr));
    }

    /**
     * 向表格中指定的单元格中添加文本和回车
     * 
     * @param cell
     *            cell
     * @param text
     *            text
     */
    private static void setCellTextAndLineBreak(XWPFTableCell cell, String text) {

        // 可能会存在多行输出
        String[] myStrings = text.split("\\n");
        // Only the first paragraph is rewritten, and any other paragraphs in the cell keep their
        // old text. Empty input splits to [""], which leaves a single empty run.
        XWPFParagraph para = cell.getParagraphs().get(0);
        // The original runs are removed once before the lines are appended. All lines end up as
        // separate runs in the first paragraph with no break between them.
        for (int j = para.getRuns().size() - 1; j >= 0; j--) {
            para.removeRun(j);
        }
        for (String myString : myStrings) {
            XWPFRun run = para.createRun();
            run.setText(myString);
        }

        // 以下是遍历循环避免段落内的字体样式不一致导致单元格不一致
        for (XWPFParagraph paragraph : cell.getParagraphs()) {
            // Each paragraph's left indentation is set to zero so that all paragraphs in the cell
            // line up.
            paragraph.setIndentationLeft(0);
        }
    }

    /**
     * 向表格中指定的单元格中添加快照图片和回车
     * 
     * @param cell
     *            cell
     * @param reportItemInfo
     *            reportItemInfo
     */
    private static void setCellPicturesAndLineBreak(XWPFTableCell cell, ReportItemInfo reportItemInfo) {

        // A null file array means there is nothing to insert, and the cell is left unchanged.
        File[] picFileList = SnapshotUtil.getSnapShotFiles(String.valueOf(reportItemInfo.getTaskId()), String
            .valueOf(reportItemInfo.getTaskDetailId()), reportItemInfo.getItemId());
        if (picFileList == null) {
            return;
        }

        try {
            // A single new run, placed after the existing runs of the first paragraph, receives
            // every picture in array order.
            XWPFParagraph para = cell.getParagraphs().get(0);
            XWPFRun run = para.createRun();
            for (File picFile : picFileList) {
                // Each stream is closed after its own picture is added. An IOException or
                // InvalidFormatException ends the loop, but pictures already added stay in the
                // run.
                try (FileInputStream inputStream = new FileInputStream(FileUtil.filterFilePath(picFile))) {
                    run.addPicture(inputStream, getPictureFormat(picFile.getName()), picFile.getName(), Units
                        .toEMU(SNAPSHOT_IN_2_WORD_SIZE_WIDTH), Units.toEMU(SNAPSHOT_IN_2_WORD_SIZE_HEIGHT));
                }
            }
            // 以下是遍历循环避免段落内的字体样式不一致导致单元格不一致
            for (XWPFParagraph paragraph : cell.getParagraphs()) {
                paragraph.setIndentationLeft(0);
            }
        } catch (IOException exception) {
            LOGGER.error("setCellPictureAndLineBreak IOException");
        } catch (InvalidFormatException exception) {
            LOGGER.error("setCellPictureAndLineBreak InvalidFormatException:", exception);
        }
    }

    /**
     * 快照支持 emf|wmf|pict|jpeg|png|dib|gif|tiff|eps|bmp|wpg格式
     * 
     * @param imgFileName imgFileName
     * @return int
     */
    private static int getPictureFormat(String imgFileName) {
        // Everything after the last dot is taken, so "a.b.png" gives "png". A name with no dot
        // yields itself as the extension, and a name made only of dots splits to an empty array,
        // which leads to the PNG fallback.
        String[] names = imgFileName.split("\\.");
        if (names.length <= 0) {
            LOGGER.warn("imgFileName has no postfix, imgFileName:{}.", imgFileName);
            return XWPFDocument.PICTURE_TYPE_PNG;
        }

        // 图片后缀
        String picPostfix = names[names.length - 1];

        // 检查格式
        if (!PIC_TYPE_MAP.containsKey(picPostfix)) {
            // Unknown extensions are logged and still inserted, declared as PNG.
            LOGGER.error("Unsupported picture: {}. Expected emf|wmf|pict|jpeg|png|dib|gif|tiff|eps|bmp|wpg", imgFileName);
            return XWPFDocument.PICTURE_TYPE_PNG;
        }

        return PIC_TYPE_MAP.get(picPostfix);
    }

    /**
     * 获取段落文本信息，拼接的结果暂未使用<br>
     * 
     * @param element element
     */
    private static void getParagraphText(XWPFParagraph element) {

        // The run texts and the alignment name are gathered into a local buffer that is neither
        // returned nor stored, so body paragraphs leave the document unchanged.
        List<XWPFRun> runs = element.getRuns();
        if (runs.size() == 0) {
            return;
        }

        StringBuffer runText = new StringBuffer();
        for (XWPFRun run : runs) {
            runText.append(run.text());
        }
        if (runText.length() > 0) {
            // getAlignment is only called when the runs contain text. Paragraphs whose runs are
            // all empty skip it.
            runText.append("，对齐方式：").append(element.getAlignment().name());
        }

    }
}
