/*
 * Detects the operating system and builds deployment paths from the web application's classes
 * directory. The static initializer works out that directory once, and getClassRootPath fills it
 * in later if that failed. Each path getter adds a relative suffix to a base path and
 * canonicalizes the result, which resolves the ".." steps. Results are only meaningful when the
 * classes directory sits at the expected depth in the install layout.
 */
package com.huawei.tool.utils;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统类,获取系统相关信息
 */
public class SystemUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(SystemUtil.class);

    // 系统名称
    private static final String OS_NAME = "os.name";

    // 返回tomcat目录
    private static final String RETURN_TOMCAT_PATH = "../../../../";

    // 工具部署目录下的根目录
    private static final String SEVICE_ROOT_PATH = "../../../../..";

    // item-service bin目录
    private static final String TO_ITEM_SERVICE_BIN_PATH = "../../../../../FusionCareItemService/bin";

    // 下载目录
    private static final String RETURN_PORT_DOWNLOAD_PATH = "/download";

    private static final String RETURN_ALARM_PATH = "/alarm";

    private static final String ELECTRON_PATH = "/electron";

    private static final String RETURN_LIB_PATH = "../lib";

    // web应用classes目录
    private static String CLASS_ROOT_PATH = null;

    static {
        try {
            // Any exception here, such as a null root resource, leaves the field null instead of
            // failing class initialization.
            CLASS_ROOT_PATH = SystemUtil.getResourcePath(Thread.currentThread().getContextClassLoader().getResource(""));
        } catch (Exception ex) {
            LOGGER.error("get CLASS_ROOT_PATH error.");
        }
    }

    private SystemUtil() {
    }

    /**
     * 判断是不是Linux系统
     *
     * @return 是Linux系统
     */
    public static boolean isLinux() {
        // Lower-casing with the English locale keeps the comparison free of locale-specific case
        // rules, such as the Turkish dotted i.
        return System.getProperty(OS_NAME).toLowerCase(Locale.ENGLISH).contains("linux");
    }

    /**
     * 判断是不是Windows系统
     *
     * @return 是windows系统
     */
    public static boolean isWindows() {
        return System.getProperty(OS_NAME).toLowerCase(Locale.ENGLISH).contains("windows");
    }

    /**
     * 返回web应用classes目录路径
     *
     * @return 服务classes目录路径
     */
    public static String getClassRootPath() {
        if (CLASS_ROOT_PATH == null) {
            // This fallback uses the raw URL path, so escapes are not decoded; a space stays as
            // %20.
            CLASS_ROOT_PATH = Thread.currentThread().getContextClassLoader().getResource("").getPath();
        }
        return CLASS_ROOT_PATH;
    }

    /**
     * 返回服务部署目录
     *
     * @return 工具部署目录
     * @throws IOException 文件异常
     */
    public static String getServiceRootPath() throws IOException {
        // The suffix is joined directly, which relies on the directory URL path ending in "/". For
        // example, /opt/app/server/webapps/tool/WEB-INF/classes/ goes up five levels to /opt/app.
        // The server path below goes up four levels to /opt/app/server.
        return new File(SystemUtil.getClassRootPath() + SEVICE_ROOT_PATH).getCanonicalPath();
    }

    /**
     * 返回Tomcat路径
     *
     * @return tomcat目录
     * @throws IOException 文件异常
     */
    public static String getTomcatPath() throws IOException {
        return new File(SystemUtil.getClassRootPath() + RETURN_TOMCAT_PATH).getCanonicalPath();
    }

    /**
     * 获取electron所在目录
     *
     * @return electron路径
     * @throws IOException 文件异常
     */
    public static String getElectronPath() throws IOException {
        // Built on the service root, not on the classes directory.
        return new File(SystemUtil.getServiceRootPath() + ELECTRON_PATH).getCanonicalPath();
    }

    /**
     * 获取系统中tomcat的证书路径
     *
     * @return tomcat证书路径
     * @throws IOException 文件异常
     */
    public static String getTomcatCertPath() throws IOException {
        // Canonicalizing does not require the file to exist, so this path is returned even when
        // the certificate is absent.
        return new File(SystemUtil.getTomcatPath() + "/conf/tomcat.p12").getCanonicalPath();
    }

    /**
     * 获取日志下载目录
     *
     * @return 下载目录
     * @throws IOException 文件异常
     */
    public static String getLogDownloadPath() throws IOException {
        // The download and alarm directories are inside the classes directory itself, with no ".."
        // steps.
        return new File(SystemUtil.getClassRootPath() + RETURN_PORT_DOWNLOAD_PATH).getCanonicalPath();
    }

    /**
     * 获取系统报警目录
     *
     * @return 报警目录
     * @throws IOException 文件异常
     */
    public static String getAlarmPath() throws IOException {
        return new File(SystemUtil.getClassRootPath() + RETURN_ALARM_PATH).getCanonicalPath();
    }

    /**
     * 获取item-service中bin文件夹路径
     *
     * @return item-service bin目录
     * @throws IOException 文件异常
     */
    public static String getItemServiceBinPath() throws IOException {
        // Goes up to the service root and then into a sibling service's bin directory.
        return new File(SystemUtil.getClassRootPath() + TO_ITEM_SERVICE_BIN_PATH).getCanonicalPath();
    }

    /**
     * 获取lib路径
     *
     * @return path
     * @throws IOException 文件异常
     */
    public static String getLibPath() throws IOException {
        // Gives a sibling of the classes directory, for example WEB-INF/lib.
        return new File(SystemUtil.getClassRootPath() + RETURN_LIB_PATH).getCanonicalPath();
    }

    /**
     * 判断路径是否为文件
     *
     * @param filePath 文件路径
     * @return 是否为存在的文件
     * @throws IOException io异常
     */
    public static boolean isFile(String filePath) throws IOException {
        File file = new File(filePath);
        // Returns false for directories as well as for missing paths.
        if (file.exists() && file.isFile()) {
            return true;
        }
        return false;
    }

    /**
     * 对于URI包含特殊字符的执行依然正常
     *
     * @param uri 需要转换为文件路径的URI
     * @return 文件路径
     */
    public static String getResourcePath(URL uri) {
        String rst;
        try {
            // Converting to a URI decodes percent escapes. A URL that does not parse as a URI,
            // such as one with an unescaped space, falls back to its raw path.
            rst = uri.toURI().getPath();
        } catch (URISyntaxException e) {
            rst = uri.getPath();
            LOGGER.error("get uri:{} path error", uri.getPath(), e);
        }
        return rst;
    }
}
