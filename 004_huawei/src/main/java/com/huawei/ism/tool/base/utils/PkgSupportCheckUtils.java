/*
 * Decides whether a package zip fits this tool by comparing the tool's INI with the package.ini
 * inside the zip. Checks run in order: matching tool identity, the package date against the
 * supported date, then the package's tool version against this tool's version. Each failure throws
 * SupportException carrying a message key. If the tool INI does not exist, the check is skipped
 * entirely.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.exception.SupportException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.slf4j.LoggerFactory;

/**
 * 软件包兼容性校验
 * 
 */
public class PkgSupportCheckUtils {

    // 工具标识
    private static final String TOOL_ID = "tool.name";

    // 工具版本
    private static final String TOOL_VER = "tool.version";

    // 工具支持的软件包日期
    private static final String TOOL_SUPPORT_DATE = "supported.package.date";

    // 软件包所属工具标识
    private static final String PKG_PARENT_ID = "package.type";

    // 软件包日期
    private static final String PKG_DATE = "date";

    /**
     * 校验软件包是否支持
     * 
     * @param toolIniPath 工具相关信息
     * @param pkgZipPath 包路径
     * @throws SupportException 校验异常
     */
    public static void checkPkgSupport(String toolIniPath, String pkgZipPath) throws SupportException {
        // 读取工具的INI文件
        File toolIni = new File(toolIniPath);
        // 工具的INI文件不存在时不做校验
        if (!toolIni.exists()) {
            // Returns without error, so every package is accepted when the tool INI is absent.
            return;
        }
        IniReader toolRder = new IniReader(toolIni);
        String toolId = toolRder.getString(TOOL_ID);
        String toolVer = toolRder.getString(TOOL_VER);
        String supportPkgDate = toolRder.getString(TOOL_SUPPORT_DATE);

        // 读取安装文件中的的INI文件
        ZipFile pkgZip = null;
        InputStream in = null;
        IniReader pkgRder = null;
        try {
            pkgZip = new ZipFile(pkgZipPath);
            // A zip without package.ini is rejected with the same key used for a wrong tool
            // identity.
            ZipEntry entry = pkgZip.getEntry("package.ini");
            if (null == entry) {
                throw new SupportException("tool.support.not.exists");
            }
            in = pkgZip.getInputStream(entry);
            // IniReader reads the whole stream in its constructor, so closing the stream and zip
            // in the finally block afterwards does not lose data.
            pkgRder = new IniReader(in);
        } catch (IOException e) {
            // I/O errors opening or reading the zip are wrapped with the same message key.
            throw new SupportException("tool.support.not.exists", e);
        } finally {
            StreamUtils.closeStream(null, in);
            closeZipFile(pkgZip);
        }
        String parentId = pkgRder.getString(PKG_PARENT_ID);
        String pkgDate = pkgRder.getString(PKG_DATE);
        String parentVer = pkgRder.getString(TOOL_VER);

        // 标识符不对
        if (!toolId.equals(parentId)) {
            throw new SupportException("tool.support.not.exists");
        }

        // 校验软件包期限大于安装包本身的期限
        if (supportPkgDate.compareTo(pkgDate) > 0) {
            throw new SupportException("tool.support.not.pkg");
        }

        // 安装包版本>本工具版本
        if (parentVer.compareTo(toolVer) > 0) {
            throw new SupportException("tool.support.not.tool");
        }
    }

    /**
     * 关闭文件
     * 
     * @param pkgZip
     */
    private static void closeZipFile(ZipFile pkgZip) {
        if (null == pkgZip) {
            return;
        }
        try {
            pkgZip.close();
        } catch (Exception e) {
            LoggerFactory.getLogger(PkgSupportCheckUtils.class).error("tool.support.not.exists.", e);
        }
    }
}
