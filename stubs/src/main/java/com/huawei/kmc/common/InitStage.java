package com.huawei.kmc.common;

/**
 * Stand-in for the key-management library's handle stages (com.huawei.kmc): no library, library
 * ready, key management initialised.
 */
public enum InitStage {
    UNINIT(0), INIT_LIB_DONE(1), INIT_KMC_DONE(2);

    private final int value;

    InitStage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
