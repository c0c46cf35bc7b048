/*
 * Reads settings from tool.ini files and from the toolbox configuration/system.properties file,
 * building each file path from the application work path. getToolBoxPath finds the toolbox root by
 * cutting the work path at its last "tools" segment, and the per-tool and toolbox lookups build on
 * that root. Every method builds a fresh path and hands reading to IniReader or ResourceUtil, so
 * each call reads the file again and no state is kept between calls.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.PlatformAppContext;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

import java.io.File;
import java.text.Normalizer;

/**
 * tool.ini配置文件解析工具类
 *
 */
public class TooliniParser {
    private static final String TOOLS = "tools";

    private static final String TOOL_INI = "tool.ini";

    public static final String TOOL_VERSION = "tool.version";

    /**
     * 制作包版本号
     */
    public static final String APP_VERSION = "app.version";

    private static final String TOOL_BOX_SYSTEM_CFG =
        File.separator + "configuration" + File.separator + "system.properties";

    /**
     * Throws NullPointerException when StringUtils.isNULLStr flags the work path. The path is
     * NFKC-normalized before the search so that compatibility forms of characters compare as plain
     * ones. For example, "/opt/ToolBox/tools/abc" becomes "/opt/ToolBox/". A path with no "tools",
     * or with "tools" only at index 0, is returned whole.
     */
    public static String getToolBoxPath() {
        String workPath = ApplicationContext.getInstance().getWorkPath();
        if (StringUtils.isNULLStr(workPath)) {
            throw new NullPointerException();
        }
        workPath = Normalizer.normalize(workPath, Normalizer.Form.NFKC);
        int index = workPath.lastIndexOf(TOOLS);
        return index > 0 ? workPath.substring(0, index) : workPath;
    }

    /**
     * 获取跟工具配置文件下的key属性
     *
     * @param peop 获取的属性
     * @return 对应属性的值
     */
    public static String getToolIniProp(String peop) {
        // Takes the work path from PlatformAppContext's runtime, unlike the other methods, which
        // use ApplicationContext. Returns "" instead of reading when tool.ini is absent.
        String cfgFile = PlatformAppContext.getInstance().getRuntime().getWorkPath() + File.separator + TOOL_INI;
        File file = new File(cfgFile);
        if (file.exists()) {
            return new IniReader(file).getString(peop);
        } else {
            return "";
        }
    }

    /**
     * 获取指定tool下的配置文件的peop属性
     */
    public static String getToolIniProp(String toolName, String peop) {
        // Does not check that the file exists; a missing file is left to IniReader to handle.
        String cfgFile = getToolBoxPath() + File.separator + TOOLS + File.separator + toolName + File.separator
            + TOOL_INI;
        IniReader reader = new IniReader(new File(cfgFile));
        return reader.getString(peop);
    }

    /**
     * 获取tool.ini中的布尔属性
     *
     * @param peop 获取的属性
     * @return 属性值为"true"时返回true
     */
    public static boolean getToolIniBoolProp(String peop) {
        String cfgFile = ApplicationContext.getInstance().getWorkPath() + File.separator + TOOL_INI;
        IniReader reader = new IniReader(new File(cfgFile));
        // Only the exact string "true" yields true, so "TRUE", "yes" or a missing key all give
        // false.
        return "true".equals(reader.getString(peop));
    }

    public static String getToolIniPath() {
        return ApplicationContext.getInstance().getWorkPath() + File.separator + TOOL_INI;
    }

    /**
     * 获取工具箱"/ToolBox/configuration/system.properties"配置文件中的属性
     */
    public static String getToolBoxIniProp(String peop) {
        // TOOL_BOX_SYSTEM_CFG already starts with a separator, so it is appended to the root
        // directly.
        String cfgFile = getToolBoxPath() + TOOL_BOX_SYSTEM_CFG;
        return ResourceUtil.getPropOfFile(cfgFile, peop);
    }

}
