/*
 * Builds two NodeBeans with the same node type and IP but a different name, user and password. A
 * HashSet must keep just one of them, so equality and hash code must leave those three fields out.
 */
package com.huawei.tool.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

/**
 * Node beans as keys of hash collections.
 */
class NodeBeanTest {
    @Test
    void beansOfTheSameNodeTypeAndIpAreOneKeyWhateverTheirLogin() {
        assertEquals(1, new HashSet<>(Arrays.asList(bean("admin", "pwd1"), bean("root", "pwd2"))).size());
    }

    private static NodeBean bean(String username, String password) {
        NodeBean bean = new NodeBean();
        bean.setNodeTypeId(12L);
        bean.setNodeIp("10.0.0.1");
        bean.setNodeName(username + " node");
        bean.setUsername(username);
        bean.setPassword(password);
        return bean;
    }
}
