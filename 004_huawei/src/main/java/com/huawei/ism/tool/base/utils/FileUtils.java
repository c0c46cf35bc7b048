/*
 * Static helpers for directory creation, recursive copy and delete, size-based pruning of a
 * folder, Windows ACL changes, file locking, masking of the toolkit user name in text, and picking
 * default or temp directories. The copy helpers recurse through createDir, listFiles and
 * executeCopy or executeCopyThrowEx back into copyDir: one family logs failures and continues, the
 * other lets exceptions escape. The delete helpers recurse depth first through deleteFile. The
 * lock helpers open a RandomAccessFile, keep it open while the returned lock lives, and expect the
 * caller to hand the lock back to releaseFileLock or deleteAndReleaseLock. createJavaIoTmpDir
 * rewrites the java.io.tmpdir system property, which buildWithOsSystem and
 * getTempFileFromInputStream later read.
 */
package com.huawei.ism.tool.base.utils;

import com.google.common.io.MoreFiles;
import com.google.common.io.RecursiveDeleteOption;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.platform.util.UserOpDataSaveUtil;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The utility matters for the file handling.
 *
 */
@SuppressWarnings("ClassWithTooManyMethods")
public final class FileUtils {
    /**
     * Class-level logger used by the permission, tmpdir and createFile helpers; most other methods
     * fetch a logger on each call.
     */
    private static final Logger log = LoggerFactory.getLogger(FileUtils.class);

    /**
     * Delay in milliseconds that getFileLock(File, RandomAccessFile) sleeps before each lock
     * attempt.
     */
    private static final int SLEEP_TIME = 50;

    /**
     * Read/write mode for every RandomAccessFile opened here; FileChannel.lock needs a writable
     * channel for an exclusive lock.
     */
    public static final String RW = "rw";

    /**
     * Buffer size for the stream copy in getTempFileFromInputStream, and the base of ONE_MB.
     */
    public static final int ONE_KB = 1024;

    public static final int ONE_MB = ONE_KB * ONE_KB;

    private static final int DEFAULT_CMD_TIMEOUT = 6;

    /**
     * 2048 * 1024 is still int arithmetic (2097152); the trailing 1024L makes the last
     * multiplication long, giving 2147483648 bytes without int overflow.
     */
    private static final long FILE_MAX_SIZE = 2048 * 1024 * 1024L;

    /**
     * The same long arithmetic gives 4096 * 1024 * 1024L = 4294967296 bytes, the limit used by
     * fileSize4GInvalid.
     */
    public static final long FILE_MAX_SIZE_4G = 4096 * 1024 * 1024L;

    /**
     * private constructor
     */
    private FileUtils() {
    }

    /**
     * 创建单个文件夹, 如果文件夹已存在则不执行.
     *
     * @param tmpPath 文件夹路径
     */
    public static void createDir(final String tmpPath) {
        // The path goes through FilePathUtils.getSafePath before the File is built; the File
        // overload does the creation.
        File tmpFile = new File(FilePathUtils.getSafePath(tmpPath));
        createDir(tmpFile);
    }

    /**
     * 创建单个文件夹, 如果文件夹已存在则不执行.
     *
     * @param path 文件夹路径
     */
    public static void createDir(File path) {
        // mkdirs also creates missing parents, and a failure is only logged, so callers cannot
        // tell whether the directory now exists; a path that already exists as a plain file is
        // left alone.
        if (!path.exists()) {
            if (!path.mkdirs()) {
                LoggerFactory.getLogger(FileUtils.class).info("create path failed.");
            }
        }
    }

    /**
     * clear a file dir.
     *
     * @param dir dir
     */
    public static void clearDir(String dir) {
        // An empty string is a no-op.
        if (!dir.equals("")) {
            String actualDir = dir;
            try {
                // The canonical form resolves relative segments before the path is quoted into the
                // command or passed to deleteDirectory; if it cannot be resolved, nothing is
                // deleted.
                actualDir = new File(dir).getCanonicalPath();
            } catch (IOException e1) {
                ToolLoggerFactory.getLogger(FileUtils.class).error("can not getCanonicalPath", dir);
                return;
            }
            String str = "";
            String os = System.getProperty("os.name");
            if (null == os) {
                // A missing os.name is treated as fatal rather than guessing a platform.
                throw new EncapsulatedRuntimeException("cannot get the System Property of [os.name].");
            }
            // Windows uses rmdir /Q /S with the path quoted. Elsewhere the directory is deleted
            // recursively in process, so a path containing spaces stays a single path.
            if (os.startsWith("Windows")) {
                str = "cmd.exe /c rmdir /Q /S " + "\"" + actualDir + "\"";
            } else {
                deleteDirectory(actualDir);
                return;
            }
            try {
                // A failing command is logged and swallowed, so the caller gets no signal whether
                // the directory was removed.
                OSCmdUtils.executeCmd(str, 120);
            } catch (Exception e) {
                ToolLoggerFactory.getLogger(FileUtils.class).error("clear file dir error.", e);
            }
        }
    }

    /**
     * 递归复制文件夹
     *
     * @param sourceDir 源地址
     * @param tagDir    目标地址
     */
    public static void copyDir(String sourceDir, String tagDir) {
        // 新建目标文件夹
        createDir(tagDir);

        // 获取源文件夹当前下的文件或目录
        File[] file = new File(sourceDir).listFiles();
        // listFiles returns null when sourceDir is not a directory or cannot be read; the target
        // directory has already been created at this point.
        if (file == null) {
            return;
        }

        for (int i = 0; i < file.length; i++) {
            try {
                // An IOException from resolving one child's canonical form is logged and the loop
                // moves on to the next child.
                File childFile = file[i].getCanonicalFile();
                // Hidden directories are skipped together with everything under them, while hidden
                // files are still copied.
                if (childFile.isFile()) {
                    // 复制文件
                    executeCopy(sourceDir, tagDir, childFile);
                } else if (childFile.isDirectory() && !childFile.isHidden()) {
                    // 复制目录
                    String sourceChildDir = sourceDir + File.separator + childFile.getName();
                    String tagChildDir = tagDir + File.separator + childFile.getName();
                    // The child paths are rebuilt from the string arguments, so the nested call
                    // copies the same layout one level down.
                    copyDir(sourceChildDir, tagChildDir);
                }
            } catch (IOException e) {
                ToolLoggerFactory.getLogger(FileUtils.class).error("Copy file failed", e);
            }
        }
    }


    /**
     * 递归复制文件夹
     *
     * @param sourceDir 源地址
     * @param tagDir    目标地址
     */
    public static void copyDirThrowEx(String sourceDir, String tagDir) throws Exception {
        // 新建目标文件夹
        createDir(tagDir);

        // 获取源文件夹当前下的文件或目录
        File[] file = new File(sourceDir).listFiles();
        if (file == null) {
            return;
        }

        for (int i = 0; i < file.length; i++) {
            // Unlike copyDir, children are used as listed, without canonicalization, and any
            // exception from a nested copy propagates, leaving the target partly copied.
            File childFile = file[i];
            if (childFile.isFile()) {
                // 复制文件
                executeCopyThrowEx(sourceDir, tagDir, childFile);
            } else if (childFile.isDirectory() && !childFile.isHidden()) {
                // 复制目录
                String sourceChildDir = sourceDir + File.separator + childFile.getName();
                String tagChildDir = tagDir + File.separator + childFile.getName();
                copyDirThrowEx(sourceChildDir, tagChildDir);
            }
        }
    }

    /**
     * 递归复制文件夹
     *
     * @param sourceDir       源地址
     * @param tagDir          目标地址
     * @param streamOperator 资源状态操作类对象
     */
    public static void copyDirThrowEx(String sourceDir, String tagDir, StreamStatusOperator streamOperator) throws Exception {
        // A null or empty operator, as judged by VerifyUtil, falls back to the plain variant,
        // which has no termination checks.
        if (VerifyUtil.isEmpty(streamOperator)) {
            copyDirThrowEx(sourceDir, tagDir);
            return;
        }

        // Termination is checked on entry to each directory, including each recursive call, before
        // that directory's target is created.
        if (streamOperator.isManualTerminated()) {
            return;
        }

        // 新建目标文件夹
        createDir(tagDir);

        // 获取源文件夹当前下的文件或目录
        File[] file = new File(sourceDir).listFiles();
        if (file == null) {
            return;
        }

        for (int i = 0; i < file.length; i++) {
            File childFile = file[i];
            if (childFile.isFile()) {
                // 复制文件
                executeCopyThrowEx(sourceDir, tagDir, childFile, streamOperator);
            } else if (childFile.isDirectory() && !childFile.isHidden()) {
                // 复制目录
                String sourceChildDir = sourceDir + File.separator + childFile.getName();
                String tagChildDir = tagDir + File.separator + childFile.getName();
                copyDirThrowEx(sourceChildDir, tagChildDir, streamOperator);
            }
        }
    }

    /**
     * Copies one regular file into tagDir under its own name, building the target path from the
     * canonical form of tagDir.
     */
    private static void executeCopyThrowEx(String sourceDir, String tagDir, File childFile) throws Exception {
        if (childFile.isFile()) {
            // 复制文件
            File sourceFile = childFile;
            File tagFile = new File(new File(tagDir).getCanonicalPath() + File.separator + sourceFile.getName());

            StreamUtils.copyFileThrowEx(sourceFile, tagFile);
        } else if (childFile.isDirectory() && !childFile.isHidden()) {
            // 复制目录
            String sourceChildDir = sourceDir + File.separator + childFile.getName();
            String tagChildDir = tagDir + File.separator + childFile.getName();
            copyDirThrowEx(sourceChildDir, tagChildDir);
        }
    }

    /**
     * Operator-aware counterpart that passes streamOperator on to StreamUtils.copyFileThrowEx and
     * to the recursive copy.
     */
    private static void executeCopyThrowEx(String sourceDir, String tagDir, File childFile, StreamStatusOperator streamOperator) throws Exception {
        if (childFile.isFile()) {
            // 复制文件
            File sourceFile = childFile;
            File tagFile = new File(new File(tagDir).getCanonicalPath() + File.separator + sourceFile.getName());

            StreamUtils.copyFileThrowEx(sourceFile, tagFile, streamOperator);
        } else if (childFile.isDirectory() && !childFile.isHidden()) {
            // 复制目录
            String sourceChildDir = sourceDir + File.separator + childFile.getName();
            String tagChildDir = tagDir + File.separator + childFile.getName();
            copyDirThrowEx(sourceChildDir, tagChildDir, streamOperator);
        }
    }

    /**
     * 删除文件夹中的所有文件
     *
     * @param path 文件夹路径
     */
    public static void deleteAllInFolder(String path) {
        // With an empty exclusion array, needExclude returns false for every child, so everything
        // directly inside path is deleted.
        File[] excludeFiles = new File[0];
        deleteAllInFolder(path, excludeFiles);
    }


    /**
     * 删除文件或多级文件夹.
     *
     * @param path 文件或文件夹路径
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        // A path that does not exist is silently ignored.
        if (file.exists()) {
            deleteFile(file);
        }
    }

    /**
     * 删除文件或多级文件夹.
     *
     * @param file 文件或文件夹路径
     */
    public static void deleteFile(File file) {
        // 如果对象是文件夹则做如下处理
        if (file.isDirectory()) {
            // File.delete cannot remove a non-empty directory, so children are deleted depth first
            // before the directory itself.
            File[] fileList = file.listFiles();
            if (fileList == null) {
                // If the listing fails, the directory and its contents are left untouched.
                return;
            }
            for (File tmpFile : fileList) {
                deleteFile(tmpFile);
            }
            if (!file.delete()) {
                // CR and LF in the path become underscores, so a file name with line breaks stays
                // on one log line.
                ToolLoggerFactory.getLogger(FileUtils.class).error("Delete file error" + file.toString().replace('\n', '_').replace('\r', '_'));
            }

        } else {
            if (!file.delete()) {
                ToolLoggerFactory.getLogger(FileUtils.class).error("Delete file error" + file.toString().replace('\n', '_').replace('\r', '_'));
            }
        }
    }

    /**
     * The method do delete a folder.
     *
     * @param path the folder path.
     * @return boolean true: success.
     */
    public static boolean deleteDirectory(final String path) {
        try {
            // Guava's deleteRecursively removes the whole tree, including path itself;
            // ALLOW_INSECURE lets it proceed on file systems without SecureDirectoryStream support
            // instead of throwing. Any exception makes the method return false.
            MoreFiles.deleteRecursively(Paths.get(path), RecursiveDeleteOption.ALLOW_INSECURE);
            ToolLoggerFactory.getLogger(FileUtils.class).error("try to delete path {} success", path);
            return true;
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(FileUtils.class).error("try to delete path {} failed", path, e);
            return false;
        }
    }

    /**
     * 删除 超出文件夹最大容量的文件
     *
     * @param folder   文件夹路径
     * @param fileSize 文件大小
     */
    public static void deleteAndKeepFile(String folder, int fileSize) {
        // Keeps the regular files directly inside folder within fileSize bytes in total. Any
        // single file larger than the limit is deleted outright, then the oldest files go until
        // the rest fit. Example: with a limit of 100 and files of 30 (oldest), 50 and 60 bytes,
        // the total is 140; deleting the 30-byte file leaves 110, deleting the 50-byte file leaves
        // 60, and the loop stops. Subdirectories are never touched.
        File file = new File(folder);
        int totalSize = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isFile(); // 过滤非文件选项
                }
            });
            // A non-directory folder, or one with no regular files, is a no-op.
            if (files == null || files.length == 0) {
                return;
            }
            // 计算多余大小文件
            totalSize = calculateFilesSize(fileSize, files);

            int index = 0;
            // The ascending lastModified sort puts the oldest file first; a file already removed
            // by calculateFilesSize reports length 0 and leaves the total unchanged.
            sortFileByTime(files);
            while (totalSize > fileSize && index < files.length) {
                File fileTemp = files[index++];
                // The index bound ends the loop once every file has been visited, even if the
                // total still exceeds the limit.
                totalSize = (int) (totalSize - fileTemp.length());
                deleteTempFile(fileTemp);
            }
        }
    }

    /**
     * mkJar file
     */
    public static void mkJarInCi(String path, String fileName) {
        // Creates path and an empty fileName inside it when either is missing; an existing file is
        // kept as is, and a failure to create the file is only logged.
        File filePath = new File(path);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        File file = new File(path, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                ToolLoggerFactory.getLogger(FileUtils.class).error("create file error" + file, e);
            }
        }

    }

    private static void deleteTempFile(File fileTemp) {
        File fileDelete = null;
        try {
            // Deletes through the canonical file; failures are logged without the path.
            fileDelete = fileTemp.getCanonicalFile();
            if (!fileDelete.delete()) {
                ToolLoggerFactory.getLogger(FileUtils.class).error("Delete file failed.");
            }
        } catch (IOException e) {
            ToolLoggerFactory.getLogger(FileUtils.class).error("Delete file failed.", e);
        }
    }

    /**
     * Deletes each file longer than fileSize on its own and returns the summed length of the
     * remaining ones, which deleteAndKeepFile then prunes.
     */
    private static int calculateFilesSize(int fileSize, File[] files) {
        int totalSize = 0;
        for (File fileTemp : files) {
            if (fileTemp.length() > fileSize) {
                deleteTempFile(fileTemp);
            } else {
                totalSize = (int) (totalSize + fileTemp.length());
            }
        }
        return totalSize;
    }

    /**
     * Sorting by file modification time
     *
     * @param obj file container
     */
    public static void sortFileByTime(final Object obj) {
        // Accepts a List of File or a File[]; null or any other type leaves obj unchanged. Both
        // branches sort the least recently modified file first.
        if (obj == null) {
            return;
        }
        if (List.class.isInstance(obj)) {
            // The cast is unchecked, so a List holding other element types fails with
            // ClassCastException once FileComp reads the elements.
            Collections.sort((List<File>) obj, new FileComp());
        }

        if (obj instanceof File[]) {
            Arrays.sort((File[]) obj, new FileComp());
        }
    }

    /**
     * FileComp 类描述
     */
    public static class FileComp implements Comparator<File>, Serializable {

        /**
         * serialVersionUID字段描述
         */
        private static final long serialVersionUID = -8303198023256290707L;

        private static final int EQUAL = 0;

        @Override
        public int compare(File o1, File o2) {
            // A null on either side compares as equal; a missing file has lastModified 0 and so
            // sorts before existing ones.
            if (o1 == null || o2 == null) {
                return EQUAL;
            }
            return Long.compare(o1.lastModified(), o2.lastModified());
        }
    }

    /**
     * Matching uses File.equals, which compares abstract pathnames rather than canonical
     * locations, so an exclusion entry must be spelled the same way as the child that listFiles
     * produces (parent path plus name). A null or empty array excludes nothing.
     */
    private static boolean needExclude(File tmpFile, File[] excludeFiles) {
        if (null == excludeFiles || excludeFiles.length < 1) {
            return false;
        }
        for (File file : excludeFiles) {
            if (file.equals(tmpFile)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除文件夹中的所有文件
     *
     * @param path         文件夹路径
     * @param excludeFiles 要过滤的文件（文件夹）数组
     */
    public static void deleteAllInFolder(String path, File[] excludeFiles) {
        // Deletes every direct child of path except the excluded ones, recursing through
        // deleteFile, and keeps path itself. Exclusions apply only to direct children, because
        // deleteFile does not consult them.
        File dir = new File(path);

        // A missing path or a non-directory is logged and nothing is deleted.
        if (!dir.exists()) {
            ToolLoggerFactory.getLogger(FileUtils.class).error(dir + " is not exist.");
            return;
        }

        if (!dir.isDirectory()) {
            ToolLoggerFactory.getLogger(FileUtils.class).error(dir + " is not a directory.");
            return;
        }

        File[] fileList = dir.listFiles();
        if (fileList == null) {
            return;
        }
        for (File tmpFile : fileList) {
            if (!needExclude(tmpFile, excludeFiles)) {
                deleteFile(tmpFile);
            }
        }
    }

    /**
     * 递归复制文件夹
     *
     * @param sourceDir    源地址
     * @param tagDir       目标地址
     * @param excludeFiles 要过滤的文件（文件夹）数组
     */
    public static void copyDir(String sourceDir, String tagDir, File[] excludeFiles) {
        // 新建目标文件夹
        createDir(tagDir);

        // 获取源文件夹当前下的文件或目录
        File[] file = new File(sourceDir).listFiles();
        if (file == null) {
            return;
        }

        for (int i = 0; i < file.length; i++) {
            File childFile = file[i];
            // Exclusions are checked only for direct children of sourceDir; executeCopy recurses
            // through the two-argument copyDir, so nested entries are copied regardless of
            // excludeFiles.
            if (needExclude(childFile, excludeFiles)) {
                continue;
            }

            executeCopy(sourceDir, tagDir, childFile);
        }
    }

    /**
     * Copies one child: a file goes into the getSafePath form of tagDir under the same name, and a
     * non-hidden directory is copied by recursing through copyDir; anything else is skipped.
     */
    private static void executeCopy(String sourceDir, String tagDir, File childFile) {
        if (childFile.isFile()) {
            // 复制文件
            File sourceFile = childFile;
            String safeDir = FilePathUtils.getSafePath(tagDir);
            File tagFile = new File(safeDir + File.separator + sourceFile.getName());
            StreamUtils.copyFile(sourceFile, tagFile);
        } else if (childFile.isDirectory() && !childFile.isHidden()) {
            // 复制目录
            String sourceChildDir = sourceDir + File.separator + childFile.getName();
            String tagChildDir = tagDir + File.separator + childFile.getName();
            copyDir(sourceChildDir, tagChildDir);
        }
    }

    /**
     * 判断磁盘剩余空间是否大于指定大小
     */
    public static boolean isDiskFull(String filePath, long length) {
        // Returns true when the partition holding filePath has more than length bytes free, so
        // true means there is room; it returns false otherwise or on IOException.
        // File.getFreeSpace returns 0 for a path that does not exist, so a missing file is created
        // briefly to query the space and then deleted.
        File file = new File(filePath);
        long freeSpace = 0;
        try {
            if (!file.exists()) {
                // createNewFile throws IOException when the parent directory is missing, which
                // leads to false.
                boolean create = file.createNewFile();
                freeSpace = file.getFreeSpace();
                boolean delete = new File(filePath).delete();
                ToolLoggerFactory.getLogger(FileUtils.class).info("create new file error" + create + "delete new file error!" + delete);
            } else {
                freeSpace = file.getFreeSpace();

            }
            ToolLoggerFactory.getLogger(FileUtils.class).info("freeSpace size:{}", freeSpace);
            return freeSpace > length;
        } catch (IOException e) {
            ToolLoggerFactory.getLogger(FileUtils.class).error("create new file error", e);
            return false;
        }

    }

    /**
     * 磁盘空间是否够
     */
    public static boolean isDiskSpaceFull(String filePath, InputStream ins) {
        long length = 0;
        try {
            // available() is only the number of bytes readable without blocking, and it is used
            // here as the size to be written; an IOException from it returns false.
            length = ins.available();
        } catch (IOException e1) {
            ToolLoggerFactory.getLogger(FileUtils.class).error("File does not exist", e1);
            return false;
        }
        return FileUtils.isDiskFull(filePath, length);
    }

    /**
     * 设置文件权限(只给当前用户和管理员组)
     */
    public static void setFilePermissions(String path) {
        File file = new File(path);
        setFilePermissions(file);
    }

	/**
	 * 设置文件权限(只给当前用户和管理员组).
	 */
    public static void setFilePermissions(File file) {
        // Only Windows is handled; on other systems the method logs a warning and returns
        // immediately.
        if (!ApplicationContext.getInstance().isWindowsOS()) {
            log.warn("not windows, don't need set file permissions");
            return;
        }

        if (null == file || !file.exists()) {
            String errMsg = (null == file ? "the file is not set!" : file.toString());
            ToolLoggerFactory.getLogger(FileUtils.class).info("Set file permissions failed." + errMsg);
            return;
        }

        String path = "";
        try {
            path = file.getCanonicalPath();
            // 关闭文件列表继承，同时去除普通用户、Guests以及成员为普
            // 通用户或Guests用户时的用户组名
            String userAccount = ApplicationContext.getInstance().getCurToolkitUser();
            // net localgroup lists local groups with a leading asterisk. The substring keeps the
            // lines from *Administrators up to the end of *Users, where 6 is the length of
            // "*Users". An exception from this slicing is caught by the generic catch, so no
            // icacls command runs.
            String allUserGroup = OSCmdUtils.executeCmd("net localgroup");
            allUserGroup = allUserGroup.substring(allUserGroup.indexOf("*Administrators"), allUserGroup.lastIndexOf("*Users") + 6);
            // The output is split on \r\n, the Windows line break.
            String[] groups = allUserGroup.split("\r\n");
            setPermissions(path, userAccount, groups);

            ToolLoggerFactory.getLogger(FileUtils.class).info("Set file permissions success!");
        } catch (IOException e) {
            ToolLoggerFactory.getLogger(FileUtils.class).error("cannonical path if failed", e);
        } catch (Exception e) {
            ToolLoggerFactory.getLogger(FileUtils.class).error("catch exception when setPermissions", e);
        }
    }

    /**
     * setPermissions attribute in windows
     */
    private static void setPermissions(String path, String userAccount, String[] groups) {
        // Builds one icacls command. /inheritance:d turns inherited entries into explicit ones so
        // they can be removed. The command then removes each listed group whose name contains
        // user, User, guest or Guest, removes Authenticated users, and grants full control (f) to
        // Administrators and to the current toolkit user, once with a domain prefix and once
        // without.
        StringBuffer cmdBuf = new StringBuffer();
        cmdBuf.append("icacls \"").append(path).append('"').append(" /inheritance:d").append(' ');
        for (String string : groups) {
            // Strips the asterisk and surrounding spaces from each group line so it can be passed
            // as a quoted group name.
            string = string.replace("*", "").trim();
            if (string.contains("user") || string.contains("guest") || string.contains("User") || string.contains("Guest")) {
                cmdBuf.append("/remove:g \"").append(string).append('"').append(' ');
            }
        }
        cmdBuf.append("/remove:g \"Authenticated users\"").append(' ');
        cmdBuf.append("/grant Administrators:f").append(' ');
        cmdBuf.append("/grant \"china\\").append(userAccount).append("\":f").append(' ');
        cmdBuf.append("/grant \"").append(userAccount).append("\":f");

        OSCmdUtils.executeCmd(cmdBuf.toString());
    }

    /**
     * Returns true when logFile is at most fileSize bytes long, so true means within the limit;
     * null gives false, and a missing file has length 0 and passes.
     */
    public static boolean fileSizeInvalid(File logFile, long fileSize) {
        if (null == logFile) {
            return false;
        }
        return logFile.length() <= fileSize;
    }

    public static boolean fileSize2GInvalid(File logFile) {
        // Uses the 2147483648-byte limit.
        return fileSizeInvalid(logFile, FILE_MAX_SIZE);
    }

    public static boolean fileSize4GInvalid(File logFile) {
        // Uses the 4294967296-byte limit.
        return fileSizeInvalid(logFile, FILE_MAX_SIZE_4G);
    }


    public static void setLogsPermissions() {
        // Grants full control over the current user's folder under the running-log path,
        // recursively through /T, to that user and to administrators. The echo Y pipe answers the
        // confirmation prompt from cacls, and the log line masks the user name with
        // cryptonymHandle.
        String path = ApplicationContext.getInstance().getRunnigLogPath() + File.separator + "log" + File.separator;
        File file = new File(path + ApplicationContext.getInstance().getCurToolkitUser());
        try {
            String autStr = "CMD /C echo Y|cacls " + "\"" + file.getCanonicalPath() + "\"" + " /T /G "
                    + ApplicationContext.getInstance().getCurToolkitUser()
                    + ":F administrators:F";
            String result = OSCmdUtils.executeCmd(autStr);
            ToolLoggerFactory.getLogger(FileUtils.class).info("Set file:" + path + cryptonymHandle(ApplicationContext.getInstance().getCurToolkitUser()) + "process:" + result);
        } catch (IOException e) {
            ToolLoggerFactory.getLogger(FileUtils.class).error("set log permission error.", e);
        }
    }

    public static String filterLogIfComputerName(final String source) {
        // Null or empty input, as judged by StringUtils.isNULLStr, returns an empty string.
        if (StringUtils.isNULLStr(source)) {
            ToolLoggerFactory.getLogger(FileUtils.class).error("input log is null.");
            return "";
        }

        String log = source;

        StringBuffer result = new StringBuffer();
        String computerName = ApplicationContext.getInstance().getCurToolkitUser();

        // Matches the toolkit user name case-insensitively while keeping the original case of
        // other characters. Example with user alice and source "Host Alice": the uppercase copy
        // "HOST ALICE" has ALICE replaced by cryptonymHandle("alice") = "al*ce", giving "HOST
        // al*ce". The loop keeps each source character that equals its counterpart ignoring case
        // and writes * where they differ, so the result is "Host Al*ce".
        String logUpper = log.toUpperCase();
        logUpper = logUpper.replace(computerName.toUpperCase(), cryptonymHandle(computerName));
        int logLen = log.length();
        // toUpperCase can change the length for some characters, which would misalign the
        // index-by-index comparison; in that case the uppercase copy with the replacement is
        // returned as is.
        if (logLen != logUpper.length()) {
            ToolLoggerFactory.getLogger(FileUtils.class).error("logLen not equals logUpper len.");
            return logUpper;
        }

        for (int i = 0; i < logLen; i++) {
            String logTemp = String.valueOf(log.charAt(i));
            String upperLogTemp = String.valueOf(logUpper.charAt(i));
            if (logTemp.equalsIgnoreCase(upperLogTemp)) {
                result.append(log.charAt(i));
            } else {
                result.append("*");
            }
        }

        return result.toString();
    }

    /**
     * 匿名化处理字符串, 只保留首尾各两个字符, 其余替换为*
     *
     * @param input 输入字符串
     * @return 处理化的字符串
     */
    public static String cryptonymHandle(final String input) {
        StringBuffer sb = new StringBuffer();
        if (null == input) {
            ToolLoggerFactory.getLogger(FileUtils.class).error("input log is null.");
            return "";
        }

        // Strings of up to four characters come back unchanged, because every index is among the
        // first two or last two; "abcdef" becomes "ab**ef". The result always has the input's
        // length, which filterLogIfComputerName relies on.
        int len = input.length();
        for (int i = 0; i < len; i++) {
            if ((0 == i) || (1 == i)) {
                sb.append(input.charAt(i));
            } else if ((len - 2 == i) || (len - 1 == i)) {
                sb.append(input.charAt(i));
            } else {
                sb.append("*");
            }
        }
        return sb.toString();
    }

    /**
     * Makes up to six attempts at an exclusive lock on the channel of out, sleeping SLEEP_TIME
     * before each one. FileChannel.lock blocks until the lock is granted, so a further attempt
     * happens only after a failure. Returns null when every attempt fails. The lock stays valid
     * only while out remains open.
     */
    public static FileLock getFileLock(File file, RandomAccessFile out) {
        FileChannel fcout = out.getChannel();
        int count = 6;
        while (count > 0) {
            try {
                count = count - 1;
                Thread.sleep(SLEEP_TIME);
                FileLock lock = fcout.lock();
                if (lock == null || !lock.isValid()) {
                    continue;
                }
                return lock;
            } catch (IOException e) {
                LoggerFactory.getLogger(FileUtils.class).error("access file lock error!", e);
            } catch (Exception e) {
                LoggerFactory.getLogger(FileUtils.class).error("access file lock error!", e);
            }
        }
        return null;
    }

    /**
     * delete the lock file and release the lock.
     */
    public static void deleteAndReleaseLock(String fileName, FileLock lock) {
        try {
            // Releases and closes the lock first, then lets UserOpDataSaveUtil remove the lock
            // file; any exception is logged.
            releaseFileLock(lock);
            File file = new File(fileName);
            UserOpDataSaveUtil.deleteFileLock(file);
        } catch (Exception e) {
            LoggerFactory.getLogger(FileUtils.class).error("delete error!", e);
        }
    }

    /**
     * Opens fileName read/write and returns an exclusive lock on it, creating the file first when
     * isCreateIfNotExists is set; a null name gives null. A missing or non-regular path, like any
     * other failure, surfaces as IllegalArgumentException. On success the RandomAccessFile stays
     * open so the lock remains valid.
     */
    public static FileLock getFileLock(String fileName, boolean isCreateIfNotExists) {
        if (fileName == null) {
            return null;
        }
        File file = new File(fileName);
        RandomAccessFile randomAccessFile = null;
        FileLock lock = null;
        try {
            if (isCreateIfNotExists && !file.exists()) {
                if (!file.createNewFile()) {
                    ToolLoggerFactory.getLogger(FileUtils.class).error("Creat file error" + file.getName());
                }
            }
            if (!file.isFile()) {
                throw new IllegalArgumentException("File does not exists or is not a file!");
            }
            // The finally block closes randomAccessFile only when no lock was obtained, because
            // closing the channel would release the lock that is returned.
            randomAccessFile = new RandomAccessFile(file, RW);
            lock = getFileLock(file, randomAccessFile);
            // getFileLock may return null after its attempts; the finally block then closes the
            // file, and null is returned.
            return lock;

        } catch (RuntimeException e) {
            throw new IllegalArgumentException("File does not exists or is not a file!", e);
        } catch (Exception e) {
            throw new IllegalArgumentException("File does not exists or is not a file!", e);
        } finally {
            if (null == lock && null != randomAccessFile) {
                try {
                    randomAccessFile.close();
                } catch (IOException exp) {
                    LoggerFactory.getLogger(FileUtils.class).error("close stream error!", exp);
                }
            }
        }
    }

    /**
     * Works like the two-argument overload but never creates the file: the file must already be a
     * regular file, or IllegalArgumentException is thrown.
     */
    public static FileLock getFileLock(final String fileName) {
        if (fileName == null) {
            return null;
        }
        File file = new File(fileName);
        if (file.exists() && file.isFile()) {
            RandomAccessFile randomAccessFile = null;
            FileLock lock = null;
            try {
                // As in the overload above, randomAccessFile is closed in finally only when no
                // lock was obtained.
                randomAccessFile = new RandomAccessFile(file, RW);
                lock = getFileLock(file, randomAccessFile);
                return lock;
            } catch (FileNotFoundException e) {
                throw new IllegalArgumentException("File does not exists or is not a file!");
            } finally {
                if (null == lock && null != randomAccessFile) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        ToolLoggerFactory.getLogger(FileUtils.class).error(e.toString());
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("File does not exists or is not a file!");
        }
    }

    /**
     * Returns true when someone else holds a lock. tryLock returns null when another process holds
     * an overlapping lock and throws OverlappingFileLockException when this JVM already does, and
     * both cases give true. A failure to open the file also gives true. Only a lock obtained here
     * gives false; it is released and the file closed before returning. A missing file gives
     * false.
     */
    public static synchronized boolean isFileLocked(File file) {
        if (!file.exists()) {
            return false;
        }

        FileLock lock = null;
        RandomAccessFile fos = null;
        try {
            fos = new RandomAccessFile(file, RW);
            FileChannel fcout = fos.getChannel();
            lock = fcout.tryLock();
            if (null != lock && lock.isValid()) {
                return false;
            }
        } catch (RuntimeException e) {
            return true;
        } catch (Exception e) {
            return true;
        } finally {
            if (null != lock) {
                try {
                    lock.release();
                } catch (IOException e) {
                    LoggerFactory.getLogger(FileUtils.class).error("release file lock failed!" + e);
                }
            }

            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                LoggerFactory.getLogger(FileUtils.class).error("close the file fos failed" + e);
            }
        }
        return true;
    }

    public static File getAndCreateFile(String fileLoc) {
        // Returns the File whether or not creation succeeded; an existing file is not touched, and
        // a creation failure is only logged.
        File file = new File(fileLoc);
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    ToolLoggerFactory.getLogger(FileUtils.class).error("Creat file error" + file.getName());
                }
            } catch (IOException e) {
                ToolLoggerFactory.getLogger(FileUtils.class).error("getFile error", e);
            }
        }
        return file;
    }

    public static void releaseFileLock(FileLock lock) {
        // A null lock is ignored. close still runs when release fails; the channel backing the
        // lock is not closed here.
        if (lock == null) {
            return;
        }

        try {
            try {
                lock.release();
            } catch (Exception e) {
                LoggerFactory.getLogger(FileUtils.class).error("release file lock error!", e);
            } finally {
                lock.close();
            }
        } catch (IOException e) {
            ToolLoggerFactory.getLogger(FileUtils.class).error("close lock exception", e);
        }
    }

    /**
     * 根据class和path取得文件的输入流
     *
     * @param obj      the object
     * @param filePath the file path
     * @return InputStream
     */
    public static InputStream getStreamWithObj(Class<?> obj, String filePath) {
        // getClassLoader returns null for classes loaded by the bootstrap loader. The resource
        // path is resolved from the loader's root, not from the class's package, and the caller
        // must close the returned stream.
        ClassLoader loader = obj.getClassLoader();
        if (loader == null) {
            throw new EncapsulatedRuntimeException("cannot get the class loader.");
        }

        InputStream stream = loader.getResourceAsStream(filePath);
        if (stream == null) {
            throw new EncapsulatedRuntimeException("cannot get the stream.");
        }

        return stream;
    }

    /**
     * 判断文件名是否合法
     *
     * @param file 文件
     * @return 获取文件的名称
     */
    public static boolean isFileNameInvalid(final File file) {
        // True when the last path segment contains "..", such as "a..b"; parent segments earlier
        // in the path are not examined.
        return file.getName().contains("..");
    }

    /**
     * 根据路径得到文件名称
     *
     * @param path 文件路径
     * @return 文件名字符串
     */
    public static String getFileName(final String path) {
        if (StringUtils.isNULLStr(path)) {
            return "";
        }

        // A forward slash takes priority over a backslash: "C:\dir/name.txt" gives "name.txt",
        // "dir/sub\file" gives "sub\file", and a path ending in a separator gives an empty string.
        String trimmedPath = path.trim();
        if (trimmedPath.contains("/")) {
            return trimmedPath.substring(trimmedPath.lastIndexOf("/") + 1);
        } else if (trimmedPath.contains("\\")) {
            return trimmedPath.substring(trimmedPath.lastIndexOf("\\") + 1);
        } else {
            return trimmedPath;
        }
    }

    /**
     * 检查文件路径是否合法
     *
     * @param path windows操作系统下的文件路径字符串
     * @return 如果文件路径非法，则返回false
     */
    public static boolean isNormalPath(final String path) {
        //1. 过滤掉路径中的一些符号,如:\和/ 2.然后按照\\w 来验证路径:a_z A_Z 0_9下划线 空格(String) 3.路径中不能有多个 空格
        String normalizedPath = path.replaceAll("\\\\", "").replaceAll("/", "").replaceAll(":", "").replaceAll("\\.", "");
        //正则表达式如果采用替换掉空格的方式判断规则会显得很乱，直接用字符串中的indexOf也可以判断是不是双空格
        if (normalizedPath.contains("  ")) {
            // Example: "C:\Users\Tom Lee" normalizes to "CUsersTom Lee" and passes, while "D:\a
            // b" fails on the double space. \w in Java regex covers only ASCII letters, digits and
            // underscore by default, so a non-ASCII character or a symbol such as - fails. A path
            // made only of separators also fails, since + needs at least one character.
            return false;
        }
        //使用白名单的方式判断路径是否合法
        return normalizedPath.matches("[\\w ]+");
    }

    /**
     * 获取默认的文件目录。 Use system files directory as default if user files directory returned by FileSystemView is not a normal path.
     *
     * @return 默认的文件目录
     */
    public static File getDefaultDirectory() {
        // Keeps the platform's default user directory only when its canonical path passes
        // isNormalPath; otherwise it falls back to buildWithOsSystem.
        File defaultDirectory = FileSystemView.getFileSystemView().getDefaultDirectory();
        String path = FilePathUtils.getCanonicalPath(defaultDirectory);
        if (!isNormalPath(path)) {
            return buildWithOsSystem();
        }
        return defaultDirectory;
    }

    @NotNull
    private static File buildWithOsSystem() {
        File defaultDirectory;
        // On Windows the fallback is java.io.tmpdir through FilePathUtils.checkFile. Elsewhere it
        // is the working directory, replaced by the temp directory when its path is not normal;
        // the temp directory itself is not checked with isNormalPath.
        if (ApplicationContext.getInstance().isWindowsOS()) {
            defaultDirectory = new File(FilePathUtils.checkFile(System.getProperty("java.io.tmpdir")));
        } else {
            defaultDirectory = new File(System.getProperty("user.dir"));
            String userDir = FilePathUtils.getCanonicalPath(defaultDirectory);
            if (!isNormalPath(userDir)) {
                // 启动目录不合法时改用tmpdir目录
                String tmpdir = FilePathUtils.checkFile(System.getProperty("java.io.tmpdir"));
                defaultDirectory = new File(tmpdir);
            }
        }
        return defaultDirectory;
    }

    /**
     * 创建java.io.tmpdir目录
     */
    public static boolean createJavaIoTmpDir(final String tmpdir) {
        boolean createSucc = true;
        String actualTmpDir = FilePathUtils.getSafePath(tmpdir);
        File eServiceFile = new File(actualTmpDir, "eService.exe");
        // If eService.exe is already present in the directory, the method returns false and leaves
        // java.io.tmpdir unchanged.
        if (eServiceFile.exists()) {
            ToolLoggerFactory.getLogger(FileUtils.class).info("eService.exe exists.");
            return false;
        }
        File tmpDirFile = new File(actualTmpDir);
        if (!tmpDirFile.exists()) {
            createSucc = tmpDirFile.mkdirs();
        } else {
            ToolLoggerFactory.getLogger(FileUtils.class).info(actualTmpDir + " exists.");
        }
        // The property is set even when mkdirs failed, so the caller must check the return value;
        // an existing directory returns true.
        System.setProperty("java.io.tmpdir", actualTmpDir);

        return createSucc;
    }

    /**
     * get temp ini file
     *
     * @param ins      ini file inputStream
     * @param fileName file name such as tq.ini
     * @return file
     */
    public static File getTempFileFromInputStream(InputStream ins, String fileName) {
        // Copies ins into a file named fileName directly in java.io.tmpdir and returns that file;
        // null arguments return null. Both streams are closed in finally, ins included, so the
        // caller cannot read it again.
        if (ins == null || fileName == null) {
            return null;
        }
        OutputStream outputStream = null;
        try {
            String systemTempPath = System.getProperty("java.io.tmpdir");

            String newPath = systemTempPath + File.separator + fileName;
            File file = new File(newPath);
            // An existing file that cannot be deleted makes the method return null instead of
            // writing into it.
            if (file.exists()) {
                Boolean fileDeleted = file.delete();
                if (!fileDeleted) {
                    log.error("delete temp file failed: " + StringUtils.getCleanMessage(newPath));
                    throw new IOException("delete temp file failed: " + newPath);
                }
            }

            outputStream = new FileOutputStream(file);

            int byteCount = 0;
            byte[] bytes = new byte[ONE_KB];
            // Copies in 1 KB chunks until read returns -1; an IOException midway returns null and
            // can leave a partly written file.
            while ((byteCount = ins.read(bytes)) != -1) {
                outputStream.write(bytes, 0, byteCount);
            }
            return file;
        } catch (IOException e) {
            log.error("read file exception", StringUtils.getCleanMessage(e.getMessage()));
            return null;
        } finally {
            StreamUtils.closeStream(outputStream, ins);
        }
    }

	public static boolean createFile(File configFile) throws IOException {
		// Returns false for null, for a parent that cannot be created, or when the file already
		// exists (createNewFile's result), and throws IOException when the file system rejects the
		// creation.
		if (configFile == null) {
			return false;
		}
        File parentFile = configFile.getParentFile();
		// A null parent means the path has no parent component, so there is nothing to create.
		if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
			log.warn("create parent dir {} fail.", configFile.getParent());
			return false;
		}
        return configFile.createNewFile();
	}


}
