/*
 * Wraps a bundled 7-Zip command-line program and a few OS shell commands to compress, extract,
 * list, merge and delete files, alongside plain java.io helpers that read, list and empty
 * directories. Most archive methods build one command string from get7zPath() and
 * quoteArg()-quoted paths, run it through executeCmd or executeCmdAndGetResult, and count it a
 * success only when the captured output does not contain "error" in any letter case. Formats with
 * two layers (tgz, tar.gz, tar.bz2) take two 7z passes through an intermediate .tar that is
 * deleted afterwards. The synchronized methods share the class lock, so none of them overlap,
 * while the unsynchronized compress2* and listing helpers can run alongside them.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.FileUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.obase.connection.support.ConnUtils;
import com.huawei.ism.tool.obase.utils.in.CommonMethod;
import com.huawei.ism.tool.obase.utils.in.ComponentDefine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FileAssistant {

    private static final Logger LOGGER = LoggerFactory.getLogger(FileAssistant.class);

    /**
     * Return code of deCopmressZipFileWithPassword for every outcome except a reported wrong
     * password.
     */
    private static final int EXECUTE_COMPRESS_SUCCESS = 1;

    /**
     * Return code of deCopmressZipFileWithPassword when the 7z output contains "Wrong password".
     */
    private static final int EXECUTE_COMPRESS_FAILD = -1;

    /**
     * Exclusive bound for SecureRandom.nextInt, so random suffixes range from 0 to 99998.
     */
    private static final int MAX_NUM = 99999;

    /**
     * Format arguments are the 7z executable, the target archive and the space-separated sources;
     * -ttar forces tar output and -r recurses into subdirectories.
     */
    private static final String CMD_TAR = "%s a -ttar %s -r %s";

    /**
     * Format arguments are the 7z executable, the target .gz and one source file, since gzip holds
     * a single stream.
     */
    private static final String CMD_GZ = "%s a -tgzip %s %s";

    /**
     * Private constructor; every member is static, so the class is never instantiated.
     */
    private FileAssistant() {

    }

    /**
     * 清除文件夹及其文件
     *
     * @param dir 目录
     */
    public static void clearDir(String dir) {
        // Paths rejected by isNULLStr, and paths that do not exist, return quietly, so
        // FileUtils.deleteFile only ever receives an existing file or directory.
        if (StringUtils.isNULLStr(dir)) {
            return;
        }

        File file = new File(dir);

        if (!file.exists()) {
            return;
        }

        FileUtils.deleteFile(file);
    }

    /**
     * 得到随机文件夹名称.
     *
     * @param preFix the pre fix
     * @return the random tmp dir
     */
    public static String getRandomTmpDir(String preFix) {
        // A rejected prefix yields "" rather than a name, so callers must check for the empty
        // result before creating a directory.
        if (StringUtils.isNULLStr(preFix)) {
            return "";
        }

        SecureRandom rad = new SecureRandom();

        // Example: prefix "collect" with a draw of 4821 gives "collect_4821"; the name is not
        // checked against existing directories.
        int nextIntValue = rad.nextInt(MAX_NUM);

        return preFix + "_" + nextIntValue;
    }

    /**
     * 获取文件内容
     *
     * @param filePath 文件路径
     * @return 文件内容
     */
    public static String getFileContent(String filePath) {
        if (StringUtils.isNULLStr(filePath)) {
            return "";
        }

        FileInputStream in = null;
        String str = "";
        try {
            in = new FileInputStream(filePath);

            // available() is taken as the whole file length and the bytes are read with a single
            // read call.
            int len = in.available();

            byte[] bs = new byte[len];

            int read = in.read(bs);
            // An empty file gives a zero-length buffer, read returns 0, and the method returns "".
            if (read <= 0) {
                return str;
            }
            // Bytes are decoded with the platform default charset, so the text depends on the
            // JVM's locale settings.
            str = new String(bs, Charset.defaultCharset());
        } catch (IOException e) {
            // Any failure is logged and the method still returns "", so callers cannot tell an
            // error from an empty file.
            LOGGER.error("Get file content error.", e);
        } catch (Exception e1) {
            LOGGER.error("Get file content error.", e1);
        } finally {
            // The stream is closed in finally so the file handle is released on both the success
            // and the error paths.
            StreamUtils.closeStream(null, in);
        }
        return str;
    }

    /**
     * Clear empty log file.
     */
    public static void clearEmptyLogFile() {
        String workPath = ApplicationContext.getInstance().getWorkPath();
        // Only the runtime log directory <workPath>/logs/runlog is scanned; subdirectories are not
        // descended.
        File logDir = new File(workPath + File.separator + "logs"
                + File.separator + "runlog");

        // listFiles returns null when the directory is missing or is not a directory, which ends
        // the method.
        File[] logsFiles = logDir.listFiles();

        if (null == logsFiles) {
            return;
        }

        for (File file : logsFiles) {
            // The && short-circuits, so delete is only attempted for zero-length entries and only
            // a failed delete is logged.
            if ((0L == file.length()) && !file.delete()) {
                LOGGER.error("Delete file: " + file.getName() + " error!");
            }
        }
    }

    /**
     * 压缩7z文件.
     *
     * @param aimFileName  目标文件名
     * @param sourceDir    源目录
     * @return true, if successful
     */
    public static synchronized boolean compressFile7z(String aimFileName, String... sourceDir) {

        // Every source and the target must pass the null checks; otherwise nothing runs and false
        // is returned.
        if (StringUtils.hasNULLStr(sourceDir) || StringUtils.isNULLStr(aimFileName)) {
            LOGGER.info("path is null.");
            return false;
        }

        // 拼接需要压缩的文件或者目录
        StringBuffer sb = new StringBuffer();
        for (String file : sourceDir) {

            // Each source is quoted on its own and followed by a space, giving e.g. "'/a' '/b dir'
            // " on Linux.
            sb.append(quoteArg(file) + " ");
        }

        // Resulting command shape: <7z> a -t7z <target> <src1> <src2>, where "a" adds to the
        // archive and -t7z forces the 7z format.
        StringBuffer cmd = new StringBuffer().append(quoteArg(get7zPath()))
                .append(" a -t7z").append(" ")
                .append(quoteArg(aimFileName)).append(" ")
                .append(sb.toString());
        // executeCmd returns false both when the process cannot start and when its output contains
        // "error".
        if (!executeCmd(cmd.toString(), true)) {
            LOGGER.error("Compress " + sb.toString() + " error");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 压缩7z文件.
     *
     * @param resultsFileName  目标文件名
     * @param sourceDirs    源目录
     * @return true, if successful
     */
    public static synchronized boolean compressFile7zByMX0(String resultsFileName, String... sourceDirs) {

        if (StringUtils.hasNULLStr(sourceDirs) || StringUtils.isNULLStr(resultsFileName)) {
            LOGGER.error("path is null.");
            return false;
        }

        // 拼接需要压缩的文件或者目录
        StringBuffer sb = new StringBuffer();
        for (String file : sourceDirs) {

            sb.append(quoteArg(file) + " ");
        }

        // -mx0 sets compression level 0, so files are stored in the 7z container without
        // compression.
        StringBuffer cmd = new StringBuffer().append(quoteArg(get7zPath()))
                .append(" a -t7z -mx0").append(" ")
                .append(quoteArg(resultsFileName)).append(" ")
                .append(sb.toString());
        if (!executeCmd(cmd.toString(), true)) {
            LOGGER.error("Compress " + sb.toString() + " error");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 压缩7Z文件.
     *
     * @param resultsFileName  目标文件名
     * @param sourceDirs    源目录
     * @param zipRule   压缩规则
     * @return true, if successful
     */
    @SuppressWarnings("resource")
    public static synchronized boolean compressDirTo7ZFile(String resultsFileName, String sourceDirs, String zipRule) {

        // hasNULLStr is called with the single sourceDirs string; the command takes exactly one
        // quoted source path.
        if (StringUtils.hasNULLStr(sourceDirs) || StringUtils.isNULLStr(resultsFileName)) {
            LOGGER.error("path is null.");
            return false;
        }

        String cmdTemp = "%s a %s %s %s";
        // zipRule is inserted unquoted so that it can carry several 7z switches at once, such as a
        // type plus a level.
        String cmd = String.format(Locale.ROOT, cmdTemp, quoteArg(get7zPath()), zipRule, quoteArg(resultsFileName),
                quoteArg(sourceDirs));
        String result = "";
        try {
            // Any exception from starting or reading the process is logged and reported as false.
            result = executeCmdAndGetResult(cmd, true);
        } catch (Exception e) {
            LOGGER.error("7z compress error", e);
            return false;
        }
        // Three outcomes: no "error" in the output means success; output mentioning both ".tmp"
        // and "move" is handled by moving <result>.tmp into place with renameMiddleFile; anything
        // else is failure.
        if (isNotContainError(result)) {
            return true;
        } else if (isOccuredTmpFile(result)) {
            return renameMiddleFile(resultsFileName);
        } else {
            return false;
        }
    }

    /**
     * 压缩7Z文件.
     *
     * @param resultsFileName  目标文件名
     * @param sourceDirs    源目录
     * @param zipRule   压缩规则
     * @return 7z压缩结果
     */
    @SuppressWarnings("resource")
    public static synchronized ArrayList<String> compressDirTo7ZFileWithResDump(String resultsFileName, String sourceDirs, String zipRule) {
        // Returns a two-element list: index 0 is "true" or "false" and index 1 is the raw 7z
        // output, or "" when the arguments were rejected.
        ArrayList<String> resultList = new ArrayList<String>();
        // Unlike compressDirTo7ZFile this checks sourceDirs with isNULLStr.
        if (StringUtils.isNULLStr(sourceDirs) || StringUtils.isNULLStr(resultsFileName)) {
            LOGGER.error("path is null.");
            resultList.add("false");
            resultList.add("");
            return resultList;
        }

        String cmdTemp = "%s a %s %s %s";
        String cmd = String.format(Locale.ROOT, cmdTemp, quoteArg(get7zPath()), zipRule, quoteArg(resultsFileName),
                quoteArg(sourceDirs));
        String result = "";
        try {
            // Only IOException is caught here; a RuntimeException from building or running the
            // command propagates to the caller.
            result = executeCmdAndGetResult(cmd, true);
        } catch (IOException e) {
            LOGGER.error("7z compress error", e);
            resultList.add("false");
            resultList.add(result);
            return resultList;
        }
        // The || and && short-circuit, so renameMiddleFile only runs when the output contains
        // "error" and also names a .tmp file and a move.
        if (isNotContainError(result)
                || (isOccuredTmpFile(result) && renameMiddleFile(resultsFileName))) {
            resultList.add("true");
            resultList.add(result);
            return resultList;
        } else {
            resultList.add("false");
            resultList.add(result);
            return resultList;
        }
    }

    private static boolean isOccuredTmpFile(String result) {
        // Both substrings must appear anywhere in the output, in their exact case.
        return result.contains(".tmp") && result.contains("move");
    }

    /**
     * Moves <path>.tmp onto <path>; returns false at once if the .tmp file is absent.
     */
    private static boolean renameMiddleFile(String sourceFilePath) {
        LOGGER.info("rename {}.tmp", sourceFilePath);
        File middleFile = new File(sourceFilePath + ".tmp");

        if (!middleFile.exists()) {
            return false;
        }

        File sourceFile = new File(sourceFilePath);
        // An existing target is deleted first because File.renameTo can fail on some platforms
        // when the destination already exists.
        if (sourceFile.exists()) {
            FileUtils.deleteFile(sourceFile);
        }

        // Up to three rename attempts; ConnUtils.sleep(3000) runs after each failure, including
        // the last, so three failures cost three pauses before false is returned.
        for (int i = 0; i < 3; i++) {
            if (middleFile.renameTo(sourceFile)) {
                return true;
            }
            LOGGER.info("rename {}.tmp fail, sleep 3 seconds", sourceFile);
            ConnUtils.sleep(3000);
        }

        return false;
    }

    /**
     * 不压缩保存zip.
     *
     * @param aimFileName 文件名称
     * @param sourceDir   路径
     * @return true, if successful
     */
    public static synchronized boolean compressFileZipSaveMode(String aimFileName, String... sourceDir) {

        if (StringUtils.hasNULLStr(sourceDir) || StringUtils.isNULLStr(aimFileName)) {
            LOGGER.info("path is null.");
            return false;
        }

        // 拼接需要压缩的文件或者目录
        StringBuffer sb = new StringBuffer();
        for (String file : sourceDir) {

            sb.append(quoteArg(file) + " ");
        }

        // -tzip with -mx0 produces a zip archive whose entries are stored without compression.
        StringBuffer cmd = new StringBuffer().append(quoteArg(get7zPath()))
                .append(" a -tzip -mx0").append(" ")
                .append(quoteArg(aimFileName)).append(" ")
                .append(sb.toString());
        if (!executeCmd(cmd.toString(), true)) {
            LOGGER.error("Compress " + sb.toString() + " error");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 压缩zip文件.
     *
     * @param aimFileName 文件名称
     * @param sourceDir   路径
     * @return true, if successful
     */
    public static synchronized boolean compressFileZip(String aimFileName, String... sourceDir) {

        if (StringUtils.hasNULLStr(sourceDir) || StringUtils.isNULLStr(aimFileName)) {
            LOGGER.info("path is null.");
            return false;
        }

        // 拼接需要压缩的文件或者目录
        StringBuffer sb = new StringBuffer();
        for (String file : sourceDir) {

            sb.append(quoteArg(file) + " ");
        }

        // Plain -tzip leaves the compression level at 7z's default for zip.
        StringBuffer cmd = new StringBuffer().append(quoteArg(get7zPath()))
                .append(" a -tzip").append(" ")
                .append(quoteArg(aimFileName)).append(" ")
                .append(sb);
        if (!executeCmd(cmd.toString(), true)) {
            LOGGER.error("Compress " + sb.toString() + " error");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 压缩tgz文件
     *
     * @param aimFileName 文件名
     * @param sourceDir   源目录
     * @return true, if successful
     */
    public static synchronized boolean compressTgzFile(String aimFileName, String... sourceDir) {

        if (StringUtils.hasNULLStr(sourceDir) || StringUtils.isNULLStr(aimFileName)) {
            LOGGER.info("path is null.");
            return false;
        }
        // Intermediate name comes from replacing ".tgz" with ".tar", e.g. "/out/data.tgz" becomes
        // "/out/data.tar"; aimFileName must contain ".tgz" for the two names to differ.
        String tempName = aimFileName.replace(".tgz", ".tar");
        // 拼接需要压缩的文件或者目录
        StringBuffer sb = new StringBuffer();
        for (String file : sourceDir) {
            sb.append(quoteArg(file) + " ");
        }

        // No -t switch is given, so 7z picks the archive type from the .tar extension of tempName.
        StringBuffer cmd = new StringBuffer().append(quoteArg(get7zPath()))
                .append(" a ")
                .append(quoteArg(tempName)).append(" ")
                .append(sb.toString());

        if (!executeCmd(cmd.toString(), true)) {
            LOGGER.error("Compress " + sb.toString() + " error");
            return false;
        } else {
            // Second pass packs the intermediate .tar into aimFileName; the .tar is deleted
            // whether this pass succeeds or fails.
            if (!compressFile2AnyFileType(tempName, aimFileName)) {
                FileUtils.deleteFile(new File(tempName));
                return false;
            } else {
                FileUtils.deleteFile(new File(tempName));
                return true;
            }
        }
    }

    /**
     * 压缩文件到其他压缩类型的文件.
     *
     * @param curFilePath
     *            the cur file path
     * @param targetPath
     *            the target path
     * @return true, if successful
     */
    public static boolean compressFile2AnyFileType(String curFilePath, String targetPath) {

        // No -t switch and no argument checks, so 7z chooses the output format from the extension
        // of targetPath.
        StringBuffer cmd = new StringBuffer().append(quoteArg(get7zPath()))
                .append(" a ")
                .append(quoteArg(targetPath))
                .append(" ")
                .append(quoteArg(curFilePath));

        if (!executeCmd(cmd.toString(), true)) {
            LOGGER.error("Compress " + curFilePath + " error");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 解压缩zip文件，不限制文件大小.
     *
     * @param targetWithPath 目标路径
     * @param zipFilePath    zip文件路径
     */
    public static synchronized void deCopmressZipUnLimited(String targetWithPath,
                                                           String zipFilePath) {

        // Unlike deCopmressTotalZipFile, no size check is made before extracting, hence
        // "unlimited".
        if (StringUtils.hasNULLStr(targetWithPath, zipFilePath)) {
            LOGGER.info("path is null.");
            return;
        }
        deCopmressZip(targetWithPath, zipFilePath);
    }

    private static void deCopmressZip(String targetWithPath, String zipFilePath) {
        // "x" extracts with full paths, -o takes the output directory with no space before it, and
        // -y answers yes to every prompt such as overwrites.
        StringBuffer cmd = new StringBuffer().append(quoteArg(get7zPath()))
                .append(" x ")
                .append(quoteArg(zipFilePath)).append(" -o")
                .append(quoteArg(targetWithPath)).append(" -y");
        // A failed extraction is only logged; callers get no result.
        if (!executeCmd(cmd.toString(), true)) {

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Decompress zip file " + zipFilePath + " with 7z error!");
            }
        }
    }

    /**
     * 根据文件名模式解压缩文件.
     *
     * @param targetPath  目标路径
     * @param zipSourceFilePath zip源文件路径
     * @param targetFiles 目标文件
     */
    public static synchronized void deCopmressZipFile(String targetPath, String zipSourceFilePath,
                                                      String... targetFiles) {

        if (StringUtils.hasNULLStr(targetFiles)
                || StringUtils.hasNULLStr(targetPath, zipSourceFilePath)) {
            LOGGER.info("path is null.");
            return;
        }
        // When FileUtils.fileSize2GInvalid returns false the archive is treated as over 2G, logged
        // and skipped.
        if (!FileUtils.fileSize2GInvalid(new File(zipSourceFilePath))) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("the file size is over 2G. " + zipSourceFilePath);
            }
            return;
        }
        StringBuffer targetFileSb = new StringBuffer();
        // Each wanted name or pattern is quoted separately; trim then drops the trailing space.
        for (String targetFile : targetFiles) {

            targetFileSb.append(quoteArg(targetFile));
            targetFileSb.append(" ");
        }

        String targets = targetFileSb.toString().trim();

        // -r makes the name patterns match inside subfolders of the archive as well.
        StringBuffer cmdSb = new StringBuffer().append(quoteArg(get7zPath()))
                .append(" x ")
                .append(quoteArg(zipSourceFilePath)).append(" -o")
                .append(quoteArg(targetPath))
                .append(" ").append(targets)
                .append(" -r -y");

        if (!executeCmd(cmdSb.toString(), true)) {

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Decompress " + targets + "from zip file " + zipSourceFilePath
                        + " with 7z error !");
            }
        }
    }

    /**
     * 根据文件名模式解压文件(支持带密码ZIP包解压缩功能, 若密码错误，直接退出).
     *
     * @param targetPath  目标路径
     * @param zipFilePath zip文件路径
     * @param password    密码
     * @param targetFiles 目标文件
     * @return 解压缩文件的结果
     */
    public static synchronized int deCopmressZipFileWithPassword(String targetPath, String zipFilePath,
                                                                 String password, String... targetFiles) {

        // Rejected arguments and over-size archives both return EXECUTE_COMPRESS_SUCCESS; only a
        // reported wrong password returns EXECUTE_COMPRESS_FAILD.
        if (StringUtils.hasNULLStr(targetFiles)
                || StringUtils.hasNULLStr(targetPath, zipFilePath)) {
            LOGGER.info("path is null.");
            return EXECUTE_COMPRESS_SUCCESS;
        }
        if (!FileUtils.fileSize2GInvalid(new File(zipFilePath))) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("the file size is over 2G. " + zipFilePath);
            }
            return EXECUTE_COMPRESS_SUCCESS;
        }
        StringBuffer targetFileSb = new StringBuffer();
        for (String targetFile : targetFiles) {

            targetFileSb.append(quoteArg(targetFile));
            targetFileSb.append(" ");
        }

        String targetFile = targetFileSb.toString().trim();

        StringBuffer cmdSb = getCmdStringBuffer(targetPath, zipFilePath, targetFile);

        // The password is passed to CommonMethod.executePassword with the started process; the
        // command text itself holds no password.
        String result = executeCmdWithPassword(cmdSb.toString(), password);

        // 如果解压失败密码输入有误，就退出
        if (-1 != result.indexOf("Wrong password")) {
            return EXECUTE_COMPRESS_FAILD;
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Decompress " + targetFile + "from zip file "
                    + zipFilePath + " with 7zresult: " + result);
        }
        // Any other mention of "password", in any case, triggers one rerun of the same command
        // with the same password; its outcome is only logged and the method still returns success.
        if (-1 != result.toLowerCase(Locale.ENGLISH).indexOf("password")) {

            try {
                if (!isNotContainError(executeCmdWithPassword(cmdSb.toString(), password))) {

                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("Decompress " + targetFile + "from zip file "
                                + zipFilePath + " with 7z error !");
                    }
                }
            } catch (Exception e) {
                LOGGER.error("executeCmd Password error!!!", e);
            }
        }
        return EXECUTE_COMPRESS_SUCCESS;
    }

    /**
     * Builds the same command shape as deCopmressZipFile; targetFile is already quoted and
     * space-joined by the caller.
     */
    private static StringBuffer getCmdStringBuffer(String targetPath, String zipFilePath, String targetFile) {
        StringBuffer cmdSb = new StringBuffer().append(quoteArg(get7zPath()))
                .append(" x ")
                .append(quoteArg(zipFilePath)).append(" -o")
                .append(quoteArg(targetPath)).append(" ").append(targetFile)
                .append(" -r -y");
        return cmdSb;
    }

    /**
     * 解压整包.
     *
     * @param targetWithPath 目标路径
     * @param zipFilePath    Zip源文件路径
     */
    public static synchronized void deCopmressTotalZipFile(String targetWithPath,
                                                           String zipFilePath) {

        if (StringUtils.hasNULLStr(targetWithPath, zipFilePath)) {
            LOGGER.info("path is null.");
            return;
        }
        // Same size guard as deCopmressZipFile, then a full extraction through deCopmressZip.
        if (!FileUtils.fileSize2GInvalid(new File(zipFilePath))) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("the file size is over 2G. " + zipFilePath);
            }
            return;
        }
        deCopmressZip(targetWithPath, zipFilePath);
    }

    /**
     * 批量解压Zip文件.
     *
     * @param targetWithPath the target with path
     * @param zipFilePath    the zip file path
     * @param filterFlag     the filter flag
     */
    public static synchronized void batchDeCompressByFilter(String targetWithPath, String zipFilePath,
                                                            String filterFlag) {
        // Defaults mode to "e", which the javadoc of the overload describes as extracting without
        // the directory structure.
        batchDeCompressByFilter(targetWithPath, zipFilePath, filterFlag, "e");
    }

    /**
     * 批量解压Zip文件.
     *
     * @param targetWithPath 目标路径
     * @param zipFilePath    zip源文件路径
     * @param filterFlag     过滤器标志
     * @param mode e 不含目录结构解压缩 x 含目录结构解压
     */
    public static synchronized void batchDeCompressByFilter(String targetWithPath, String zipFilePath,
                                                            String filterFlag, String mode) {

        if (StringUtils.hasNULLStr(targetWithPath, zipFilePath)) {
            LOGGER.info("path is null.");
            return;
        }

        StringBuffer cmd = new StringBuffer()
                .append(quoteArg(get7zPath()))
                .append(" ").append(quoteArg(mode)).append(" ")
                .append(quoteArg(zipFilePath + File.separator + filterFlag))
                .append(" -o")
                .append(quoteArg(targetWithPath)).append(" -aou").append(" -y");
        if (!executeCmd(cmd.toString(), true)) {
            LOGGER.error("Batch deCompress error!");
        }
    }

    /**
     * 解压tgz文件.
     *
     * @param targetPath  目标路径
     * @param gzFilePath  Gz文件路径
     * @return true, if successful
     */
    public static synchronized boolean deCompressTgz(String targetPath, String gzFilePath) {

        if (StringUtils.hasNULLStr(targetPath, gzFilePath)) {
            LOGGER.info("path is null.");
            return false;
        }

        File gzFile = new File(gzFilePath);

        if (!FileUtils.fileSize2GInvalid(gzFile)) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("the file size is over 2G. " + gzFilePath);
            }
            return false;
        }

        // Example: targetPath "/out" and "/in/a.tgz" give "/out/a.tar", the name expected to
        // appear after the first pass.
        String tarFileName =
                targetPath + File.separator + gzFile.getName().replace(".tgz", ".tar");
        // First pass strips the gzip layer into targetPath; second pass unpacks the resulting tar
        // into the same directory.
        if (!deCopmressAllZipFile(targetPath, gzFilePath)) {
            LOGGER.info("deCopmress tgz file to tar file failed!");
            return false;
        }

        if (!deCopmressAllZipFile(targetPath, tarFileName)) {
            LOGGER.info("deCopmress tar file failed!");
            return false;
        }
        File tarFile = new File(tarFileName);
        // A failed delete of the intermediate tar is only logged; true is still returned because
        // the contents are already extracted.
        if (!tarFile.delete()) {
            LOGGER.error("Delete file " + tarFileName + " error!");
        }
        return true;
    }

    /**
     * 解压所有文件.
     *
     * @param targetWithPath
     *            目标路径
     * @param zipFilePath
     *            zip源文件路径
     * @return true, if successful
     */
    public static synchronized boolean deCopmressAllZipFile(
                                                            String targetWithPath,
                                                            String zipFilePath) {
        if (StringUtils.hasNULLStr(targetWithPath, zipFilePath)) {
            LOGGER.info("path is null.");
            return false;
        }
        // The file goes through FilePathUtils.checkFile before the 2G size check; a false from
        // fileSize2GInvalid makes the method return false.
        if (!FileUtils.fileSize2GInvalid(FilePathUtils.checkFile(new File(zipFilePath)))) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("the file size is over 2G. " + zipFilePath);
            }
            return false;
        }
        StringBuffer cmdBuffer = new StringBuffer().append(quoteArg(get7zPath()))
                .append(" x ")
                .append(quoteArg(zipFilePath));
        cmdBuffer.append(" -o")
                .append(quoteArg(targetWithPath)).append(" -y");

        // Unlike deCopmressZip this reports failure to the caller, which lets deCompressTgz stop
        // after a failed first pass.
        if (!executeCmd(cmdBuffer.toString(), true)) {

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Decompress zip file " + zipFilePath + " with 7z error!");
            }

            return false;
        }
        return true;
    }

    /**
     * 执行命令.
     *
     * @param cmd       命令
     * @param pwssword  密码
     * @return 执行结果
     */
    public static String executeCmdWithPassword(String cmd, String pwssword) {

        Process pro = null;
        try {
            // The command text is not logged, unlike executeCmdInPath, and the log shows only a
            // mask.
            LOGGER.info("Execute command ******");
            pro = OSCmdUtils.createCmdProcess(cmd);
        } catch (Exception e) {
            LOGGER.error("Execute command ****** error: ", e);
            // A process that cannot be created yields "", so no "Wrong password" or "password"
            // text is ever found by the caller.
            return "";
        }
        return CommonMethod.executePassword(pro, pwssword);

    }

    /**
     * 功能描述: 通过cmd.exe执行命令，根据输出中是否含有error判断结果.
     *
     * @param cmd 命令
     * @return boolean
     */
    public static boolean executeCmdInPath(String cmd) {

        Process pro = null;
        try {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Execute command " + cmd);
            }
            // Prefixing "cmd.exe /C" runs the command through the Windows shell, so this only
            // works on Windows.
            pro = OSCmdUtils.createCmdProcess("cmd.exe /C " + cmd);
            String result = CommonMethod.getProcessResult(pro);

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("executeCmd result:" + result);
            }
            // Success uses the same rule as executeCmd: the output must not contain "error" in any
            // case.
            return isNotContainError(result);
        } catch (Exception e) {
            LOGGER.error("Execute " + cmd + " error: ", e);
            return false;
        }
    }

    /**
     * Execute cmd in path without result.
     *
     * @param cmd the cmd
     * @return true, if successful
     */
    public static boolean executeCmdInPathWithoutResult(String cmd) {

        cmd = "cmd.exe /C " + cmd;
        try {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Execute command " + cmd);
            }
            // The output is never examined; true means only that OSCmdUtils.executeCmd did not
            // throw.
            OSCmdUtils.executeCmd(cmd);
            return true;
        } catch (Exception e) {
            LOGGER.error("Execute " + cmd + " error: ", e);
            return false;
        }
    }

    /**
     * 解压tar流文件.
     *
     * @param targetPath  目标路径
     * @param tarFilePath tar文件路径
     */
    @Deprecated
    public static synchronized void deCompressTarGzFile(String targetPath, String tarFilePath) {
        if (StringUtils.hasNULLStr(targetPath, tarFilePath)) {
            LOGGER.info("path is null.");
            return;
        }
        if (!FileUtils.fileSize2GInvalid(new File(tarFilePath))) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("the file size is over 2G. " + tarFilePath);
            }
            return;
        }

        // Splitting on the escaped ".gz" keeps the text before its first occurrence, e.g.
        // "/in/a.tar.gz" gives "/in/a.tar".
        String[] tmp = tarFilePath.split("\\.gz");
        String tarFileName = tmp[0];
        // First pass passes tarFileName as the output directory; second pass passes it as the
        // archive to extract into targetPath.
        deCopmressTotalZipFile(tarFileName, tarFilePath);

        deCopmressTotalZipFile(targetPath, tarFileName);

        File tarFile = new File(tarFileName);
        if (!tarFile.delete()) {
            LOGGER.error("Delete file " + tarFileName + " error!");
        }
    }

    /**
     * 解压tar流文件.
     *
     * @param targetPath  目标路径
     * @param tarFilePath tar文件路径
     */
    public static synchronized void deCompressTarGzFile2TargetDir(String targetPath, String tarFilePath) {
        if (StringUtils.hasNULLStr(targetPath, tarFilePath)) {
            LOGGER.info("path is null.");
            return;
        }
        // Only names ending in ".tar.gz" are accepted, so the split below always leaves a name
        // ending in ".tar".
        if (!tarFilePath.endsWith(".tar.gz")) {
            LOGGER.error("the file extension does not matched tar.gz patten.");
            return;
        }
        if (!FileUtils.fileSize2GInvalid(new File(tarFilePath))) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("the file size is over 2G. " + tarFilePath);
            }
            return;
        }

        String[] tmp = tarFilePath.split("\\.gz");
        // Example: targetPath "/out" and "/in/a.tar.gz" give "/out/a.tar", since the gzip layer is
        // unpacked into targetPath.
        String tarFileName = targetPath + File.separator + new File(tmp[0]).getName();
        deCopmressTotalZipFile(targetPath, tarFilePath);

        // Both passes only log their own failures, so the delete below runs even when extraction
        // did not succeed.
        deCopmressTotalZipFile(targetPath, tarFileName);

        File tarFile = new File(tarFileName);
        if (!tarFile.delete()) {
            LOGGER.error("Delete file " + tarFileName + " error!");
        }
    }

    /**
     * 解压tar流文件.
     *
     * @param targetPath  目标路径
     * @param tarFilePath TarBz2文件路径
     */
    public static synchronized void deCompressTarbz2File(String targetPath,
                                                         String tarFilePath) {
        if (StringUtils.hasNULLStr(targetPath, tarFilePath)) {
            LOGGER.info("path is null.");
            return;
        }
        if (!FileUtils.fileSize2GInvalid(new File(tarFilePath))) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("the file size is over 2G. " + tarFilePath);
            }
            return;
        }
        // Names not ending in ".bz2" are ignored silently, and only after the size check has run.
        if (!tarFilePath.endsWith(".bz2")) {
            return;
        }

        String[] tmp = tarFilePath.split("\\.bz2");
        // Example: targetPath "/out" and "/in/x.tar.bz2" give tarFileName "/out/x.tar".
        String tarFileName = targetPath + File.separator + new File(tmp[0]).getName();
        File file = new File(tarFileName);

        String tarbz2FileName = file.getName();

        // Splitting "x.tar" on the escaped ".tar" gives "x", used as the name of the subdirectory
        // that receives the contents.
        tmp = tarbz2FileName.split("\\.tar");

        deCopmressTotalZipFile(targetPath, tarFilePath);

        // The tar contents land in "/out/x", a subdirectory named after the archive, unlike
        // deCompressTarbz2FileWithName.
        deCopmressTotalZipFile(targetPath + File.separator + tmp[0], tarFileName);

        File tarFile = new File(tarFileName);
        if (!tarFile.delete()) {
            LOGGER.error("Delete file " + tarFileName + " error!");
        }
    }

    /**
     * 解压tar流文件.
     *
     * @param targetPath  目标路径
     * @param tarFilePath TarBz2文件路径
     */
    public static synchronized void deCompressTarbz2FileWithName(String targetPath,
                                                                 String tarFilePath) {
        if (StringUtils.hasNULLStr(targetPath, tarFilePath)) {
            LOGGER.info("path is null.");
            return;
        }
        if (!FileUtils.fileSize2GInvalid(new File(tarFilePath))) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("the file size is over 2G. " + tarFilePath);
            }
            return;
        }

        // No ".bz2" suffix check here: without the suffix the split keeps the whole path and
        // tarFileName becomes targetPath plus the source file name.
        String[] tmp = tarFilePath.split("\\.bz2");
        String tarFileName = targetPath + File.separator + new File(tmp[0]).getName();
        deCopmressTotalZipFile(targetPath, tarFilePath);

        // Unlike deCompressTarbz2File, the tar contents go straight into targetPath.
        deCopmressTotalZipFile(targetPath, tarFileName);

        File tarFile = new File(tarFileName);
        if (!tarFile.delete()) {
            LOGGER.error("Delete file " + tarFileName + " error!");
        }
    }

    /**
     * 解压tar流文件.
     *
     * @param targetPath  目标路径
     * @param tarFilePath tar文件路径
     */
    public static synchronized void deCompressTgzFile(String targetPath, String tarFilePath) {

        if (StringUtils.hasNULLStr(targetPath, tarFilePath)) {
            LOGGER.info("path is null.");
            return;
        }

        File gzFile = new File(tarFilePath);
        if (!FileUtils.fileSize2GInvalid(gzFile)) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("the file size is over 2G. " + tarFilePath);
            }
            return;
        }

        // Same derivation as deCompressTgz, e.g. "/in/a.tgz" into "/out" gives "/out/a.tar", but
        // both passes run regardless of failure.
        String tarFileName = targetPath + File.separator + gzFile.getName().replace(".tgz", ".tar");
        deCopmressTotalZipFile(targetPath, tarFilePath);

        deCopmressTotalZipFile(targetPath, tarFileName);

        File tarFile = new File(tarFileName);
        if (!tarFile.delete()) {
            LOGGER.error("Delete file " + tarFileName + " error!");
        }
    }

    /**
     * 删除文件.
     *
     * @param filePath 文件名
     * @return 删除结果
     */
    public static boolean delFile(String filePath) {

        if (StringUtils.hasNULLStr(filePath)) {
            LOGGER.info("path is null.");
            return false;
        }
        File sourceZipFile = new File(filePath);
        // A missing file is logged but returns true, so callers treat absence as success; false
        // comes only from a rejected path or a failed delete.
        if (sourceZipFile.exists()) {

            return sourceZipFile.delete();
        } else {
            LOGGER.error("the filePath is not exist!:" + filePath);
            return true;
        }
    }

    /**
     * 功能描述: 删除文件夹及文件.
     *
     * @param fileDir 文件夹路径
     * @return boolean
     */
    public static boolean delDirAndFile(String fileDir) {
        if (StringUtils.hasNULLStr(fileDir)) {
            LOGGER.info("path is null.");
            return false;
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("delete dir and file:" + fileDir);
        }
        File file2Del = new File(fileDir);
        // The tree is emptied first because File.delete only removes empty directories.
        FileAssistant.clearFileDir(file2Del);

        if (!file2Del.delete()) {
            // If the directory still cannot be deleted, an OS command is tried; its result is
            // ignored and true is returned either way.
            delDirWithOsCmd(FilePathUtils.getCanonicalPath(file2Del));
        }
        return true;
    }

    /**
     * 使用操作系统命令删除文件夹.
     *
     * @param dirPath 文件夹路径
     * @return boolean
     */
    public static boolean delDirWithOsCmd(String dirPath) {
        String path = null;
        if (StringUtils.hasNULLStr(dirPath)) {
            LOGGER.info("Path is null.");
            return false;
        }
        try {
            // The canonical path is used for the Windows branch; the Linux branch quotes the
            // original dirPath.
            path = new File(dirPath).getCanonicalPath();
            LOGGER.info("delete ok......");
        } catch (IOException e) {
            LOGGER.error("Get Canonical path error. ");
            return false;
        }

        String osName = System.getProperty("os.name");

        // A missing os.name system property throws instead of returning false.
        if (null == osName) {
            throw new RuntimeException("cannot get the System Property of [os.name].");
        }

        if (osName.contains("Windows")) {
            // rd /S removes the whole tree and /Q suppresses the confirmation prompt; the path is
            // wrapped in ComponentDefine.getMarks().
            return executeCmdInPath("rd " + ComponentDefine.getMarks() + path
                    + ComponentDefine.getMarks() + " " + "/Q /S");
        } else if (osName.contains("Linux")) {
            return executeCmd("rm -rf " + quoteArg(dirPath), true);
        } else {
            // Systems whose name contains neither "Windows" nor "Linux" get false without any
            // command being run.
            return false;
        }
    }

    /**
     * Deletes everything inside a directory, depth first, but keeps the directory itself;
     * non-directories and null return at once.
     */
    public static void clearFileDir(File filetoDelete) {
        if (null == filetoDelete) {
            return;
        }
        if (!filetoDelete.isDirectory()) {
            return;
        }

        File tmpFile = new File(filetoDelete.toURI().getPath());
        File[] files = tmpFile.listFiles();
        boolean isDelectSuccess = false;

        if ((null == files) || (0 == files.length)) {
            return;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                // Children are cleared before the subdirectory's own delete, since a non-empty
                // directory cannot be deleted.
                clearFileDir(file);
            }
            try {
                isDelectSuccess = file.delete();
            } catch (SecurityException e) {
                LOGGER.error("Delete file exception", e);
            }

            // Failures are logged per entry and the walk goes on, so one locked file does not stop
            // the rest being removed.
            if (!isDelectSuccess) {
                LOGGER.error("Delete file " + file.getName() + " error");
            }
        }
    }

    /**
     * 列举出所有的文件包括子文件夹中的文件，按照后缀进行过滤.
     *
     * @param parentPath 文件路径
     * @param fileSuffix 后缀
     * @return 所有文件
     */
    public static Collection<String> listAllFile(String parentPath, String... fileSuffix) {

        Collection<String> result = new ArrayList<String>();
        File path = new File(parentPath);
        File[] subFiles = path.listFiles();
        String filePath = "";
        String fileName = "";

        if (null == subFiles) {
            return result;
        }

        for (File file : subFiles) {
            fileName = file.getName();
            filePath = FilePathUtils.getCanonicalPath(file);
            // Entries, files or directories, whose name ends with any suffix are added and not
            // descended; other directories are walked recursively.
            if (isMathFileSuffix(fileName, fileSuffix)) {
                result.add(filePath);
            } else if (file.isDirectory()) {
                // Example: with suffix ".log", "/r/a.log" is added, "/r/sub" is walked and
                // "/r/sub/b.log" is added; an empty suffix list walks everything but returns
                // nothing.
                result.addAll(listAllFile(filePath, fileSuffix));
            }
        }

        return result;
    }

    private static boolean isMathFileSuffix(String fileName, String... fileSuffixs) {
        // Returns true on the first matching suffix; null entries are skipped rather than
        // compared.
        for (String suffix : fileSuffixs) {
            if ((null != suffix) && fileName.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 列举出目录下的文件(不含子文件夹)，按照文件名称中是否包含指定字符串过滤.
     *
     * @param parentPath 文件路径
     * @param nameIndex  名称索引
     * @return 所有文件
     */
    public static Collection<String> listAllFileWithNameIndex(String parentPath, String nameIndex) {
        Collection<String> result = new ArrayList<String>();
        File path = new File(parentPath);
        File[] subFiles = path.listFiles();
        String filePath = "";
        String fileName = "";

        if (null == subFiles) {
            return result;
        }

        for (File file : subFiles) {
            fileName = file.getName();
            filePath = FilePathUtils.getCanonicalPath(file);
            // Only direct children that are files are considered; subdirectories are neither
            // returned nor walked.
            if (!file.isDirectory()) {
                // Plain case-sensitive substring match; an empty nameIndex matches every file,
                // since indexOf("") returns 0.
                if (-1 != fileName.indexOf(nameIndex)) {
                    result.add(filePath);
                }
            }
        }

        return result;
    }

    /**
     * 清除文件夹及其文件.
     *
     * @param filetoDelete 删除文件
     * @param except       名称包含该字符串的文件不删除
     */
    public static void clearFileDir(File filetoDelete, String except) {
        if (null == filetoDelete) {
            return;
        }
        URI uri = filetoDelete.toURI();
        File tmpFile = null;
        try {
            // new File(URI) throws IllegalArgumentException for a URI it cannot map to a file;
            // that is logged and the method returns.
            tmpFile = new File(uri);
        } catch (IllegalArgumentException e1) {
            LOGGER.error("Create file error.", e1);
        }

        if (null == tmpFile) {
            return;
        }

        if (!tmpFile.isDirectory()) {
            return;
        }
        File[] files = tmpFile.listFiles();

        if (null == files) {
            return;
        }
        boolean isDeleteSuccss = false;

        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are cleared first even when their own name contains except, so a
                // kept directory still loses its other contents.
                clearFileDir(file, except);
            }
            // 名称包含except的文件跳过不删除
            if (-1 == file.getName().indexOf(except)) {
                try {
                    isDeleteSuccss = file.delete();
                } catch (SecurityException e) {
                    LOGGER.error("Delete file exception", e);
                }

                if (!isDeleteSuccss) {
                    LOGGER.error("Delete file " + file.getName() + " error");
                }
            }
        }
    }

    /**
     * 执行合并文件.
     *
     * @param sourceFile 原始文件
     * @param resultFile 目标文件
     */
    public static void mergeFiles(String sourceFile, String resultFile) {
        if (StringUtils.hasNULLStr(sourceFile, resultFile)) {
            LOGGER.info("path is null.");
            return;
        }

        String osName = System.getProperty("os.name");

        if (null == osName) {
            throw new RuntimeException("cannot get the System Property of [os.name].");
        }

        StringBuffer cmdSb = new StringBuffer();
        // Both branches append the source to the end of the result file through >> redirection,
        // using type on Windows and cat on Linux.
        if (osName.contains("Windows")) {

            cmdSb.append("type").append(" ").append(ComponentDefine.getMarks()).append(sourceFile)
                    .append(ComponentDefine.getMarks()).append(">>")
                    .append(ComponentDefine.getMarks()).append(resultFile)
                    .append(ComponentDefine.getMarks());
        } else if (osName.contains("Linux")) {

            cmdSb.append("cat").append(" ").append(ComponentDefine.getMarks()).append(sourceFile)
                    .append(ComponentDefine.getMarks()).append(">>")
                    .append(ComponentDefine.getMarks()).append(resultFile)
                    .append(ComponentDefine.getMarks());
        }

        // Linux goes through executeCmd, whose sh -c applies the >> redirection; every other
        // system goes through cmd.exe.
        boolean isMerged = osName.contains("Linux") ? executeCmd(cmdSb.toString(), true)
                : executeCmdInPath(cmdSb.toString());
        if (!isMerged) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Merge file " + sourceFile + " to " + resultFile + " error!");
            }
        }
    }

    /**
     * 解压在List中的文件.
     *
     * @param rootPath     根目录
     * @param includePaths 解压路径列表
     */
    public static synchronized void deCompressFiles(String rootPath, List<String> includePaths) {
        if (StringUtils.hasNULLStr(rootPath)) {
            LOGGER.info("path is null.");
            return;
        }

        File file = new File(rootPath);
        File[] childrens = file.listFiles();
        if (null == childrens) {
            return;
        }

        // Only subdirectories of rootPath whose names appear in includePaths are processed; plain
        // files at the top level are skipped.
        for (File child : childrens) {
            if (child.isFile()) {
                continue;
            }
            if (!includePaths.contains(child.getName())) {
                continue;
            }

            File[] files = child.listFiles();
            if (files != null) {
                for (File item : files) {
                    // Each .tgz directly inside a chosen subdirectory is extracted into that same
                    // subdirectory.
                    if (item.getName().endsWith(".tgz")) {
                        try {
                            deCompressTgzFile(child.getCanonicalPath(), item.getCanonicalPath());
                        } catch (IOException e) {
                            LOGGER.error("Can get file CanonicalPath." + e);
                        }
                        // The .tgz is deleted after the attempt whether or not extraction worked,
                        // since deCompressTgzFile reports no result.
                        if (!item.delete()) {
                            LOGGER.error("Can not delete file: " + item.getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取7Z执行文件的路径.
     *
     * @return 7Z执行路径
     */
    public static String get7zPath() {
        StringBuilder path = new StringBuilder().append(ApplicationContext.getInstance().getWorkPath())
                .append(File.separator).append("utils")
                .append(File.separator).append("7z")
                .append(File.separator);

        // On Windows the executable is <workPath>/utils/7z/7za.
        if (ApplicationContext.getInstance().isWindowsOS()) {
            return path.append("7za").toString();
        }
        // Every system other than Windows uses the linux subfolder, choosing the binary by CPU
        // architecture.
        path.append("linux").append(File.separator);
        String arch = System.getProperty("os.arch");
        LOGGER.info("system arch is {}", arch);
        // Case-insensitive substring match, so "x86_64" and "amd64" select 7za, while "aarch64"
        // falls through to 7zzs_arm64.
        if (org.apache.commons.lang3.StringUtils.containsAnyIgnoreCase(arch, "x86", "amd64", "i386")) {
            return path.append("7za").toString();
        }
        return path.append("7zzs_arm64").toString();

    }

    /**
     * Fixed path <workPath>/utils/7za with no OS or architecture branching, unlike get7zPath.
     */
    public static String get7zPathByInfoGrab() {
        StringBuffer buffer = new StringBuffer().append(ApplicationContext.getInstance().getWorkPath())
                .append(File.separator).append("utils")
                .append(File.separator).append("7za");

        return buffer.toString();
    }

    /**
     * 压缩指定大小的文件到根目录.
     *
     * @param size  文件大小
     * @param sourceDir   文件路径
     * @param aimFileName 输出目标文件
     */
    public static synchronized void compressFile7zToSplitVolume(String size, String aimFileName, String... sourceDir) {

        // aimFileName is not checked here; only the sources are.
        if (StringUtils.hasNULLStr(sourceDir)) {
            LOGGER.info("path is null.");
            return;
        }

        // 拼接需要压缩的文件或者目录
        StringBuffer stringBuffer = new StringBuffer();
        for (String file : sourceDir) {

            stringBuffer.append(quoteArg(file) + " ");
        }

        StringBuffer cmdFor7z = new StringBuffer().append(quoteArg(get7zPath()))
                .append(" a -tzip").append(" ")
                .append(quoteArg(aimFileName)).append(" ")
                .append(stringBuffer.toString())
                .append(quoteArg("-v" + size));
        // The result is only logged; callers receive nothing back.
        boolean reslut = executeCmd(cmdFor7z.toString(), true);
        if (!reslut) {
            LOGGER.error("Compress " + stringBuffer.toString() + " error");
        } else {
            LOGGER.info("Compressed files has succeed!");
        }
    }

    /**
     * 压缩指定大小的文件到根目录 使用到path7z.
     *
     * @param path7z  7za路径
     * @param size  文件大小
     * @param sourceDir   文件路径
     * @param aimFileName 输出目标文件
     */
    public static synchronized void compressFile7zToSplitVolumeByPath(String path7z, String size, String aimFileName, String... sourceDir) {

        if (StringUtils.hasNULLStr(sourceDir)) {
            LOGGER.info("path is null.");
            return;
        }

        // 拼接需要压缩的文件或者目录
        StringBuffer stringBuffer = new StringBuffer();
        for (String file : sourceDir) {

            stringBuffer.append(quoteArg(file) + " ");
        }

        // Same command as compressFile7zToSplitVolume, but the caller supplies the 7z executable
        // path.
        StringBuffer cmdFor7z = new StringBuffer().append(quoteArg(path7z))
                .append(" a -tzip").append(" ")
                .append(quoteArg(aimFileName)).append(" ")
                .append(stringBuffer.toString())
                .append(quoteArg("-v" + size));

        boolean reslut = executeCmd(cmdFor7z.toString(), true);
        if (!reslut) {
            LOGGER.error("Compress " + stringBuffer.toString() + " error");
        } else {
            LOGGER.info("Compressed files has succeed!");
        }
    }

    /**
     * 递归路径，获取第一个符合条件的文件(大小写不敏感).
     *
     * @param baseDir     根目录
     * @param fileName 目标文件名
     * @return 目标文件
     */
    public static File recursivelyGet1stTargetFile(File baseDir, String fileName) {
        try {
            // Null, missing or empty arguments return null instead of searching.
            if (null == baseDir || null == fileName || !baseDir.exists() || fileName.isEmpty()) {
                return null;
            }

            File destFile = null;
            File[] subDir = baseDir.listFiles();
            if (subDir == null) {
                return null;
            }
            // Depth-first in listFiles order: a match deep inside an earlier directory wins over a
            // matching file listed later, and listFiles order is not specified by Java.
            for (File currntFile : subDir) {
                if (currntFile.isDirectory()) {
                    destFile = recursivelyGet1stTargetFile(currntFile, fileName);
                    if (destFile != null) {
                        return destFile;
                    }
                } else {
                    String currentName = currntFile.getName().toUpperCase(Locale.ENGLISH);
                    String targetName = fileName.toUpperCase(Locale.ENGLISH);
                    // Case-insensitive substring match after upper-casing in the English locale,
                    // e.g. "config" matches "MyConfig.XML".
                    if (currentName.contains(targetName)) {
                        return currntFile;
                    }
                }

            }
        } catch (Exception e) {
            //不做处理
        }

        // Any exception during the walk, including a SecurityException, ends the search with null.
        return null;
    }

    /**
     * 查询软件包文件.
     *
     * @param path 路径
     * @return 查询结果
     * @throws IOException IOException
     */
    public static String queryPackageFiles(String path) throws IOException {

        if (StringUtils.isNULLStr(path)) {
            LOGGER.info("path is null.");
            return "";
        }

        // The 7z "l" command lists the archive contents; the raw listing text is returned and
        // IOException propagates.
        StringBuffer cmd = new StringBuffer().append(quoteArg(get7zPath()))
                .append(" l ")
                .append(quoteArg(path));
        return executeCmdAndGetResult(cmd.toString(), true);
    }

    private static String executeCmdAndGetResult(String cmd, boolean log) throws IOException {
        if (log) {
            LOGGER.info("Execute command: {}", cmd);
        }
        Process pro = null;
        // On Windows the whole string goes to Runtime.exec(String); elsewhere it runs as sh -c
        // <cmd>, so the shell honours quoteArg's single quotes and redirections such as >>.
        if (ApplicationContext.getInstance().isWindowsOS()) {
            pro = Runtime.getRuntime().exec(cmd);
        } else {
            pro = Runtime.getRuntime().exec(new String[] {"sh", "-c", cmd});
        }
        LOGGER.info("Execute command over");

        // CommonMethod.getProcessResult supplies the output text that every caller scans for
        // "error".
        String processResult = CommonMethod.getProcessResult(pro);
        if (log) {
            LOGGER.info(processResult);
        }
        return processResult;
    }

    /**
     * 执行命令.
     *
     * @param cmd
     *            命令
     * @param log write执行日志
     * @return 执行结果
     */
    public static boolean executeCmd(String cmd, boolean log) {

        try {
            String result = executeCmdAndGetResult(cmd, log);
            // Success means only that the output does not contain "error"; the process exit code
            // is not consulted.
            return isNotContainError(result);
        } catch (IOException e) {
            LOGGER.error("Execute cmd io exception: ", e);
            return false;
        } catch (RuntimeException e) {
            // RuntimeException is caught too, so callers get false instead of an exception for any
            // start failure.
            LOGGER.error("Execute error: ", e);
            return false;
        }
    }

    private static boolean isNotContainError(String result) {
        // Any occurrence counts, including inside a listed path such as error.log, since the check
        // is a plain case-insensitive substring search.
        return !result.toLowerCase(Locale.ENGLISH).contains("error");
    }

    private static String quoteArg(String arg) {
        if (ApplicationContext.getInstance().isWindowsOS()) {
            // On Windows the argument is wrapped in ComponentDefine.getMarks() with no escaping of
            // its content.
            return ComponentDefine.getMarks() + arg + ComponentDefine.getMarks();
        }
        // On POSIX each embedded quote becomes '\'' so the shell rebuilds it, e.g. it's becomes
        // 'it'\''s'.
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * 压缩并形成TGZ文件
     *
     * @param targetDir 压缩后的目录
     * @param fileName 压缩后文件名称
     * @param sources 原文件或目录
     * @return 压缩是否成功
     */
    public static boolean compress2TGZ(String targetDir, String fileName, String[] sources) {
        // Example: targetDir "/out" and fileName "pkg" give "/out/pkg.tar" and then
        // "/out/pkg.tar.gz".
        String tarFileName = targetDir + File.separator + fileName + ".tar";
        if (!compress2Tar(tarFileName, sources)) {
            return false;
        }
        String gzFileName = tarFileName + ".gz";
        if (!compress2Gz(gzFileName, tarFileName)) {
            return false;
        }
        // The only File handed to FileUtils.deleteAllInFolder is the finished .gz, not the .tar;
        // true is returned without checking the outcome of that call.
        File tarFile = new File(gzFileName);
        FileUtils.deleteAllInFolder(targetDir, new File[] {tarFile});
        return true;
    }

    /**
     * 压缩为目标为tar文件
     *
     * @param target 目标tar文件
     * @param sources 源文件或目录
     * @return 是否执行成功
     */
    public static boolean compress2Tar(String target, String... sources) {
        StringBuilder quotedSources = new StringBuilder();
        for (String source : sources) {
            // Each source gets a leading space and its own quotes; trim then drops the first space
            // before formatting.
            quotedSources.append(' ').append(quoteArg(source));
        }
        String cmd = String.format(Locale.ENGLISH, CMD_TAR, quoteArg(get7zPath()), quoteArg(target),
                quotedSources.toString().trim());
        return executeCmd(cmd, true);
    }

    /**
     * 压缩为目标为gz文件
     *
     * @param target 目标gz文件
     * @param source 源文件
     * @return 是否执行成功
     */
    public static boolean compress2Gz(String target, String source) {
        // gzip compresses one file, so exactly one quoted source is passed.
        String cmd = String.format(Locale.ENGLISH, CMD_GZ, quoteArg(get7zPath()), quoteArg(target), quoteArg(source));
        return executeCmd(cmd, true);
    }

}
