/*
 * Callback contract for file downloads. It has one start call with the size and target path,
 * progress reports, and either a finished file or a failure that carries an error code. The string
 * constants declared here are those codes.
 */
package com.huawei.ism.tool.framework.pubservice.common.connsupport;

import java.io.File;

public interface IDownloadListener
{
    /**
     * Interface fields are implicitly public static final, so implementers and callers share these
     * codes.
     */
    static final String SUCC = "success";
    
    static final String ERR_CONN_FAIL = "conn.fail";
    
    static final String ERR_READ_FAIL = "read.fail";
    
    static final String ERR_WRITE_FAIL = "write.fail";
    
    static final String ERR_CANNOT_OVERWRITE = "overwrite.fail";
    
    static final String ERR_NO_RIGHT = "no.right";
    
    static final String ERR_OTHER_ERR = "other.error";
    
    static final String ERR_VERIFY_ASC = "verify.fail.asc";

    static final String ERR_VERIFY_HASH = "verify.fail.hash";
    
    static final String ERR_VERIFY_HASH_TOOLENGTH = "verify.fail.hashTooLength";
    
    static final String ERR_DOWNLOAD_IO_ERROR = "error.download.io.error";
    
    //模块软件包下载连接失败
    static final String ERR_DOWNLOAD_CONN = "error.download.conn";
    
    //模块软件包下载名字校验失败
    static final String ERR_SOFTPAK_NAME = "error.download.check.name.error";
    
    public void startDownload(long fileSize, String saveFullPath);
    
    /**
     * currentBytes is a long while totalBytes is a String, and each update also carries a TCP and
     * an HTTP max speed.
     */
    public void setDownloadStatus(long currentBytes, String totalBytes, String superState, long tcpmaxspeed, long httpmaxspeed);
    
    public void finishDownload(File file);
    
    public void failedToDownload(String errortype, String msg);
}
