/*
 * Stream and file helpers. They write bytes or string lists to files, read files and class
 * resources into strings, make buffered copies that an optional flag can cancel, and read text
 * under an unzip size limit. Most methods catch and log failures and return an empty or partial
 * result; copyFileThrowEx is the path that throws. closeStream and closeResource are the shared
 * cleanup used here and by SerializableUtils: they flush before closing and log instead of
 * throwing.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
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
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StreamUtils {

 private static final Logger log = LoggerFactory.getLogger(StreamUtils.class);

 private StreamUtils() {
  
 }

 public static void writeInfo2File(byte[] message, String filePath) {
     File outFile = new File(filePath);
     BufferedOutputStream outputStream = null;
     try {
         // FileOutputStream opens without append, so an existing file is overwritten from the
         // start.
         if (!outFile.exists() && !outFile.createNewFile()){
             LoggerFactory.getLogger(StreamUtils.class).error("Can not create out file " + outFile);
             return;
         }
         outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
         outputStream.write(message);
         outputStream.flush();
     } catch (Exception e) {
         LoggerFactory.getLogger(StreamUtils.class).error("Write file error...", e);
     } finally {
         closeStream(outputStream, null);
     }
 }

 /**
  * 关闭流
  * @param out
  * @param input
  */
 public static void closeStream(OutputStream out, InputStream input) {
     // The output is passed both as flushable and as closeable, so buffered bytes are flushed
     // before close. Each step logs its own failure, so an error on the output does not stop the
     // input from being closed.
     closeResource(out, out);
     closeResource(null, input);
 }

 /**
  * Either argument may be null, and a failed flush still lets close run.
  */
 public static  void closeResource(Flushable flushed, Closeable closed){
     try {
         if (null != flushed) {
             flushed.flush();
         }
     } catch (Exception e) {
         LoggerFactory.getLogger(StreamUtils.class).error("Close output stream error...", e);
     }
     try {
         if (null != closed) {
             closed.close();
         }
     } catch (Exception e) {
         LoggerFactory.getLogger(StreamUtils.class).error("Close output stream error...", e);
     }
 }

 /**
  * 读取文件
  * @param resName
  * @param clazz
  * @return java.lang.String
  */
 public static String readResourcesAsClassLoader(String resName, Class<?> clazz) {
     InputStream input = FileUtils.getStreamWithObj(clazz, resName);
     ToolLoggerFactory.getLogger(StreamUtils.class).info("read template file : /config/template/" + resName);
     // The resource stream is closed by the reader, so callers need not close it.
     return readStringFormInputStream(input);
 }

 /**
  * Read string form file string.
  *
  * @param file the file
  * @return the string
  */
 public static String readStringFormFile(File file) {
     // For a missing file createInputStream returns null. The reader then fails with a runtime
     // exception, which is logged, and the result is an empty string.
     InputStream in = createInputStream(file);
     return readStringFormInputStream(in);
 }

 /**
  * Write string form file.
  *
  * @param strs       the strs
  * @param filePath   the file path
  * @param targetFile the target file
  */
 public static void writeStringFormFile(List<String> strs, String filePath, String targetFile) {
     // A null list, an empty list or a path rejected by StringUtils.isNULLStr leaves the disk
     // untouched.
     if (StringUtils.isNULLStr(filePath) || strs == null) {
         return;
     }
     if (strs.isEmpty()) {
         return;
     }
     File rootPath = new File(filePath);
     if (!rootPath.exists()) {
         // The result of mkdirs is not checked, so a failure only shows up when the file is opened
         // below.
         rootPath.mkdirs();
     }
     File fileDir = new File(filePath, targetFile);
     try {
         if (!fileDir.exists()) {
             fileDir.createNewFile();
         }
     } catch (IOException e) {
         LoggerFactory.getLogger(StreamUtils.class).error("Create file error.", e);
         return;
     }
     try (BufferedWriter outputStream = new BufferedWriter(
         new OutputStreamWriter(new FileOutputStream(fileDir), "UTF-8"))) {
         // Strings are written back to back with no separator, so ["a","b"] gives "ab" and callers
         // must supply their own line breaks.
         for (String str : strs) {
             outputStream.write(str);
             outputStream.flush();
         }
     } catch (Exception e) {
         LoggerFactory.getLogger(StreamUtils.class).error("Write file error...", e);
     }
 }

 /**
  * Read string form file string.
  *
  * @param file    the file
  * @param charset the charset
  * @return the string
  */
 public static String readStringFormFile(File file, String charset) {
     InputStream in = createInputStream(file);
     return readStringFormInputStream(in, charset);
 }

 private static String readStringFormInputStream(InputStream input, String charset) {
     BufferedReader reader = null;
     StringBuffer buffer = new StringBuffer();
     String line = null;
     try {
         reader = new BufferedReader(new InputStreamReader(input, charset));
         // readLine drops each line ending and the platform separator is appended instead. On
         // Linux, "a\r\nb" becomes "a\nb\n": endings are normalised and the last line always gets
         // a separator.
         while (null != (line = reader.readLine())) {
             buffer.append(line);
             buffer.append(System.getProperty("line.separator"));
         }
     } catch (RuntimeException e) {
         ToolLoggerFactory.getLogger(StreamUtils.class).error("Read error " + buffer.toString());
     } catch (Exception e) {
         ToolLoggerFactory.getLogger(StreamUtils.class).error("Read error " + buffer.toString());
     } finally {
         // Closing the raw stream and then the reader is fine because Closeable.close has no
         // effect on a stream that is already closed.
         closeStream(null, input);
         closeResource( null, reader);
     }
     // After a read error this returns the text gathered so far, not an empty string.
     return buffer.toString();
 }

 /**
  * Read string form input stream string.
  *
  * @param input the input
  * @return the string
  */
 public static String readStringFormInputStream(InputStream input) {
     return readStringFormInputStream(input, "UTF-8");
 }

 /**
  * Create input stream input stream.
  *
  * @param input the input
  * @return the input stream
  */
 public static InputStream createInputStream(File input) {
     InputStream in = null;
     try {
         in = new FileInputStream(input);
     } catch (FileNotFoundException e) {
         ToolLoggerFactory.getLogger(StreamUtils.class).error("Can't found file {} .", input.getName());
     }
     // Returns null instead of throwing when the file cannot be opened, so callers must handle a
     // null stream.
     return in;
 }

 /**
  * Copy file.
  *
  * @param sourceFile the source file
  * @param targetFile the target file
  */
 public static void copyFile(File sourceFile, File targetFile) {
     try {
         // Any failure, including a missing source, is logged with an empty message and swallowed.
         copyFileThrowEx(sourceFile, targetFile);
     } catch (Exception e) {
         ToolLoggerFactory.getLogger(StreamUtils.class).error("", e);
     }
 }

 /**
  * Copy file throw ex.
  *
  * @param sourceFile the source file
  * @param targetFile the target file
  * @throws Exception the exception
  */
 public static void copyFileThrowEx(File sourceFile, File targetFile) throws Exception {
     // Try-with-resources closes in reverse order, so outBuff is flushed and closed first and its
     // last partial buffer reaches the file.
     try (FileInputStream input = new FileInputStream(sourceFile); BufferedInputStream inBuff =
         new BufferedInputStream(input); FileOutputStream output = new FileOutputStream(targetFile);
          BufferedOutputStream outBuff = new BufferedOutputStream(output)) {
         // 缓冲数组
         byte[] b = new byte[1024 * 5];
         int len;
         // read may return fewer than 5120 bytes, usually on the last chunk, so only len bytes are
         // written.
         while ((len = inBuff.read(b)) != -1) {
             outBuff.write(b, 0, len);
         }
     }
 }

 /**
  * Copy file throw ex.
  *
  * @param sourceFile     the source file
  * @param targetFile     the target file
  * @param streamOperator the stream operator
  * @throws Exception the exception
  */
 public static void copyFileThrowEx(File sourceFile, File targetFile, StreamStatusOperator streamOperator)
     throws Exception {
     // With no operator the copy cannot be cancelled, so the plain copy is used.
     if (streamOperator == null) {
         copyFileThrowEx(sourceFile, targetFile);
         return;
     }
     try (FileInputStream input = new FileInputStream(sourceFile); BufferedInputStream inBuff =
         new BufferedInputStream(input); FileOutputStream output = new FileOutputStream(targetFile);
          BufferedOutputStream outBuff = new BufferedOutputStream(output)) {
         // 缓冲数组
         byte[] b = new byte[1024 * 5];
         int len;
         while ((len = inBuff.read(b)) != -1) {
             // The flag is checked before each chunk is written; once it is set, the remaining
             // data is skipped.
             if (streamOperator.isManualTerminated()) {
                 break;
             }
             outBuff.write(b, 0, len);
         }
     } finally {
         // The resources are already closed when this finally runs, so the partial target can be
         // deleted; this also happens when the copy threw while the flag was set.
         if (streamOperator.isManualTerminated()) {
             FileUtils.deleteFile(targetFile);
         }
     }
 }

 public static byte[] readBytesFromFile(File file) {
     // length() returns 0 for a missing file, so such a file passes this check, fails when opened
     // and yields an empty array.
     long fileSize = file.length();
     // A Java array cannot hold more than Integer.MAX_VALUE elements, so larger files are refused
     // up front.
     if (fileSize > Integer.MAX_VALUE) {
         log.error("File is too large to fit into a byte array (greater than 2GB).");
         return new byte[0];
     }

     try (BufferedInputStream bis = new BufferedInputStream(Files.newInputStream(file.toPath()))) {
         try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
             byte[] buffer = new byte[8192];
             int bytesRead;
             while ((bytesRead = bis.read(buffer)) != -1) {
                 baos.write(buffer, 0, bytesRead);
             }
             return baos.toByteArray();
         }
     } catch (FileNotFoundException e) {
         log.error("read file data error,file path : {}", file);
     } catch (IOException e) {
         log.error("read file data error,file path : {}", file, e);
     }
     // An empty array can mean the file is too large, unreadable or really empty, and callers
     // cannot tell these apart.
     return new byte[0];
 }

 /**
  * Read string form input stream string.
  *
  * @param input the input
  * @return the string
  */
 public static String readStringFormInputStreamWithLimit(InputStream input, UnZipLimit unZipLimit) {
  return readStringFormInputStreamWithLimit(input, StandardCharsets.UTF_8, unZipLimit);
 }


 private static String readStringFormInputStreamWithLimit(InputStream input, Charset charset,
         UnZipLimit unZipLimit) {
  StringBuilder builder = new StringBuilder();
     try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, charset))) {
     String line;
     while (null != (line = reader.readLine())) {
      // The byte count of each line, without its ending, is added to unZipLimit, and
      // ZipUtils.checkUnzipLimit is consulted before the line is kept. The total therefore builds
      // up across every call that shares this UnZipLimit.
      unZipLimit.increaseFileSize(line.getBytes(charset).length);
      ZipUtils.checkUnzipLimit(unZipLimit);
      builder.append(line);
      builder.append(System.getProperty("line.separator"));
     }
   } catch (IOException e) {
     // An IOException throws away everything read so far and gives "". readStringFormInputStream,
     // by contrast, returns the partial text.
     return "";
   }
   return builder.toString();
 }
}
