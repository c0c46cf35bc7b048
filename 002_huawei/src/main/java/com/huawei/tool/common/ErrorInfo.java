/*
 * Enumerates result codes, each with a description. 0 means success, and the other constants use
 * codes from 400 upward. toString renders both as "errorCode=... errorDesc=...".
 */
package com.huawei.tool.common;

public enum  ErrorInfo {
    success(0, "success"),

    floatIp_needed_or_productError(400, "floatIp_needed_or_productError"),
    HOST_IP_REPEAT(500,"HOST_IP_REPEAT"),
    ONE_ENVIRONMENT_ALL_VERSION(501,"ONE_ENVIRONMENT_ALL_VERSION"),
    REST_ACCOUNT_ERROR(502,"REST_ACCOUNT_ERROR"),
    NODE_VERSION_INVALID(503,"NODE_VERSION_INVALID"),
    VRM_SERVICE_ERROR(504, "VRM_SERVICE_ERROR"),
    UPDATE_DATABASE_FALSE(505, "UPDATE_DATABASE_FALSE"),
    SLAVE_FMS_PWD_INVALID(506, ""),

    inner_erorr(599, "inner_erorr"),
    dsware_ret_null(600, "dsware_ret_null"),
    dsware_ret_result_nonzero(601, "dsware_ret_result_nonzero"),
    dsware_cluster_nodes_is_null(602, "dsware_cluster_nodes_is_null");

    private int errorCode;
    private String errorDesc;

    ErrorInfo(int errorCode, String errorDesc) {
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
     * Each enum constant is a single shared instance, so a description set here replaces it for
     * every later use of that constant across the program.
     */
    public void setErrorDesc(String desc) {
        this.errorDesc = desc;
    }

    @Override
    public String toString() {
        return String.format("errorCode=%s errorDesc=%s", errorCode, errorDesc);
    }
}
