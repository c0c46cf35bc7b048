/*
 * Pixel sizes, colors, placeholder texts, validation regexes, length limits and image resource
 * keys shared by Swing UI code. BTN_DIMENSION is built from BUTTON_WIDTH and BUTTON_HEIGHT, so it
 * is 80x25. INNERBORDERCOLOR is a ColorUIResource, which Swing look-and-feel code treats as a
 * default it may replace, unlike the plain Color constants.
 */
package com.huawei.ism.tool.obase.constant;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.plaf.ColorUIResource;

public final class UiConstants
{
    /**
     * Main frame width in pixels; with MAIN_FRAME_HEIDTH the frame is 800x600, the same as
     * ToolConstants.WIZARD_SIZE_800X600.
     */
    public static final int MAIN_FRAME_WIDTH = 800;
    
    public static final int MAIN_FRAME_HEIDTH = 600;
    
    public static final int INNER_TOP_MARGIN_PIXEL = 12;
    
    public static final int INNER_LEFT_MARGIN_PIXEL = 12;
    
    // 同一行内组件间距
    public static final int COMPONENT_SPACE_IN_LINE = 8;
    
    public static final int MARGIN_BETWEEN_RADIO_AND_TEXT = 14;
    
    public static final int INNER_BOTTOM_MARGIN_PIXEL = 12;
    
    public static final int INNER_RIGHT_MARGIN_PIXEL = 12;
    
    public static final int BOX_GAP_SAME = 8;
    
    public static final int BOX_GAP = 12;
    
    // 列表每个cell的高和宽
    public static final int LIST_CELL_HEIGH = 50;
    
    public static final int LIST_CELL_WHITH = 150;
    
    // 列表可见行数设置为2
    public static final int LIST_VISIBLE_ROW = 2;
    
    // 按钮最小间隔
    public static final int BUTTON_SPACE_BETWEEN_MIN = 4;
    
    public static final int BUTTON_WIDTH = 80;
    
    public static final int BUTTON_HEIGHT = 25;
    
    /**
     * Built once from the two constants above, giving 80 wide by 25 high; changing either constant
     * resizes it.
     */
    public static final Dimension BTN_DIMENSION = new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT);
    
    // 按钮宽度倍数
    public static final  int BUTTON_WIDTH_MULTIPLE = 10;
    /**
     * 面板颜色
     */
    public static final Color PANEL_COLOR = new Color(0xf3f3f3);
    
    /**
     * 界面头部高度
     */
    public static final int HEADER_HEIGHT = 44;
    
    /**
     * 界面状态栏高度
     */
    public static final int STATUS_BAR_HEIGHT = 21;
    
    /**
     * 进度条高度
     */
    public static final int PROGRESSBAR_HEIGHT = 21;
    
    /**
     * 目录树区域的宽度
     */
    public static final int LEFTPANEL_WIDTH = 140;
    
    /**
     * 用于设置目录树面板的颜色
     */
    public static final Color LEFTPANELCOLOR = new Color(0xE2E2E3);
    
    /**
     * 主面板里区域右边部分即展示部分的颜色
     */
    public static final Color RIGHTANELCOLOR = new Color(0xFFFFFF);
    
    /**
     * 目录树区域与右边区域的宽度比例（目录树区域宽度所占比例）
     */
    public static final int SPLITPANE_RESIZEWEIGHT = 7;
    
    /**
     * The GBCCONST values are integer literals named after their values (0, 1, 2, 3, 100) and
     * carry no further meaning here.
     */
    public static final int GBCCONST_2 = 2;
    
    public static final int GBCCONST_3 = 3;
    
    public static final int GBCCONST_1 = 1;
    
    public static final int GBCCONST_0 = 0;
    
    public static final int GBCCONST_100 = 100;

    public static final int COMPONENT_GAP = 20;

    public static final int WIZARD_GAP_15 = 15;

    public static final int WIZARD_GAP_10 = 10;
    
    /**文本格式化时的每段落默认的左边距*/
    public static final int DEFAULT_FIRST_LINE_LEFT_IDENT = 0;
    
    /** 进度条最大数值 */
    public static final int MAX_PROGRESS_VALUE = 100;
    
    public static final String BLANK_CONTENT = "";
    
    public static final String BLANK = " ";
    
    /**
     * Same "--" text as ToolConstants.DEFAULT_STRING.
     */
    public static final String NULL_PLACE_HOLDER = "--";
    
    public static final String TEXT_RAIL = "-";
    
    /**
     * Spaces separated by three dots, the shape of an empty four-part dotted address.
     */
    public static final String NULL_IP_TEXT = " . . . ";
    
    public static final String DOT = ".";
    
    public static final String COLON = ":";
    
    // 逗号
    public static final String COMMA = ",";
    
    // 井号
    public static final String SHARP = "#";
    
    // 加号
    public static final String PLUS = "+";
    
    public static final String EQUAL = "=";
    
    public static final String SINGLE_GUOTE = "'";
    
    /**
     * First character must be a letter or underscore, then any mix of digits, letters, underscore
     * or hyphen: "admin_1" matches and "1admin" does not. There is no "$", so with Matcher.find a
     * valid prefix is enough, while String.matches needs the whole string to fit.
     */
    public static final String USER_NAME_REGEX = "^[a-zA-Z_][0-9a-zA-Z_-]*";
    
    /**
     * Checks only the digit count: "99999" fits the pattern, so keeping a port within MAX_PORT
     * needs a separate numeric comparison.
     */
    public static final String SSH_PORT = "[0-9]{1,5}";
    
    // 匹配无中文的正则表达式
    public static final String NO_CHINESE_REGEX = "[0-9a-zA-Z_]*";
    
    // 匹配域名的正则表达式
    public static final String DOMAIN_REGEX = "^[a-zA-Z][0-9a-zA-Z-\\._]*";
    
    public static final int MAX_NAME_LGN_16 = 16;
    
    public static final int MAX_NAME_LGN_32 = 32;
    
    public static final int MAX_CONTENT_LGN_21 = 21;
    
    public static final int MAX_NAME_LGN_64 = 64;
    
    public static final int MAX_PASSWORD_LGN_16 = 16;
    
    /**
     * 255 is the largest value of one 8-bit netmask octet.
     */
    public static final int NET_MASK_DEFAULT_TOP = 255;
    
    /**
     * 65535 is the largest unsigned 16-bit value, the highest TCP/UDP port number.
     */
    public static final int MAX_PORT = 65535;
    
    // 协议http
    public static final String HTTP = "http://";
    
    // 协议https
    public static final String HTTPS = "https://";
    
    /**
     * 主框体中内嵌子框体的边框颜色
     */
    public static final Color INNERBORDERCOLOR = new ColorUIResource(0x49494C);
    
    /**
     * 右侧面板内嵌边框的宽度
     */
    public static final int RIGHTPANELINNERBORDERWIDTH = 3;
    
    /**
     * 内容面板自身边框的宽度
     */
    public static final int CONTENTPANELBORDERWIDTH = 5;
    
    /** 检查excel文件的后缀 */
    public static final String SUFFIX_EXCEL_FILE = "xls";

    /**
     * Like SUFFIX_EXCEL_FILE, this suffix has no leading dot, unlike
     * ToolConstants.XLS_FILE_SUFFIX, so comparisons against a file name must add the dot
     * themselves.
     */
    public static final String SUFFIX_LICENSE_FILE = "dat";
    
    /** 启动图标 */
    public static final String SPLASH_ICON = "splash_icon";
    
    /** 主界面左上角的图标和栏目名称logo图标 */
    public static final String TOPLEFT_NAME_LOGO = "topleft_name_logo";
    
    /** 关于对话框的背景图标和栏目名称logo图标 */
    public static final String ABOUT_ICON = "about_background_icon";
    
    public static final String ABOUT_NAME_LOGO = "about_name_logo";
    
    /** 在线工具界面左上角图标 */
    public static final String TOOL_ICON = "tool_topleft_icon";
    
    /** 在线工具界面标题名称 */
    public static final String TOOLNAME = "tool_name";
    
    /** 组件之间的分隔符 */
    public static final String SEPARATED = ":Separated:";
}
