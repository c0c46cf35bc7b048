/*
 * Groups file and stream helpers: writing a byte array to a file, reading a file, stream or
 * class-path resource into a string, opening file input streams and copying one file to another.
 * The pairs writeInfo2File/writeInfo2FileThrowEx and copyFile/copyFileThrowEx each delegate to a
 * three-argument worker. In that worker, isThrowEx decides whether an IOException is only logged
 * or also rethrown. closeStream and closeResource are the cleanup shared by the writer, readers
 * and copier here, and by SerializableUtils. They flush and close while tolerating nulls, and log
 * failures instead of throwing. The reading helpers return text rather than failing, so an
 * unopened stream or a read error gives an empty or partial string.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.tool.obase.constant.ToolConstants;
import com.huawei.ism.tool.obase.exception.ToolException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 输入输出流操作工具类<br>
 */
public final class StreamUtils {
    /**
     * Shared logger; several methods instead fetch a logger for this class on each call, which
     * logs under the same name.
     */
    private static final Logger log = LoggerFactory.getLogger(StreamUtils.class);
    
    private StreamUtils() {
    
    }
    
    /**
     * 写文件
     * @param message
     *            输入内容
     * @param filePath
     *            目标文件路径
     */
    public static void writeInfo2File(byte[] message, String filePath) {
        try {
            // Passes false, so the worker never rethrows and this catch only satisfies the checked
            // signature.
            writeInfo2File(message, filePath, false);
        } catch (IOException e) {
            log.error("writeInfo2File error.", e);
        }
    }
    
    /**
     * 写文件抛出异常
     * @param message
     *            输入内容
     * @param filePath
     *            目标文件路径
     * @throws IOException
     *             IO异常
     */
    public static void writeInfo2FileThrowEx(byte[] message, String filePath) throws IOException {
        // Same write as writeInfo2File, except that IOExceptions reach the caller; see the worker
        // for the one failure it still swallows.
        writeInfo2File(message, filePath, true);
        
    }
    
    /**
     * 写文件
     * @param message
     *            输入内容
     * @param filePath
     *            目标文件路径
     * @throws IOException
     *             IO异常
     */
    private static void writeInfo2File(byte[] message, String filePath, boolean isThrowEx)
            throws IOException {
        // 将结果保存到临时文件
        File outFile = new File(filePath);
        BufferedOutputStream outputStream = null;
        try {
            // A file that can't be created is only logged and skipped, even when isThrowEx is set.
            // A missing parent directory makes createNewFile throw IOException instead, and that
            // exception follows the isThrowEx rule.
            if (!outFile.exists() && !outFile.createNewFile()) {
                LoggerFactory.getLogger(StreamUtils.class)
                        .error("Can not create out file " + outFile);
                return;
            }
            // FileOutputStream opens in overwrite mode, so an existing file's old contents are
            // replaced by message.
            outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
            // A null message throws NullPointerException, which this catch doesn't handle, so it
            // propagates whatever isThrowEx is.
            outputStream.write(message);
            outputStream.flush();
        } catch (IOException e) {
            LoggerFactory.getLogger(StreamUtils.class).error("Write file error... {}", outFile, e);
            if (isThrowEx) {
                throw e;
            }
        } finally {
            // The flush and close here log their own errors, so they never replace an exception
            // rethrown above.
            closeStream(outputStream, null);
        }
    }
    
    /**
     * 关闭流
     * @param output
     *            写结果流对象
     * @param input
     *            输入流对象
     */
    public static void closeStream(OutputStream output, InputStream input) {
        // The output is passed as both Flushable and Closeable so buffered data is flushed before
        // closing; either argument may be null.
        closeResource(output, output);
        closeResource(null, input);
    }
    
    /**
     * 关闭流资源
     * @param flush
     *            刷新流资源
     * @param close
     *            关闭流资源
     */
    public static void closeResource(Flushable flush, Closeable close) {
        try {
            if (null != flush) {
                flush.flush();
            }
        } catch (Exception e) {
            LoggerFactory.getLogger(StreamUtils.class).error("Close output stream error...", e);
        }
        // Flush and close sit in separate try blocks so a failed flush still lets the close run.
        try {
            if (null != close) {
                close.close();
            }
        } catch (Exception e) {
            LoggerFactory.getLogger(StreamUtils.class).error("Close output stream error...", e);
        }
    }
    
    /**
     * 以class loader的方式读取资源文本
     * @param name
     *            资源名称
     * @param clazz
     *            类
     * @return 文本字符串
     */
    public static String readResourcesAsClassLoader(String name, Class<?> clazz) {
        ClassLoader classLoader = clazz.getClassLoader();
        // A class loaded by the bootstrap loader has a null loader, which is reported as an
        // unchecked exception with no fallback.
        if (null == classLoader) {
            throw new EncapsulatedRuntimeException("cannot get the class loader.");
        }
        InputStream input = classLoader.getResourceAsStream(name);
        log.info("read template file : /config/template/{}", name);
        // A resource that isn't found gives a null stream. The reader then fails inside its try,
        // and the result is an empty string.
        return readStringFormInputStream(input);
    }
    
    /**
     * 读取文本文件内容
     * @param file 文件
     * @return 返回文本字符串
     */
    public static String readStringFormFile(File file) {
        // createInputStream returns null when the file can't be opened; that null reaches the
        // reader and gives an empty string. Otherwise the reader closes the stream.
        InputStream in = createInputStream(file);
        return readStringFormInputStream(in);
    }
    
    /**
     * 读取文本文件内容
     * @param file 文件
     * @param charset 字符集
     * @return 返回文本字符串
     */
    public static String readStringFormFile(File file, String charset) {
        InputStream in = createInputStream(file);
        return readStringFormInputStream(in, charset);
    }
    
    /**
     * 读取输入流到字符串
     * @param input
     *            输入流
     * @param charset
     *            字符集
     * @return 内容字符串
     */
    private static String readStringFormInputStream(InputStream input, String charset) {
        BufferedReader reader = null;
        StringBuffer buffer = new StringBuffer();
        String line = null;
        try {
            // An unknown charset name throws here inside the try, so the result is an empty
            // string.
            reader = new BufferedReader(new InputStreamReader(input, charset));
            while (null != (line = reader.readLine())) {
                buffer.append(line);
                // Each line is followed by ToolConstants.ENTER, so the original line breaks are
                // replaced and a final separator is added even when the source had none: "a\r\nb"
                // becomes "a" ENTER "b" ENTER.
                buffer.append(ToolConstants.ENTER);
                
            }
        } catch (RuntimeException e) {
            // On failure the text read so far is logged and still returned, so callers get a
            // partial string, not an error.
            log.error("Read error {}", buffer.toString(), e);
        } catch (Exception e) {
            log.error("Read error {}", buffer.toString(), e);
        } finally {
            // The input is closed even when the reader was never built, as with an unknown
            // charset; a null reader is then skipped.
            closeStream(null, input);
            closeResource(null, reader);
        }
        return buffer.toString();
    }
    
    /**
     * 读取输入流到字符串
     * @param input
     *            输入流
     * @return 内容字符串
     */
    public static String readStringFormInputStream(InputStream input) {
        // UTF-8 is fixed for every caller of the one-argument form, including
        // readResourcesAsClassLoader and readStringFormFile(File).
        return readStringFormInputStream(input, "UTF-8");
    }
    
    /**
     * 创建输入流
     * @param input
     *            输入对象
     * @return 文件输入流
     */
    public static InputStream createInputStream(File input) {
        try {
            // The path is made canonical before FilePathUtils.checkFile. The caller owns the
            // returned stream and must close it, and null means opening failed.
            return new FileInputStream(FilePathUtils.checkFile(input.getCanonicalFile()));
        } catch (FileNotFoundException e) {
            log.error("Can't found file {} .", input.getName());
        } catch (IOException e) {
            log.error("GetCanonicalFile failed.", e);
        }
        return null;
    }
    
    /**
     * 将输入文件转换为输入流
     * @param input
     *            输入文件
     * @return 输入流
     * @throws ToolException
     *             工具异常
     */
    public static InputStream createFileInputStream(File input) throws ToolException {
        try {
            // Same opening steps as createInputStream, but failures become ToolException; the
            // FileNotFoundException is not attached as the cause.
            return new FileInputStream(FilePathUtils.checkFile(input.getCanonicalFile()));
        } catch (FileNotFoundException e) {
            log.error("Can't found file {} .", input.getName());
            throw new ToolException("Can't found file.");
        } catch (IOException e) {
            log.error("GetCanonicalFile failed.", e);
            throw new ToolException("GetCanonicalFile failed.", e);
        }
    }
    
    /**
     * 复制文件
     * @param sourceFile
     *            源文件
     * @param targetFile
     *            目标文件
     */
    public static void copyFile(File sourceFile, File targetFile) {
        try {
            // Passes false, so copy errors are only logged.
            copyFile(sourceFile, targetFile, false);
        } catch (IOException e) {
            log.error("copy file error.", e);
        }
    }
    
    /**
     * 复制文件
     * @param sourceFile
     *            源文件
     * @param targetFile
     *            目标文件
     * @throws IOException
     *             异常
     */
    public static void copyFileThrowEx(File sourceFile, File targetFile) throws IOException {
        copyFile(sourceFile, targetFile, true);
    }
    
    /**
     * 复制文件
     * @param sourceFile
     *            源文件
     * @param targetFile
     *            目标文件
     * @param isThrowEx
     *            是否抛异常
     * @throws IOException
     *             异常
     */
    public static void copyFile(File sourceFile, File targetFile, boolean isThrowEx)
            throws IOException {
        
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            // 新建文件输入流并对它进行缓冲
            FileInputStream input = new FileInputStream(sourceFile);
            // inBuff is set before the target is opened, so a failure to open the target still
            // closes the source in finally.
            inBuff = new BufferedInputStream(input);
            
            // 新建文件输出流并对它进行缓冲
            FileOutputStream output = new FileOutputStream(targetFile);
            // The target is created or truncated, so an existing file is overwritten.
            outBuff = new BufferedOutputStream(output);
            
            // 缓冲数组
            byte[] b = new byte[1024 * 5];
            // Copies in 5120-byte chunks (1024 * 5); the last partial chunk is written with its
            // actual length.
            int len;
            while ((len = inBuff.read(b)) != -1) {
                // The loop never flushes: data still in outBuff is written when closeStream
                // flushes it in finally, and a failure there is only logged even with isThrowEx
                // set.
                outBuff.write(b, 0, len);
            }
            
        } catch (FileNotFoundException e) {
            log.error("file not found.");
            if (isThrowEx) {
                // A missing source or an unopenable target is rethrown as a new IOException
                // without the original as its cause.
                throw new IOException("file not found.");
            }
        } catch (IOException e) {
            log.error("copyFile failed.", e);
            if (isThrowEx) {
                throw e;
            }
        } finally {
            closeStream(outBuff, inBuff);
        }
    }
}
