/*
 * Decides whether a tool is running by probing a flag file under the toolbox's tools/<toolId>
 * directory (plus the optional configured run path) and a same-named file in a sibling
 * "lockfolder". On non-Windows systems, a flag file that cannot be locked means running; otherwise
 * the lock-folder file decides the same way. On Windows, running is inferred when either existing
 * file cannot be deleted, and successful deletions remove those files.
 */
package com.huawei.ism.util;

import com.huawei.ism.tool.base.utils.ContextUtil;
import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.PlatformAppContext;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 检测一个工具是否运行中
 *
 */
public class ToolRunningCheckUtil {
    private static final Logger log = LoggerFactory.getLogger(ToolRunningCheckUtil.class);

    /**
     * 判断工具是否正在运行
     *
     * @param toolId 工具id
     * @param flagFile 运行中标记名称
     * @return boolean true: 运行中 false：未运行中
     */
    public static boolean isToolRunning(String toolId, String flagFile) {
        File flagPath = getFlagPath(toolId, flagFile);
        if (ApplicationContext.getInstance().isWindowsOS()) {
            return checkInWindows(flagPath);
        } else {
            return checkInLinux(flagPath);
        }
    }

    /**
     * 尝试获取文件锁
     *
     * @param flagFile 文件对象
     * @return 获取到的文件锁，获取失败时为空
     */
    public static Optional<FileLock> tryFileLock(File flagFile) {
        try (final RandomAccessFile randomAccessFile = new RandomAccessFile(flagFile, "rw")) {
            // tryLock yields null when another program holds an overlapping lock, so ofNullable
            // turns that case into an empty result, as does an IOException below.
            return Optional.ofNullable(randomAccessFile.getChannel().tryLock());
        } catch (IOException e) {
            log.error("get access file for file :{} failed", flagFile.getName(), e);
            return Optional.empty();
        }
    }

    private static boolean checkInLinux(File flagFile) {
        if (!flagFile.exists()) {
            // 如果判定没有运行中标志文件则认为工具是停止的
            return false;
        }
        // An empty result covers both a lock held elsewhere and a failure to open the file, and
        // either one counts as running.
        Optional<FileLock> fileLock = tryFileLock(flagFile);
        try {
            if (!fileLock.isPresent()) {
                // 存在文件，但是获取不到锁，则认为是运行中的工具，直接返回存在
                return true;
            }
        } finally {
            // The probe lock is released right away so this check never keeps the flag file locked
            // itself.
            fileLock.ifPresent(ToolRunningCheckUtil::releaseLock);
        }

        // 动态检测
        String flag = flagFile.getName();
        // For example, tools/abc/run.flag maps to tools/abc/lockfolder/run.flag.
        File lockFlagFile = FilePathUtils.checkFile(new File(new File(flagFile.getParent(), "lockfolder"), flag));
        if (!lockFlagFile.exists()) {
            // 如果判定没有运行中锁文件则认为工具是停止的
            return false;
        }

        // 存在锁文件，2次文件锁判定
        fileLock = tryFileLock(lockFlagFile);
        try {
            // 获取的到文件锁
            if (fileLock.isPresent()) {
                // Getting the lock means no other holder has the lock-folder file locked, so the
                // tool is treated as stopped.
                return false;
            }
            return true;
        } finally {
            fileLock.ifPresent(ToolRunningCheckUtil::releaseLock);
        }
    }

    private static void releaseLock(FileLock fileLock) {
        try {
            fileLock.close();
        } catch (IOException e) {
            log.error("close lock for funningFlag failed", e);
        }
    }

    private static File getFlagPath(String toolId, String flagFile) {
        // runPath不为空时拼接到标志文件路径中
        String runPath = PlatformAppContext.getInstance().getFunctionByKey("app.tool.runpath");
        if (!StringUtils.isNULLStr(runPath)) {
            // With run path "bin", tool "abc" and flag "run.flag", this gives
            // <toolbox>/tools/abc/bin/run.flag.
            return new File(String.join(File.separator, ContextUtil.getToolBoxPath(), "tools", toolId, runPath, flagFile));
        } else {
            return new File(String.join(File.separator, ContextUtil.getToolBoxPath(), "tools", toolId, flagFile));
        }
    }

    /**
     * Relies on deletion failing while another process keeps the file open, so a successful delete
     * also clears a stale flag.
     */
    private static boolean checkInWindows(File flagFile) {
        if (flagFile.exists()) {
            if (!flagFile.delete()) {
                // 如果标志文件删除失败，则认为工具运行中
                return true;
            }
        }

        String flag = flagFile.getName();
        File lockFlagFile = FilePathUtils.checkFile(new File(new File(flagFile.getParent(), "lockfolder"), flag));
        if (lockFlagFile.exists()) {
            if (!lockFlagFile.delete()) {
                // 如果锁文件删除失败，则认为工具运行中
                return true;
            }
        }
        // Reached when each file is either absent or was deleted.
        return false;
    }
}
