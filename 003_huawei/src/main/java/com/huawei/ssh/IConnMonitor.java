/*
 * One-method callback that implementations supply to receive connection state changes.
 */
package com.huawei.ssh;

/**
 * 网元ssh连接监控
 *
 */
public interface IConnMonitor {
    /**
     * The flag carries the new state after a change.
     */
    void connStateChanged(final boolean state);
}
