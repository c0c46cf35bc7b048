package com.huawei.tool.common;

import com.huawei.tool.utils.CloseableUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件工具：路径规范化、复制、删除、查找、压缩和解压
 */
public class FileUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(FileUtil.class);

    /**
     * Most bytes an archive may expand to in decompressPreventZIPBombs.
     */
    private static final long MAX_UNZIP_SIZE = 2L * 1024 * 1024 * 1024;

    /**
     * Most entries an archive may hold in decompressPreventZIPBombs.
     */
    private static final int MAX_UNZIP_ENTRIES = 50000;

    private static final int BUFFER_SIZE = 8192;

    private static final double UNIT_STEP = 1024.0;

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileUtil() {
    }

    /**
     * Unicode normalisation (NFKC) of a path, so that look-alike characters cannot slip past the
     * checks made on it.
     *
     * @param path the path, may be null
     * @return the normalised path, null for null
     */
    public static String normalizePath(String path) {
        return path == null ? null : Normalizer.normalize(path, Normalizer.Form.NFKC);
    }

    /**
     * @param file the file
     * @return its path, normalised as by normalizePath(String)
     */
    public static String normalizePath(File file) {
        return normalizePath(file.getPath());
    }

    /**
     * @param file the file
     * @return its canonical path, or an empty string when it cannot be resolved
     */
    public static String filterFilePath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            LOGGER.error("get canonical path of {} failed", file.getName(), e);
            return "";
        }
    }

    /**
     * Closes each stream that is not null; a failure to close one is logged and the others are
     * still closed.
     *
     * @param closeables streams to close
     */
    public static void closeCloseableStream(Closeable... closeables) {
        CloseableUtil.closeCloseableStream(closeables);
    }

    /**
     * Deletes a file, or a directory with everything in it, after normalising the path.
     *
     * @param path the path
     * @return whether the path no longer exists
     */
    public static boolean delete(String path) {
        return deleteNoNormalize(normalizePath(path));
    }

    /**
     * Deletes a file, or a directory with everything in it, using the path as given.
     *
     * @param path the path
     * @return whether the path no longer exists
     */
    public static boolean deleteNoNormalize(String path) {
        if (path == null) {
            return false;
        }
        return deleted(new File(path));
    }

    /**
     * Deletes a file, or a directory with everything in it.
     *
     * @param file the file or directory
     * @return whether it no longer exists
     */
    public static boolean deleted(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        try {
            FileUtils.forceDelete(file);
            return true;
        } catch (IOException e) {
            LOGGER.error("delete {} failed", file.getName(), e);
            return false;
        }
    }

    /**
     * Deletes everything inside a directory and keeps the directory.
     *
     * @param dirPath the directory
     */
    public static void deleteDirAllFile(String dirPath) {
        File dir = new File(normalizePath(dirPath));
        if (!dir.isDirectory()) {
            return;
        }
        try {
            FileUtils.cleanDirectory(dir);
        } catch (IOException e) {
            LOGGER.error("clean directory {} failed", dir.getName(), e);
        }
    }

    /**
     * Renames (moves) a file or directory.
     *
     * @param oldPath current path
     * @param newPath new path
     * @return whether it was renamed
     */
    public static boolean fileReName(String oldPath, String newPath) {
        File oldFile = new File(normalizePath(oldPath));
        boolean renamed = oldFile.renameTo(new File(normalizePath(newPath)));
        if (!renamed) {
            LOGGER.error("rename {} failed", oldFile.getName());
        }
        return renamed;
    }

    /**
     * Copies a file, creating the target's directories; an existing target is overwritten.
     *
     * @param srcPath source file
     * @param destPath target file
     * @return whether it was copied
     */
    public static boolean fileCopy(String srcPath, String destPath) {
        try {
            FileUtils.copyFile(new File(normalizePath(srcPath)), new File(normalizePath(destPath)));
            return true;
        } catch (IOException e) {
            LOGGER.error("copy file failed", e);
            return false;
        }
    }

    /**
     * Copies a file into a directory under the given name.
     *
     * @param srcPath source file
     * @param destDir target directory
     * @param fileName name of the copy
     * @return whether it was copied
     */
    public static boolean fileCopy(String srcPath, String destDir, String fileName) {
        return fileCopy(srcPath, destDir + File.separator + fileName);
    }

    /**
     * Copies a directory's contents into another directory, creating it when needed.
     *
     * @param srcDir source directory
     * @param destDir target directory
     * @return whether everything was copied
     */
    public static boolean copyFolder(String srcDir, String destDir) {
        try {
            FileUtils.copyDirectory(new File(normalizePath(srcDir)), new File(normalizePath(destDir)));
            return true;
        } catch (IOException e) {
            LOGGER.error("copy folder failed", e);
            return false;
        }
    }

    /**
     * Creates a directory and its missing parents.
     *
     * @param dirPath the directory
     * @return whether the directory exists afterwards
     */
    public static boolean mkdir(String dirPath) {
        return mkdirs(dirPath);
    }

    /**
     * Creates a directory and its missing parents.
     *
     * @param dirPath the directory
     * @return whether the directory exists afterwards
     */
    public static boolean mkdirs(String dirPath) {
        File dir = new File(normalizePath(dirPath));
        if (dir.isDirectory() || dir.mkdirs()) {
            return true;
        }
        LOGGER.error("mkdirs {} failed", dir.getName());
        return false;
    }

    /**
     * Creates an empty file, and its directories, when it does not exist.
     *
     * @param file the file
     * @throws IOException when it cannot be created
     */
    public static void ifNotExistAndCreate(File file) throws IOException {
        if (!file.exists()) {
            FileUtils.touch(file);
        }
    }

    /**
     * @param file the file
     * @return its content read as UTF-8, or null when it cannot be read
     */
    public static String readFile(File file) {
        try {
            return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.error("read file {} failed", file.getName(), e);
            return null;
        }
    }

    /**
     * The regular files under a directory, at any depth; a file path gives that file alone.
     *
     * @param path directory or file
     * @return the files, empty when the path does not exist
     */
    public static ArrayList<File> getListFiles(CharSequence path) {
        return getListFiles(new File(normalizePath(path.toString())));
    }

    /**
     * The regular files under a directory, at any depth; a file gives itself alone.
     *
     * @param file directory or file
     * @return the files, empty when it does not exist
     */
    public static ArrayList<File> getListFiles(File file) {
        ArrayList<File> files = new ArrayList<>();
        if (file.isFile()) {
            files.add(file);
        } else if (file.isDirectory()) {
            files.addAll(FileUtils.listFiles(file, null, true));
        }
        return files;
    }

    /**
     * The files directly in a directory whose names start with one of the prefixes; a prefix may name a folder
     * below it, as "logs/inspection" (the files of dirPath/logs whose names start with "inspection").
     *
     * @param dirPath the directory
     * @param prefixes name prefixes
     * @return the files, null when the directory cannot be listed
     */
    public static File[] listFile(String dirPath, List<String> prefixes) {
        File dir = new File(normalizePath(dirPath));
        if (!dir.isDirectory()) {
            return null;
        }
        List<File> files = new ArrayList<>();
        for (String prefix : prefixes) {
            File start = new File(dir, prefix);
            File[] found = start.getParentFile().listFiles(
                file -> file.isFile() && file.getName().startsWith(start.getName()));
            Collections.addAll(files, found == null ? new File[0] : found);
        }
        return files.toArray(new File[0]);
    }

    /**
     * The canonical paths of the files under a directory, at any depth, whose names end with the
     * suffix.
     *
     * @param dirPath the directory
     * @param suffix name suffix
     * @return the paths, empty when none match
     */
    public static List<String> searchFile(String dirPath, String suffix) {
        return getListFiles(dirPath).stream()
            .filter(file -> file.getName().endsWith(suffix))
            .map(FileUtil::filterFilePath)
            .collect(Collectors.toList());
    }

    /**
     * The paths of the files relative to the named directory in their paths, e.g.
     * ".../sdk/lib/a.jar" gives "lib/a.jar" for "sdk"; files outside such a directory are left out.
     *
     * @param files the files
     * @param dirName directory name the paths are made relative to
     * @return the relative paths, with "/" as separator
     */
    public static List<String> getFileNameList(List<File> files, String dirName) {
        List<String> names = new ArrayList<>();
        String marker = "/" + dirName + "/";
        for (File file : files) {
            String path = file.getPath().replace(File.separatorChar, '/');
            int index = path.lastIndexOf(marker);
            if (index >= 0) {
                names.add(path.substring(index + marker.length()));
            }
        }
        return names;
    }

    /**
     * Whether one of the files has, relative to the named directory, a path in the list.
     *
     * @param fileNames relative paths as given by getFileNameList
     * @param files files to compare
     * @param dirName directory name the paths are relative to
     * @return true when some file's relative path is in the list
     */
    public static boolean checkSameFilePath(List<String> fileNames, List<File> files, String dirName) {
        return !Collections.disjoint(fileNames, getFileNameList(files, dirName));
    }

    /**
     * The size of a file for display, e.g. "0.0B", "12.5KB", "3.0MB".
     *
     * @param filePath the file
     * @return the size with one decimal and its unit; "0.0B" for a missing file
     */
    public static String getFileSize(String filePath) {
        double size = new File(normalizePath(filePath)).length();
        int unit = 0;
        while (size >= UNIT_STEP && unit < SIZE_UNITS.length - 1) {
            size /= UNIT_STEP;
            unit++;
        }
        return String.format(Locale.ROOT, "%.1f%s", size, SIZE_UNITS[unit]);
    }

    /**
     * Zips a directory's contents, or a single file, into zipDir/zipName.
     *
     * @param srcPath directory or file to zip
     * @param zipDir directory of the archive, created when needed
     * @param zipName archive name
     * @return whether the archive was written
     */
    public static boolean compressTozip(String srcPath, String zipDir, String zipName) {
        File src = new File(normalizePath(srcPath));
        File zipFile = new File(normalizePath(zipDir), zipName);
        return writeZip(zipFile, zos -> addToZip(zos, src, src.isDirectory() ? "" : src.getName()));
    }

    /**
     * Zips a directory's contents into an archive.
     *
     * @param dir the directory
     * @param zipFilePath path of the archive, its directories created when needed
     * @return the archive, or null when it could not be written
     */
    public static File zipDir(File dir, String zipFilePath) {
        File zipFile = new File(normalizePath(zipFilePath));
        return writeZip(zipFile, zos -> addToZip(zos, dir, "")) ? zipFile : null;
    }

    /**
     * Zips a directory's contents into zipDir/zipName, under a top folder.
     *
     * @param srcDir directory to zip
     * @param zipDir directory of the archive
     * @param zipName archive name
     * @param dirName name of the folder the contents go under in the archive
     * @return whether the archive was written
     */
    public static boolean zipDir(String srcDir, String zipDir, String zipName, String dirName) {
        File src = new File(normalizePath(srcDir));
        return writeZip(new File(normalizePath(zipDir), zipName), zos -> addToZip(zos, src, dirName + "/"));
    }

    /**
     * Zips one file, srcDir/fileName, into zipDir/zipName.
     *
     * @param srcDir directory of the file
     * @param fileName name of the file, also its name in the archive
     * @param zipDir directory of the archive
     * @param zipName archive name
     * @return whether the archive was written
     */
    public static boolean zip(String srcDir, String fileName, String zipDir, String zipName) {
        File src = new File(normalizePath(srcDir), fileName);
        return writeZip(new File(normalizePath(zipDir), zipName), zos -> addToZip(zos, src, fileName));
    }

    /**
     * Zips several files and directories into aimPath/zipName under a top folder, each keeping its
     * path relative to the folder that holds them all.
     *
     * @param sourcePaths files and directories to zip
     * @param aimPath directory of the archive
     * @param zipName archive name
     * @param dirName name of the top folder in the archive
     * @return whether the archive was written
     */
    public static boolean zipDirFile(List<String> sourcePaths, String aimPath, String zipName, String dirName) {
        List<File> sources = sourcePaths.stream().map(path -> new File(filterFilePath(new File(normalizePath(path)))))
            .collect(Collectors.toList());
        String commonParent = getCommonParent(sources);
        return writeZip(new File(normalizePath(aimPath), zipName), zos -> {
            for (File source : sources) {
                String relative = source.getPath().substring(commonParent.length()).replace(File.separatorChar, '/');
                addToZip(zos, source, dirName + "/" + (relative.startsWith("/") ? relative.substring(1) : relative)
                    + (source.isDirectory() ? "/" : ""));
            }
        });
    }

    /**
     * Unzips an archive into a directory; entries that would land outside it are refused.
     *
     * @param zipFile the archive
     * @param destDir target directory
     * @throws IOException when the archive cannot be read or an entry is refused
     */
    public static void decompress(File zipFile, String destDir) throws IOException {
        unzip(zipFile, destDir, Long.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Unzips an uploaded archive, refusing one that holds too many entries or expands too far,
     * and entries that would land outside the directory.
     *
     * @param zipFile the archive
     * @param destDir target directory
     * @throws IOException when the archive cannot be read or breaks a limit
     */
    public static void decompressPreventZIPBombs(File zipFile, String destDir) throws IOException {
        unzip(zipFile, destDir, MAX_UNZIP_SIZE, MAX_UNZIP_ENTRIES);
    }

    private static void unzip(File zipFile, String destDir, long maxSize, int maxEntries) throws IOException {
        File dest = new File(normalizePath(destDir)).getCanonicalFile();
        long total = 0;
        int count = 0;
        try (ZipFile zip = new ZipFile(zipFile, StandardCharsets.UTF_8)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                if (++count > maxEntries) {
                    throw new IOException("too many entries in " + zipFile.getName());
                }
                File target = new File(dest, entry.getName()).getCanonicalFile();
                if (!target.toPath().startsWith(dest.toPath())) {
                    throw new IOException("entry outside the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(target.toPath());
                    continue;
                }
                Files.createDirectories(target.getParentFile().toPath());
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    total += copyLimited(in, out, maxSize - total);
                }
            }
        }
    }

    private static long copyLimited(InputStream in, OutputStream out, long limit) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long copied = 0;
        int len;
        while ((len = in.read(buffer)) != -1) {
            copied += len;
            if (copied > limit) {
                throw new IOException("archive expands beyond the size limit");
            }
            out.write(buffer, 0, len);
        }
        return copied;
    }

    private static String getCommonParent(List<File> files) {
        if (files.isEmpty()) {
            return "";
        }
        String common = files.get(0).getParent();
        for (File file : files) {
            while (common != null && !(file.getPath() + File.separator).startsWith(common + File.separator)) {
                common = new File(common).getParent();
            }
        }
        return common == null ? "" : common;
    }

    private static boolean writeZip(File zipFile, ZipWriter writer) {
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            LOGGER.error("create directory of {} failed", zipFile.getName());
            return false;
        }
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile), StandardCharsets.UTF_8)) {
            writer.write(zos);
            return true;
        } catch (IOException e) {
            LOGGER.error("write zip {} failed", zipFile.getName(), e);
            return false;
        }
    }

    /**
     * Adds a file under the entry name, or a directory's contents under the name as prefix ("" for
     * the archive root, otherwise ending with "/").
     */
    private static void addToZip(ZipOutputStream zos, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            if (!entryName.isEmpty()) {
                zos.putNextEntry(new ZipEntry(entryName));
                zos.closeEntry();
            }
            File[] children = file.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                addToZip(zos, child, entryName + child.getName() + (child.isDirectory() ? "/" : ""));
            }
            return;
        }
        zos.putNextEntry(new ZipEntry(entryName));
        try (InputStream in = new FileInputStream(file)) {
            in.transferTo(zos);
        }
        zos.closeEntry();
    }

    @FunctionalInterface
    private interface ZipWriter {
        void write(ZipOutputStream zos) throws IOException;
    }
}
