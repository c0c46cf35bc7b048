/*
 * Extracts zip, tar, tar.gz and tar.bz2 archives into a target directory, builds zip and tar
 * archives from a directory tree, and answers read-only queries about zip entries. Every
 * extraction path cleans entry names with filterZipEntryName (or its Windows variant) and resolves
 * each output file through getFileUnderDir, which rejects paths that land outside the target
 * directory. Most extraction calls create one UnZipLimit and pass it down, so entry counts and
 * written bytes add up across the whole archive, including tar and tgz archives nested in a zip.
 * After each entry and each written chunk, checkUnzipLimit compares the counters with the limits,
 * clears the target directory and throws once a limit is passed. Compression walks the source tree
 * recursively, writing one entry per file and a slash-terminated entry for each empty
 * subdirectory.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Zip;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.bzip2.CBZip2InputStream;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;
import org.apache.tools.tar.TarOutputStream;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Zip解压缩工具
 *
 * <p>
 * 压缩支持：zip, tar<br>
 * 解压缩支持：zip, tar, tar.gz, tar.bz2<br>
 * </p>
 */
public final class ZipUtils {
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ZipUtils.class);
    /**
     * Chunk size for every copy loop, so a size limit is checked at least once per 1024 bytes
     * written.
     */
    private static final int BUFF_SIZE = 1024;
    /**
     * Suffix that marks an extracted zip entry as a tar archive to be unpacked in place.
     */
    private static final String TAR_APPENDIX = ".tar";
    /**
     * Charset used for entry names when compressFile writes a zip.
     */
    private static final String CHARSET_GBK = "GBK";

    /**
     * Only static helpers, so the class is never instantiated.
     */
    private ZipUtils() {
    }

    /**
     * 判断子对象是否在压缩包中
     *
     * @param file       压缩文件
     * @param subObjName 需要传入路径和文件名
     * @return boolean true为存在，false为不存在
     * @throws IOException Exception
     */

    public static boolean checkExistSubObj(File file, String subObjName) throws IOException {
        // The entry name must match exactly, including directory prefixes and separators, because
        // getEntry does no normalisation.
        try (ZipFile zipFile = new ZipFile(file)) {
            return null != zipFile.getEntry(subObjName);
        } catch (Exception e) {
            // Errors while opening the zip, such as a missing or corrupt file, are logged and
            // reported as false, the same result as an absent entry.
            LOGGER.error("checkExistSubObj error", e);
            return false;
        }
    }

    /**
     * 解压tar.gz文件
     *
     * @param tarfile  文件地址
     * @param toPath 解压后存放的文件夹
     * @throws IOException Exception
     */

    public static void decompressTarGzFile(File tarfile, String toPath) throws IOException {
        // Limits come from the application-wide settings, so callers of this overload cannot raise
        // or lower them.
        decompressTarGzFile(tarfile, filterZipEntryName(toPath), ApplicationContext.getInstance().getMaxUnzipFileSize(),
                ApplicationContext.getInstance().getMaxUnzipFileNum());
    }

    /**
     * The archive's own size is checked before anything is read, and a fresh limit is built so
     * counting starts at zero.
     */
    public static void decompressTarGzFile(File tarfile, String toPath, long maxSize, long maxNum) throws IOException {
        ZipUtils.validateZipFileSize(tarfile);
        decompressTarGzFile(tarfile, filterZipEntryName(toPath), new UnZipLimit(maxSize, maxNum));
    }

    /**
     * The stream chain is file, buffer, gzip, then tar with a block size of 1024. The target
     * directory is created before the first entry is written. All four streams close in reverse
     * order when extraction ends or throws.
     */
    private static void decompressTarGzFile(File tarfile, String toPath, UnZipLimit limit) throws IOException {
        try (FileInputStream fis = new FileInputStream(tarfile);
             BufferedInputStream bis = new BufferedInputStream(fis);
             GZIPInputStream gzis = new GZIPInputStream(bis);
             TarInputStream tarIn = new TarInputStream(gzis, 1024)) {
            FileUtils.createDir(toPath);
            unZipAndGetEntryNameListFromTarGzFile(tarIn, toPath, limit);
        }
    }

    /**
     * The code treats a false result from fileSize4GInvalid as "too large". Unlike the zip paths,
     * which throw IllegalArgumentException for the same test, this one throws IOException.
     */
    private static void validateZipFileSize(File tarfile) throws IOException {
        if (!FileUtils.fileSize4GInvalid(tarfile)) {
            throw new IOException("the file size is over 4G. " + tarfile.getName());
        }
    }

    /**
     * Used by the bz2 path. The public overload it calls filters toPath again and builds a new
     * limit from the two numbers.
     */
    private static void unZipTarGzFile(TarInputStream tarInput, String toPath, long maxSize, long maxNum)
            throws IOException {
        unZipAndGetEntryNameListFromTarGzFile(tarInput, toPath, maxSize, maxNum);
    }

    /**
     * 解压Tar.Gz文件到指定目录
     *
     * @param tarInput   Tar.{@link TarInputStream}
     * @param toPath 解压到的目标文件
     * @param maxSize    最大解压大小
     * @param maxNum     最大解压文件数
     * @return 解压出的条目名称列表
     * @throws IOException Exception
     */

    public static List<String> unZipAndGetEntryNameListFromTarGzFile(TarInputStream tarInput, String toPath,
            long maxSize, long maxNum) throws IOException {
        // toPath is cleaned here because this overload is public. The private overload assumes its
        // caller has already done this.
        return unZipAndGetEntryNameListFromTarGzFile(tarInput, filterZipEntryName(toPath),
                new UnZipLimit(maxSize, maxNum));
    }

    /**
     * Reads entries one by one from the shared tar stream. Each entry is counted and checked
     * before its data is touched, so an archive with too many entries fails without writing the
     * extra file. The returned list holds the cleaned names of directories as well as files, in
     * archive order.
     */
    private static List<String> unZipAndGetEntryNameListFromTarGzFile(TarInputStream tarInput, String toPath,
            UnZipLimit limit) throws IOException {
        TarEntry entry;
        List<String> fileList = new ArrayList<>();
        while ((entry = tarInput.getNextEntry()) != null) {
            String name = filterZipEntryName(entry.getName());
            fileList.add(name);
            // 检查解压文件数限制
            limit.increaseOneFileNum();
            checkUnzipLimit(limit, toPath);

            // Directory entries are created directly. File entries go through getFileUnderDir,
            // which throws if the cleaned name still resolves outside toPath.
            if (entry.isDirectory()) {
                FileUtils.createDir(toPath + File.separator + name);
            } else {
                // 包含文件,Entry是文件
                File tmpFile = getFileUnderDir(toPath, name);
                // 创建父目录
                File parentDir = tmpFile.getParentFile();
                // A tar may list a file before its directory, or leave the directory out, so
                // missing parents are created here. A mkdirs failure is only logged, and the
                // FileOutputStream below then fails.
                if (!parentDir.exists()) {
                    boolean makeDirSuccess = parentDir.mkdirs();
                    LOGGER.info("Make dirs for {} result {}.", parentDir.getCanonicalPath(), makeDirSuccess);
                }
                // tarInput is positioned at this entry's data, so the copy reads exactly that
                // entry. The next getNextEntry call moves on.
                outputTarFile(tarInput, tmpFile, toPath, limit);
            }
        }
        return fileList;
    }

    /**
     * Copies the current tar entry into tmpFile. read returns -1 at the end of the entry, not the
     * end of the archive. The running size is added to and checked after every chunk, so an
     * oversized archive stops within one buffer of the limit, and the target directory is cleared.
     */
    private static void outputTarFile(TarInputStream tarInput, File tmpFile, String toPath, UnZipLimit limit)
            throws IOException {
        try (OutputStream output = new FileOutputStream(tmpFile)) {
            byte[] buffer = new byte[BUFF_SIZE];
            int length;
            while ((length = tarInput.read(buffer)) != -1) {
                output.write(buffer, 0, length);
                limit.increaseFileSize(length);

                checkUnzipLimit(limit, toPath);
            }
        }
    }

    /**
     * Uses the no-argument UnZipLimit, so whatever limits that constructor sets apply here.
     */
    public static boolean decompressTarFile(File tarFile, String toPath) {
        return decompressTarFile(tarFile, filterZipEntryName(toPath), new UnZipLimit());
    }

    /**
     * Every exception, limit violations included, is caught, logged and turned into false. Callers
     * inside this class turn false back into an IOException. The size check before the try still
     * throws IllegalArgumentException directly.
     */
    private static boolean decompressTarFile(File tarFile, String toPath, UnZipLimit limit) {
        if (!FileUtils.fileSize4GInvalid(tarFile)) {
            throw new IllegalArgumentException("the file too big" + tarFile);
        }
        try (FileInputStream fis = new FileInputStream(tarFile);
             BufferedInputStream bis = new BufferedInputStream(fis);
             TarInputStream tarIn = new TarInputStream(bis)) {
            FileUtils.createDir(toPath);
            // Plain tar with no compression layer, but it goes through the same entry loop as
            // tar.gz, so names, paths and limits are handled identically.
            unZipAndGetEntryNameListFromTarGzFile(tarIn, toPath, limit);
            return true;
        } catch (Exception e) {
            LOGGER.error("compress tarFile error", e);
            return false;
        }
    }

    /**
     * Extracts every entry, because an empty innerPath is contained in every name.
     */
    public static void decompressFile(File file, String toPath) throws IOException {
        decompressInnerFiles(file, filterZipEntryName(toPath), "");
    }

    // 解压导入文件
    public static void decompressInnerFiles(File zFile, String toPath, String innerPath) throws IOException {
        // Extracts the zip entries whose cleaned name contains innerPath as a substring, not just
        // as a prefix. For example, innerPath "conf" matches both "conf/a.xml" and "x/myconf.txt".
        // Extracted .tar and .tgz files are unpacked into the same toPath and then deleted. One
        // limit covers the zip entries and everything inside the nested archives.
        toPath = filterZipEntryName(toPath);
        if (!FileUtils.fileSize4GInvalid(zFile)) {
            throw new IllegalArgumentException("the file too big" + zFile);
        }
        UnZipLimit limit = new UnZipLimit();
        try (ZipFile zipFile = new ZipFile(zFile)) {
            Enumeration<ZipEntry> zEnumeration = zipFile.getEntries();
            while (zEnumeration.hasMoreElements()) {
                ZipEntry zipEntry = zEnumeration.nextElement();

                // 检查文件数限制
                limit.increaseOneFileNum();
                checkUnzipLimit(limit, toPath);

                String fileName = filterZipEntryName(zipEntry.getName());
                if (!fileName.contains(innerPath)) {
                    continue;
                }
                // 创建文件夹
                if (zipEntry.isDirectory()) {
                    FileUtils.createDir(toPath + File.separator + fileName);
                } else {
                    unZipFile(zipEntry, zipFile, toPath, limit);

                    // NFKC folds compatibility characters, such as full-width letters, into their
                    // plain forms, so a suffix written in those forms is still recognised as
                    // ".tar" or ".tgz".
                    fileName = Normalizer.normalize(fileName, Normalizer.Form.NFKC);
                    if (fileName.endsWith(TAR_APPENDIX)) {
                        File tf = getFileUnderDir(toPath, fileName);
                        // The nested tar shares this method's limit, so its entries and bytes add
                        // to the counts already reached by the zip.
                        if (!decompressTarFile(tf, toPath, limit)) {
                            throw new IOException("Failed to decompress tar file");
                        }
                        // The nested archive file is removed after its contents are extracted. A
                        // failed delete is only logged.
                        boolean delete = tf.delete();
                        LOGGER.info("{} , delete = {}", tf.getCanonicalPath(), delete);
                    } else if (fileName.endsWith(".tgz")) {
                        File tf = getFileUnderDir(toPath, fileName);
                        // Calls the private overload so the current limit is reused instead of a
                        // fresh one, which would restart counting at zero.
                        decompressTarGzFile(tf, toPath, limit);
                        boolean delete = tf.delete();
                        LOGGER.info("{} , delete = {}", tf.getCanonicalPath(), delete);
                    }
                }
            }
        }
    }

    /**
     * On Windows, names go through the Windows filter, which also replaces characters that Windows
     * forbids in file names. On other systems this behaves like decompressFile.
     */
    public static void decompressFileForWindows(File file, String toPath) throws IOException {
        if (ApplicationContext.getInstance().isWindowsOS()) {
            decompressInnerFilesForWindows(file, filterZipEntryNameForWindows(toPath), "");
        } else {
            decompressInnerFiles(file, filterZipEntryName(toPath), "");
        }
    }

    public static void decompressInnerFilesForWindows(File zFile, String toPathString, String innerPath)
            throws IOException {
        // Same flow as decompressInnerFiles, except that the target path and entry names pass
        // through filterZipEntryNameForWindows and files are written with unZipFileForWindows.
        // Nested tar and tgz handling is unchanged.
        String toPath = filterZipEntryNameForWindows(toPathString);
        if (!FileUtils.fileSize4GInvalid(zFile)) {
            throw new IllegalArgumentException("the file too big" + zFile);
        }
        UnZipLimit limit = new UnZipLimit();
        try (ZipFile zipFile = new ZipFile(zFile)) {
            Enumeration<ZipEntry> zEnumeration = zipFile.getEntries();
            while (zEnumeration.hasMoreElements()) {
                ZipEntry zipEntry = zEnumeration.nextElement();

                // 检查文件数限制
                limit.increaseOneFileNum();
                checkUnzipLimit(limit, toPath);

                // innerPath is compared with the name after Windows cleaning. A character such as
                // ':' in an entry name has already become '_' at this point.
                String fileName = filterZipEntryNameForWindows(zipEntry.getName());
                if (!fileName.contains(innerPath)) {
                    continue;
                }
                if (zipEntry.isDirectory()) { // 创建文件夹
                    FileUtils.createDir(toPath + File.separator + fileName);
                } else {
                    unZipFileForWindows(zipEntry, zipFile, toPath, limit);

                    fileName = Normalizer.normalize(fileName, Normalizer.Form.NFKC);
                    if (fileName.endsWith(TAR_APPENDIX)) {
                        File tf = getFileUnderDir(toPath, fileName);
                        if (!decompressTarFile(tf, toPath, limit)) {
                            throw new IOException("Failed to decompress tar file");
                        }
                        boolean delete = tf.delete();
                        LOGGER.info("{} , delete = {}", tf.getCanonicalPath(), delete);
                    } else if (fileName.endsWith(".tgz")) {
                        File tf = getFileUnderDir(toPath, fileName);
                        decompressTarGzFile(tf, toPath, limit);
                        boolean delete = tf.delete();
                        LOGGER.info("{} , delete = {}", tf.getCanonicalPath(), delete);
                    }
                }
            }
        }
    }

    /**
     * Always unpacks nested .tar files. Nested .tgz files are not unpacked on this path.
     */
    public static void decompressInnerFilesWithExThrow(File zFile, String toPath, String innerPath) throws IOException {
        decompressInnerFilesWithExThrowAndTarIgnoreUnzip(zFile, toPath, innerPath, true);
    }

    public static void decompressInnerFilesWithExThrowAndTarIgnoreUnzip(File zFile, String toPathString,
            String innerPath, boolean needUnzipTar) throws IOException {
        // Entries are matched on their raw name, and the cleaned name is only used when writing.
        // needUnzipTar decides whether extracted .tar files are unpacked and deleted.
        String toPath = filterZipEntryName(toPathString);
        if (!FileUtils.fileSize4GInvalid(zFile)) {
            throw new IllegalArgumentException("the file too big" + zFile);
        }
        UnZipLimit limit = new UnZipLimit();
        try (ZipFile zipFile = new ZipFile(zFile)) {
            Enumeration<ZipEntry> zEnumeration = zipFile.getEntries();
            while (zEnumeration.hasMoreElements()) {
                // 检查文件数限制
                limit.increaseOneFileNum();
                checkUnzipLimit(limit, toPath);

                ZipEntry zipEntry = zEnumeration.nextElement();
                if (zipEntry.getName().contains(innerPath)) {
                    decompressFromInnerPath(toPath, zipFile, zipEntry, limit, needUnzipTar);
                }
            }
        } catch (IOException e) {
            // Any IOException, including a limit violation or an entry outside the target
            // directory, reaches the caller with this one generic message.
            throw new IOException("Failed to decompress from inner files.");
        }
    }

    /**
     * The count limit is checked before the size limit. Either violation clears the whole target
     * directory before throwing, so a partly finished extraction leaves nothing usable behind. The
     * size limit is logged in megabytes: for example, a limit of 104857600 bytes appears as 100.
     */
    private static void checkUnzipLimit(UnZipLimit limit, String toPath) throws IOException {
        if (limit.isFileNumOverLimit()) {
            String msg = "Unzip file num more than limit " + limit.getMaxNum();
            LOGGER.error(msg);
            FileUtils.clearDir(toPath);
            throw new IOException(msg);
        }
        if (limit.isFileSizeOverLimit()) {
            // 清理解压过程中生成的文件
            FileUtils.clearDir(toPath);
            LOGGER.error("Current file unzip size  is too larger than limit {} mb.",
                    limit.getMaxSize() / 1024L / 1024L);
            throw new IOException("File too larger.");
        }
    }

    /**
     * Extracts one already-matched entry. Directories are created. Files are written under the
     * shared limit and, when needUnzipTar is set and the normalised name ends in .tar, unpacked
     * into toPath and then deleted.
     */
    private static void decompressFromInnerPath(String toPath, ZipFile zipFile, ZipEntry zipEntry, UnZipLimit limit,
            boolean needUnzipTar) throws IOException {
        String fileName = filterZipEntryName(zipEntry.getName());
        if (zipEntry.isDirectory()) { // 创建文件夹
            FileUtils.createDir(toPath + File.separator + fileName);
        } else {
            unZipFile(zipEntry, zipFile, toPath, limit);

            fileName = Normalizer.normalize(fileName, Normalizer.Form.NFKC);
            if (needUnzipTar && fileName.endsWith(TAR_APPENDIX)) {
                File tf = getFileUnderDir(toPath, fileName);
                if (!decompressTarFile(tf, toPath, limit)) {
                    throw new IOException("Failed to decompress tar file");
                }
                boolean delete = tf.delete();
                LOGGER.info("{} , delete = {}", tf.getCanonicalPath(), delete);
            }
        }
    }

    // 解压缩文件
    public static void decompressFilesUnlimite(File zFile, String toPath, String innerPath) throws IOException {
        // Applies neither the 4G archive check nor a limit shared across entries. Each file goes
        // through the three-argument unZipFile, which builds its own UnZipLimit, so no count or
        // size is carried from one entry to the next.
        toPath = filterZipEntryName(toPath);

        try (ZipFile zipFile = new ZipFile(zFile)) {
            Enumeration<ZipEntry> zEnumeration = zipFile.getEntries();
            while (zEnumeration.hasMoreElements()) {
                ZipEntry zipEntry = zEnumeration.nextElement();

                String name = filterZipEntryName(zipEntry.getName());
                // The innerPath filter uses the NFKC-normalised raw name, while the output path
                // uses the cleaned name.
                if (!Normalizer.normalize(zipEntry.getName(), Normalizer.Form.NFKC).contains(innerPath)) {
                    continue;
                }
                // 创建文件夹
                if (zipEntry.isDirectory()) {
                    FileUtils.createDir(toPath + File.separator + name);
                } else {
                    unZipFile(zipEntry, zipFile, toPath);
                }
            }
        }
    }

    // *************************解压

    /**
     * 解压ZIP文件
     *
     * @param source 来源文件
     * @param toPath 解压缩的目标目录
     */
    public static void decompressZipFile(String source, String toPath) {
        // Any checked or runtime failure, such as a too-large archive or a limit violation, is
        // rethrown as an unchecked EncapsulatedRuntimeException that keeps the cause.
        try {
            decompressFile(new File(source), filterZipEntryName(toPath));
        } catch (Exception e) {
            throw new EncapsulatedRuntimeException("decompress file " + source + " error.", e);
        }
    }

    /**
     * 获取zip指定的文件内容
     *
     * @param zipFilePath zip包路径
     * @param pathAndName 压缩文件中的文件名称路径，格式为aaaa/bbb/cc.txt
     * @return 读取到的内容，未找到时返回空字符串
     * @throws IOException Exception
     */

    public static String readTxtFileOnZip(File zipFilePath, String pathAndName) throws IOException {
        // Looks up one entry by its cleaned, NFKC-normalised name and returns its text, read under
        // the default UnZipLimit. Returns "" when the entry is not found. The stream opened for
        // the entry is closed in the finally block.
        InputStream is = null;
        try (ZipFile zipFile = new ZipFile(zipFilePath)) {
            Enumeration<ZipEntry> zEnumeration = zipFile.getEntries();
            ZipEntry zipEntry = null;
            boolean hasFound = false;
            // Counts entries so that the special tar case applies to the first entry only.
            int cnt = 0;
            UnZipLimit unZipLimit = new UnZipLimit();
            while (zEnumeration.hasMoreElements()) {
                cnt++;
                zipEntry = zEnumeration.nextElement();
                String fileName = filterZipEntryName(zipEntry.getName());
                fileName = Normalizer.normalize(fileName, Normalizer.Form.NFKC);
                // If the first entry's name ends in ".tar", lookup happens inside that tar, and
                // only there. A null result from readAllFromTar is returned as "".
                if (cnt == 1 && fileName.matches(".+\\.tar$")) {
                    is = zipFile.getInputStream(zipEntry);
                    String content = readAllFromTar(is, pathAndName, unZipLimit);
                    return content == null ? "" : content;
                }
                // Stops at the first match, so when several entries clean to the same name, the
                // earliest one is read.
                if (fileName.equals(pathAndName)) {
                    hasFound = true;
                    break;
                }
            }
            // Requiring hasFound matters because zipEntry still holds the last entry when nothing
            // matched.
            if (null != zipEntry && hasFound) {
                is = zipFile.getInputStream(zipEntry);
                return StreamUtils.readStringFormInputStreamWithLimit(is, unZipLimit);
            }
            return "";
        } finally {
            StreamUtils.closeStream(null, is);
        }
    }

    /**
     * 获取zip指定的文件内容
     *
     * @param zipFilePath zip包路径
     * @param pathAndName 压缩文件中的文件名称路径，格式为aaaa/bbb/cc.txt
     * @return InputStream 读取到的流 已做空处理
     * @throws IOException Exception
     */

    public static Optional<InputStream> getStreamFileOnZip(File zipFilePath, String pathAndName) throws IOException {
        // The ZipFile is not in try-with-resources because it must outlive this method when a
        // stream is returned.
        ZipFile zipFile = new ZipFile(zipFilePath);
        // Records whether ownership of zipFile has passed to the returned stream. If it has not,
        // the finally block closes the zip, including on exceptions.
        boolean keepOpen = false;
        try {
            Enumeration<ZipEntry> zEnumeration = zipFile.getEntries();
            ZipEntry zipEntry = null;
            boolean hasFound = false;
            while (zEnumeration.hasMoreElements()) {
                zipEntry = zEnumeration.nextElement();
                String fileName = filterZipEntryName(zipEntry.getName());
                fileName = Normalizer.normalize(fileName, Normalizer.Form.NFKC);
                if (fileName.equals(pathAndName)) {
                    hasFound = true;
                    break;
                }
            }
            if (zipEntry != null && hasFound) {
                // The zip file stays open until the returned stream is closed.
                InputStream entryStream = zipFile.getInputStream(zipEntry);
                if (entryStream != null) {
                    keepOpen = true;
                    return Optional.of(closingStream(entryStream, zipFile));
                }
            }
        } finally {
            if (!keepOpen) {
                zipFile.close();
            }
        }
        return Optional.empty();
    }

    /**
     * Wraps the entry stream so that closing it also closes the ZipFile. The inner finally makes
     * sure the zip is closed even when closing the entry stream throws.
     */
    private static InputStream closingStream(InputStream in, ZipFile zipFile) {
        return new FilterInputStream(in) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    zipFile.close();
                }
            }
        };
    }

    /**
     * 从tar包流读取内容
     *
     * @param in           输入流
     * @param findFileName 需要查找的文件名称，带路径
     * @param unZipLimit   读取限制
     * @return 读取到的内容，未找到或出错时返回null
     */
    public static String readAllFromTar(InputStream in, String findFileName, UnZipLimit unZipLimit) {
        // Scans the tar stream for an entry whose raw name equals findFileName exactly, with no
        // cleaning. It then reads that entry's data through the tar stream, which ends at the
        // entry boundary. Any failure is logged and yields null, the same result as a missing
        // entry.
        TarInputStream tarInput;
        try {
            tarInput = new TarInputStream(in);
            try {
                TarEntry te;
                while ((te = tarInput.getNextEntry()) != null) {
                    if (te.getName().equals(findFileName)) {
                        return StreamUtils.readStringFormInputStreamWithLimit(tarInput, unZipLimit);
                    }
                }
            } finally {
                if (tarInput != null) {
                    tarInput.close();
                }
            }
        } catch (Exception e) {
            LOGGER.error("readAllFromTar file error .", e);
        }
        return null;
    }

    /**
     * 返回Zip中文件详情
     *
     * @param zipFilePath Zip文件
     * @return 文件列表
     * @throws IOException Exception
     */

    public static List<String> getListFiles(File zipFilePath) throws IOException {
        // A null archive gives an empty list rather than an exception. A missing file still fails
        // when the zip is opened.
        if (null == zipFilePath) {
            return new ArrayList<>(0);
        }
        List<String> files = new ArrayList<>();

        try (ZipFile zipFile = new ZipFile(zipFilePath)) {
            Enumeration<ZipEntry> zEnumeration = zipFile.getEntries();
            ZipEntry zipEntry;

            String fileName;
            while (zEnumeration.hasMoreElements()) {
                zipEntry = zEnumeration.nextElement();
                // Raw entry names are returned unfiltered, so they may still contain "../"
                // sequences.
                fileName = zipEntry.getName();
                files.add(fileName);
            }
        }
        return files;
    }

    /**
     * 返回Zip中文件详情
     *
     * @param zipFilePath Zip文件
     * @return 文件列表
     * @throws IOException Exception
     */

    public static List<String> getListFiles(File zipFilePath, boolean excludeDirectory) throws IOException {
        // When excludeDirectory is set, directory entries are skipped; otherwise the result
        // matches the single-argument version.
        if (null == zipFilePath) {
            return new ArrayList<>(0);
        }
        List<String> files = new ArrayList<>();

        try (ZipFile zipFile = new ZipFile(zipFilePath)) {
            Enumeration<ZipEntry> zEnumeration = zipFile.getEntries();
            ZipEntry zipEntry;
            String fileName;
            while (zEnumeration.hasMoreElements()) {
                zipEntry = zEnumeration.nextElement();
                if (excludeDirectory && zipEntry.isDirectory()) {
                    continue;
                }
                fileName = zipEntry.getName();
                files.add(fileName);
            }
        }
        return files;
    }

    /**
     * 返回Zip指定目录中文件详情
     *
     * @param zipFilePath Zip文件
     * @return 文件列表
     * @throws IOException Exception
     */

    public static List<String> getInnerListFiles(File zipFilePath, String innerPath, boolean excludeDirectory)
            throws IOException {
        // Keeps the raw names that contain innerPath anywhere, so a directory name and its nested
        // files can both match.
        if (null == zipFilePath) {
            return new ArrayList<>(0);
        }
        List<String> files = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(zipFilePath)) {
            Enumeration<ZipEntry> zEnumeration = zipFile.getEntries();
            ZipEntry zipEntry;
            String fileName;
            while (zEnumeration.hasMoreElements()) {
                zipEntry = zEnumeration.nextElement();
                if (excludeDirectory && zipEntry.isDirectory()) {
                    continue;
                }
                fileName = zipEntry.getName();
                if (fileName.contains(innerPath)) {
                    files.add(fileName);
                }
            }
        }
        return files;
    }

    /**
     * @param zipEntry  Zip文件
     * @param zipFile   Zip文件
     * @param toPath    解压目录
     * @throws IOException Exception
     */
    private static void unZipFile(ZipEntry zipEntry, ZipFile zipFile, String toPath) throws IOException {
        // Builds a new limit on every call, so nothing is shared between entries extracted this
        // way.
        unZipFile(zipEntry, zipFile, toPath, 0);
    }

    /**
     * The file-count part of this limit is set to 0. Only bytes written for this single entry are
     * counted.
     */
    private static void unZipFile(ZipEntry zipEntry, ZipFile zipFile, String toPath, long maxSize) throws IOException {
        unZipFile(zipEntry, zipFile, toPath, new UnZipLimit(maxSize, 0L));
    }

    /**
     * Writes one zip entry under toPath. getFileUnderDir confines the target, parents are created
     * first, and the running byte count is added to and checked after every chunk. The file is
     * opened through its canonical form, the same path that was checked against toPath.
     */
    private static void unZipFile(ZipEntry zipEntry, ZipFile zipFile, String toPath, UnZipLimit limit)
            throws IOException {
        byte[] buf = new byte[BUFF_SIZE];
        File file = getFileUnderDir(toPath, filterZipEntryName(zipEntry.getName()));
        File parentFile = file.getParentFile();
        if (null != parentFile) {
            FileUtils.createDir(parentFile.getCanonicalPath());
        }
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file.getCanonicalFile()));
             InputStream is = new BufferedInputStream(zipFile.getInputStream(zipEntry))) {
            int readLen;
            while ((readLen = is.read(buf, 0, BUFF_SIZE)) != -1) {
                os.write(buf, 0, readLen);
                limit.increaseFileSize(readLen);

                checkUnzipLimit(limit, toPath);
            }
        }
    }

    /**
     * Same as unZipFile, but the entry name is cleaned with the Windows filter so that forbidden
     * characters become '_'.
     */
    private static void unZipFileForWindows(ZipEntry zipEntry, ZipFile zipFile, String toPath, UnZipLimit limit)
            throws IOException {
        byte[] buf = new byte[BUFF_SIZE];
        File file = getFileUnderDir(toPath, filterZipEntryNameForWindows(zipEntry.getName()));
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            FileUtils.createDir(parentFile.getCanonicalPath());
        }
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file.getCanonicalFile()));
                InputStream is = new BufferedInputStream(zipFile.getInputStream(zipEntry))) {
            int readLen = 0;
            while ((readLen = is.read(buf, 0, BUFF_SIZE)) != -1) {
                os.write(buf, 0, readLen);
                limit.increaseFileSize(readLen);
                checkUnzipLimit(limit, toPath);
            }
        }

    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. For
     * example, toPath "/tmp/out" with name "x/../../etc" resolves to "/etc", which neither equals
     * "/tmp/out" nor starts with "/tmp/out/", so it is rejected. Adding the separator to the
     * prefix stops "/tmp/outside" from passing as a child of "/tmp/out".
     */
    private static File getFileUnderDir(String toPath, String name) throws IOException {
        File file = new File(toPath + File.separator + name);
        String basePath = new File(toPath + File.separator).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return file;
    }

    // *******************************压缩

    /**
     * 获取文件夹下的所有文件压缩成指定Zip包
     *
     * @param copressFilePath 压缩后文件路径名称
     * @param srcFilePath     压缩源文件夹
     * @return 是否成功
     */

    public static boolean compressFile(String copressFilePath, String srcFilePath) {
        // No exclusions: every file under srcFilePath is included.
        return compressFile(copressFilePath, srcFilePath, new File[0]);
    }

    /**
     * 获取文件夹下的所有文件压缩成指定Zip包
     *
     * @param copressFilePath 压缩后文件路径名称
     * @param srcFilePath     压缩源文件夹
     * @param excludeFiles    忽略某些文件
     * @return 是否成功
     */

    public static boolean compressFile(String copressFilePath, String srcFilePath, File... excludeFiles) {
        // Stream chain: file, then Adler32 checksum, then buffer, then zip. The streams are closed
        // outermost first, so the zip's central directory is flushed through the buffer before the
        // file is closed. Returns true even when individual files failed, because
        // handleFileCompress only logs its own errors.
        ZipOutputStream out = null;
        FileOutputStream outputStream = null;
        CheckedOutputStream csum = null;
        try {
            outputStream = new FileOutputStream(copressFilePath);
            csum = new CheckedOutputStream(outputStream, new Adler32());
            out = new ZipOutputStream(new BufferedOutputStream(csum));
            out.setComment("ZIP Compressed.");
            out.setEncoding(CHARSET_GBK);
            File srcDir = new File(srcFilePath);
            // An empty prefix puts the source directory's children at the root of the archive
            // instead of under the directory's own name.
            zipFile(out, srcDir, "", excludeFiles);

            LOGGER.info("Compress File success: {} ", srcFilePath);
            return true;
        } catch (Exception e) {
            LOGGER.error("compress file error .", e);
        } finally {
            StreamUtils.closeStream(out, null);
            StreamUtils.closeStream(csum, null);
            StreamUtils.closeStream(outputStream, null);
        }
        return false;
    }

    /**
     * File.equals compares path names as written, so an exclusion only matches when it uses the
     * same form that listFiles produces, the parent path followed by the file name.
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
     * Writes one file as an entry named prefix + separator + file name. A read or write error is
     * logged and skipped, so the archive may be missing that file while the overall call still
     * reports success.
     */
    private static void handleFileCompress(ZipOutputStream out, String filePath, File file) {
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
            String entryPath = getFilePath(filePath, file);
            out.putNextEntry(new ZipEntry(entryPath));
            byte[] bytes = new byte[BUFF_SIZE];
            int off = 0;
            int length;
            while ((length = bis.read(bytes, off, BUFF_SIZE)) != -1) {
                out.write(bytes, 0, length);
            }
        } catch (Exception e) {
            LOGGER.error("write zipEntry error.", e);
        }
    }

    /**
     * If the source is a single file, it becomes one entry. An empty directory gives a
     * slash-terminated entry, except at the root, which gives nothing. Otherwise each child
     * directory recurses with an extended prefix, and each child file is written.
     */
    private static void zipFile(ZipOutputStream out, File srcDir, String filePath, File[] excludeFiles)
            throws IOException {
        if (srcDir.isFile()) {
            handleFileCompress(out, filePath, srcDir);
            return;
        }
        if (zipEmptyDir(out, srcDir, filePath)) {
            return;
        }
        File[] fileList = srcDir.listFiles();
        if (null == fileList) {
            return;
        }
        for (File file : fileList) {
            if (needExclude(file, excludeFiles)) {
                continue;
            }
            if (file.isDirectory()) {
                String filePathName = getFilePath(filePath, file);
                zipFile(out, file, filePathName, excludeFiles);
            } else {
                handleFileCompress(out, filePath, file);
            }
        }
    }

    /**
     * Joins with File.separator, so on Windows entry paths contain backslashes. For example,
     * prefix "a" and file "b.txt" give "a\b.txt" there and "a/b.txt" elsewhere.
     */
    private static String getFilePath(String filePath, File file) {
        String filePathName = file.getName();
        if (!StringUtils.isNULLStr(filePath)) {
            filePathName = filePath + File.separator + file.getName();
        }
        return filePathName;
    }

    /**
     * Returns true when the directory has no listable children, so the caller stops descending.
     * For example, an empty "a/logs" becomes the entry "a/logs/", while an empty root adds
     * nothing.
     */
    private static boolean zipEmptyDir(ZipOutputStream out, File srcDir, String filePath) throws IOException {
        File[] subFiles = srcDir.listFiles();
        if (subFiles == null || subFiles.length == 0) {
            if (StringUtils.isNULLStr(filePath)) {
                return true;
            }
            out.putNextEntry(new ZipEntry(filePath + "/"));
            out.closeEntry();
            return true;
        }
        return false;
    }

    /**
     * The tar header needs the size before any data, so it is set from file.length() before
     * putNextEntry. closeEntry runs in finally, so the entry is closed even after a failed copy
     * and the next entry can start.
     */
    private static void tarHandleFileCompress(TarOutputStream out, String filePath, File file) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
        try {
            String entryPath = getFilePath(filePath, file);
            TarEntry entry = new TarEntry(entryPath);
            entry.setSize(file.length());

            out.putNextEntry(entry);
            byte[] bytes = new byte[BUFF_SIZE];
            int off = 0;
            int length;
            while ((length = bis.read(bytes, off, BUFF_SIZE)) > -1) {
                out.write(bytes, 0, length);
            }
        } catch (Exception e) {
            LOGGER.error("write tarEntry error.", e);
        } finally {
            try {
                bis.close();
                out.closeEntry();
            } catch (IOException e) {
                LOGGER.error("close inputStream error.", e);
            }
        }
    }

    /**
     * Tar counterpart of zipEmptyDir: an empty non-root directory becomes a header named with a
     * trailing slash.
     */
    private static boolean tarEmptyDir(TarOutputStream out, File srcDir, String filePath) throws IOException {
        File[] subFiles = srcDir.listFiles();
        if (subFiles == null || subFiles.length == 0) {
            if (StringUtils.isNULLStr(filePath)) {
                return true;
            }
            out.putNextEntry(new TarEntry(filePath + "/"));
            out.closeEntry();
            return true;
        }
        return false;
    }

    /**
     * Unlike zipFile, this does not check for a single file first. It starts with tarEmptyDir,
     * then recurses into subdirectories and writes files through tarHandleFileCompress.
     */
    private static void tarFile(TarOutputStream out, File srcDir, String filePath, File[] excludeFiles)
            throws IOException {
        if (tarEmptyDir(out, srcDir, filePath)) {
            return;
        }
        File[] fileList = srcDir.listFiles();
        if (null == fileList) {
            return;
        }
        for (File file : fileList) {
            if (needExclude(file, excludeFiles)) {
                continue;
            }
            if (file.isDirectory()) {
                String filePathName = getFilePath(filePath, file);
                tarFile(out, file, filePathName, excludeFiles);
            } else {
                tarHandleFileCompress(out, filePath, file);
            }
        }
    }

    /**
     * No exclusions: every file under srcFilePath goes into the tar.
     */
    public static boolean tarCompressFile(String copressFilePath, String srcFilePath) {
        return tarCompressFile(copressFilePath, srcFilePath, new File[0]);
    }

    /**
     * 获取文件夹下的所有文件压缩成指定tar包
     *
     * @param copressFilePath 压缩后文件路径名称
     * @param srcFilePath     压缩源文件夹
     * @return 是否成功
     */

    public static boolean tarCompressFile(String copressFilePath, String srcFilePath, File... excludeFiles) {
        try (FileOutputStream fileOutputStream = new FileOutputStream(copressFilePath);
                CheckedOutputStream csum = new CheckedOutputStream(fileOutputStream, new Adler32());
                TarOutputStream out = new TarOutputStream(new BufferedOutputStream(csum))) {
            // GNU long-file mode lets entry names exceed the 100-character header field. Star
            // big-number mode lets sizes exceed what the octal size field can hold.
            out.setLongFileMode(TarOutputStream.LONGFILE_GNU);
            out.setBigNumberMode(TarOutputStream.BIGNUMBER_STAR);
            File srcDir = new File(srcFilePath);
            tarFile(out, srcDir, "", excludeFiles);

            LOGGER.info("Compress File success: {}", srcFilePath);
            return true;
        } catch (Exception e) {
            LOGGER.error("compress file error .", e);
            return false;
        }
    }

    /**
     * 统计tar包中名称符合正则表达式的条目数
     *
     * @param tarFile      要检查的包名称
     * @param match 正则表达式
     * @return 获取到的文件数
     */
    public static int countFromTar(File tarFile, String match) {
        // Counts entries of a plain, uncompressed tar whose whole name matches the regex, since
        // String.matches needs a full match. Read errors are logged and the count reached so far
        // is returned. A null or missing file returns 0.
        int cnt = 0;
        if (null != tarFile && tarFile.exists()) {
            try (TarInputStream tarIn = new TarInputStream(new FileInputStream(tarFile))) {
                TarEntry tarEntry = tarIn.getNextEntry();
                while (tarEntry != null) {
                    if (tarEntry.getName().matches(match)) {
                        cnt++;
                    }
                    tarEntry = tarIn.getNextEntry();
                }
            } catch (Exception e) {
                LOGGER.error("countFromTar file error .", e);
            }
        } else {
            LOGGER.error("The countFromTar file is valid.");
        }
        return cnt;
    }

    /**
     * Extracts a whole zip under one shared limit and returns the cleaned names of all entries,
     * directories included, in archive order. Nested tar files are not unpacked here.
     */
    public static List<String> decompressFileAndGetFileNames(File file, String toPath, long maxSize, long maxNum)
            throws IOException {
        ZipUtils.validateZipFileSize(file);
        List<String> fileList = new ArrayList<>();
        UnZipLimit limit = new UnZipLimit(maxSize, maxNum);

        try (ZipFile zipFile = new ZipFile(file)) {
            Enumeration<ZipEntry> zEnumeration = zipFile.getEntries();
            while (zEnumeration.hasMoreElements()) {
                ZipEntry zipEntry = zEnumeration.nextElement();

                // 检查文件数限制
                limit.increaseOneFileNum();
                checkUnzipLimit(limit, toPath);

                String name = filterZipEntryName(zipEntry.getName());
                fileList.add(name);

                // 创建文件夹
                if (zipEntry.isDirectory()) {
                    FileUtils.createDir(toPath + File.separator + name);
                } else {
                    // The loop's shared limit caps both the number of files and the total size
                    // across entries.
                    unZipFile(zipEntry, zipFile, toPath, limit);
                }
            }
        }
        return fileList;
    }

    /**
     * 解压Tar.Bz2文件到指定目录
     *
     * @param bz2File tar.bz2文件
     * @param toPath  解压到的目标文件
     */

    public static boolean decompressTarBz2File(File bz2File, String toPath, long maxSize, long maxNum) {
        // Archives rejected by the 2G helper return false instead of throwing.
        if (!FileUtils.fileSize2GInvalid(bz2File)) {
            LOGGER.warn("the file size is over 2G. {}", bz2File.getName());
            return false;
        }
        TarInputStream tarInput = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        CBZip2InputStream cbZip2InputStream = null;
        try {
            fis = new FileInputStream(bz2File);
            bis = new BufferedInputStream(fis);
            // Ant's CBZip2InputStream expects the stream to start after the two-byte "BZ"
            // signature, so those bytes are skipped before decoding.
            bis.skip(2);
            cbZip2InputStream = new CBZip2InputStream(bis);
            tarInput = new TarInputStream(cbZip2InputStream);

            FileUtils.createDir(toPath);
            // Extraction goes through the same tar entry loop, with a fresh limit built from
            // maxSize and maxNum.
            unZipTarGzFile(tarInput, toPath, maxSize, maxNum);
            return true;
        } catch (Exception e1) {
            LOGGER.error("compress TarBz2File error", e1);
            return false;
        } finally {
            // Each stream in the chain is closed separately, so a failure part-way through
            // construction still releases whatever was opened.
            StreamUtils.closeStream(null, cbZip2InputStream);
            StreamUtils.closeStream(null, bis);
            StreamUtils.closeStream(null, fis);
            StreamUtils.closeStream(null, tarInput);
        }
    }

    /**
     * 解压tar.gz 文件并返回解压缩之后的文件
     *
     * @param tarfile 源文件
     * @param toPath  目标文件
     * @return 被解压的文件名称
     * @throws IOException Exception
     */
    public static List<String> decompressTarGzFileAndGetFileNames(File tarfile, String toPath, long maxSize,
            long maxNum) throws IOException {
        // Same extraction as decompressTarGzFile with explicit limits, returning the cleaned entry
        // names.
        ZipUtils.validateZipFileSize(tarfile);
        List<String> fileList = new ArrayList<>();
        try (FileInputStream fis = new FileInputStream(tarfile);
                BufferedInputStream bis = new BufferedInputStream(fis);
                GZIPInputStream gzis = new GZIPInputStream(bis);
                TarInputStream tarIn = new TarInputStream(gzis, 1024)) {
            FileUtils.createDir(toPath);
            fileList.addAll(unZipAndGetEntryNameListFromTarGzFile(tarIn, toPath, maxSize, maxNum));
        }
        return fileList;
    }

    /**
     * 过滤ZipEntry 名称
     *
     * @param name 文件名
     * @return 处理后的 ZipEntry 名称
     */
    public static String filterZipEntryName(String name) {
        // Removes "../" and "..\" sequences repeatedly until none remain, because one pass can
        // leave a new one behind. For example, "a/....//b" becomes "a/../b" after the first pass
        // and "a/b" after the second. Names without these sequences are returned unchanged.
        if (name.contains("../") || name.contains("..\\")) {
            LOGGER.warn("Unsafe file name {}.", name);
            String filtered = name;
            // 重复过滤，避免删除后重新拼出 "../"
            while (filtered.contains("../") || filtered.contains("..\\")) {
                filtered = filtered.replaceAll("\\.\\./", "").replaceAll("\\.\\.\\\\", "");
            }
            return filtered;
        }
        return name;
    }

    /**
     * 过滤ZipEntry Windows 名称
     *
     * @param originName 文件名
     * @return 处理后的 ZipEntry 名称
     */
    public static String filterZipEntryNameForWindows(String originName) {
        // A colon at index 1 is taken as a drive letter. All of : * ? < > | and " become '_', then
        // the first '_' is turned back into ':'. For example, "C:\a?b" becomes "C_\a_b" and then
        // "C:\a_b".
        final String blankUnderscore = "_";
        String name;
        if (originName.indexOf(":") == 1) {
            name = originName.replaceAll("[:*?<>|\"]", blankUnderscore).replaceFirst(blankUnderscore, ":");
        } else {
            name = originName.replaceAll("[:*?<>|\"]", blankUnderscore);
        }
        // After the character replacement, the same repeated removal of "../" and "..\" is applied
        // as in filterZipEntryName.
        if (name.contains("../") || name.contains("..\\")) {
            LOGGER.warn("Unsafe file name {}.", name);
            String filtered = name;
            // 重复过滤，避免删除后重新拼出 "../"
            while (filtered.contains("../") || filtered.contains("..\\")) {
                filtered = filtered.replaceAll("\\.\\./", "").replaceAll("\\.\\.\\\\", "");
            }
            return filtered;
        }
        return name;
    }

    /**
     * Builds a zip inside baseDir with the Ant Zip task. Each pattern in needFileFilter becomes
     * one FileSet of includes relative to baseDir. A missing baseDir is logged and nothing is
     * written.
     */
    public static void compressByAnt(String baseDir, String destName, Set<String> needFileFilter) {
        File src = new File(filterZipEntryName(baseDir));
        if (!src.exists()) {
            LOGGER.error("filter path error {} not exits", baseDir);
            return;
        }
        File destFile = new File(filterZipEntryName(baseDir + File.separator + destName));
        Zip zip = generateZipObj(destFile, needFileFilter, src);
        zip.execute();
    }

    @NotNull
    private static Zip generateZipObj(File destFile, Set<String> needFileFilter, File src) {
        Zip zip = new Zip();
        zip.setDestFile(destFile);

        zip.setProject(generateProject(src));

        if (needFileFilter != null) {
            needFileFilter.stream().map(filter -> generateFileSet(src, zip.getProject(), filter))
                .forEach(zip::addFileset);
        }

        return zip;
    }

    @NotNull
    private static Project generateProject(File src) {
        Project project = new Project();
        project.setBaseDir(src);
        return project;
    }

    @NotNull
    private static FileSet generateFileSet(File src, Project project, String filter) {
        FileSet fileSet = new FileSet();
        fileSet.setProject(project);
        fileSet.setDir(src);
        fileSet.setIncludes(filter);
        return fileSet;
    }

    /**
     * Same count and size checks, called with an empty target path.
     */
    public static void checkUnzipLimit(UnZipLimit limit) throws IOException {
        checkUnzipLimit(limit, "");
    }

    /**
     * Adds a disk-space check to the count and size checks. Each failed check clears targetFile
     * before throwing.
     */
    public static void checkUnzipRules(UnZipLimit limit, String targetFile) throws IOException {
        checkUnzipFileRules(limit, targetFile);
    }

    /**
     * Order: file count, then total size, then whether the space needed exceeds the space usable
     * at toPath. The first failing rule clears toPath and throws an IOException.
     */
    private static void checkUnzipFileRules(UnZipLimit limit, String toPath) throws IOException {
        if (limit.isFileNumOverLimit()) {
            String msg = "Unzip file num more than limit " + limit.getMaxNum();
            LOGGER.error(msg);
            FileUtils.clearDir(toPath);
            throw new IOException(msg);
        }
        if (limit.isFileSizeOverLimit()) {
            FileUtils.clearDir(toPath);
            LOGGER.error("Current file unzip size  is too larger than limit {} mb.",
                    limit.getMaxSize() / 1024L / 1024L);
            throw new IOException("File too larger.");
        }
        if (limit.isTargetFileUsableSizeOverFileSize(new File(toPath))) {
            FileUtils.clearDir(toPath);
            LOGGER.error("The space occupied by the current file is greater than the disk space..");
            throw new IOException("insufficient disk space");
        }
    }
}
