/*
 * Exercises RestConfigDAOImpl and SshConfigDAOImpl against a SQLite database from DaoTestSupport,
 * where rows with a null environment act as defaults. For REST, asking for an environment that has
 * no row of a type gives the default's values under that environment, and an environment's rows
 * move together on rename and go together on delete. For SSH, ports are read and changed by node
 * type id and environment, and maps select either environment rows or the null-environment rows.
 */
package com.huawei.tool.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.dao.IRestConfigDAO;
import com.huawei.dao.ISshConfigDAO;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.SshConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * REST and SSH settings DAOs over a fresh SQLite file: rows without environment are the defaults.
 */
class ConfigDaoTest {
    private final DaoTestSupport db = new DaoTestSupport("ConfigDaoTest");

    @Test
    void restSettingsOfAnEnvironmentAreCopiedFromTheDefaultAndRenamedWithIt() {
        RestConfigDAOImpl dao = new RestConfigDAOImpl();
        dao.setRestConfigMapperDAO(db.mapper(IRestConfigDAO.class));
        // VRM gets only a default row; OC gets a default row and an env1 row, inserted as a list.
        assertTrue(dao.insert(rest("VRM", null, "7443")));
        assertTrue(dao.insert(Arrays.asList(rest("OC", null, "26335"), rest("OC", "env1", "443"))));

        // env1 has no VRM row, so the default's port 7443 comes back, and getRestConfigByType
        // returns it under environment name env1.
        RestConfig vrm = dao.getRestConfigByTypeAndEnvironmentName("VRM", "env1");
        assertEquals("7443", vrm.getPort());
        assertEquals("env1", dao.getRestConfigByType("VRM", "env1").getEnvironmentName());
        assertTrue(dao.isVRMRestConfigDefault("VRM", "env1"));
        // Only the VRM and OC defaults have a null environment.
        assertEquals(2, dao.selectRestConfigListByEnvNull().size());

        RestConfig oc = dao.getRestConfigByType("OC", "env1");
        oc.setPwd("changed");
        assertTrue(dao.update(oc));
        // OC's env1 row differs from its default (port 443, now also the password), and the result
        // is false.
        assertFalse(dao.isVRMRestConfigDefault("OC", "env1"));

        // The map keys newEnv and oldEnv carry the names for the rename.
        Map<Object, Object> rename = new HashMap<>();
        rename.put("newEnv", "env2");
        rename.put("oldEnv", "env1");
        dao.updateRestConfForEnv(rename);
        Map<Object, Object> env2 = new HashMap<>();
        env2.put("environmentName", "env2");
        // env2 now holds OC's env1 row and a VRM row: the count of 2 shows the VRM lookups above
        // stored a row for env1.
        assertEquals(2, dao.selectRestConfigList(env2).size());
        assertTrue(dao.deleteRestConfigByEnv(env2));
        assertTrue(dao.delete(dao.selectRestConfigListByEnvNull().subList(0, 1)));
        // Count trace: 4 rows, minus 2 of env2, minus 1 default, leaves 1; an empty map selects
        // every row.
        assertEquals(1, dao.selectRestConfigList(new HashMap<>()).size());
    }

    @Test
    void sshPortsFallBackToTheDefaultRowOnlyWithoutEnvironment() {
        SshConfigDAOImpl dao = new SshConfigDAOImpl();
        dao.setSshConfigMapperDAO(db.mapper(ISshConfigDAO.class));
        // Node types 4 and 5 get default rows on port 22, and type 4 also gets an env1 row on port
        // 2222.
        assertTrue(dao.insert(ssh(4L, null, 22)));
        assertTrue(dao.insert(Arrays.asList(ssh(5L, null, 22), ssh(4L, "env1", 2222))));

        // With env1 the environment row's port comes back; with null, the default's.
        assertEquals(2222, dao.getSshPortByType(4L, "env1"));
        assertEquals(22, dao.getSshPortByType(4L, null));
        assertTrue(dao.updateSshPortByType(4, "env1", 2022));
        assertEquals(2022, dao.getSshPortByType(4L, "env1"));
        // Keys port and nodeTypeId select the null-environment row of type 5, read back below as
        // 10022.
        Map<Object, Object> defaults = new HashMap<>();
        defaults.put("port", 10022);
        defaults.put("nodeTypeId", 5);
        assertTrue(dao.updateSshConfigForPortByNodeTypeIdAndNullEnv(defaults));
        assertEquals(10022, dao.getSshPortByType(5L, null));

        Map<Object, Object> env1 = new HashMap<>();
        env1.put("environmentName", "env1");
        assertTrue(dao.deleteSshConfigByEnv(env1));
        List<SshConfig> global = dao.selectConfigInfoListByEnvNull();
        assertTrue(dao.delete(global.get(0)));
        // Count trace: 3 rows, minus env1's row, minus one default, leaves 1.
        assertEquals(1, dao.selectConfigInfoList(new HashMap<>()).size());
    }

    private static RestConfig rest(String nodeType, String env, String port) {
        RestConfig rest = new RestConfig();
        rest.setNodeType(nodeType);
        rest.setEnvironmentName(env);
        rest.setPort(port);
        rest.setUser("admin");
        rest.setPwd("encrypted");
        return rest;
    }

    private static SshConfig ssh(Long nodeTypeId, String env, int port) {
        SshConfig ssh = new SshConfig();
        ssh.setNodeTypeId(nodeTypeId);
        ssh.setEnvironmentName(env);
        ssh.setPort(port);
        return ssh;
    }
}
