/*
 * Holds a logged-in user's account, two roles, authorization time span, and trial and expiry
 * state. userRole is the login role and userRunRole the role the tool runs with: isGuest checks
 * the run role, while isTrueGuest and setOverTime check the login role. setOverTime derives
 * isInTrial, so the login role must be set before it is called.
 */
package com.huawei.ism.tool.framework.platform.common.data;

import com.huawei.ism.tool.base.utils.DateUtil;
import com.huawei.json.JSONObject;

public class ToolLoginUser {
    private static final String ANONYMIZED_USER_ACCOUNT = "******";

    private String userAccount;

    private ToolUserRole userRole;//工具登录权限
    
    private ToolUserRole userRunRole;//运行权限

    private long authStartTime;

    private long authEndTime;

    private boolean isOverTime;
    private boolean isInTrial;

    /**
     * The initial -1 means isGoingOverTime returns false, since it needs a positive count.
     */
    private double leftDays = -1;

    public boolean isBuildInUser() {
        return isBuildInUser;
    }

    public void setBuildInUser(boolean buildInUser) {
        isBuildInUser = buildInUser;
    }

    private boolean isBuildInUser;
    public ToolLoginUser(String userAccount, ToolUserRole role,ToolUserRole runRole) {
        this.userAccount = userAccount;
        this.userRole = role;
        this.userRunRole = runRole;
    }

    public ToolLoginUser() {

    }

    public boolean isOverTime() {
        return isOverTime;
    }

    public double getLeftDays() {
        return leftDays;
    }

    public void setLeftDays(double leftDays) {
        this.leftDays = leftDays;
    }

    public boolean isGuest() {
        return this.userRunRole != null && ToolUserRole.GUEST.getCode() == this.userRunRole.getCode();
    }
    
    public boolean isTrueGuest() {
        return this.userRole != null && ToolUserRole.GUEST.getCode() == this.userRole.getCode();
    }

    public boolean isInTrial() {
        return isInTrial;
    }

    public void setInTrial(boolean inTrial) {
        isInTrial = inTrial;
    }

    public void setOverTime(boolean overTime) {
        // In trial only when the login role is GUEST and the authorization has not run out; any
        // other case, including a null role, clears the flag.
        if(this.userRole != null && ToolUserRole.GUEST.getCode() == this.userRole.getCode() && !overTime) {
            isInTrial = true;
        }
        else {
            isInTrial = false;
        }
        isOverTime = overTime;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public ToolUserRole getUserRole() {
        return userRole;
    }

    public void setUserRole(ToolUserRole role) {
        this.userRole = role;
    }

    public long getAuthStartTime() {
        return authStartTime;
    }
    
    public ToolUserRole getUserRunRole() {
		return userRunRole;
	}

	public void setUserRunRole(ToolUserRole runRole) {
		
		this.userRunRole = runRole;
	}

	public void setAuthStartTime(JSONObject certObj, JSONObject recordTimeObj) throws Exception {

        // Reads recordTimeObj's "startTime" text in "yyyy-MM-dd HH:mm:ss" form and stores it as
        // epoch milliseconds via Date.getTime.
        authStartTime = DateUtil
            .convertStringToDate("yyyy-MM-dd HH:mm:ss", recordTimeObj.getString("startTime")).getTime();

    }

    public long getAuthEndTime() {
        return authEndTime;
    }

    public void setAuthEndTime(long authEndTime) {
        this.authEndTime = authEndTime;
    }

    public String toString() {

        // The account is always printed as the mask, and the run role is not included.
        return "ToolLoginUser [userAccount=" + ANONYMIZED_USER_ACCOUNT
            + ", userRole=" + userRole + ", authStartTime=" + authStartTime + ", authEndTime=" + authEndTime
            + ", isOverTime=" + isOverTime + ", isInTrial=" + isInTrial + ", leftDays=" + leftDays + "]";
    }

    public boolean isGoingOverTime() {
        // The warning window depends on the run role: guests are warned within 5 days, others
        // within 45. For a non-guest, leftDays 30 gives true, while 46, 0 or the default -1 give
        // false.
        if(isGuest()) {
            return leftDays <= 5D && leftDays > 0D;
        } else {
            return leftDays <= 45D && leftDays > 0D;  // 过期前45天提示即将过期
        }
    }
}
