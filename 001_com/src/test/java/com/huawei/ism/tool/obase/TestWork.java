package com.huawei.ism.tool.obase;

import com.huawei.ism.tool.framework.init.FrameworkInitiator;

/**
 * Starts the framework on the test working folder (target/test-work), as the host program does before
 * it uses this library.
 */
public final class TestWork {
    private TestWork() {
    }

    /**
     * Call before any framework class is used; later calls change nothing.
     */
    public static void start() {
        FrameworkInitiator.init();
    }
}
