/*
 * Estimates how many bytes an archive expands to, so a caller can use the larger of that and its
 * on-disk length. getRealSize hands the path to dealCompress. dealCompress first picks a reader by
 * file-name suffix; if that returns zero or throws, it picks one by the leading-byte code from
 * FileTypeUtils. Zip and tar variants sum the sizes stored in entry headers while counting entries
 * against a fresh UnZipLimit. Plain bzip2 and gzip files are decompressed into a temporary
 * directory, and the copied byte count is returned.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.base.utils.UnZipLimit;
import com.huawei.ism.tool.file.FileTypeUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static helpers; the private constructor stops it from being instantiated.
 */
public class ZipSizeUtils {

    

    private static final Logger log = LoggerFactory.getLogger(ZipSizeUtils.class);

    // stream buffer size
    private static final int BUFFER_SIZE = 2048;

    /**
     * Hex prefixes compared case-insensitively against the start of the file code; a match sends
     * the file to the zip reader.
     */
    private static final String[] FILECODE_ZIP = {"504b30", "504b03"};

    /**
     * A code starting with this prefix is measured by unTarGZ, so gzip data found this way is
     * always read as a tar inside gzip.
     */
    private static final String[] FILECODE_TARGZ = {"1f8b"};


    /*--------------------TAR-------------------*/
    /**
     * sum the entry sizes of a tar stream.
     * 
     * @param inputStream the tar stream
     * @return file size
     */
    private static long unTarSize(InputStream inputStream) {
        long wholeSize = 0L;
        // A new limit per call, so the entry count starts at zero for every archive.
        UnZipLimit unZipLimit = new UnZipLimit();
        try (TarArchiveInputStream tarIn = new TarArchiveInputStream(inputStream, BUFFER_SIZE)) {
            TarArchiveEntry entry;
            while ((entry = tarIn.getNextTarEntry()) != null) {
                // Uses the size recorded in each tar header; entry data is never read or written,
                // so nothing lands on disk.
                wholeSize += entry.getSize();
                unZipLimit.increaseOneFileNum();
                // The limit is consulted after every entry, before the next header is read, rather
                // than once after the whole listing.
                com.huawei.ism.tool.base.utils.ZipUtils.checkUnzipLimit(unZipLimit);
            }
            log.info("filesize= {} byte", wholeSize);
        }catch (FileNotFoundException e){
            log.error("unTarSize method may have file not found");
            wholeSize = unZipLimit.getMaxSize();
        } catch (IOException e) {
            log.error("unTarSize may have some error", e);
            wholeSize = unZipLimit.getMaxSize();
        }
        return wholeSize;
    }

    /**
     * get the decompressed size of a tar file.
     * 
     * @param tarFilePath the tar file
     * @return file size
     */
    private static long unTar(String tarFilePath) throws IOException {
        long allfilesize = 0;

        File sourceTarFile = new File(tarFilePath);

        // Only a failure to open the file propagates as IOException, because unTarSize handles its
        // own read errors.
        try(FileInputStream inputStream = new FileInputStream(sourceTarFile)) {
            allfilesize = unTarSize(inputStream);
        } catch (FileNotFoundException e) {
            log.error("invalid fil:{}", sourceTarFile.getName());
            throw new IOException(String.format(Locale.ROOT, "unTar %s fail", sourceTarFile.getName()));
        }

        return allfilesize;
    }

    /**
     * Decompresses gzip in memory while listing tar headers; used for the .tar.gz, .tgz and .tar.z
     * suffixes and for the gzip file code.
     */
    private static long unTarGZ(String file) throws IOException {
        long allfilesize = 0;

        File tarFile = new File(file);

        // The gzip stream reads its header while being constructed, so a non-gzip file throws an
        // IOException here that is not caught below and reaches dealCompress, which then tries the
        // file code.
        try(
            FileInputStream fileInputStream = new FileInputStream(tarFile);
            GzipCompressorInputStream inputStream = new GzipCompressorInputStream(fileInputStream)) {
            allfilesize = unTarSize(inputStream);
        } catch (FileNotFoundException e) {
            log.error("invalid file :{}", tarFile.getName());
            throw new IOException("unTar fail");
        }

        return allfilesize;
    }

    /**
     * Same flow as unTarGZ with a bzip2 layer; a bad bzip2 header fails in the resource clause and
     * propagates as IOException.
     */
    private static long unTarBZip2(String file) throws IOException {
        long allfilesize = 0;

        File tarFile = new File(file);

        try (
            FileInputStream fileInputStream = new FileInputStream(tarFile);
            BZip2CompressorInputStream inputStream = new BZip2CompressorInputStream(fileInputStream)) {
            allfilesize = unTarSize(inputStream);
        } catch (FileNotFoundException e) {
            log.error("invalid file:{}", tarFile.getName());
            throw new IOException("unTar fail");
        }

        return allfilesize;
    }


    /*----------------BZIP2---------------------*/
    /**
     * decompress with bzip2 method and return the decompressed size.
     * 
     * @param bzip2File bzip2 file
     * @param destDir the destPath
     */
    private static long unBZip2(String bzip2File, String destDir) throws Exception {
        File file = new File(bzip2File);
        return unBZip2Size(file, destDir);
    }

    /**
     * Measures a bare bzip2 file by actually decompressing it to disk, because such a file has no
     * header that records the original size.
     */
    private static long unBZip2Size(final File srcFile, String destDir)
            throws Exception {
        long wholesize = 0;
        InputStream is = null;
        OutputStream os = null;
        // getRealSize always passes null, so this branch is taken and output goes to a random
        // temporary directory under the source file's parent.
        if (org.apache.commons.lang3.StringUtils.isBlank(destDir)) {
            destDir = srcFile.getParent();
            destDir = FileAssistant.getRandomTmpDir(destDir);
            log.info("destDir={}", destDir);
        }
        destDir = destDir.endsWith(File.separator) ? destDir : destDir
                + File.separator;
        try {
            // The output is named after the source's base name, for example "logs.bz2" becomes
            // "logs".
            File destFile = new File(destDir, FilenameUtils.getBaseName(srcFile
                    .toString()));
            is = new BZip2CompressorInputStream(
                    new BufferedInputStream(new FileInputStream(srcFile),
                            BUFFER_SIZE));
            os = new BufferedOutputStream(new FileOutputStream(destFile),
                    BUFFER_SIZE);
            // The returned count is the number of decompressed bytes copied, which is the size
            // reported.
            wholesize = IOUtils.copy(is, os);
            // deleteOnExit is registered as a fallback in case the immediate delete on the next
            // line does not remove the file.
            destFile.deleteOnExit();
            FileUtils.deleteFile(destFile);
        } catch (Exception ex) {
            throw ex;
        } finally {
            // Both streams are closed here whether the copy succeeded or threw.
            FileUtils.close(os, is);
        }

        return wholesize;
    }

    /*------------GZ------------------*/
    /**
     * decompress with gzip method and return the decompressed size.
     * 
     * @param gzFile gzip file
     * @param destDir the destPath
     */
    private static long unGZ(String gzFile, String destDir) throws Exception {
        File file = new File(gzFile);
        return unGZ(file, destDir);
    }

    /**
     * decompress a gzip file into destDir and return the decompressed size.
     * 
     * @param srcFile gzip file
     * @param destDir the destPath
     * @throws Exception
     */
    private static long unGZ(final File srcFile, String destDir) throws Exception {
        long wholesize = 0;
        InputStream is = null;
        OutputStream os = null;
        FileInputStream fileInputStream = null;
        java.io.BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;
        // A blank destDir, which is what getRealSize passes, becomes a random temporary directory
        // beside the source.
        if (org.apache.commons.lang3.StringUtils.isBlank(destDir)) {
            destDir = srcFile.getParent();
            destDir = FileAssistant.getRandomTmpDir(destDir);
            if (log.isInfoEnabled()) {
                log.info("destDir=" + destDir);
            }
        }
        destDir = destDir.endsWith(File.separator) ? destDir : destDir
                + File.separator;

        try {
            File destFile = new File(destDir, FilenameUtils.getBaseName(srcFile
                    .toString()));
            fileInputStream = new FileInputStream(srcFile);
            bufferedInputStream = new java.io.BufferedInputStream(fileInputStream,
                    BUFFER_SIZE);
            is = new GzipCompressorInputStream(bufferedInputStream);
            fileOutputStream = new FileOutputStream(destFile);
            os = new BufferedOutputStream(fileOutputStream,
                    BUFFER_SIZE);
            // Counts only the first gzip member, because the stream is built without enabling
            // concatenated-member decoding.
            wholesize = IOUtils.copy(is, os);
            destFile.deleteOnExit();
        } catch (Exception ex) {
            throw ex;
        } finally {
            FileUtils.close(fileOutputStream,
                    bufferedInputStream, fileInputStream,
                    os, is);
        }

        return wholesize;
    }

    /*--------------ZIP--------------*/
    private static long unZipSize(File zipfile) {
        long wholeSize = 0L;
        UnZipLimit limit = new UnZipLimit();
        // Reads the zip as a stream of local entry headers, so no central directory lookup is
        // involved.
        try(
        FileInputStream fileInputStream = new FileInputStream(zipfile);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream, BUFFER_SIZE);
        ZipArchiveInputStream is = new ZipArchiveInputStream(bufferedInputStream)) {
            ZipArchiveEntry entry;
            log.info("filename=:{}", zipfile.getCanonicalPath());
            while ((entry = is.getNextZipEntry()) != null) {
                // getSize() can return -1 for entries written with a data descriptor. Such entries
                // are measured by reading their data.
                long entrySize = entry.getSize();
                // The skipped count is the entry's decompressed length, because the stream yields
                // uncompressed data; an entry reporting -1 whose data inflates to 10,000 bytes
                // adds 10,000.
                if (entrySize < 0) {
                    entrySize = IOUtils.skip(is, Long.MAX_VALUE);
                }
                wholeSize += entrySize;
                limit.increaseOneFileNum();
                // Each entry, including one measured by skipping, counts toward the limit before
                // the next header is read.
                com.huawei.ism.tool.base.utils.ZipUtils.checkUnzipLimit(limit);
            }
        }catch (FileNotFoundException e){
            log.error("invalid file :{}", zipfile.getName());
            wholeSize = limit.getMaxSize();
        } catch (IOException e) {
            log.error("unZipSize fail!", e);
            wholeSize = limit.getMaxSize();
        }
        if (log.isInfoEnabled()) {
            log.info("filesize={} byte", wholeSize);
        }
        return wholeSize;
    }

    /**
     * get the decompressed size of a zip file.
     * 
     * @param zipfile the zip file
     */
    private static long unZip(String zipfile) {
        File zipFile = new File(zipfile);

        return unZipSize(zipFile);
    }

    /**
     * Returns the larger of the on-disk length and the estimate; for a 1,000-byte zip whose
     * entries sum to 5,000, it returns 5,000. If the estimate is zero or smaller than the length,
     * the length is returned, and a missing file gives 0.
     */
    @Deprecated
    public static long getRealSize(String compressFile) {
        log.info("-------------getRealSize::begin--------");
        long rfilesize = 0;
        long lfilesize = 0;
        long ffilesize = 0;

        try {
            File zipFile = new File(compressFile);
            ffilesize = zipFile.length();
            rfilesize = ffilesize;

            // A null destDir makes the bzip2 and gzip paths pick their own temporary directory.
            lfilesize = dealCompress(compressFile, null);

            if (log.isInfoEnabled()) {
                log.info("before uncompress, filesize=" + ffilesize + " byte");
                log.info("after compress, filesize=" + lfilesize + " byte");
            }

            if (lfilesize > 0 && ffilesize < lfilesize) {
                rfilesize = lfilesize;
            }
            if (log.isInfoEnabled()) {
                log.info("real filesize=" + rfilesize + " byte");
            }
        } catch (Exception e) {
            log.error("real filesize=" + rfilesize + " byte");
            log.error("getRealSize fail!", e);
        } finally {
            log.info("-------------getRealSize::end----------");
        }

        return rfilesize;
    }

    /**
     * A size of zero from the name-based path is treated like a failure, so an archive whose
     * entries really total zero bytes also goes through the file-code path.
     */
    private static long dealCompress(String compressFile, String destDir) throws Exception {
        long allfilesize = 0;

        // The file code is read up front even when the name-based path succeeds; it is null if
        // reading fails.
        String filecode = getfilecode(compressFile);

        try {
            log.info("unCompressByName");
            allfilesize = unCompressSizeByName(compressFile, destDir);

            if (0 == allfilesize) {
                throw new Exception("unCompressByName fail!");
            }
        } catch (Exception e) {
            log.error("unCompressByName fail!");
            try {
                // For example, "data.bin" holding zip data returns 0 by name, then matches a zip
                // prefix here. An exception in this fallback is logged, and 0 is returned.
                allfilesize = unCompressSizeByCode(compressFile, filecode);
            } catch (Exception ex) {
                log.error("unCompressSizeByCode fail!");
            }
        }
        return allfilesize;
    }

    /**
     * Null on either side gives false; otherwise a lowercase prefix test, so "1F8B08..." matches
     * "1f8b".
     */
    private static boolean matchCompressType(String fileCode, String[] filetypes) {
        if (fileCode == null || filetypes == null) {
            return false;
        }
        for (String filetype : filetypes) {
            if (fileCode.toLowerCase(Locale.ENGLISH).startsWith(filetype.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any Throwable yields null, which makes every matchCompressType call false and the code-based
     * path return 0.
     */
    private static String getfilecode(String compressFile) {
        String filecode = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(compressFile);
            filecode = FileTypeUtils.getFileCode(is);
            if (log.isInfoEnabled()) {
                log.info("filecode=" + filecode);
            }
        } catch (Throwable ex) {
            log.error("getfilecode fail!");
        } finally {
            FileUtils.close(is);
        }

        return filecode;
    }

    /**
     * Upper-casing makes suffixes case-insensitive. Compound suffixes are tested before their
     * shorter tails: "x.tar.gz" also ends in ".GZ", and it must be listed as tar rather than
     * decompressed to disk.
     */
    private static long unCompressSizeByName(String compressFile, String destDir) throws Exception {
        String upperName = compressFile.toUpperCase(Locale.ENGLISH);

        if (upperName.endsWith(".ZIP")) {
            log.info("-----zip:unZip-----");
            return unZip(compressFile);
        } else if (upperName.endsWith(".TAR")) {
            log.info("-----tar:unTar-----");
            return unTar(compressFile);
        } else if (upperName.endsWith(".TAR.BZ2")) {
            log.info("-----tar.bz2:unTarBZip2-----");
            return unTarBZip2(compressFile);
        } else if (upperName.endsWith(".TAR.GZ")) {
            log.info("-----tar.gz:unTarGZ-----");
            return unTarGZ(compressFile);
        } else if ((upperName.endsWith(".TGZ"))) {
            log.info("-----unTarGZ-----");
            return unTarGZ(compressFile);
        } else if ((upperName.endsWith(".TAR.Z"))) {
            log.info("-----unTarGZ-----");
            return unTarGZ(compressFile);
        } else if (upperName.endsWith(".BZ2")) {
            log.info("-----unBZip2-----");
            return unBZip2(compressFile, destDir);
        } else if ((upperName.endsWith(".GZ"))) {
            log.info("-----unGZ-----");
            return unGZ(compressFile, destDir);
        } else {
            return 0;
        }
    }

    /**
     * Zip prefixes are checked before the gzip prefix; any other code, or a null code, returns 0.
     */
    private static long unCompressSizeByCode(String compressFile, String fileCode)
        throws Exception {
        if (matchCompressType(fileCode, FILECODE_ZIP)) {
            return unZip(compressFile);
        } else if (matchCompressType(fileCode, FILECODE_TARGZ)) {
            return unTarGZ(compressFile);
        } else {
            log.info("can not uncompress by code!");
            return 0;
        }
    }

    /**
     * private constructor.
     */
    private ZipSizeUtils() {

    }
}
