/*
 * Numeric task modes that InspectEngineFactory compares against the incoming hcTaskMode value.
 */
package com.huawei.inspect.servcie;

/**
 * Check task type
 *
 */
enum InspectType {
    PREVIOUS(0),
    LOCAL(1),
    REMOTE(2),
    AGENT_REMOTE(3);

    private int value;

    InspectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
