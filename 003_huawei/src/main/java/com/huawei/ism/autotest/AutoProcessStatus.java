package com.huawei.ism.autotest;

/**
 * Auto process's runtime status.
 * DISPLAY: when the dialog is displayed.
 * SUCCESS: when the dialog is closed with success.
 * FAILURE: when the dialog is closed with failure.
 */
public enum AutoProcessStatus {
    /**
     * Reported when the dialog opens, before its outcome is known.
     */
    DISPLAY,
    SUCCESS,
    FAILURE

}
