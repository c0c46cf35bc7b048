package com.huawei.ism.tool.obase.utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class ZipUtils.
 *
 */
@Deprecated
public final class ZipUtils {
    /**
     * Every public method here forwards to the base ZipUtils, and the no-limit overloads supply
     * limits from ApplicationContext.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ZipUtils.class);

    /**
     * 根据zip文件的文件名检查文件或者目录是否存在.
     * 
     * @param file zip文件
     * @param subObjName 检查的目标
     * @return 存在返回true， 否则返回false
     */
    public static boolean checkExistSubObj(File file, String subObjName) throws IOException {
        return com.huawei.ism.tool.base.utils.ZipUtils.checkExistSubObj(file, subObjName);
    }

    /**
     * decompress tar.gz file.
     * 
     * @param tarfile the gzip tar file
     * @param toPath the target dir
     */
    public static void decompressTarGzFile(File tarfile, String toPath) throws IOException {
        com.huawei.ism.tool.base.utils.ZipUtils.decompressTarGzFile(tarfile, toPath,
            ApplicationContext.getInstance().getMaxUnzipFileSize(),
            ApplicationContext.getInstance().getMaxUnzipFileNum());
    }

    /**
     * decompress tar.gz file.
     * 
     * @param tarfile the gzip tar file
     * @param toPath the target dir
     * @param maxSize max decompressed size
     * @param maxNum max number of files
     */
    public static void decompressTarGzFile(File tarfile, String toPath, long maxSize,
        long maxNum) throws IOException {
        com.huawei.ism.tool.base.utils.ZipUtils.decompressTarGzFile(tarfile, toPath, maxSize,
            maxNum);
    }

    /**
     * decompress tar.gz file.
     * 
     * @param tarfile the gzip tar file
     * @param toPath the target dir
     * @return names of the decompressed files
     */
    public static List<String> decompressTarGzFileAndGetFileNames(File tarfile, String toPath)
        throws IOException {
        return decompressTarGzFileAndGetFileNames(tarfile, toPath,
            ApplicationContext.getInstance().getMaxUnzipFileSize(),
            ApplicationContext.getInstance().getMaxUnzipFileNum());
    }

    /**
     * decompress tar.gz file.
     * 
     * @param tarfile the gzip tar file
     * @param toPath the target dir
     * @param maxSize max decompressed size
     * @param maxNum max number of files
     * @return names of the decompressed files
     */
    public static List<String> decompressTarGzFileAndGetFileNames(File tarfile, String toPath,
        long maxSize, long maxNum) throws IOException {
        return com.huawei.ism.tool.base.utils.ZipUtils
            .decompressTarGzFileAndGetFileNames(tarfile, toPath, maxSize, maxNum);
    }

    /**
     * decompress tar.bz2 File.
     * 
     * @param bz2File tar.bz2 file
     * @param toPath uncompress directory
     * @return false or true
     */
    public static boolean decompressTarBz2File(File bz2File, String toPath) {
        return decompressTarBz2File(bz2File, toPath,
            ApplicationContext.getInstance().getMaxUnzipFileSize(),
            ApplicationContext.getInstance().getMaxUnzipFileNum());
    }

    /**
     * decompress tar.bz2 File.
     * 
     * @param bz2File tar.bz2 file
     * @param toPath uncompress directory
     * @param maxSize max decompressed size
     * @param maxNum max number of files
     * @return false or true
     */
    public static boolean decompressTarBz2File(File bz2File, String toPath, long maxSize,
        long maxNum) {
        return com.huawei.ism.tool.base.utils.ZipUtils.decompressTarBz2File(bz2File, toPath, maxSize,
            maxNum);
    }

    /**
     * Extracts any supported archive with the configured limits and discards the list of extracted
     * file names.
     */
    public static void decompressFile(File file, String toPath) throws IOException {
        com.huawei.ism.tool.base.utils.ZipUtils.decompressFileAndGetFileNames(file, toPath,
            ApplicationContext.getInstance().getMaxUnzipFileSize(),
            ApplicationContext.getInstance().getMaxUnzipFileNum());
    }

    /**
     * Same as the two-argument version, but with limits chosen by the caller. The list of
     * extracted names is discarded.
     */
    public static void decompressFile(File file, String toPath, long maxSize, long maxNum)
        throws IOException {
        com.huawei.ism.tool.base.utils.ZipUtils.decompressFileAndGetFileNames(file, toPath, maxSize,
            maxNum);
    }

    /**
     * 解压缩指定文件（可以解压.zip，.tar.gz，.tar.gz2，.jar等文件）.
     * 
     * @param file 指定的文件
     * @param toPath 要解压到的目录
     */
    public static List<String> decompressFileAndGetFileNames(File file, String toPath)
        throws IOException {
        return com.huawei.ism.tool.base.utils.ZipUtils.decompressFileAndGetFileNames(file, toPath,
            ApplicationContext.getInstance().getMaxUnzipFileSize(),
            ApplicationContext.getInstance().getMaxUnzipFileNum());
    }

    /**
     * 获取ZIP中的txt文件 get the txt file of zip.
     * 
     * @param zipFilePath ZIP文件名称
     * @param pathAndName 文件路径及名称
     * @return 文件内容
     */
    public static String readTxtFileOnZip(File zipFilePath, String pathAndName) throws IOException {
        return com.huawei.ism.tool.base.utils.ZipUtils.readTxtFileOnZip(zipFilePath, pathAndName);
    }

    /**
     * 获取ZIP对象列表.
     * 
     * @param zipFilePath ZIP文件名称
     * @return nameList 文件与目录信息列表
     */
    @Deprecated
    public static List<String> getListFiles(File zipFilePath) throws IOException {
        return com.huawei.ism.tool.base.utils.ZipUtils.getListFiles(zipFilePath);
    }

    /**
     * compress file.
     * 
     * @param compressFilePath tgz file path
     * @param srcFilePath source directory
     */
    @Deprecated
    public static boolean compressFile(String compressFilePath, String srcFilePath) {
        // An empty exclusion array means every file under srcFilePath is compressed.
        return compressFile(compressFilePath, srcFilePath, new File[0]);
    }

    /**
     * compress file.
     * 
     * @param compressFilePath tgz file path
     * @param srcFilePath source directory
     * @param excludeFiles Files that do not require compression.
     */
    @Deprecated
    public static boolean compressFile(String compressFilePath, String srcFilePath,
        File... excludeFiles) {
        return com.huawei.ism.tool.base.utils.ZipUtils.compressFile(compressFilePath, srcFilePath,
            excludeFiles);
    }

    /**
     * private constructor.
     */
    private ZipUtils() {
    }
}
