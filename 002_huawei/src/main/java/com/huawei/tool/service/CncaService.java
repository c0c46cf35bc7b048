/*
 * Declares a mode getter and a mapping from a string to an int algorithm code.
 */
package com.huawei.tool.service;

public interface CncaService {
    public int getMode();
    public int getCryptAlgorithmsByString(String str);
}
