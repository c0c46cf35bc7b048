/*
 * Holds a configuration key name for the cryptographic algorithm and an iteration count.
 */
package com.huawei.tool.common.encrypt;

public interface Constant {
    /**
     * 加密算法
     */
    static final String CRYPTOGRAPHIC_ALGORITHM_KEY = "cryptographicAlgorithm";

    static final int ITERATION_COUNT = 50000;

}
