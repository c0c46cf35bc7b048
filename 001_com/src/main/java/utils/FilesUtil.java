/*
 * Static helpers for file-system work: copying one file or a whole tree into a directory through
 * FileChannel transfers, creating directories, emptying a folder recursively, writing lines to a
 * text file, checking path strings against character whitelists and resolving canonical paths. The
 * copy methods create the destination before opening any output. They release channels through
 * closeChannel and streams through StreamUtils in finally blocks. Most failures are logged rather
 * than thrown, so callers see them only as a null result, an absent file or an empty string.
 */
package utils;

import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.obase.utils.ApplicationContext;
import com.huawei.ism.tool.base.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件工具类
 * 此类禁止创建对象
 *
 */
public final class FilesUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(FilesUtil.class);

    private FilesUtil() {

    }

    /**
     * Copies a regular file into toPath, creating toPath when missing, and returns the new File.
     * For a directory it only creates an empty directory of the same name and returns null. A
     * failure to create either directory, or any I/O error, also yields null.
     */
    public static File copyFile(File targetFile, String toPath) {
        if (null == targetFile) {
            return null;
        }
        FileChannel targetChannel = null;
        FileChannel newChannel = null;
        FileInputStream tfin = null;
        FileOutputStream nfout = null;
        File result = null;

        try {
            File copyToDir = new File(toPath);
            if (!copyToDir.exists()) {

                boolean isDirCreated = copyToDir.mkdirs();
                if (!isDirCreated) {
                    return null;
                }
            }
            // Built from copyToDir's string form; e.g. toPath "out" and file "a.txt" give
            // "out/a.txt" where the separator is '/'.
            String newFile = copyToDir + File.separator + targetFile.getName();
            if (!targetFile.isDirectory()) {

                tfin = new FileInputStream(targetFile);
                nfout = new FileOutputStream(newFile);
                targetChannel = tfin.getChannel();
                newChannel = nfout.getChannel();
                // Copies the source, measured by its size at this moment, into the new file from
                // offset 0; opening the FileOutputStream already truncated any existing file of
                // that name.
                newChannel.transferFrom(targetChannel, 0, targetChannel.size());
                result = new File(newFile);
            } else {
                // mkdirs also returns false when the directory already exists, so an existing
                // target directory gives null as well.
                boolean flag = new File(newFile).mkdirs();
                if (!flag) {
                    return null;
                }
            }
        } catch (FileNotFoundException e) {
            LOGGER.error("Exception:file {} not found.", targetFile.getName());
        } catch (IOException e) {
            LOGGER.error("transfer data from ", targetFile, " fail.", e.getMessage());
        } finally {
            // closeChannel skips channels left null by an early return or a failed open.
            closeChannel(targetChannel, newChannel);
            StreamUtils.closeStream(nfout, tfin);
        }
        return result;
    }

    /**
     * Recursively copies every entry into toPath, recreating subdirectories and recursing into
     * their children. Returns the file copied last at this level; the recursive results are not
     * used. E.g. [a.txt, dir containing b.txt] into "out" creates out/a.txt, out/dir and
     * out/dir/b.txt, and returns out/a.txt. The first I/O error stops the remaining entries.
     */
    public static File copyFiles(File[] targetFiles, String toPath) {
        FileChannel targetChannel = null;
        FileChannel newChannel = null;
        FileInputStream tfin = null;
        FileOutputStream nfout = null;
        File result = null;
        String newFilePath = null;
        File[] files = null;
        try {
            // Created first so output files can be opened directly under toPath; a failure is only
            // logged, and the later open then throws FileNotFoundException.
            mkdirs(toPath);
            for (File file : targetFiles) {
                newFilePath = toPath + File.separator + file.getName();
                if (file.isDirectory()) {
                    mkdirs(newFilePath);
                    // listFiles gives null for an unreadable directory, whose contents are then
                    // skipped.
                    files = file.listFiles();
                    if (files != null) {
                        copyFiles(files, newFilePath);
                    }
                } else {
                    tfin = new FileInputStream(file);
                    targetChannel = tfin.getChannel();
                    nfout = new FileOutputStream(newFilePath);
                    newChannel = nfout.getChannel();
                    newChannel.transferFrom(targetChannel, 0, targetChannel.size());
                    result = new File(newFilePath);
                }
                // Closes this file's streams before the next entry; the variables still point at
                // them, so the finally block closes them again together with the last channel
                // pair.
                StreamUtils.closeStream(nfout, tfin);
            }
        } catch (FileNotFoundException e) {
            LOGGER.error("Exception file not found.");
        } catch (IOException e) {
            LOGGER.error("transfer data fail.", e.getMessage());
        } finally {
            closeChannel(targetChannel, newChannel);
            StreamUtils.closeStream(nfout, tfin);
        }
        return result;
    }

    /**
     * Takes nulls for channels never opened; both closes share one try, so if the first throws,
     * the exception is logged and the second close is not attempted.
     */
    private static void closeChannel(FileChannel targetChannel, FileChannel newChannel) {
        try {
            if (targetChannel != null) {
                targetChannel.close();
            }
            if (newChannel != null) {
                newChannel.close();
            }
        } catch (IOException e) {
            LOGGER.error("IOException", e);
        }
    }

    /**
     * Creates path and any missing parents when path does not exist; a failure is logged at info
     * level and not reported, so callers must check the directory themselves.
     */
    public static void mkdirs(String path) {
        File copyToDir = new File(path);
        if (!copyToDir.exists()) {

            boolean result = copyToDir.mkdirs();
            if (!result) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("create dirs error: {}", copyToDir);
                }
            }
        }
    }

    /**
     * Deletes everything below files but keeps files itself: plain files are deleted directly, and
     * subdirectories are emptied by recursion and then removed. A null listing of the top
     * directory returns at once. A null listing of a subdirectory ends the whole pass, leaving
     * later entries untouched.
     */
    public static void clearFolder(File files) {
        File[] tempFiles = files.listFiles();
        if (tempFiles == null) {
            return;
        }
        for (File file : tempFiles) {
            //判断是否为目录
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (null == listFiles) {
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("file in {} is null!", file);
                    }
                    return;
                }
                if (listFiles.length != 0) {
                    //存在子文件，需要递归清理下面的子文件
                    clearFolder(file);
                    // Listed again because the earlier array is stale; only a directory that now
                    // lists as empty is deleted.
                    listFiles = file.listFiles();
                }
                try {
                    //监测到子文件为0，直接删除该目录
                    if (listFiles != null && listFiles.length == 0) {
                        // getCanonicalFile may throw IOException, handled below; a failed delete
                        // is only logged and the loop goes on.
                        if (!file.getCanonicalFile().delete()) {
                            if (LOGGER.isInfoEnabled()) {
                                LOGGER.info("file delete error:{}", file);
                            }
                        }
                    }
                } catch (IOException e) {
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info(" getCanonicalFile error:{}", file);
                    }
                }
            } else {//不是目录即是文件，直接删除
                if (!file.delete()) {
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("file delete error: {}", file);
                    }
                }
            }
        }
    }

    /**
     * Writes each string that StringUtils.isNULLStr does not reject as one line of
     * filePath/targetFile, creating the directory and file when missing. Returns without writing
     * when filePath is rejected or the list is null or empty.
     */
    public static void writeStringToFile(List<String> strs, String filePath, String targetFile) {
        if (StringUtils.isNULLStr(filePath) || strs == null || strs.isEmpty()) {
            return;
        }
        PrintWriter pw = null;
        try {
            String target = filePath + File.separator + targetFile;
            File rootPath = new File(filePath);
            if (!rootPath.exists()) {
                rootPath.mkdirs();
            }
            File fileDir = new File(filePath, targetFile);
            if (!fileDir.exists()) {
                fileDir.createNewFile();
            }

            // FileWriter without append replaces old content; PrintWriter does not throw on
            // println, so only opening the file can reach the IOException catch.
            pw = new PrintWriter(new FileWriter(target));
            for (String str : strs) {
                if (StringUtils.isNULLStr(str)) {
                    continue;
                }
                pw.println(str);
            }
        } catch (IOException e) {
            LOGGER.error("write file error " + e);
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * 去掉路径分隔符、冒号和点后，只能出现数字、字母、下划线和单个空格
     *
     * @param path 待检查的路径
     * @return 路径是否合法
     */
    public static boolean checkNormalPath(String path) {
        // E.g. "C:\data\my file.txt" becomes "Cdatamy filetxt" and passes; "a  b" fails on the
        // double space; "/" becomes empty and fails the regex.
        if (null == path) return false;
        path = path.replaceAll("\\\\", "");
        path = path.replaceAll("/", "");
        path = path.replaceAll(":", "");
        path = path.replaceAll("\\.", "");
        if (path.contains("  ")) {
            return false;
        }
        // \w here means ASCII letters, digits and underscore, so characters such as '-' or any
        // non-Latin letter make the check fail.
        return path.matches("[\\w ]+");
    }

    /**
     * 判断是否为中文,英文，数字，空格
     *
     * @param path 待检查的路径
     * @return 路径是否合法
     */
    public static boolean checkPathIsNormal(String path) {
        // Same stripping and double-space rule as checkNormalPath, but CJK ideographs from U+4E00
        // to U+9FA5 are also allowed; e.g. "D:/数据/a b" becomes "D数据a b" and passes.
        String tempPath = path;
        if (tempPath == null) {
            return false;
        }
        tempPath = tempPath.replaceAll("\\\\", "");
        tempPath = tempPath.replaceAll("/", "");
        tempPath = tempPath.replaceAll(":", "");
        tempPath = tempPath.replaceAll("\\.", "");

        if (tempPath.contains("  ")) {
            return false;
        }
        return tempPath.matches("[\\u4e00-\\u9fa5\\w ]+");
    }
    /**
     * Outside Windows any space makes the path invalid, and path must then be non-null; on Windows
     * the path is not inspected and the result is always true.
     */
    public static boolean checkBlankPath(String path) {
        if (!ApplicationContext.getInstance().isWindowsOS()&&path.contains(" ")) {
            return false;
        }
        return true;
    }

    /**
     * Resolves the canonical path; on IOException it logs and returns an empty string instead, so
     * callers must treat that as failure.
     */
    public static String getCanonicalPath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            LOGGER.error("get canonical path error", e);
            return "";
        }
    }

}
