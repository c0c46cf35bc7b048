/*
 * Callback that receives progress updates as an int value.
 */
package com.huawei.ism.tool.obase.connection;

public interface SftpProgressListener {
    void progressUpdate(int progress);
}
