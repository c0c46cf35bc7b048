/*
 * Declares one method that supplies a log name.
 */
package com.huawei.tool.service;

public interface FsCreateLogService {
    String getLogName();
}
