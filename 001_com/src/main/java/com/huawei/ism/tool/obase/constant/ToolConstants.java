/*
 * Shared numeric, punctuation, XML-fragment, file-suffix and marker constants. ENTER is read from
 * the line.separator system property once, when the class loads, so it holds the platform
 * separator ("\r\n" on Windows, "\n" elsewhere), not a fixed character.
 */
package com.huawei.ism.tool.obase.constant;

import java.awt.Dimension;

public final class ToolConstants
{
    public static final int ZERO = 0;
    
    public static final int NUM_ONE = 1;
    
    public static final int NUM_TWO = 2;
    
    public static final int NUM_THREE = 3;
    
    public static final int NUM_FOUR = 4;
    
    public static final int NUM_FIVE = 5;
    
    public static final int NUM_SIX = 6;
    
    public static final int NUM_SEVEN = 7;
    
    public static final int NUM_EIGHT = 8;
    
    public static final int NUM_NINE = 9;
    
    public static final int NUM_TEN = 10;
    
    public static final int CONST_22 = 22;
    
    public static final int INVALID_VALUE = -1;
    
    // 换行符
    public static final String ENTER = System.getProperty("line.separator");
    
    /**
     * Declares XML 1.0 with UTF-8, so any text written after this header must really be UTF-8
     * encoded to match it.
     */
    public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    
    // 标签头
    public static final String XML_SQUARE_HEADER = "<";
    
    // 标签尾
    public static final String XML_SQUARE_TAIL = ">";
    
    // 斜杠
    public static final String XML_DIAGONAL = "/";
    
    /**
     * Closing tag for an element named root. XML_SQUARE_HEADER, XML_DIAGONAL, a tag name and
     * XML_SQUARE_TAIL give the same "</name>" shape for other tags.
     */
    public static final String XML_TAB_ROOT_END = "</root>";
    
    // 空格
    public static final String BLANK = " ";
    
    // 下划线
    public static final String UNDER_LINE = "_";
    
    // 默认值
    public static final String DEFAULT_STRING = "--";
    
    // 等号
    public static final String EQUAL_MARK = "=";
    
    // 逗号
    public static final String COMMA = ",";
    
    // 分号
    public static final String SEMICOLON = ";";
    
    // 引号
    public static final String QUOTATION_MARK = "\"";
    
    // 文件名最大长度
    public static final int MAX_FILE_LENGTH = 128;
    
    // 竖线
    public static final String VIRTUAL_LINE = "|";
    
    // zip文件
    public static final String ZIP_FILE_SUFFIX = ".zip";
    
    // excel文件
    public static final String XLS_FILE_SUFFIX = ".xls";
    
    // 1
    public static final String ONE = "1";
    
    // 左括号
    public static final String LEFT_PARENTHESIS = "(";
    
    // 右括号
    public static final String RIGHT_PARENTHESIS = ")";
    
    // 向导框架尺寸，800X600
    public static final Dimension WIZARD_SIZE_800X600 = new Dimension(800, 600);
    
    // 向导框架尺寸，900X675
    public static final Dimension WIZARD_SIZE_900X675 = new Dimension(900, 675);
    
    /** 设备管理 **/
    public static final String BUNDLE_ID_MAINTAINER = "maintainer";

    /** 升级管理 **/
    public static final String BUNDLE_ID_UPGRADE = "upgrade";

    /** 部署管理 **/
    public static final String BUNDLE_ID_DEPLOY = "deploy";

    /**产品名字**/
    public static final String TOOLKIT_NAME = "Smartkit";

    /**
     * Fixed marker string; any code that looks for it must match these exact characters.
     */
    public static final String TIME_OUT = "TOOLKIT_SEND_CMD_TIME_OUT";

    // 诊断工具里的标志信息
    public static final String INSPECT_ERRMSG_SEG = "@inspect@";

    /**
     * Pager prompt "--More--" with no spaces.
     */
    public static final String LINUX_MORE_END_STRING="--More--";

    /**
     * This prompt puts spaces around "More" and four dashes on each side, so neither prompt
     * contains the other, and a check for paged output has to test both.
     */
    public static final String SNS_MORE_END_STRING="---- More ----";

    /**
     * Version-string marker ".SPC".
     */
    public static final String PATCH_VERSION_MARK = ".SPC";

    /**
     * Same length as PATCH_VERSION_MARK and different only in its last letter, so a test on ".SP"
     * alone would match both markers.
     */
    public static final String HOT_PATCH_VERSION_MARK = ".SPH";
}
