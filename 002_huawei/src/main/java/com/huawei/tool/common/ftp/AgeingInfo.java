package com.huawei.tool.common.ftp;

/**
 * Ageing rule of an FTP folder, read from the ageing rules file.
 */
public class AgeingInfo {
    private final String ftpPath;

    /**
     * "number", "size" or "time": what value limits.
     */
    private final String type;

    /**
     * The limit: a number of files, a size, or an age in seconds, by type.
     */
    private final int value;

    public AgeingInfo(String ftpPath, String type, int value) {
        this.ftpPath = ftpPath;
        this.type = type;
        this.value = value;
    }

    public String getFtpPath() {
        return ftpPath;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
