/*
 * Counts nested holds on the language-change lock, and the lock reads as held while the count is
 * non-zero. The reason string is stored separately and is not tied to the count.
 */
package com.huawei.ism.tool.obase.entity;

public class LanguageChangeLock {
    private String lockReason;

    private int lockCount = 0;

    /**
     * 通过判断是否为0来判断锁的状态
     * 
     * @return true表示已经加锁，false表示未加锁
     */
    public boolean isLock() {
        return 0 != lockCount;
    }

    /**
     * 设置锁的状态
     * 
     * @param lock true表示增加锁，false表示减少锁
     */
    public void setLock(boolean lock) {
        // Each true call needs a matching false. An extra false drives the count negative, which
        // isLock still reports as locked.
        if (lock) {
            lockCount++;
        } else {
            lockCount--;
        }
    }

    /**
     * 获取切换语言锁的原因
     * 
     * @return 添加切换语言锁的原因字符串
     */
    public String getLockReason() {
        return lockReason;
    }

    /**
     * 添加切换语言锁的原因
     * 
     * @param lockReason 添加切换语言锁的原因字符串
     */
    public void setLockReason(String lockReason) {
        this.lockReason = lockReason;
    }
}
