/*
 * Holds password policy numbers: length bounds, a repeat count, a failed-login limit and an unlock
 * time. All are int and start at 0; nothing here checks that minLength stays at or below
 * maxLength.
 */
package com.huawei.tool.common.store;

import java.io.Serializable;

/**
 * 密码策略模型
 */
public class PasswordPolicyModel implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable; changing it makes older serialized data
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = 5301083954632024409L;

    // 最大长度
    private int maxLength;

    // 最小长度
    private int minLength;

    // 重复的次数
    private int repeatTime;

    // 最大登录失败次数
    private int maxLoginFailedTime;

    // 解锁时间
    private int unlockTime;

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public int getRepeatTime() {
        return repeatTime;
    }

    public void setRepeatTime(int repeatTime) {
        this.repeatTime = repeatTime;
    }

    public int getMaxLoginFailedTime() {
        return maxLoginFailedTime;
    }

    public void setMaxLoginFailedTime(int maxLoginFailedTime) {
        this.maxLoginFailedTime = maxLoginFailedTime;
    }

    public int getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(int unlockTime) {
        this.unlockTime = unlockTime;
    }

}
