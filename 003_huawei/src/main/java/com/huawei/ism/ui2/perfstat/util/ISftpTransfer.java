/*
 * Declares copying a PerfStatFile from a device to a local path, and closing the connection.
 */
package com.huawei.ism.ui2.perfstat.util;

public interface ISftpTransfer {

    void closeConnection();

    void transferFileFromDevice(String localPath, PerfStatFile file, String remotePath);
}
