/*
 * Reads a gzip-compressed tar archive whose file name is fixed at construction. Each public method
 * builds its own stream chain (file, buffer, gzip, tar) and scans entries forward from the start,
 * because a tar stream cannot seek back. The lookup methods return entry names, or a
 * BufferedReader left positioned on a matching entry, which the caller must close. extractFile
 * writes one entry under a destination directory while UnZipLimit checks its size. Errors are
 * mostly logged and turned into null or false. extractFile is the exception: it rethrows
 * IOException.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.base.utils.UnZipLimit;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用于处理gzip文件工具类
 *
 */
public class GZipAssistant {
    private static final Logger log = LoggerFactory.getLogger(GZipAssistant.class);

    /**
     * Path of the .tgz archive. It is only assigned in the constructor, and each method opens it
     * anew.
     */
    private String zipfileName = null;

    /**
     * 构造方法
     * @param zipfileName 压缩包名称加路径
     */
    public GZipAssistant(String zipfileName) {
        this.zipfileName = zipfileName;
    }

    /**
     * Returns null when the file is missing, is not gzip, or is not a tar stream; every caller
     * checks for null before use.
     */
    private synchronized ArchiveInputStream getInputStream() {
        FileInputStream fis = null;
        GZIPInputStream is = null;
        ArchiveInputStream in = null;
        try {
            fis = new FileInputStream(zipfileName);
            is = new GZIPInputStream(new BufferedInputStream(fis));
            in = new ArchiveStreamFactory().createArchiveInputStream(ArchiveStreamFactory.TAR, is);
        } catch (FileNotFoundException e) {
            log.error("[FileNotFoundException] The tgz file is not found.");
        } catch (IOException e) {
            log.error("[IOException] The tgz file operate error.");
        } catch (ArchiveException e) {
            log.error("[ArchiveException]The tgz file operate error.");
        }
        return in;
    }

    /**
     * 搜索压缩包中是否有这类的文件，如果有一个属于，则返回
     *
     * @param fileList 文件清单
     * @return 返回名称
     */
    public String searchFile(List<String> fileList) {
        // Returns the first entry, in archive order, whose full name including its directory part
        // exactly equals an element of fileList; otherwise it returns null. The stream is closed
        // in the finally block on both paths.
        String fileName = null;
        TarArchiveEntry entry = null;
        ArchiveInputStream in = getInputStream();
        if (in == null) {
            log.error("the tgz file is error");
            return null;
        }
        try {
            entry = (TarArchiveEntry) in.getNextEntry();
            String name = "";
            while (entry != null) {
                name = entry.getName();
                if (fileList.contains(name)) {
                    fileName = name;
                    break;
                } else {
                    entry = (TarArchiveEntry) in.getNextEntry();
                }
            }
        } catch (IOException e) {
            log.error("search file failed exception!", e);
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                log.error("close file failed exception!", e);
            }
        }
        return fileName;
    }

    /**
     * 获取某一个文件的reader
     *
     * @param fileName 文件名称
     * @return 返回
     */
    public synchronized BufferedReader getFileBuffer(String fileName) {
        // Matches the full entry name exactly, unlike getFileBufferMap, which compares only the
        // last path segment. The entry content is decoded as UTF-8.
        FileInputStream fis = null;
        GZIPInputStream is = null;
        ArchiveInputStream in = null;
        BufferedReader result = null;

        try {
            fis = new FileInputStream(zipfileName);
            is = new GZIPInputStream(new BufferedInputStream(fis));
            in = new ArchiveStreamFactory().createArchiveInputStream(ArchiveStreamFactory.TAR, is);
            InputStreamReader isr = new InputStreamReader(in, "UTF-8");
            // The reader returned here wraps the archive stream positioned at the matched entry,
            // so reading it yields that entry's content. The caller must close it to release the
            // underlying file. On a miss or a failure, the streams are closed here.
            result = new BufferedReader(isr);

            // Each entry name is logged at info level, after StringUtils.getCleanMessage, while
            // scanning.
            TarArchiveEntry entry = (TarArchiveEntry) in.getNextEntry();
            while (entry != null) {
                String name = entry.getName();
                if (log.isInfoEnabled()) {
                    log.info("The entryfile name:{}", com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(name));
                }
                if (name.equals(fileName)) {
                    return result;
                }
                entry = (TarArchiveEntry) in.getNextEntry();
            }
        } catch (FileNotFoundException e) {
            log.error("File {} not found exception! ", new File(zipfileName).getName());
        } catch (IOException e) {
            log.error("Read file occured IO exception! ", e);
        } catch (ArchiveException e) {
            log.error("Read file occured exception! ", e);
        }

        // Reached on no match and on any caught exception, so those paths always return null.
        StreamUtils.closeStream(null, in);
        StreamUtils.closeStream(null, fis);
        // 如果到了这一步的话，说明没有这个文件
        log.error("The file {} doesn't exist!", fileName);
        return null;
    }

    /**
     * 将压缩包中的文件找出来，并添加到map中
     *
     * @param fileNameList 文件名称清单
     * @return 返回
     */
    public synchronized Map<String, BufferedReader> getFileBufferMap(List<String> fileNameList) {
        // Compares only the part after the last "/": "logs/a/sys.txt" is checked as "sys.txt". The
        // returned map holds at most one entry, the first match, with a reader positioned on that
        // entry's content; closing that reader releases the archive file. It returns null, not an
        // empty map, when nothing matches.
        FileInputStream fis = null;
        GZIPInputStream is = null;
        ArchiveInputStream in = null;
        BufferedReader result = null;

        // 将压缩包中的文件读取，如果没有这个文件，报错。
        Map<String, BufferedReader> resMap = new HashMap<String, BufferedReader>();
        try {
            fis = new FileInputStream(zipfileName);
            is = new GZIPInputStream(new BufferedInputStream(fis));
            in = new ArchiveStreamFactory().createArchiveInputStream(ArchiveStreamFactory.TAR, is);
            InputStreamReader isr = new InputStreamReader(in, "UTF-8");
            result = new BufferedReader(isr);
            TarArchiveEntry entry = (TarArchiveEntry) in.getNextEntry();
            while (entry != null) {
                String name = entry.getName();
                if (name.indexOf("/") != -1) {
                    name = name.substring(name.lastIndexOf("/") + 1);
                }

                if (fileNameList.contains(name)) {
                    // The same reader is the one wrapping the tar stream, so it must not be read
                    // until the stream is positioned here.
                    resMap.put(name, result);
                    // 如果有一个找到了就退出去
                    return resMap;
                }

                entry = (TarArchiveEntry) in.getNextEntry();
            }
        } catch (FileNotFoundException e) {
            log.error("File {} not found exception! ", new File(zipfileName).getName());
        } catch (ArchiveException e) {
            log.error("ArchiveException: ", e);
        } catch (IOException e) {
            log.error("Read file occured IO exception! ", e);
        }

        StreamUtils.closeStream(null, in);
        StreamUtils.closeStream(null, fis);
        // 如果到了这一步的话，说明没有这个文件
        log.error("Doesn't exist the file in the tgz file.");
        return null;
    }

    /**
     * 根据正则表达式获取文件列表
     *
     * @param reStr 正则表达式
     * @return 匹配的文件列表
     */
    public synchronized List<String> getFileListByRe(String reStr) {
        // String.matches needs the whole entry name to match, so ".*\\.log" finds "a/b.log" but
        // "b\\.log" does not. Only regular-file entries are considered. It returns an empty list
        // when nothing matches, and null only after a caught exception.
        FileInputStream fis = null;
        GZIPInputStream is = null;
        ArchiveInputStream in = null;
        List<String> fileList = new ArrayList<String>();
        try {
            fis = new FileInputStream(zipfileName);
            is = new GZIPInputStream(new BufferedInputStream(fis));
            in = new ArchiveStreamFactory().createArchiveInputStream(ArchiveStreamFactory.TAR, is);

            TarArchiveEntry entry = (TarArchiveEntry) in.getNextEntry();
            while (entry != null) {
                boolean isFile = entry.isFile();
                if (isFile) {
                    String name = entry.getName();
                    if (name.matches(reStr)) {
                        fileList.add(name);
                    }
                }
                entry = (TarArchiveEntry) in.getNextEntry();
            }
            return fileList;
        } catch (FileNotFoundException e) {
            log.error("File {} not found exception! ", new File(zipfileName).getName());
        } catch (ArchiveException e) {
            log.error("ArchiveException: ", e);
        } catch (IOException e) {
            log.error("Read file occured IO exception! ", e);
        } finally {
            StreamUtils.closeStream(null, in);
            StreamUtils.closeStream(null, fis);
        }

        // 如果到了这一步的话，说明没有这个文件
        log.error("Doesn't exist the file in the tgz file.");
        return null;
    }

    /**
     * 通过map取出其中的一个文件的key
     *
     * @param fileMap map
     * @return content
     */
    public synchronized String getFileNameFromMap(Map<String, BufferedReader> fileMap) {
        // 检测一下这个map中的可获得的键值
        Set<String> keys = fileMap.keySet();
        for (String fileName : keys) {
            if (fileName != null) {
                return fileName;
            }
        }

        return null;
    }

    /**
     * 将压缩包中的某一个文件解压到目标目录
     *
     * @param extraceFileName 解压文件名字
     * @param destDir 解压文件目录
     * @return 解压结果
     * @throws IOException IO异常
     * @throws ArchiveException 文档异常
     */
    public boolean extractFile(String extraceFileName, String destDir) throws IOException, ArchiveException {
        // Returns false when the archive cannot be opened, when no entry's full name equals
        // extraceFileName, or when the target file already exists. A FileNotFoundException
        // surfaces as IOException "Invalid file".
        boolean result;
        ArchiveInputStream in = null;
        BufferedInputStream bufferedInputStream = null;

        try {
            in = getInputStream();
            if (in == null) {
                log.error("File [{}] not exits!", extraceFileName);
                return false;
            }
            // 建立一个读取包的输入流
            bufferedInputStream = new BufferedInputStream(in);

            // 获取一个包中的文件信息对象
            TarArchiveEntry entry = (TarArchiveEntry) in.getNextEntry();
            while (entry != null) {
                String name = entry.getName();

                // 如果是目的文件
                if (name.equals(extraceFileName)) {
                    // 出去相同路径下的文件名
                    String[] names = name.split("/");
                    String fileName = "";

                    // 创建路径和文件
                    StringBuilder tempBuilder =
                        new StringBuilder(com.huawei.ism.tool.base.utils.ZipUtils.filterZipEntryName(destDir));
                    initTempBuilder(names, tempBuilder);
                    mkFolders(tempBuilder.toString());
                    fileName = tempBuilder.append(File.separator).append(names[names.length - 1]).toString();
                    File file = mkFile(fileName);
                    if (file == null) {
                        log.error("File [{}] not found!",
                            com.huawei.ism.tool.base.utils.StringUtils.getCleanMessage(fileName));
                        return false;
                    }
                    // 写匹配
                    result = bufferedOutWrite(bufferedInputStream, file);
                    return result;
                }

                // 继续寻找
                entry = (TarArchiveEntry) in.getNextEntry();
            }

            log.error("File [{}] not found!", extraceFileName);
            return false;
        } catch (FileNotFoundException e) {
            log.error("File not found exception");
            throw new IOException("Invalid file");
        } catch (IOException e) {
            log.error("Read file occured IO exception!", e);
            throw e;
        } finally {
            StreamUtils.closeStream(null, bufferedInputStream);
            StreamUtils.closeStream(null, in);
        }
    }

    /**
     * Copies the entry one byte at a time and runs the UnZipLimit rules before each write. A rule
     * violation propagates after the output is closed, and the bytes already written stay in the
     * file. It returns true only when the whole entry was copied.
     */
    private boolean bufferedOutWrite(BufferedInputStream bufferedInputStream, File file) throws IOException {
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(FilePathUtils.checkFile(file)));
        try {
            UnZipLimit unZipLimit = new UnZipLimit();
            int b = 0;
            while ((b = bufferedInputStream.read()) != -1) {
                // A count of one is passed for each byte. The size check runs on every byte before
                // the byte is written.
                unZipLimit.increaseFileSize(1);
                com.huawei.ism.tool.base.utils.ZipUtils.checkUnzipRules(unZipLimit, file.getCanonicalPath());
                bufferedOutputStream.write(b);
            }
        } finally {
            StreamUtils.closeStream(bufferedOutputStream, null);
        }
        return true;
    }

    /**
     * Appends every segment except the last, each preceded by a separator. A name without "/" adds
     * nothing, so the file goes directly under destDir.
     */
    private void initTempBuilder(String[] names, StringBuilder tempBuilder) {
        for (int i = 0; i < names.length - 1; i++) {
            String str = names[i];
            tempBuilder.append(File.separator);
            tempBuilder.append(str);
        }
    }

    /**
     * 关闭一个BufferedReader
     *
     * @param reader reader
     */
    public static void closeBufferedReader(final BufferedReader reader) {
        // Meant for readers from getFileBuffer and getFileBufferMap; closing one also closes the
        // archive streams beneath it.
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                log.error("closed inputStream occured exception! ", e);
            }
        }

    }

    /**
     * Creates the missing directory chain. The result is not reported, so a directory that could
     * not be made shows up later when createNewFile fails in mkFile.
     */
    private void mkFolders(final String fileName) {
        File file = new File(fileName);
        boolean isSucc = false;

        // 不存在，则创建路径
        if (!file.exists()) {
            isSucc = file.mkdirs();
        }

        if (!isSucc) {
            return;
        }
    }

    /**
     * createNewFile returns false for a file that already exists, so an existing target is never
     * overwritten; extractFile then returns false. An IOException is logged and also yields null.
     */
    private File mkFile(final String fileName) {
        File file = new File(fileName);
        boolean isSucc = false;

        // 创建文件
        try {
            isSucc = file.createNewFile();
        } catch (IOException e) {
            log.error("create new file occured exception! ", e);
        }

        // 如果创建文件失败，则返回null
        if (!isSucc) {
            return null;
        }

        return file;
    }

}
