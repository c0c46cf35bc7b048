/*
 * Base IUserOpDataServ that stores user operation data by appending text to files, and exports the
 * tool's own log. preSaveCheck decides whether saving may go ahead: it refuses null input, the
 * specific-device and later-SVP modes, and a failed disk check. writeToFile opens the target and
 * takes a lock from FileUtils. It appends the UTF-8 bytes at the end, always releases the lock,
 * channel and file, and turns any failure into EncapsulatedRuntimeException. copyLogInfo and
 * isSourceLogExists both work from workPath/log/all.log; copyLogInfo also copies its backup
 * folder.
 */
package com.huawei.ism.tool.framework.pubservice.impl;

import com.huawei.ism.tool.base.utils.FileUtils;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.platform.util.UserOpDataSaveUtil;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.tool.framework.pubservice.service.IUserOpDataServ;
import com.huawei.tool.framwork.util.func.LocalHostUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;

import org.slf4j.Logger;

public abstract class AbstractUserOpDataSev implements IUserOpDataServ {

    /**
     * Read way.
     */
    private static final String READ_WAY = "rw";

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(AbstractUserOpDataSev.class);
    
    public static final String LOG_DIR = "log";
    
    public static final String BACK_UP_LOG_DIR = "backup";
    
    public static final String LOG_FILE = "all.log";

    /**
     * connection character. It used to assemble connecting value.
     */
    static final String CONN_CHAR = "\"";

    /**
     * json string which connect value is empty.
     */
    static final String DEFAULT_STR_VAL = CONN_CHAR + CONN_CHAR;

    /**
     * JSON end of string.
     */
    static final String JSNO_END = "}\r\n";

    /**
     * JSON start.
     */
    static final char JSON_START = '{';

    /**
     * JSON attributes connect symbol.
     */
    static final char ATTR_CONN_SPER = ',';

    /**
     * JSON key value separator.
     */
    static final char JSON_SPER = ':';

    /**
     * 1024 * 1024 * 100 = 104,857,600 bytes; this is the threshold passed to FileUtils.isDiskFull
     * in preSaveCheck.
     */
    static final int TOO_LESS_SPACE = 1024 * 1024 * 100;

    static final int EQUAL = 0;

    /**
     * write info to file.
     * 
     * @param fileToSave the file path and name to save.
     * @param logStr the data to write.
     */
    public void writeToFile(String fileToSave, String logStr) {
        RandomAccessFile out = null;
        FileLock lock = null;
        FileChannel fcOut = null;

        try {
            File file = new File(fileToSave);
            // Mode "rw" creates the file when it is missing and opens it for writing, so a new
            // path gets an empty file before locking.
            out = new RandomAccessFile(file, READ_WAY);
            lock = FileUtils.getFileLock(file, out);
            // The channel is taken before the null-lock check, so finally can close it even when
            // no lock was obtained.
            fcOut = out.getChannel();
            if (lock == null) {
                throw new EncapsulatedRuntimeException(
                        "please check whether the file is " + "writeable!");
            }
            doWrite(logStr, fcOut);
        } catch (RuntimeException e) {
            // catch the exception and throw again
            LOGGER.error("write log to file error!", e);
            // Any RuntimeException is logged and wrapped again, including the one thrown just
            // above. Callers therefore see an EncapsulatedRuntimeException nested inside another.
            throw new EncapsulatedRuntimeException("write log to file error!", e);
        } catch (Exception e) {
            // catch the exception and throw again
            LOGGER.error("write log to file error!", e);
            // Checked I/O errors from opening, locking or writing also leave this method
            // unchecked.
            throw new EncapsulatedRuntimeException("write log to file error!", e);
        } finally {
            releaseResource(out, lock, fcOut);
        }
    }

    /**
     * Releases the file lock and closes the channel and the file.
     */
    private void releaseResource(RandomAccessFile out, FileLock lock, FileChannel fcOut) {
        // close the output stream
        FileUtils.releaseFileLock(lock);
        // The lock is released before its channel and file are closed, reversing the order in
        // which writeToFile acquired them.
        StreamUtils.closeResource(null, fcOut);
        StreamUtils.closeResource(null, out);
    }

    private void doWrite(String logStr, FileChannel fcOut)
            throws UnsupportedEncodingException, IOException {
        ByteBuffer buf = ByteBuffer.wrap(logStr.getBytes("UTF-8"));
        // Moving to the current size makes each call an append: a 40-byte file receives the new
        // bytes from offset 40 onward.
        fcOut.position(fcOut.size());
        fcOut.write(buf);
    }

    @Override
    public boolean preSaveCheck(Object obj) {
        // obj can not be null
        if (null == obj) {
            LOGGER.warn("param cannot be null");
            return false;
        }

        // High-End device needn't to log.
        if (ApplicationContext.getInstance().isSpecificDeviceMode() || LocalHostUtil.isRunInV3LaterSvp()) {
            LOGGER.warn("High-End dev needn't to log.");
            return false;
        }

        // check if space is sufficient
        if (!FileUtils.isDiskFull(UserOpDataSaveUtil.getOpDataUploadPath(), TOO_LESS_SPACE)) {
            // Reached when FileUtils.isDiskFull returns false for the upload path with the 100 MiB
            // threshold.
            LOGGER.warn("disk space is less than expected");
            return false;
        }

        // Saving is allowed only when the object is non-null, neither device mode applies, and the
        // disk check returned true.
        return true;
    }

    @Override
    public boolean postSaveAction() {
        // Always false; this base class does no post-save work.
        return false;
    }
    
    // copy the log file into the the target directory.
    public static void copyLogInfo(File resultFolder) {
        try {
            File sourceFile = Paths.get(ApplicationContext.getInstance().getWorkPath(), 
                    LOG_DIR, LOG_FILE).toFile();
            File allLogFile = Paths.get(resultFolder.getCanonicalPath(), LOG_FILE).toFile();
            File targetLogPath = resultFolder;
            // The check is a string suffix test on the canonical path. For resultFolder /out/run,
            // files go to /out/run/log/all.log and /out/run/log/backup. A folder already ending in
            // "log" receives them directly.
            if (!resultFolder.getCanonicalPath().endsWith(LOG_DIR)) {
                targetLogPath = Paths.get(resultFolder.getCanonicalPath(), LOG_DIR).toFile();
                LOGGER.warn("the log folder does not exist, create new:targetLogPath:{}", targetLogPath);
                // The folder is created before the source is checked, so a missing all.log still
                // leaves an empty log folder behind.
                FileUtils.createDir(targetLogPath);
                allLogFile = Paths.get(targetLogPath.getCanonicalPath(), LOG_FILE).toFile();
            }
            
            if (!sourceFile.exists()) {
                LOGGER.warn("the log file does not exist.");
                // The backup folder is not copied either when all.log is missing.
                return;
            }
            LOGGER.info("start to copy log result File, sourceFile{}, allLogFile{}", 
                    sourceFile.getCanonicalPath(), allLogFile.getCanonicalPath());
            StreamUtils.copyFile(sourceFile, allLogFile);
            // copy the log back up files into the target directory also.
            File backUpFolder = Paths.get(ApplicationContext.getInstance().getWorkPath(), 
                    LOG_DIR, BACK_UP_LOG_DIR).toFile();
            if (backUpFolder.exists()) {
                File backUpTargetFolder = Paths.get(targetLogPath.getCanonicalPath(), 
                        BACK_UP_LOG_DIR).toFile();
                LOGGER.info("start to copy back up result File");
                FileUtils.copyDir(backUpFolder.getCanonicalPath(), backUpTargetFolder.getCanonicalPath());
            }
        } catch (IOException e) {
            // Errors are only logged; the caller gets no signal, and copying may stop partway
            // through.
            LOGGER.error("copy log result File error. ", e);
        }
    }
    
    public static boolean isSourceLogExists() {
        // This is the same source path that copyLogInfo reads, so it can serve as a check before
        // calling it.
        return Paths.get(ApplicationContext.getInstance().getWorkPath(), 
                LOG_DIR, LOG_FILE).toFile().exists();
    }
}
