/*
 * Collects shared string constants: archive and text file suffixes, names of collected-data files
 * and directories, and single-character separators. It also has getMarks, which chooses a quote
 * character by operating system through ApplicationContext. The private constructor keeps the
 * class from being instantiated. Some constants are literal suffixes for plain string use, while
 * the ones built with a leading backslash are regex fragments for split or matches.
 */
package com.huawei.ism.tool.obase.utils.in;

import com.huawei.ism.tool.obase.utils.ApplicationContext;

public final class ComponentDefine
{

    private ComponentDefine()
    {

    }

    /** rar压缩文件后缀 */
    public static final String RAR_SUFFIX = ".rar";

    public static final String Z7_SUFFIX = ".7z";

    public static final String TXT_SUFFIX = ".txt";

    /** zip压缩文件后缀 */
    public static final String ZIP_SUFFIX = ".zip";

    public static final String TAR_GZ_SUFFIX = ".tar.gz";

    public static final String BZ2_SUFFIX = ".bz2";

    private static final String MARKS = "\"";

    /**
     * Prepending a backslash to ".bz2" gives the regex \.bz2, so the dot matches only a literal
     * dot, unlike BZ2_SUFFIX.
     */
    public static final String BZ2_SUFFIX_REGEX = "\\" + BZ2_SUFFIX;

    /**
     * Escaped for regex use like GZ_SUFFIX and DOT; there is no plain ".tar" literal in this
     * class.
     */
    public static final String TAR_SUFFIX = "\\.tar";

    public static final String GZ_SUFFIX = "\\.gz";

    /** ".tgz" */
    public static final String TGZ_SUFFIX = ".tgz";

    public static final String DATACOLLECTFILENAME = "DataCollect";

    /** Constant value 【_】for this class. */
    public static final String UNDERLINE = "_";

    public static final String CONFIGFILEDIR = "Config";

    public static final String MAIN_DIR = "_MAIN";

    public static final String CONFIGFILENAME = "Config.txt";

    public static final String EVENTFILEDIR = "Event";

    public static final String MESSAGESDIR = "Messages";

    public static final String EVENTSFILENAME = "Event.txt";

    public static final String MESSAGEFILENAME = "message";

    public static final String MERGEMESSAGENAME = "MergeMessage.txt";

    public static final String DOT = "\\.";

    public static final String LOG_RULE_SUMMARY = "SUMMARY";

    public static final String SPLIT_SPARATOR_LEFT = "[";

    public static final String BLANK = " ";

    public static final String ENTER = "\n";

    public static final String BRACKET = "(";

    public static final String RIGHTBRACKET = ")";

    public static final String SHARP = "#";

    public static final String VERSION_FILENAME = "version";

    /**
     * <win操作系统做目录运行时特殊处理>
     * @return String
     */
    public static String getMarks()
    {
        String ret = "";
        // On Windows the result is a double quote that can surround a path; other systems get "",
        // so concatenating it leaves the text unchanged.
        if (ApplicationContext.getInstance().isWindowsOS())
        {
            // win上特殊处理
            ret = ComponentDefine.MARKS;
        }
        return ret;
    }

    /** 详细信息关键字 */
    public static final String KEY_DETAIL = "(DETAIL)";

    /** 建议关键字 */
    public static final String KEY_SUGGESTION = "(SUGGEST)";
}
