/*
 * Carries one password policy's settings: length bounds, repeat count, unlock time, the
 * failed-login limit and two boolean checks, plus the members inherited from CountInfo. It only
 * stores values; the setters apply no range checks, so values arrive exactly as callers pass them.
 */
package com.huawei.tool.entities;

public class PasswordPolicy extends CountInfo
{
    /**
     * Stays -1 until setPolicyId runs.
     */
    private Long policyId = -1L;

    /**
     * The Integer limits are null until set, so callers that unbox them into int need a value
     * stored first.
     */
    private Integer pwdMinLength;

    private Integer pwdMaxLength;

    private Integer pwdRepeatTime;

    private Integer unlockTime;

    private Integer maxLoginFailedCount;

    /**
     * Both booleans read false when never set.
     */
    private boolean containAccount;

    private boolean containSpecialWord;
    

    public Integer getPwdMinLength() {
		return pwdMinLength;
	}

	public void setPwdMinLength(Integer pwdMinLength) {
		this.pwdMinLength = pwdMinLength;
	}

	public Integer getPwdMaxLength() {
		return pwdMaxLength;
	}

	public void setPwdMaxLength(Integer pwdMaxLength) {
		this.pwdMaxLength = pwdMaxLength;
	}

	public Integer getPwdRepeatTime() {
		return pwdRepeatTime;
	}

	public void setPwdRepeatTime(Integer pwdRepeatTime) {
		this.pwdRepeatTime = pwdRepeatTime;
	}

	public Integer getUnlockTime() {
		return unlockTime;
	}

	public void setUnlockTime(Integer unlockTime) {
		this.unlockTime = unlockTime;
	}

	public Integer getMaxLoginFailedCount() {
		return maxLoginFailedCount;
	}

	public void setMaxLoginFailedCount(Integer maxLoginFailedCount) {
		this.maxLoginFailedCount = maxLoginFailedCount;
	}

	public boolean isContainAccount() {
		return containAccount;
	}

	public void setContainAccount(boolean containAccount) {
		this.containAccount = containAccount;
	}

	public boolean isContainSpecialWord() {
		return containSpecialWord;
	}

	public void setContainSpecialWord(boolean containSpecialWord) {
		this.containSpecialWord = containSpecialWord;
	}

	public PasswordPolicy()
    {
        super();
    }

    public Long getPolicyId()
    {
        return policyId;
    }

    public void setPolicyId(Long policyId)
    {
        this.policyId = policyId;
    }
}
