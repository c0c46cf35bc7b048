/*
 * Collects the string keys, resource paths, file suffixes and template names used when exporting
 * check reports as HTML, XLSX and zip files; the class only holds constants.
 */
package com.huawei.tool.common;

public class ExportReportConstant {
    /**
     * A pattern in SimpleDateFormat syntax: four-digit year, month and day, then 24-hour time down
     * to seconds.
     */
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String GENERATE_DATE = "generateDate";
    public static final String TOOL_VERSION = "toolVersion";
    public static final String INSPECTION_PACKAGE_VERSIONS_KEY = "packageVersions";
    public static final String LANGUAGE_ZH = "zh";

    public static final String SOLUTION_CH ="solution_ch";
    public static final String SOLUTION_EN = "solution_en";
    public static final String ITEM_NAME_CH = "item_name_ch";
    public static final String ITEM_NAME_EN = "item_name_en";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String NODE_NAME = "nodeName";
    public static final String NODE_IP = "nodeIp";
    /**
     * Table cells are addressed by generic column names, so these keys depend on position: here
     * column1 is the command and column2 is its output.
     */
    public static final String EXECUTE_COMMAND = "column1";
    public static final String EXECUTE_COMMAND_RESULT = "column2";
    /**
     * The check result table reuses the same generic names for different content, so column1 here
     * is the node IP, not a command.
     */
    public static final String CHECK_RESULT_NODE_IP = "column1";
    public static final String CHECK_RESULT_NODE_NAME = "column2";
    public static final String CHECK_RESULT_NODE_STATUS = "column3";
    public static final String CHECK_RESULT_NODE_RESULT_INFO = "column4";
    public static final String NODE_RESULT_DESC = "result";
    /**
     * Has the same value as CONTENT, so both constants refer to one key.
     */
    public static final String NODE_RESULT_DETAIL = "content";

    // 所有操作目录树的字段
    public static final String LEFT_TREE_FIELD_TREE_NODES = "treeNodes";
    // 所有操作组件的字段
    public static final String COMPONENT_FIELD_COMPONENT_DETAIL_LIST = "componentDetailList";
    // 所有操作节点的字段
    public static final String NODE_FIELD_NODE_DETAIL_LIST = "nodeDetailList";
    // 所有操作在首页展示的字段
    public static final String COVER_FIELD_COMPANY = "company";
    public static final String COVER_FIELD_COPYRIGHT = "copyright";

    // 国际化配置
    public static final String HTML_UC_COVER_COPYRIGHT = "cover.company.huawei";
    public static final String HTML_UC_COVER_COMPANY = "cover.system.copyright.huawei";
    public static final String HTML_UC_LEFT_TREE_COMPONENTS_NODE_NAME = "html.uc.lefttree.components.node.name";
    public static final String HTML_UC_LEFT_TREE_COVER_NODE_NAME = "html.uc.lefttree.cover.node.name";
    public static final String EXPORT_RESULT_TYPE_COMMAND = "export.result.type.command";
    // 公用部分
    public static final String NAN = "N/A";
    public static final String COLON = ":";
    public static final String HYPHEN = "-";
    public static final String UNDERLINE = "_";
    public static final String BLANK_SPACE = " ";
    /**
     * An HTML break tag, not a newline character, so it only breaks lines where the text is
     * rendered as HTML.
     */
    public static final String LINE_FEED = "<br>";

    // 资源路径
    public static final String UC_REPORT_BASE_DOWNLOAD_DIRECTORY = "upgrade_check_report/download/";
    /**
     * Chinese and English variants of the XLSX template path, both relative.
     */
    public static final String UC_REPORT_XLSX_ZH_TEMPLATE = "EARLY-WARNING/ewtemplate/ew_report_zh.xlsx";
    public static final String UC_REPORT_XLSX_EN_TEMPLATE = "EARLY-WARNING/ewtemplate/ew_report_en.xlsx";
    /**
     * These help paths climb two directories from wherever they are resolved, so they depend on
     * where the generated report sits.
     */
    public static final String UC_REPORT_HELP_FILES_ZH_PATH = "../../help/WebHelp_zh";
    public static final String UC_REPORT_HELP_FILES_EN_PATH = "../../help/WebHelp_en";

    /**
     * Relative paths with a trailing slash, so a file name can be appended directly.
     */
    public static final String HTML_PRODUCT_DIRECTORY = "./product/";
    public static final String HTML_NODES_DIRECTORY = "./nodes/";
    public static final String HTML_COVER_FILE_PATH = "head/cover.html";

    // 后缀
    public static final String HTML_SUFFIX = ".html";
    public static final String ZIP_SUFFIX = ".zip";
    public static final String XLSX_SUFFIX = ".xlsx";

    // 其他配置
    public static final String MANUAL_PREFIX = "cn_58_52_";
    /**
     * These are keys naming each path or file setting, not the paths themselves.
     */
    public static final String RESOUCE_BASE_DIR_PATH = "resouceBaseDirPath";
    public static final String REPORT_BASE_DIR_PATH = "reportBaseDirPath";
    public static final String REPORT_FILE_PATH = "reportFilePath";
    public static final String IC_INFO_FILE_PATH = "icInfoFilePath";
    public static final String ZIP_REPORT_FILE_PATH = "zipReportFilePath";
    public static final String EXCEL_REPORT_FILE_PATH = "excelReportFilePath";
    public static final String ZIP_REPORT_FILE_NAME = "zipReportFileName";
    public static final String XLSX_TEMPLATE_FILE_PATH = "xlsxTemplateFilePath";
    public static final String HELP_FILES_PATH = "helpFilesPath";

    // 模板文件名称
    public static final String TEMPLATE_INDEX = "index.html";
    public static final String TEMPLATE_COVER = "cover.html";
    public static final String TEMPLATE_DEVSTREE = "devsTree.html";
    public static final String TEMPLATE_BEFORE_CHECK_SUMMARY = "beforeCheckSummary.html";
    public static final String TEMPLATE_BEFORE_CHECK_DETAIL = "beforeCheckDetail.html";

    /**
     * Private and empty, so the class cannot be instantiated and only holds constants.
     */
    private ExportReportConstant(){
    }
}
