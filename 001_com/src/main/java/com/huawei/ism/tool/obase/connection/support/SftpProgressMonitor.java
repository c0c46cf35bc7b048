/*
 * Progress callbacks with operation and unknown-size codes; SftpPermWrapper only stores one.
 */
package com.huawei.ism.tool.obase.connection.support;

public interface SftpProgressMonitor
{
    int PUT = 0;

    int GET = 1;

    long UNKNOWN_SIZE = -1;

    void init(int op, String src, String dest, long max);

    boolean count(long count);

    void end();
}
