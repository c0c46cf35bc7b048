/*
 * Declares a single password refresh operation that reports success as a boolean.
 */
package com.huawei.tool.service;

public interface DataWashService {
    public boolean refreshPwd();
}
