/*
 * Static file helpers for the tool. They copy a language-specific help page from the classpath
 * into the work directory and open it, work out the toolkit package directory, extract zip
 * archives within limits on path, size and entry count, and rewrite the first matching line of a
 * text file in place. Help and package paths come from the ApplicationContext singleton (help
 * path, work path, packages path, current language), which must already be set up. Extraction uses
 * unZip, then mkdirsFile and isInsideDir to keep every entry under the output directory, with
 * TOOBIG and exceedMaxNumber bounding size and count. Many public methods only forward to the base
 * FileUtils method of the same name.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.util.UserOpDataSaveUtil;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.ui.swing.dialog.DialogUtils;

import java.awt.Window;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.filechooser.FileSystemView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件操作工具类
 */
public final class FileUtils {
    private static final Logger log = LoggerFactory.getLogger(FileUtils.class);

    /**
     * Compared with the endCfgToolPrefer ini value; only the exact string "true" switches
     * getProductSuprotPkgPath away from the environment variable.
     */
    private static final String TRUE = "true";

    private static final String PRODUCT_SUPORT_PKG_PATH = "productSuportPkgPath";

    private static final String END_CFG_TOOL_PREFER = "endCfgToolPrefer";

    /**
     * Copy buffer of 10240 bytes, used when writing the help page.
     */
    private static final int BUFF_SIZE = 1024 * 10;

    private static final String TOOLKIT = "toolkit";

    private static final String PACKAGES = "packages";

    private static final String RW = "rw";

    // 1G
    private static final int TOOBIG = 0x40000000;

    /**
     * Entry limit checked by exceedMaxNumber: 10240 extracted files pass, and the 10241st throws.
     */
    private static final int TOOMANY = 10240;

    private FileUtils() {
    }

    /**
     * 从classpath中创建帮助文档
     *
     * @param cl 类加载器
     * @param fileName fileName
     */
    public static void createHelpFromClasspath(ClassLoader cl, final String fileName) {
        // The classpath resource name adds a vendor suffix that the destination name leaves out.
        // For example, fileName "guide" with language "en" reads "guide_en" + suffix + ".html"
        // from the help dir and writes "guide_en.html", which is the name openHelpFile later looks
        // for.
        String helpDir = ApplicationContext.getInstance().getHelpPath();
        String lan = ApplicationContext.getInstance().getCurrentLanguage().getLanguage();
        String vender = "_huawei";
        String chm = new StringBuffer(fileName).append("_" + lan).append(vender).append(".html").toString();

        // 帮助文档classpath目录，固定
        String helpPath = new StringBuffer().append(helpDir).append("/").append(chm).toString();

        // 从classpath目录获取帮助文档资源
        InputStream in = null;
        // A missing resource gives null rather than an exception, so both lookup failures end at
        // the null check and the method returns without copying.
        try {
            in = cl.getResourceAsStream(helpPath);
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(FileUtils.class).error("get class path fialed when createHelpFromClasspath", e);
        }
        if (null == in) {
            return;
        }

        // copy帮助文档到工作目录下的帮助目录
        String workDir = ApplicationContext.getInstance().getWorkPath();
        String destChm = new StringBuffer(fileName).append("_" + lan).append(".html").toString();
        String destPath = new StringBuffer().append(workDir).append(File.separator).append(helpDir)
            .append(File.separator).append(destChm).toString();

        File destFile = FilePathUtils.checkFile(new File(destPath));
        // An existing destination is never overwritten. The input stream is closed here because
        // this early return bypasses the finally block below.
        if (destFile.exists()) {
            StreamUtils.closeStream(null, in);
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(destFile.getCanonicalFile());
            byte[] buf = new byte[BUFF_SIZE];
            int n = 0;
            // Copies chunks until read returns -1 at end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            ToolLoggerFactory.getLogger(FileUtils.class).error("File input Field", e);
        } finally {
            // Runs on success and on IOException, so both streams are released either way.
            StreamUtils.closeStream(out, in);
        }
    }

    /**
     * 打开帮助文件
     *
     * @param fileName 文件名称
     * @param parent 父窗体
     */
    public static void openHelpFile(final String fileName, Window parent) {
        openHelpFile(fileName, parent, ".html");
    }

    /**
     * 打开帮助文件
     *
     * @param fileName 文件名称
     * @param parent 父窗体
     * @param type 文件类型
     */
    public static void openHelpFile(final String fileName, Window parent, String type) {
        // Builds fileName + "_" + language + type, e.g. "guide_en.html", under workPath/helpPath.
        // This matches what createHelpFromClasspath writes, so that copy must have happened first.
        final String htmlFileName =
            new StringBuilder(fileName).append("_")
                .append(ApplicationContext.getInstance().getCurrentLanguage().getLanguage()).append(type).toString();
        String workDir = ApplicationContext.getInstance().getWorkPath();
        File helpFilePath = new File(workDir, ApplicationContext.getInstance().getHelpPath());
        File helpFile = FilePathUtils.checkFile(new File(helpFilePath, htmlFileName));
        ToolLoggerFactory.getLogger(FileUtils.class).info("explorer help file:" + helpFile);
        // When the page is missing, JUnit runs return silently so that no modal dialog blocks a
        // test; otherwise the user sees an error dialog.
        if (!helpFile.exists()) {
            if (ApplicationContext.getInstance().isJunit()) {
                return;
            } else {
                DialogUtils.showErrorDialog(parent, ResourceUtil.getString("toolbase.layout.errordialog.messagename"));
            }
        } else {
            OSCmdUtils.openHelpFile(helpFile);
        }
    }

    /**
     * 打开html链接
     *
     * @param urlPath String
     * @return boolean
     */
    public static boolean openHtmlFile(String urlPath) {
        return OSCmdUtils.openHtmlUrl(urlPath);
    }

    /**
     * 创建文件夹
     *
     * @param filePath String
     */
    public static void createDir(String filePath) {
        // Pure delegation to the base FileUtils; the createDir, clearDir, copyDir, deleteAll and
        // deleteFile wrappers below work the same way.
        com.huawei.ism.tool.base.utils.FileUtils.createDir(filePath);
    }

    /**
     * 创建文件夹
     *
     * @param path File
     */
    public static void createDir(File path) {
        com.huawei.ism.tool.base.utils.FileUtils.createDir(path);
    }

    /**
     * 清空指定目录内的文件（不删除文件夹）
     *
     * @param dir String
     */
    public static void clearDir(String dir) {
        com.huawei.ism.tool.base.utils.FileUtils.clearDir(dir);
    }

    /**
     * 复制文件夹
     *
     * @param sourceDir String
     * @param targetDir String
     */
    public static void copyDir(String sourceDir, String targetDir) {
        com.huawei.ism.tool.base.utils.FileUtils.copyDir(sourceDir, targetDir);
    }

    /**
     * 删除文件夹下所有文件
     *
     * @param path String
     */
    public static void deleteAllInFolder(String path) {
        com.huawei.ism.tool.base.utils.FileUtils.deleteAllInFolder(path);
    }

    /**
     * 删除文件
     *
     * @param file File
     */
    public static void deleteFile(File file) {
        com.huawei.ism.tool.base.utils.FileUtils.deleteFile(file);
    }

    public static void deleteFiles(List<File> fileList) {
        // Only files that still exist reach deleteFile. A null list throws NullPointerException
        // from stream().
        fileList.stream().filter(File::exists).forEach(FileUtils::deleteFile);
    }

    /**
     * 删除文件夹下所有文件
     *
     * @param path String
     * @param excludeFiles File[]
     */
    public static void deleteAllInFolder(String path, File[] excludeFiles) {
        com.huawei.ism.tool.base.utils.FileUtils.deleteAllInFolder(path, excludeFiles);
    }

    /**
     * 复制文件夹
     *
     * @param sourceDir String
     * @param targetDir String
     * @param excludeFiles File[]
     */
    public static void copyDir(String sourceDir, String targetDir, File[] excludeFiles) {
        com.huawei.ism.tool.base.utils.FileUtils.copyDir(sourceDir, targetDir, excludeFiles);
    }

    /**
     * 返回环境变量中的产品支持包路径或者packages/toolkit目录
     *
     * @return String
     */
    public static String getProductSuprotPkgPath() {
        // The environment variable wins unless StringUtils.isNULLStr rejects it or the
        // endCfgToolPrefer ini value is "true"; in either case packages/toolkit is used instead.
        String path = System.getenv(PRODUCT_SUPORT_PKG_PATH);
        String toolCfg = UserOpDataSaveUtil.getToolIniProp(END_CFG_TOOL_PREFER);
        if (StringUtils.isNULLStr(path) || TRUE.equals(toolCfg)) {
            path = ApplicationContext.getInstance().getPackagesPath();
            File file = FilePathUtils.checkFile(new File(path, TOOLKIT));
            boolean exists = file.exists();

            // 如果不存在的话取工作目录上两级目录下的packages/toolkit
            if (!exists) {
                // Fallback two levels above the work path. For example, work path /opt/tool/a/work
                // gives /opt/tool/packages/toolkit. It is returned as built, with no existence
                // check and no canonical form.
                path =
                    new File(ApplicationContext.getInstance().getWorkPath()).getParentFile().getParent()
                        + File.separator + PACKAGES + File.separator + TOOLKIT;
                return path;
            }
            try {
                path = file.getCanonicalPath();
            } catch (IOException e) {
                // If canonicalising fails, the same packages/toolkit path is returned in its
                // non-canonical form.
                path = ApplicationContext.getInstance().getPackagesPath() + File.separator + TOOLKIT;
            }
        }
        return path;
    }

    /**
     * 返回packages/toolkit目录，不存在时返回环境变量中的产品支持包路径
     *
     * @return String
     */
    public static String getAddDevProductSuprotPkgPath() {
        // Reverse priority to getProductSuprotPkgPath: packages/toolkit first, then the toolkit
        // dir two levels above the work path, and the environment variable only last. The last may
        // be null when the variable is unset. A canonical-path failure is logged and falls through
        // to the next candidate.
        String path = ApplicationContext.getInstance().getPackagesPath();
        File file = new File(path, TOOLKIT);
        if (file.exists()) {
            try {
                return file.getCanonicalPath();
            } catch (IOException e) {
                ToolLoggerFactory.getLogger(FileUtils.class).info(
                    "exception occured when fetching toolkit package dir:" + e);
            }
        }
        String toolBoxPath = ApplicationContext.getInstance().getWorkPath();

        // current/packages/toolkit不存在
        path =
            new StringBuilder(new File(toolBoxPath).getParentFile().getParent()).append(File.separator).append(PACKAGES)
                .append(File.separator).append(TOOLKIT).toString();
        if (new File(path).exists()) {
            try {
                return new File(path).getCanonicalPath();
            } catch (IOException e) {
                ToolLoggerFactory.getLogger(FileUtils.class)
                    .error("exception occured when fetching package dir:" + e);
            }
        }
        return System.getenv(PRODUCT_SUPORT_PKG_PATH);
    }

    /**
     * 解压文件
     *
     * @param outPath 解压文件存储路径
     * @param unzipfile 压缩包
     * @return 解压状态
     */
    public static Boolean unZip(final String outPath, final String unzipfile) {
        // Returns true only when every entry was handled. It returns false on IOException, which
        // includes an entry escaping outPath, and on a directory entry that mkdirsFile rejects.
        // IllegalStateException from the size or count limits is not caught and reaches the caller
        // after the finally block closes the streams. Files already written stay on disk in every
        // failure case.
        FileOutputStream fout = null;
        DataOutputStream dout = null;
        ZipInputStream zin = null;
        try {
            zin = new ZipInputStream(new FileInputStream(FilePathUtils.checkFile(unzipfile)));
            ZipEntry entry = null;
            int entries = 0;
            while ((entry = zin.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    // The entry name is treated as a path relative to outPath. With outPath
                    // /tmp/out, an entry "../evil" resolves canonically to /tmp/evil, fails
                    // isInsideDir and aborts the whole extraction.
                    File targetFile = new File(entry.getName());
                    if (!isInsideDir(outPath, new File(outPath + File.separator + targetFile.getPath()))) {
                        throw new IOException("Zip entry is outside of the target dir.");
                    }
                    // Objects.toString with "" makes a top-level entry, which has no parent,
                    // resolve to outPath itself. The result of mkdirs is not checked.
                    File outDir = FilePathUtils.checkFile(new File(outPath + File.separator + Objects.toString(targetFile.getParent(), "")));
                    if (!outDir.exists()) {
                        outDir.mkdirs();
                    }
                    fout = new FileOutputStream(FilePathUtils.checkFile(outPath + File.separator + targetFile.getPath()));
                    // The previous entry's DataOutputStream is handed to closeResource before dout
                    // is replaced, so only the current entry's streams are left for the finally
                    // block.
                    StreamUtils.closeResource(null, dout);
                    dout = new DataOutputStream(fout);
                    byte[] b = new byte[1024 * 1];
                    int len = 0;
                    int total = 0;
                    // total counts bytes for this entry only. With a 1024-byte buffer, total
                    // reaches exactly 1073741824 after 1048576 full reads, which is still allowed.
                    // The next read pushes it over, so that chunk is not written and the loop
                    // breaks.
                    while ((len = zin.read(b)) != -1) {
                        total += len;
                        if (total > TOOBIG) {
                            break;
                        }
                        dout.write(b, 0, len);
                    }
                    // Only file entries count toward the limit, not directory entries. The count
                    // is checked before the size, so an oversized 10241st file reports "Too many
                    // files".
                    entries++;
                    FileUtils.exceedMaxNumber(entries);
                    if (total > TOOBIG) {
                        throw new IllegalStateException("File being extracted is huge.");
                    }
                } else {
                    // Directory entries go through mkdirsFile, which applies its own containment
                    // check. Any failure stops extraction with false.
                    boolean newDir = mkdirsFile(outPath, entry);
                    if (!newDir) {
                        return false;
                    }
                }
            }
            return true;
        } catch (IOException e) {
            ToolLoggerFactory.getLogger(FileUtils.class).error("", e);
            return false;
        } finally {
            // For the zip stream, closeStream closes it together with the underlying file stream.
            closeStream(zin);
            closeStream(dout);
            closeStream(fout);
        }
    }

    /**
     * Resolves the entry under outPath, refuses it if it lands outside, and creates missing
     * directories. It returns true when the directory already exists. Names are logged only after
     * StringUtils.getCleanMessage.
     */
    private static boolean mkdirsFile(final String outPath, ZipEntry entry) {
        // 创建entry文件目录
        File directory = FilePathUtils.checkFile(new File(outPath, entry.getName()));
        if (!isInsideDir(outPath, directory)) {
            log.info("entry outside of target dir:{}",
                    com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(directory.getName()));
            return false;
        }
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                log.info("create failed:{}",
                        com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(directory.getName()));
                return false;
            }
        }
        return true;
    }

    /**
     * Compares canonical paths component by component with Path.startsWith. So /tmp/out/x counts
     * as inside and /tmp/outX does not, even though the string /tmp/outX starts with /tmp/out. The
     * base directory itself also counts as inside. A canonicalisation error is treated as outside.
     */
    private static boolean isInsideDir(final String outPath, final File target) {
        try {
            File base = new File(outPath + File.separator).getCanonicalFile();
            return target.getCanonicalFile().toPath().startsWith(base.toPath());
        } catch (IOException e) {
            log.error("resolve path error!", e);
            return false;
        }
    }

    /**
     * Closes only ZipInputStream, DataOutputStream and FileOutputStream instances; any other
     * object is ignored. A close failure is logged, not rethrown.
     */
    private static void closeStream(final Object obj) {
        if (null == obj) {
            return;
        }
        try {
            if (obj instanceof ZipInputStream) {
                ((ZipInputStream) obj).close();
            } else if (obj instanceof DataOutputStream) {
                ((DataOutputStream) obj).close();
            } else if (obj instanceof FileOutputStream) {
                ((FileOutputStream) obj).close();
            }
        } catch (IOException e) {
            log.error("close stream error!", e);
        }
    }

    /**
     * Each element gets its own try, so one failing close does not stop the rest. A null element
     * throws NullPointerException, which the catch logs. This lets replaceContentInLine pass
     * streams that were never opened.
     */
    public static void close(Closeable... cs) {
        if (cs != null) {
            for (Closeable closeable : cs) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    FileUtils.log.error("close stream error!", e);
                }
            }
        }
    }

    public static void replaceContentInLine(File file, String target, String replacement) {
        // Uses "\n" as the line separator when rewriting.
        replaceContentInLine(file, target, replacement, "\n");
    }

    /**
     * 替换文件中第一个包含目标字符串的行
     *
     * @param file 文件
     * @param target 需要被替换的字符串
     * @param replacement 替换的目标字符串
     * @param lineSeparator 行分割符
     */
    public static void replaceContentInLine(File file, String target, String replacement, String lineSeparator) {
        // Only the first matching line is changed. For "a\nfoo\nb\n" with target "foo" and
        // replacement "x", the matched line starts at offset 2 and the temp file receives "b\n".
        // "x\n" is written at offset 2, the tail follows, and setLength cuts the 8-byte file to
        // the 6 bytes of "a\nx\nb\n".
        String replaceStr = "";
        String line = "";
        long point = 0;
        long lastPoint = 0;
        boolean isInstar = false;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        RandomAccessFile fixFile = null;
        String parentPath = file.getParent();
        try {
            // The temp file holds every line after the match. Its name prefix is the parent path
            // string, it is created in the default temp dir, and it is removed at JVM exit.
            File replaceFile = File.createTempFile(parentPath, null);
            replaceFile.deleteOnExit();
            fos = new FileOutputStream(replaceFile);
            fixFile = new RandomAccessFile(file, RW);
            while ((line = fixFile.readLine()) != null) {
                // This copy runs before the match test, so the matching line itself is not copied,
                // but every later line is, each with lineSeparator appended.
                if (isInstar) {
                    line += lineSeparator;
                    fos.write(line.getBytes(StandardCharsets.ISO_8859_1));
                }
                if (line.contains(target) && !isInstar) {
                    replaceStr = line.replace(target, replacement) + lineSeparator;
                    point = lastPoint;
                    isInstar = true;
                }
                // After each readLine this is the offset where the next line starts, so on a match
                // point gets the start offset of the matching line.
                lastPoint = fixFile.getFilePointer();
            }
            // If no line matches, point is 0 and replaceStr is empty, so nothing is rewritten.
            // When the new content is shorter, the file is truncated after it. Lines are read
            // with RandomAccessFile.readLine, which maps each byte to one
            // char, so non-ASCII text is not read as UTF-8.
            fixFile.seek(point);
            fixFile.writeBytes(replaceStr);
            fis = new FileInputStream(replaceFile);
            byte[] bytes = new byte[1024];
            int len;
            while (-1 != (len = fis.read(bytes))) {
                fixFile.write(bytes, 0, len);
            }
            // Truncation happens only after a real replacement; without a match the file length is
            // left alone.
            if (isInstar) {
                fixFile.setLength(fixFile.getFilePointer());
            }
        } catch (FileNotFoundException e) {
            FileUtils.log.error("Find file has error file  not found.");
        } catch (IOException e) {
            FileUtils.log.error("Read file has error", e);
        } finally {
            // Any stream still null is handled inside close.
            FileUtils.close(fos, fixFile, fis);
        }
    }

    /**
     * 控制文件路径规范的正则表达式
     *
     * @param path 需要校验的文件路径
     * @return 阐明检查结果
     */
    public static boolean isNormalPath(String path) {
        // Strips backslashes, slashes, colons and dots, then rejects any double space and requires
        // the rest to be ASCII letters, digits, underscores or single spaces. For example, "C:\\My
        // Docs" becomes "CMy Docs" and passes, while "D:\\a-b" fails on "-". A path made only of
        // separators strips to "" and fails because of the "+". A null path throws
        // NullPointerException.
        path = path.replaceAll("\\\\", "");
        path = path.replaceAll("/", "");
        path = path.replaceAll(":", "");
        path = path.replaceAll("\\.", "");
        if (path.contains("  ")) {
            return false;
        }
        return path.matches("[\\w ]+");
    }

    /**
     * 获取文件夹路径
     *
     * @return 文件夹
     */
    public static File getDefaultDirectory() {
        // If the platform default directory has a canonical path that isNormalPath rejects,
        // java.io.tmpdir is used instead.
        File file = FileSystemView.getFileSystemView().getDefaultDirectory();
        if (!isNormalPath(FilePathUtils.getCanonicalPath(file))) {
            String tmpdir = System.getProperty("java.io.tmpdir");
            file = FilePathUtils.checkFile(new File(tmpdir));
        }
        return file;
    }

    /**
     * 是否超出最大文件数目 最大文件数目 10240
     *
     * @param entries 已有文件数目
     */
    public static void exceedMaxNumber(int entries) {
        // Throws once the count goes past TOOMANY; the caller increments before checking.
        if (entries > TOOMANY) {
            throw new IllegalStateException("Too many files to unzip.");
        }
    }

    /**
     * IPV6地址存在":"，添加到显示路径格式异常，输出路径需要将":"替换成"_",转化后的IP一一对应
     *
     * @param ip IP地址，如::7
     * @return 如::7，输出__7
     */
    public static String formatIpForPath(String ip) {
        // Each colon becomes an underscore, e.g. "fe80::1" gives "fe80__1".
        return ip.replace(":", "_");
    }
}
