/*
 * Sandbox states mapped to integer codes, each with display text resolved once when the enum class
 * initializes.
 */
package com.huawei.ism.tool.obase.enums;

import com.huawei.ism.tool.obase.utils.ResourceUtil;

import java.util.Arrays;

public enum SandboxStatus {
    OPEN(0,ResourceUtil.getString("sanbox.status.open")),
    CLOSE(1,ResourceUtil.getString("sanbox.status.close")),
    UNSUPPORTED(-1,ResourceUtil.getString("sanbox.status.unsupported"));
    private int code;
    private String desc;
    /**
     * Any code other than 0 or 1 falls back to UNSUPPORTED; for example, 5 gives UNSUPPORTED, the
     * same as -1.
     */
    public static SandboxStatus getStatusByCode(int code){
        return Arrays.stream(values())
                .filter(status-> status.code==code)
                .findFirst().orElse(UNSUPPORTED);
    }
    public int getCode() {
        return code;
    }

    SandboxStatus(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
