/*
 * Tracks a running file count and byte total during an archive extraction and compares them
 * against configured limits. The caller adds to the counters as each entry is written and checks
 * the over-limit methods to decide whether to stop. A limit of 0 turns its check off. The counters
 * are plain fields, so each extraction needs its own instance on one thread.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

import java.io.File;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * 该类用于限制.zip文档，解压防止拒绝服务攻击
 *
 */
@NotThreadSafe
public class UnZipLimit {
    private final long maxSize;

    private final long maxNum;

    private long fileNum;

    private long fileSize;

    /**
     * 使用占空间限制工具的阈值
     */
    public UnZipLimit() {
        // The default limits come from the application context settings.
        maxSize = ApplicationContext.getInstance().getMaxUnzipFileSize();
        maxNum = ApplicationContext.getInstance().getMaxUnzipFileNum();
    }

    /**
     * 指定占空间限制限制工具的阈值
     *
     * @param maxSize 最大容量
     * @param maxNum 最大文件数量
     */
    public UnZipLimit(long maxSize, long maxNum) {
        this.maxSize = maxSize;
        this.maxNum = maxNum;
    }

    /**
     * 原有文件数量+1
     */
    public void increaseOneFileNum() {
        fileNum++;
    }

    /**
     * 原有文件大小+incrementSize
     *
     * @param incrementSize 增加文件大小
     */
    public void increaseFileSize(long incrementSize) {
        fileSize += incrementSize;
    }

    /**
     * 当前文件大小是否大于规格限制
     *
     * @return true 文件过大
     */
    public boolean isFileSizeOverLimit() {
        // The comparison uses >=, so reaching the limit already counts as over: with maxSize 100,
        // a fileSize of 100 returns true. A maxSize of 0 means no size limit.
        return maxSize != 0 && fileSize >= maxSize;
    }

    /**
     * 当前文件数量是否大于规格限制
     *
     * @return true 文件数量过多
     */
    public boolean isFileNumOverLimit() {
        // Same rule as the size check: fileNum equal to maxNum reports true, and a maxNum of 0
        // disables the check.
        return maxNum != 0 && fileNum >= maxNum;
    }

    /**
     * 当前文件大小是否达到目标文件所在分区的可用空间
     *
     * @return true 剩余空间不足
     */
    public boolean isTargetFileUsableSizeOverFileSize(File targetFile) {
        // Compares the accumulated size with File.getUsableSpace of the target. getUsableSpace
        // returns 0 when the path names no partition, and in that case this returns true for any
        // size.
        return fileSize >= targetFile.getUsableSpace();
    }

    public long getMaxSize() {
        return maxSize;
    }

    public long getMaxNum() {
        return maxNum;
    }
}
