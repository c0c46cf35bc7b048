/*
 * Holds security switches and a per-user privacy agreement. Agreement flags live in one JSON
 * object keyed by the current toolkit user from ApplicationContext, so the getter and setter both
 * act on whichever user is current.
 */
package com.huawei.ism.tool.obase.entity;

import com.google.gson.JsonObject;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

public class SecurityConfigEntity {
    private boolean netCareSwitch = false;

    private boolean compatibilityAlgorithmEnabled = true;

    private JsonObject privacyStatementAgreeJsonObj = new JsonObject();

    /**
     * A user with no entry counts as not agreed. The stored value is read as text and parsed, so
     * only "true" in any letter case gives true.
     */
    public boolean isPrivacyStatementAgreeFlag() {
        String curUser = ApplicationContext.getInstance().getCurToolkitUser();
        if (privacyStatementAgreeJsonObj.has(curUser)) {
            String curUserIsAgree = privacyStatementAgreeJsonObj.get(curUser).getAsString();
            return Boolean.parseBoolean(curUserIsAgree);
        } else {
            return false;
        }
    }

    /**
     * Returns the JSON text holding every user's entry, not just the current user's.
     */
    public String isPrivacyStatementAgreeValue() {
        return privacyStatementAgreeJsonObj.toString();
    }

    /**
     * Replaces any existing entry for the same user.
     */
    public void setPrivacyStatementAgreeFlag(boolean privacyStatementAgreeFlag) {
        this.privacyStatementAgreeJsonObj.addProperty(ApplicationContext.getInstance().getCurToolkitUser(),
            privacyStatementAgreeFlag);
    }

    public boolean isNetCareSwitch() {
        return netCareSwitch;
    }

    public void setNetCareSwitch(boolean netCareSwitch) {
        this.netCareSwitch = netCareSwitch;
    }

    public boolean isCompatibilityAlgorithmEnabled() {
        return compatibilityAlgorithmEnabled;
    }

    public void setCompatibilityAlgorithmEnabled(boolean compatibilityAlgorithmEnabled) {
        this.compatibilityAlgorithmEnabled = compatibilityAlgorithmEnabled;
    }

    /**
     * Returns the live object, so changes made through it change this entity.
     */
    public JsonObject getPrivacyStatementAgreeJsonObj() {
        return privacyStatementAgreeJsonObj;
    }
}
