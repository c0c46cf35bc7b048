/*
 * Result codes for the rule checks, each pairing a numeric code with a description. The service
 * treats zero as a pass and any positive code as a failure. Only the constant with code 450 lets
 * its description be replaced at run time.
 */
package com.huawei.tool.service.impl;

public enum LcRulesErrorInfo {
    LC_RULES_OK(0, "LC_RULES_OK"),
    time_longer(400, "time_longer"), 
    time_longer_new(401, "time_longer_new"), 
    exceed_max_num_limit(402, "exceed_max_num_limit"), 
    exceed_max_num_limit_new(403, "exceed_max_num_limit_new"), 
    exceed_max_days_limit_cna_r5c10spc100(410, "exceed_max_days_limit_cna_r5c10spc100"), 
    exceed_node_count_limit_cna_r5c10spc100(411, "exceed_node_count_limit_cna_r5c10spc100"), 
    exceed_max_days_limit_fsa_r3c30spc200(420, "exceed_max_days_limit_fsa_r3c30spc200"), 
    exceed_node_count_limit_fsa_r3c30spc200(421, "exceed_node_count_limit_fsa_r3c30spc200"), 
    exceed_max_days_limit_fsm_r3c30spc200(430, "exceed_max_days_limit_fsm_r3c30spc200"), 
    exceed_max_days_limit_regex(450, "exceed_max_days_limit_regex"), 
    UNKNOWN(555, "UNKNOWN"), 
    Config_Manage_Error(500, "Config_Manage_Error");

    private int errorCode;
    private String errorDesc;

    private LcRulesErrorInfo(int errorCode, String errorDesc) {  
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }  
    
    public int getErrorCode() {
        return errorCode;
    }
    
    public String getErrorDesc() {
        return errorDesc;
    }
    
    /**
     * Only the code-450 constant accepts a new description; calls on any other constant do
     * nothing. An enum constant is one shared instance, so the new text is what every later reader
     * of that constant sees.
     */
    public void setErrorDesc(String errorDesc) {
        if(this.errorCode == 450){
            this.errorDesc = errorDesc;
        }      
    }

    @Override
    public String toString() {
        return String.format("errorCode=%s errorDesc=%s", errorCode, errorDesc);
    }
    
}
