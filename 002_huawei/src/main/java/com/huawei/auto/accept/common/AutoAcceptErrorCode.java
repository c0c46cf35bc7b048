/*
 * Defines the integer status codes for automatic acceptance: 200 for success, and codes in the
 * 350s for parameter check, save, filename, script execution and system configuration errors.
 */
package com.huawei.auto.accept.common;

/**
 * 异常信息
 */
public class AutoAcceptErrorCode {

    public static final Integer SUCESS_CODE = 200;

    public static final Integer HC_INPUT_PARAMS_CHECK_ERROR = 350;
    public static final Integer HC_INPUT_PARAMS_SAVE_ERROR = 351;
    public static final Integer CHECK_SCRIPT_EXECUTE_ERROR = 352;
    public static final Integer HC_INPUT_PARAMS_INVALID_FILENAME = 354;
    public static final Integer FUSIONCARE_SYSCONFIG_PARAMREEOR = 355;
}
