/*
 * Keeps a transfer's total and finished byte counts under the instance lock. count adds bytes, end
 * marks the transfer complete, and SftpTransfer reads both to compute a percentage.
 */
package com.huawei.sftp;

public class SftpTransferProgress {

    private long fileSize;

    private long finishSize;

    /**
     * Only size is stored; the state and path arguments are ignored.
     */
    public synchronized void init(int tansferState, String sourcePath, String destinationPath, long size) {
        fileSize = size;
    }

    public synchronized boolean count(long mount) {
        this.finishSize += mount;

        return true;
    }

    public synchronized void end() {
        this.finishSize = this.fileSize;
    }

    public synchronized long getFileSize() {
        return fileSize;
    }

    public synchronized long getFinishSize() {
        return finishSize;
    }

}
