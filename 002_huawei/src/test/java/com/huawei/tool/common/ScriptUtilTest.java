/*
 * Sets ContextUtils to a context that answers null for every bean name before ScriptUtil is first
 * touched. It then stores one node in a fresh SQLite file through NodeInfoDAOImpl and puts that
 * DAO into ScriptUtil's static field. Finally it checks that hasEnv matches on the environment
 * name and float IP together.
 */
package com.huawei.tool.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.dao.INodeInfoDAO;
import com.huawei.tool.dao.impl.DaoTestSupport;
import com.huawei.tool.dao.impl.NodeInfoDAOImpl;
import com.huawei.tool.entities.NodeInfo;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

/**
 * ScriptUtil's lookups over the node table of a fresh SQLite file.
 */
class ScriptUtilTest {
    /**
     * Runs before any test body, so the stub context is in place when ScriptUtil loads.
     */
    @BeforeAll
    static void withoutBeans() {
        // ScriptUtil's bean lookups at class load; the node DAO is set below
        new ContextUtils().setApplicationContext(new GenericApplicationContext() {
            @Override
            public Object getBean(String name) {
                return null;
            }
        });
    }

    @Test
    void hasEnvTellsWhetherANodeOfTheEnvironmentAndFloatIpIsStored() {
        NodeInfoDAOImpl dao = new NodeInfoDAOImpl();
        dao.setNodeInfoMapperDAO(new DaoTestSupport("ScriptUtilTest").mapper(INodeInfoDAO.class));
        NodeInfo node = new NodeInfo();
        node.setNodeName("fsp1");
        node.setNodeIp("10.0.0.1");
        node.setNodeTypeId(12L);
        node.setFloatIp("10.0.0.100");
        node.setEnvironmentName("env1");
        assertTrue(dao.insert(node));
        // A static field, so it stays set for anything else in the same JVM.
        ScriptUtil.nodeInfoDAO = dao;

        assertTrue(ScriptUtil.hasEnv("env1", "10.0.0.100"));
        // Same float IP, other environment: no match.
        assertFalse(ScriptUtil.hasEnv("env2", "10.0.0.100"));
    }
}
