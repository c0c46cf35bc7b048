package com.huawei.ism.tool.framework.platform.util;

/**
 * 语言变更锁
 *
 * Language change lock class, counts how many times the language change is locked.
 */
public class LanguageChangeLock {
    /**
     * 锁定次数
     */
    private int lockCount = 0;
    
    /**
     * 锁原因
     */
    private String lockReason;

    /**
     * @return 语言管理器锁，不为零则为锁定。
     */
    public boolean isLock() {
        // Locked whenever the count is non-zero, so two locks need two unlocks; extra unlocks
        // drive the count negative, which still reads as locked.
        return 0 != lockCount;
    }

    /**
     * 设置锁定。
     * 
     * @param lock 为<code>true</code>表示锁定1次，<code>false</code>表示解锁1次。
     */
    public void setLock(boolean lock) {
        if (lock) {
            lockCount++;
        } else {
            lockCount--;
        }
    }

    /**
     * @return 锁原因。
     */
    public String getLockReason() {
        return lockReason;
    }

    /**
     * 设置锁原因。
     * 
     * @param lockReason 锁原因
     */
    public void setLockReason(String lockReason) {
        this.lockReason = lockReason;
    }
}
