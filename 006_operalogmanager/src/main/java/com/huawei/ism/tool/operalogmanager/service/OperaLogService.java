/*
 * Records operation-log entries asynchronously: addOperaLog checks an entry and hands a task to a
 * thread pool, and each task ensures the log directory exists and appends one line for the entry
 * to a single file. clearOperaLogAddTask shuts the pool down, so it comes after the last
 * addOperaLog call.
 */
package com.huawei.ism.tool.operalogmanager.service;

import com.huawei.ism.tool.operalogmanager.entity.OperaLog;
import com.huawei.ism.tool.operalogmanager.util.OperaLogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 操作日志管理类。
 *
 */
public class OperaLogService {
    private static final Logger log = LoggerFactory.getLogger(OperaLogService.class);
    /**
     * Resolved once at class load, with a trailing separator so the file name can be appended
     * directly.
     */
    private static final String LOGFILE_FULL_PATH = OperaLogUtil.getOperaLogPath() + File.separator;
    private static final String LOGFILE_NAME = "operalog.log";

    // 阻塞队列
    private BlockingQueue blockingQueue = new LinkedBlockingQueue<Runnable>(100);

    // 线程池
    private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(2, 64, 60, TimeUnit.SECONDS,
        blockingQueue);

    /**
     * 添加操作日志。
     *
     * @param operaLog operaLog
     */
    public void addOperaLog(OperaLog operaLog) {
        // Rejected before any task is queued.
        if (operaLog == null || OperaLogUtil.isNULLStr(operaLog.getOperaName())) {
            throw new IllegalArgumentException();
        }
        log.info("execute add opera log task");
        // Several threads may append at once, so lines may not appear in submission order.
        threadPool.execute(new OperaLogAddTask(operaLog.copy()));
    }

    /**
     * 关闭操作日志服务，释放线程。
     */
    public void clearOperaLogAddTask() {
        log.info("clear opera log task");
        // Already queued tasks still run after shutdown, but no new ones are accepted.
        threadPool.shutdown();
        threadPool = null;
    }

    /**
     * 操作日志添加线程处理类。
     *
     */
    private class OperaLogAddTask implements Runnable {
        private OperaLog operaLog;
        private File logFile;

        public OperaLogAddTask(OperaLog operaLog) {
            this.operaLog = operaLog;
            this.logFile = new File(LOGFILE_FULL_PATH + LOGFILE_NAME);
        }

        @Override
        public void run() {
            File workPath = new File(OperaLogService.LOGFILE_FULL_PATH);
            // The isDirectory check covers another task creating the directory between exists and
            // mkdirs.
            if (!workPath.exists() && !workPath.mkdirs() && !workPath.isDirectory()) {
                OperaLogService.log.error("create opera log work path exception.");
                return;
            }
            try {
                String logString = OperaLogUtil.operaLogToString(operaLog);
                // CREATE with APPEND starts the file with the first line and appends after it.
                Files.write(Paths.get(LOGFILE_FULL_PATH, LOGFILE_NAME), Collections.singletonList(logString),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (FileNotFoundException e) {
                // Failures are only logged, and the entry is dropped.
                OperaLogService.log.error("opera log file not exist!!!!");
            } catch (IOException e) {
                OperaLogService.log.error("add opera log failed!!!!", e);
            }
        }
    }

}
