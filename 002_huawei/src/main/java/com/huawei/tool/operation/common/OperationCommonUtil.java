/*
 * Maps a numeric check result code to a status word.
 */
package com.huawei.tool.operation.common;

public class OperationCommonUtil {
    private static final int OK_CODE = 0;
    private static final int NOT_CONTAIN_CODE = 101;

    public static String convertHcResult(Long resultCode) {
        if(resultCode == null) {
            return "nok";
        }
        // Comparing with the int constants unboxes the Long, so 0 and 101 give "normal" and any
        // other code, such as 5, gives "abnormal".
        return (resultCode == OK_CODE || resultCode == NOT_CONTAIN_CODE)?"normal":"abnormal";
    }
}
