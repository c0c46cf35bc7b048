/*
 * Configures ItemExecuteHostMgr through PropertiesUtil with three hosts, at most two tasks per
 * host and a one-second retry period, then drives the singleton with selectExecuteHost,
 * updateTask4HostInfo and updateNotWork4HostInfo. The singleton's task counts outlive each test
 * method, so every test ends by calling updateTask4HostInfo twice for each host.
 */
package com.huawei.inspect.servcie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.huawei.tool.common.PropertiesUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Choice of the host that runs the next inspection item, as the local inspection engine makes it:
 * select a host, then end its task, marking the host not working when it failed.
 */
class ItemExecuteHostMgrTest {
    private static ItemExecuteHostMgr mgr;

    @BeforeAll
    static void configure() {
        PropertiesUtil properties = PropertiesUtil.getInstance();
        properties.setProperty("itemExecuteLocalHost", "local");
        properties.setProperty("itemExecuteOtherHosts", "host-b, host-c");
        properties.setProperty("itemExecuteHostMaxTask", "2");
        properties.setProperty("itemExecuteHostRetrySeconds", "1");
        mgr = ItemExecuteHostMgr.getInstance();
    }

    @Test
    void theLeastBusyHostIsChosenAndNoneWhenAllAreFull() {
        // Each selection adds a task to the chosen host, and ties go in the order local, host-b,
        // host-c; after three selections each host has 1 task, and ending host-b's task brings it
        // to 0, so host-b comes next.
        assertEquals("local", mgr.selectExecuteHost());
        assertEquals("host-b", mgr.selectExecuteHost());
        assertEquals("host-c", mgr.selectExecuteHost());
        mgr.updateTask4HostInfo("host-b");
        assertEquals("host-b", mgr.selectExecuteHost());
        // All three hosts stand at 1 task, so these selections bring local, host-b and host-c to
        // the limit of 2 and the next call gets null.
        for (int i = 0; i < 3; i++) {
            mgr.selectExecuteHost();
        }
        assertNull(mgr.selectExecuteHost());
        mgr.updateTask4HostInfo("host-c");
        assertEquals("host-c", mgr.selectExecuteHost());
        for (String host : mgr.getAllExecuteHost()) {
            mgr.updateTask4HostInfo(host);
            mgr.updateTask4HostInfo(host);
        }
    }

    @Test
    void aHostThatFailedIsSkippedUntilItsRetryPeriodHasPassed() throws InterruptedException {
        // Trace: local takes a task and is marked not working; host-b and host-c go to 1, then
        // host-b to 2 because local is skipped; once the retry period has passed, local at 1 ties
        // with host-c and comes first.
        assertEquals("local", mgr.selectExecuteHost());
        mgr.updateNotWork4HostInfo("local", true);
        assertEquals("host-b", mgr.selectExecuteHost());
        assertEquals("host-c", mgr.selectExecuteHost());
        assertEquals("host-b", mgr.selectExecuteHost());
        // 1100 ms is just over the one-second retry period set in configure.
        Thread.sleep(1100);
        assertEquals("local", mgr.selectExecuteHost());
        for (String host : mgr.getAllExecuteHost()) {
            mgr.updateTask4HostInfo(host);
            mgr.updateTask4HostInfo(host);
        }
    }
}
