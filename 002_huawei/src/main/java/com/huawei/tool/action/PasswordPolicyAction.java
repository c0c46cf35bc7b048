/*
 * Reads and updates the single password-policy record, always id 1, through PasswordPolicyService.
 * queryPasswordPolicy copies five fields from that record into a PasswordPolicyModel and prints it
 * as JSON. updatePasswordPolicy relies on Struts having bound the policy property from the
 * request. It checks that property against thresholds from the application properties, copies the
 * five values onto the loaded record, and saves it. It prints a success or failure result and
 * writes a RISK audit entry for every outcome. Both action methods return null, so the printed
 * JSON is the whole response.
 */
package com.huawei.tool.action;

import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.common.store.PasswordPolicyModel;
import com.huawei.tool.entities.PasswordPolicy;
import com.huawei.tool.service.PasswordPolicyService;
import com.huawei.tool.service.SysAuditLogService;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasswordPolicyAction {
    private static final Logger log = LoggerFactory.getLogger(PasswordPolicyAction.class.getName());
    private SysAuditLogService auditLogService = (SysAuditLogService) ContextUtils.getBean("sysAuditLogService");
    /**
     * Bound from request parameters through setPolicy; it stays null when none were sent, and
     * checkPolicyParams rejects that.
     */
    private PasswordPolicyModel policy;

    public PasswordPolicyAction() {
    }

    public PasswordPolicyModel getPolicy() {
        return policy;
    }

    public void setPolicy(PasswordPolicyModel policy) {
        this.policy = policy;
    }

    public String queryPasswordPolicy() {
        log.debug("start to query passwd policy.");
        UserActionTimerTask.setUserAction();
        PasswordPolicyService pwdPolicyService =
                (PasswordPolicyService) SpringHelper.getBean("passwordPolicyService");
        PasswordPolicy pwdPolicy = pwdPolicyService.getPwdPolicy(1L);
        PasswordPolicyModel pwdPolicyModel = new PasswordPolicyModel();
        pwdPolicyModel.setMaxLength(pwdPolicy.getPwdMaxLength());
        pwdPolicyModel.setMinLength(pwdPolicy.getPwdMinLength());
        pwdPolicyModel.setMaxLoginFailedTime(pwdPolicy.getMaxLoginFailedCount());
        pwdPolicyModel.setRepeatTime(pwdPolicy.getPwdRepeatTime());
        pwdPolicyModel.setUnlockTime(pwdPolicy.getUnlockTime());
        // Serialising and then reparsing turns the model's getters into a JSONObject with the same
        // field names.
        JSONObject policyJSONModel = JSONObject.parseObject(JSONObject.toJSONString(pwdPolicyModel));
        HttpResponse.outPutPrintObj(policyJSONModel);
        log.debug("query passwd policy end.");
        return null;
    }

    public String updatePasswordPolicy() {
        log.info("start to update passwd policy.");
        UserActionTimerTask.setUserAction();
        // Validation runs before the record is loaded, so an invalid request never reaches the
        // policy service.
        if (!checkPolicyParams()) {
            log.error("parameter invalid!");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult("PARAM_INVALID"));
            auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail", "updatePasswordPolicy failed", "RISK");
            return null;
        }
        log.info("max length : {} , min length : {}", policy.getMaxLength(), policy.getMinLength());
        log.info("repeat time : {} , login failed count : {}", policy.getRepeatTime(),
                policy.getMaxLoginFailedTime());
        log.info("unlock time : {} ", policy.getUnlockTime());
        PasswordPolicyService pwdPolicyService =
                (PasswordPolicyService) SpringHelper.getBean("passwordPolicyService");
        PasswordPolicy pwdPolicy = pwdPolicyService.getPwdPolicy(1L);
        if (pwdPolicy != null) {
            // The model's maxLoginFailedTime maps to the record's maxLoginFailedCount; the other
            // four fields map by matching names.
            pwdPolicy.setPwdMaxLength(policy.getMaxLength());
            pwdPolicy.setPwdMinLength(policy.getMinLength());
            pwdPolicy.setPwdRepeatTime(policy.getRepeatTime());
            pwdPolicy.setMaxLoginFailedCount(policy.getMaxLoginFailedTime());
            pwdPolicy.setUnlockTime(policy.getUnlockTime());
            // The boolean from updatePwdPolicy alone decides between the success and failure
            // output.
            if (pwdPolicyService.updatePwdPolicy(pwdPolicy)) {
                HttpResponse.outPutPrintObj(CommonOp.getSucResult());
                auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "success", "updatePasswordPolicy success", "RISK");
            } else {
                HttpResponse.outPutPrintObj(CommonOp.getFailResult());
                auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail", "updatePasswordPolicy failed", "RISK");
            }
            log.info("update passwd policy end.");
            return null;
        } else {
            log.error("get pwdPolicy fail!");
            HttpResponse.outPutPrintObj(CommonOp.getFailResult());
            auditLogService.insertSysAuditLog("UPDATE", "fusioncare", "fail", "updatePasswordPolicy failed", "RISK");
            return null;
        }
    }

    /**
     * Returns true only when every rule holds: both lengths lie within the length thresholds with
     * min not above max, repeat time lies within the repeat thresholds, the failed-login count
     * runs from 0 to its maximum, and unlock time runs from 1 to its maximum.
     */
    private boolean checkPolicyParams() {
        if(policy ==null){
            return false;
        }
        Properties properties = PropertiesUtil.getInstance().getProperties();
        // A missing or non-numeric property makes Integer.parseInt throw NumberFormatException,
        // which is not caught here.
        int pwdMinLengthThreshold = Integer.parseInt(properties.getProperty("pwdMinLengthThreshold"));
        int pwdMaxLengthThreshold = Integer.parseInt(properties.getProperty("pwdMaxLengthThreshold"));
        int pwdMinRepeatThreshold = Integer.parseInt(properties.getProperty("pwdMinRepeatThreshold"));
        int pwdMaxRepeatThreshold = Integer.parseInt(properties.getProperty("pwdMaxRepeatThreshold"));
        int pwdMaxLoginFailedCount = Integer.parseInt(properties.getProperty("pwdMaxLoginFailedCount"));
        int pwdMaxUnlockTime = Integer.parseInt(properties.getProperty("pwdMaxUnlockTime"));
        int minLength = policy.getMinLength();
        int maxLength = policy.getMaxLength();
        if (minLength < pwdMinLengthThreshold || minLength > pwdMaxLengthThreshold) {
            return false;
        }
        if (maxLength < pwdMinLengthThreshold || maxLength > pwdMaxLengthThreshold) {
            return false;
        }
        // With thresholds 8 and 32, min 8 with max 32 passes. Min 12 with max 10 fails here, even
        // though each value lies in range.
        if (minLength > maxLength) {
            return false;
        }
        if (policy.getRepeatTime() < pwdMinRepeatThreshold || policy.getRepeatTime() > pwdMaxRepeatThreshold) {
            return false;
        }
        // Zero failed logins is accepted, but an unlock time of zero is not.
        if (policy.getMaxLoginFailedTime() < 0 || policy.getMaxLoginFailedTime() > pwdMaxLoginFailedCount) {
            return false;
        }
        if (policy.getUnlockTime() < 1 || policy.getUnlockTime() > pwdMaxUnlockTime) {
            return false;
        }
        return true;
    }
}
